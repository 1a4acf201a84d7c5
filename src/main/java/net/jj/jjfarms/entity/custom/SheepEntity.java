/*
 * Runs a tameable, GeckoLib-animated sheep whose behaviour is a set of tick timers and small state
 * machines kept in synced data entries. Each m_8119_ pass, when f_46443_ is false, advances the
 * breeding-lock and happiness helpers and then the sit, night, eat and pregnancy machines. The
 * goals registered in m_8099_ read those same states to freeze, charge, flee, follow a mother,
 * owner or flock leader, feed or wander. Damage in m_6469_ chooses between panic and a charge that
 * can recruit nearby sheep. Mating starts a gestation counted in ticks that ends in a birth
 * sequence spawning one lamb. mainPredicate picks the animation from the same states, and
 * m_7380_/m_7378_ persist most of them under string keys.
 */
package net.jj.jjfarms.entity.custom;

import java.util.EnumSet;
import java.util.List;
import java.util.UUID;

import net.jj.jjfarms.entity.BreedingLockable;
import net.jj.jjfarms.entity.HappyAnimal;
import net.jj.jjfarms.entity.ModEntities;
import net.jj.jjfarms.entity.ai.FoodBlockGoal;
import net.jj.jjfarms.item.ModItems;
import net.jj.jjfarms.sound.ModSounds;
import net.jj.jjfarms.util.AnimalAnimationControllers;
import net.jj.jjfarms.util.BreedingLockHelper;
import net.jj.jjfarms.util.HappinessHelper;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.BreedGoal;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.FollowOwnerGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.TemptGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.util.DefaultRandomPos;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.TridentItem;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

public class SheepEntity extends TamableAnimal implements GeoEntity, BreedingLockable, HappyAnimal {
    /**
     * Variant ids stored in the VARIANT entry. setVariant clamps any value into
     * VARIANT_KARAKUL..VARIANT_SUFFOLK, so 0 to 2 are the only stored values.
     */
    public static final int VARIANT_KARAKUL = 0;
    public static final int VARIANT_MERINA = 1;
    public static final int VARIANT_SUFFOLK = 2;
    public static final int VARIANT_COUNT = 3;

    /**
     * Command modes. cycleCommandMode steps them as (mode + 1) % 3, so 1 → 2 → 0 → 1, and
     * setCommandMode clamps into 0..2.
     */
    private static final int MODE_FOLLOW = 0;
    private static final int MODE_WANDER = 1;
    private static final int MODE_SIT = 2;

    /**
     * Sit state machine. SIT_DOWN lasts DOWN_TICKS and then becomes SIT_REST; SIT_UP lasts
     * UP_TICKS and then becomes SIT_STANDING. SIT_REST lasts until randomSitTimer runs out or
     * something calls startSitUp. Every state except SIT_STANDING makes isLocked true.
     */
    private static final int SIT_STANDING = 0;
    private static final int SIT_DOWN = 1;
    private static final int SIT_REST = 2;
    private static final int SIT_UP = 3;

    /**
     * Night state machine driven by tickNight: AWAKE → DOWN (15 ticks) → FALL_SLEEP (10) → SLEEP,
     * which holds while m_46462_() is true. Otherwise DOWN, FALL_SLEEP or SLEEP jump to WAKE_UP
     * (10) → UP (15) → AWAKE. Every state other than NIGHT_AWAKE counts as night-locked.
     */
    private static final int NIGHT_AWAKE = 0;
    private static final int NIGHT_DOWN = 1;
    private static final int NIGHT_FALL_SLEEP = 2;
    private static final int NIGHT_SLEEP = 3;
    private static final int NIGHT_WAKE_UP = 4;
    private static final int NIGHT_UP = 5;

    /**
     * Lengths in ticks of the transitional clips. UP_TICKS is also the point in the birth
     * countdown where the mother starts to rise.
     */
    private static final int DOWN_TICKS = 15;
    private static final int UP_TICKS = 15;
    private static final int FALL_SLEEP_TICKS = 10;
    private static final int WAKE_UP_TICKS = 10;

    private static final String MAIN_CONTROLLER = "main_controller";

    /**
     * EAT_TICKS sets eatTimer for one grazing or feeding. ATTACK_TICKS keeps attackTimer, and so
     * the attack clip, running after a ram.
     */
    private static final int EAT_TICKS = 36;
    private static final int ATTACK_TICKS = 16;
    /**
     * Pregnancy timeline in ticks. The belly shows from 10,000, the mother lies down for good from
     * 18,000, and birth starts at 20,000; getPregnancySecondsRemaining divides what is left by 20.
     */
    private static final int GESTATION_TICKS = 20_000;
    private static final int BIG_BELLY_TICKS = 10_000;
    private static final int FINAL_GESTATION_REST_TICKS = 18_000;
    /**
     * Labor lasts 75 ticks. The lamb spawns once 25 have elapsed (birthTimer down to 50), and the
     * mother starts getting up when birthTimer reaches UP_TICKS.
     */
    private static final int BIRTH_TICKS = 75;
    private static final int BIRTH_SPAWN_TICK = 25;

    /**
     * Both sets are tested in m_6071_. TAMING_ITEMS wraps Blocks.f_50335_ through m_5456_;
     * BREEDING_ITEMS also backs m_6898_ and SheepTemptGoal.
     */
    private static final Ingredient TAMING_ITEMS = Ingredient.m_43929_(Blocks.f_50335_.m_5456_());
    private static final Ingredient BREEDING_ITEMS = Ingredient.m_43929_(Items.f_42405_);

    /**
     * Each of these is a SynchedEntityData entry read and written through f_19804_. m_8097_
     * registers every one with a starting value, so a new entry must be added there as well.
     */
    private static final EntityDataAccessor<Boolean> FEMALE = SynchedEntityData.m_135353_(
            SheepEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> EATING = SynchedEntityData.m_135353_(
            SheepEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> SHEARED = SynchedEntityData.m_135353_(
            SheepEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> PREGNANT = SynchedEntityData.m_135353_(
            SheepEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> BIG_BELLY = SynchedEntityData.m_135353_(
            SheepEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> BIRTHING = SynchedEntityData.m_135353_(
            SheepEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> VIOLENT_RUNNING = SynchedEntityData.m_135353_(
            SheepEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Integer> VARIANT = SynchedEntityData.m_135353_(
            SheepEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> COMMAND_MODE = SynchedEntityData.m_135353_(
            SheepEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> SIT_STATE = SynchedEntityData.m_135353_(
            SheepEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> NIGHT_STATE = SynchedEntityData.m_135353_(
            SheepEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> GESTATION = SynchedEntityData.m_135353_(
            SheepEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> HAPPINESS = SynchedEntityData.m_135353_(
            SheepEntity.class, EntityDataSerializers.f_135028_);

    /**
     * thenLoop clips repeat while selected; thenPlay clips play once. mainPredicate chooses among
     * all of these, and EAT and ATTACK go to their own controllers.
     */
    private static final RawAnimation IDLE = RawAnimation.begin().thenLoop("animation.idle");
    private static final RawAnimation WALK = RawAnimation.begin().thenLoop("animation.walk");
    private static final RawAnimation RUN = RawAnimation.begin().thenLoop("animation.run");
    private static final RawAnimation VIOLENT_RUN =
            RawAnimation.begin().thenLoop("animation.violent_run");
    private static final RawAnimation SWIM = RawAnimation.begin().thenLoop("animation.swim");
    private static final RawAnimation ATTACK = RawAnimation.begin().thenPlay("animation.attack");
    private static final RawAnimation EAT = RawAnimation.begin().thenPlay("animation.eat");
    private static final RawAnimation DOWN = RawAnimation.begin().thenPlay("animation.down");
    private static final RawAnimation REST = RawAnimation.begin().thenLoop("animation.rest");
    private static final RawAnimation UP = RawAnimation.begin().thenPlay("animation.up");
    private static final RawAnimation FALL_SLEEP =
            RawAnimation.begin().thenPlay("animation.fall_sleep");
    private static final RawAnimation SLEEP = RawAnimation.begin().thenLoop("animation.sleep");
    private static final RawAnimation WAKE_UP =
            RawAnimation.begin().thenPlay("animation.wake_up");

    /**
     * GeckoLib state for this entity, handed out by getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache =
            GeckoLibUtil.createInstanceCache(this);

    /**
     * Tick countdowns, each treated as idle at 0. sitTimer and nightTimer time the transitional
     * states, randomSitTimer ends an unprompted rest, eatTimer times eating, and attackTimer times
     * the ram clip.
     */
    private int sitTimer;
    private int nightTimer;
    private int randomSitTimer;
    private int eatTimer;
    private int attackTimer;
    /**
     * Charge bookkeeping. chargeTicks caps a charge at 180 ticks, and chargeDistance sums per-tick
     * movement (capped at 18) to feed ram's bonus. lastChargePosition is the previous sample, and
     * chargeDustCooldown spaces dust every 3 ticks.
     */
    private int chargeTicks;
    private int chargeDustCooldown;
    /**
     * Panic lasts hurtPanicTicks (100 from startHurtPanic), counted down by SheepPanicGoal.
     * isHurtPanicking clears only in that goal's stop once the count is spent, or in startCharge.
     */
    private int hurtPanicTicks;
    /**
     * Set to 80 by keepBabyAwakeForMotherFollow and counted down in m_8119_. While it is positive
     * on an m_6162_ sheep, tickNight keeps that sheep awake.
     */
    private int babyMotherFollowWakeTicks;
    private boolean isHurtPanicking;
    private double chargeDistance;
    @Nullable
    private Vec3 lastChargePosition;
    /**
     * birthTimer counts the 75-tick labor down, and birthedThisLabor limits spawnLamb to one call
     * per labor. finalGestationRestStarted stops tickPregnancy from re-issuing startSitDown on
     * every tick after 18,000.
     */
    private int birthTimer;
    private boolean birthedThisLabor;
    private boolean finalGestationRestStarted;
    /**
     * Set from the father at conception. spawnLamb gives the lamb either this or the mother's
     * variant, chosen by a random boolean.
     */
    private int fatherVariant = VARIANT_MERINA;
    /**
     * Set on a lamb by spawnLamb or loaded from the tag. findNearbyMother clears it as soon as no
     * matching mother is found within 20.
     */
    @Nullable
    private UUID motherUUID;
    /**
     * Fields behind the BreedingLockable accessors, used by BreedingLockHelper. The partner may be
     * null.
     */
    @Nullable
    private UUID breedingPartnerUUID;
    private int breedingCooldown;
    /**
     * Leader id for flock following. It is set at natural spawn from SheepFlockSpawnData and
     * rewritten on every nearby same-variant sheep by findOrChooseFlockLeader.
     */
    @Nullable
    private UUID flockLeaderUUID;

    public SheepEntity(EntityType<? extends TamableAnimal> entityType, Level level) {
        super(entityType, level);
    }

    /**
     * Builds this type's attributes from the TamableAnimal base plus five fixed values.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return TamableAnimal.m_21183_()
                .m_22268_(Attributes.f_22276_, 12.0)
                .m_22268_(Attributes.f_22279_, 0.24)
                .m_22268_(Attributes.f_22281_, 2.0)
                .m_22268_(Attributes.f_22282_, 1.0)
                .m_22268_(Attributes.f_22277_, 28.0);
    }

    /**
     * Spawn rule that defers entirely to Animal.m_218104_.
     */
    public static boolean checkSheepSpawnRules(
            EntityType<SheepEntity> entityType,
            ServerLevelAccessor level,
            MobSpawnType spawnType,
            BlockPos pos,
            RandomSource random) {
        return Animal.m_218104_(entityType, level, spawnType, pos, random);
    }

    /**
     * Registers each synced entry with its starting value: female, MERINA, wander mode, standing,
     * awake, zero gestation and MAX_HAPPINESS. m_6518_ and m_7378_ later overwrite most of these.
     */
    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(FEMALE, true);
        this.f_19804_.m_135372_(EATING, false);
        this.f_19804_.m_135372_(SHEARED, false);
        this.f_19804_.m_135372_(PREGNANT, false);
        this.f_19804_.m_135372_(BIG_BELLY, false);
        this.f_19804_.m_135372_(BIRTHING, false);
        this.f_19804_.m_135372_(VIOLENT_RUNNING, false);
        this.f_19804_.m_135372_(VARIANT, VARIANT_MERINA);
        this.f_19804_.m_135372_(COMMAND_MODE, MODE_WANDER);
        this.f_19804_.m_135372_(SIT_STATE, SIT_STANDING);
        this.f_19804_.m_135372_(NIGHT_STATE, NIGHT_AWAKE);
        this.f_19804_.m_135372_(GESTATION, 0);
        this.f_19804_.m_135372_(HAPPINESS, MAX_HAPPINESS);
    }

    /**
     * Lower numbers take precedence when goals compete for the same flags. The lock goal outranks
     * charging, panic, following a mother, owner or flock, and feeding, which in turn outrank
     * tempting, strolling and looking. FoodBlockGoal and BreedGoal share priority 7.
     */
    @Override
    protected void m_8099_() {
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        this.f_21345_.m_25352_(1, new SheepLockedGoal());
        this.f_21345_.m_25352_(2, new SheepChargeGoal());
        this.f_21345_.m_25352_(3, new SheepPanicGoal(1.45D));
        this.f_21345_.m_25352_(4, new LambFollowMotherGoal());
        this.f_21345_.m_25352_(5, new SheepFollowOwnerGoal());
        this.f_21345_.m_25352_(6, new SheepFlockGoal());
        this.f_21345_.m_25352_(7, new FoodBlockGoal<>(
                this,
                FoodBlockGoal.FoodType.WHEAT_FEEDER,
                1.0D,
                10));
        this.f_21345_.m_25352_(7, new BreedGoal(this, 1.0D));
        this.f_21345_.m_25352_(8, new SheepTemptGoal());
        this.f_21345_.m_25352_(9, new WaterAvoidingRandomStrollGoal(this, 0.9D));
        this.f_21345_.m_25352_(10, new LookAtPlayerGoal(this, Player.class, 6.0F));
        this.f_21345_.m_25352_(11, new RandomLookAroundGoal(this));
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Everything below runs only when f_46443_ is false, so the timers and state changes
        // advance on that side alone.
        if (this.m_9236_().f_46443_) {
            return;
        }
        BreedingLockHelper.tick(this);
        HappinessHelper.tick(this, this);
        if (this.babyMotherFollowWakeTicks > 0) {
            this.babyMotherFollowWakeTicks--;
        }
        // The order matters. The sit, night and eat machines run first, and
        // prepareBabyForDistantMother runs after them, so it can undo a night or sit state that
        // was set earlier in the same tick.
        this.tickSit();
        this.tickNight();
        this.tickEat();
        this.tickPregnancy();
        this.prepareBabyForDistantMother();
        if (this.attackTimer > 0) {
            this.attackTimer--;
        }

        // Random grazing passes an m_188503_(900) == 0 roll each tick, and only on an isOnGrass
        // block with no panic running. startEating still refuses while locked or already eating.
        if (!this.isHurtPanicking
                && this.f_19796_.m_188503_(900) == 0 && this.isOnGrass()) {
            this.startEating();
        }
    }

    private void tickSit() {
        // sitTimer finishes the transitional states. It is decremented only while positive, and on
        // reaching 0 DOWN becomes REST and UP becomes STANDING.
        if (this.sitTimer > 0 && --this.sitTimer == 0) {
            if (this.getSitState() == SIT_DOWN) {
                this.setSitState(SIT_REST);
            } else if (this.getSitState() == SIT_UP) {
                this.setSitState(SIT_STANDING);
            }
        }
        // An unprompted rest ends when randomSitTimer counts down to 0, except during pregnancy or
        // in MODE_SIT. startSitDown(0) leaves randomSitTimer at 0, so the > 0 guard keeps
        // commanded, birth and late-gestation rests from ending here.
        if (!this.isPregnant() && this.getCommandMode() != MODE_SIT
                && this.randomSitTimer > 0
                && this.getSitState() == SIT_REST && --this.randomSitTimer == 0) {
            this.startSitUp();
        }

        // A standing sheep that is not m_6162_, not pregnant and not panicking sits on an
        // m_188503_(1_800) == 0 roll. It rests for 80 ticks plus an m_188503_(140) extra before
        // standing again.
        if (!this.isHurtPanicking && !this.isPregnant() && !this.m_6162_()
                && this.getSitState() == SIT_STANDING && this.f_19796_.m_188503_(1_800) == 0) {
            this.startSitDown(80 + this.f_19796_.m_188503_(140));
        }
    }

    private void tickEat() {
        // When eatTimer expires the wool comes back, but only if the sheep is sheared and still on
        // an isOnGrass block at that moment.
        if (this.eatTimer > 0 && --this.eatTimer == 0 && this.isSheared() && this.isOnGrass()) {
            this.setSheared(false);
        }
        // EATING is rewritten from eatTimer on every tick, so the synced flag drops on the tick
        // the timer ends or is zeroed elsewhere.
        this.f_19804_.m_135381_(EATING, this.eatTimer > 0);
    }

    private boolean isOnGrass() {
        // Tests the block below m_20183_() against three block types.
        BlockState feet = this.m_9236_().m_8055_(this.m_20183_().m_7495_());
        return feet.m_60713_(Blocks.f_50440_)
                || feet.m_60713_(Blocks.f_50493_)
                || feet.m_60713_(Blocks.f_50599_);
    }

    /**
     * Returns false with no side effects when locked or already eating; m_6071_ relies on that
     * result to decide whether to use up the item. On success it starts the 36-tick timer and
     * stops the current path.
     */
    private boolean startEating() {
        if (this.isLocked()
                || this.f_19804_.m_135370_(EATING)
                || this.eatTimer > 0) {
            return false;
        }
        this.eatTimer = EAT_TICKS;
        this.f_19804_.m_135381_(EATING, true);
        this.m_21573_().m_26573_();
        return true;
    }

    @Override
    public boolean usesHappiness() {
        return this.m_21824_();
    }

    @Override
    public int getHappiness() {
        return this.f_19804_.m_135370_(HAPPINESS);
    }

    @Override
    public void setHappiness(int happiness) {
        this.f_19804_.m_135381_(HAPPINESS, HappinessHelper.clamp(happiness));
    }

    @Override
    public boolean canUseWheatFeeder() {
        return !this.m_6162_()
                && !this.isLocked()
                && !this.isViolentRunning()
                && !this.isHurtPanicking()
                && this.wantsFoodHappiness();
    }

    @Override
    public void startFoodBlockEating(BlockPos foodPos) {
        this.standForAction();
        this.m_21573_().m_26573_();
        this.m_21563_().m_24950_(
                foodPos.m_123341_() + 0.5D,
                foodPos.m_123342_() + 0.35D,
                foodPos.m_123343_() + 0.5D,
                30.0F,
                this.m_8132_());
        this.startEating();
    }

    /**
     * True during labor, once gestation reaches 18,000, in any sit state other than standing, or
     * in any night state other than awake. SheepLockedGoal freezes the sheep while this holds, and
     * startEating and SheepFlockGoal refuse to start.
     */
    private boolean isLocked() {
        return this.isBirthing()
                || this.isInFinalGestationRest()
                || this.getSitState() != SIT_STANDING
                || this.isNightLocked();
    }

    /**
     * A restTicks of 0 makes the rest open-ended, because tickSit counts randomSitTimer only while
     * it is positive. Commands, birth and final gestation all pass 0.
     */
    private void startSitDown(int restTicks) {
        this.m_21573_().m_26573_();
        this.setSitState(SIT_DOWN);
        this.sitTimer = DOWN_TICKS;
        this.randomSitTimer = restTicks;
    }

    /**
     * From SIT_STANDING this only zeroes randomSitTimer. From any other state it starts or
     * restarts the 15-tick rise.
     */
    private void startSitUp() {
        this.randomSitTimer = 0;
        if (this.getSitState() != SIT_STANDING) {
            this.setSitState(SIT_UP);
            this.sitTimer = UP_TICKS;
        }
    }

    /**
     * Jumps straight to standing and awake with no transitional clips, and cancels timed rests,
     * night timers and eating; m_21839_(false) is called as well. Called before any action that
     * isLocked or startEating would otherwise block.
     */
    private void standForAction() {
        this.keepBabyAwakeForMotherFollow();
        this.m_21839_(false);
        this.setSitState(SIT_STANDING);
        this.setNightState(NIGHT_AWAKE);
        this.nightTimer = 0;
        this.sitTimer = 0;
        this.randomSitTimer = 0;
        this.eatTimer = 0;
    }

    /**
     * Pulls an m_6162_ sheep out of eating, sleep, sitting or m_21827_() when its mother is
     * farther than 9.0 by m_20280_, so LambFollowMotherGoal can move it. The 80-tick wake window
     * then keeps tickNight from putting it straight back to sleep.
     */
    private void prepareBabyForDistantMother() {
        if (!this.m_6162_()) {
            return;
        }
        SheepEntity mother = this.findNearbyMother();
        boolean blocked = this.f_19804_.m_135370_(EATING)
                || this.isNightLocked()
                || this.getSitState() == SIT_DOWN
                || this.getSitState() == SIT_REST
                || this.m_21827_();
        // Returns early unless something is holding the lamb still, a mother is found, and she is
        // beyond the 9.0 threshold.
        if (!blocked || mother == null || this.m_20280_(mother) <= 9.0D) {
            return;
        }
        this.eatTimer = 0;
        this.keepBabyAwakeForMotherFollow();
        this.setNightState(NIGHT_AWAKE);
        this.nightTimer = 0;
        // Only DOWN or REST start a rise; a rise already in progress is left to finish its own
        // timer.
        if (this.getSitState() != SIT_STANDING && this.getSitState() != SIT_UP) {
            this.startSitUp();
        }
    }

    /**
     * Searches a box grown by 20 around an m_6162_ sheep for a female SheepEntity whose UUID
     * equals motherUUID and that passes the m_6084_, m_213877_ and m_6162_ checks.
     */
    @Nullable
    private SheepEntity findNearbyMother() {
        if (!this.m_6162_() || this.motherUUID == null) {
            return null;
        }
        AABB area = this.m_20191_().m_82400_(20.0D);
        SheepEntity mother = this.m_9236_().m_6443_(
                        SheepEntity.class,
                        area,
                        sheep -> sheep.m_6084_()
                                && !sheep.m_213877_()
                                && !sheep.m_6162_()
                                && sheep.isFemale()
                                && sheep.m_20148_().equals(this.motherUUID))
                .stream()
                .findFirst()
                .orElse(null);
        // A failed search forgets the mother for good, even when she has only wandered beyond 20.
        // Clearing the reference also ends the wake window.
        if (mother == null && this.motherUUID != null) {
            this.clearMotherReference();
        }
        return mother;
    }

    private boolean hasValidMother() {
        // Used by the owner and tempt goals on every check. Because it goes through
        // findNearbyMother, it can also clear motherUUID as a side effect.
        return this.m_6162_() && this.findNearbyMother() != null;
    }

    private void clearMotherReference() {
        this.motherUUID = null;
        this.releaseBabyMotherFollowWake();
    }

    private void tickNight() {
        // Any of these conditions overrides sleep. A sheep already in a night state is set
        // straight to AWAKE, with no wake-up clip.
        if (this.isBirthing() || this.isPregnant() || this.isHurtPanicking()
                || this.isViolentRunning() || this.m_5448_() != null
                || this.isBabyFollowingMotherAwake()) {
            if (this.isNightLocked()) {
                this.setNightState(NIGHT_AWAKE);
                this.nightTimer = 0;
            }
            return;
        }

        // While m_46462_() holds, a sheep that is standing and awake starts lying down. Otherwise
        // any lying, falling-asleep or sleeping state switches to WAKE_UP, and an UP or WAKE_UP
        // already in progress continues.
        if (this.m_9236_().m_46462_()) {
            if (this.getNightState() == NIGHT_AWAKE && this.getSitState() == SIT_STANDING) {
                this.m_21573_().m_26573_();
                this.setNightState(NIGHT_DOWN);
                this.nightTimer = DOWN_TICKS;
            }
        } else if (this.getNightState() == NIGHT_DOWN
                || this.getNightState() == NIGHT_FALL_SLEEP
                || this.getNightState() == NIGHT_SLEEP) {
            this.setNightState(NIGHT_WAKE_UP);
            this.nightTimer = WAKE_UP_TICKS;
        }

        // SLEEP has no timer and AWAKE needs none; the other states count nightTimer down and
        // advance at 0. Example: DOWN with 15 becomes FALL_SLEEP with 10 after 15 ticks, and SLEEP
        // 10 ticks later.
        if (this.getNightState() == NIGHT_AWAKE || this.getNightState() == NIGHT_SLEEP
                || this.nightTimer <= 0) {
            return;
        }
        if (--this.nightTimer > 0) {
            return;
        }
        if (this.getNightState() == NIGHT_DOWN) {
            this.setNightState(NIGHT_FALL_SLEEP);
            this.nightTimer = FALL_SLEEP_TICKS;
        } else if (this.getNightState() == NIGHT_FALL_SLEEP) {
            this.setNightState(NIGHT_SLEEP);
        } else if (this.getNightState() == NIGHT_WAKE_UP) {
            this.setNightState(NIGHT_UP);
            this.nightTimer = UP_TICKS;
        } else if (this.getNightState() == NIGHT_UP) {
            this.setNightState(NIGHT_AWAKE);
        }
    }

    private boolean isBabyFollowingMotherAwake() {
        // Wake window that blocks sleep for an m_6162_ sheep following its mother.
        return this.m_6162_() && this.babyMotherFollowWakeTicks > 0;
    }

    private void keepBabyAwakeForMotherFollow() {
        // Refreshed to 80 on each call, so repeated calls from LambFollowMotherGoal keep the
        // window open while the lamb follows.
        if (this.m_6162_()) {
            this.babyMotherFollowWakeTicks = 80;
        }
    }

    private void releaseBabyMotherFollowWake() {
        this.babyMotherFollowWakeTicks = 0;
    }

    @Override
    public InteractionResult m_6071_(Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (isHoldingSpyglass(player, stack)) {
            return InteractionResult.PASS;
        }

        // shear runs only where f_46443_ is false, while both sides return m_19078_ of that flag
        // so the click is consumed.
        if (stack.m_150930_(Items.f_42574_) && !this.m_6162_() && !this.isSheared()) {
            if (!this.m_9236_().f_46443_) {
                this.shear(player, stack, hand);
            }
            return InteractionResult.m_19078_(this.m_9236_().f_46443_);
        }

        if (this.m_21830_(player) && player.m_6144_()) {
            if (!this.m_9236_().f_46443_) {
                this.cycleCommandMode(player);
            }
            return InteractionResult.m_19078_(this.m_9236_().f_46443_);
        }

        if (!TAMING_ITEMS.test(stack) && !BREEDING_ITEMS.test(stack)) {
            return super.m_6071_(player, hand);
        }

        boolean tamingItem = TAMING_ITEMS.test(stack);
        boolean breedingItem = BREEDING_ITEMS.test(stack);
        // While eating is already running, feeding is absorbed and nothing is used up.
        if (this.f_19804_.m_135370_(EATING) || this.eatTimer > 0) {
            return InteractionResult.m_19078_(this.m_9236_().f_46443_);
        }

        if (!this.m_9236_().f_46443_) {
            // startEating can still refuse (because of a sit, night, labor or late-gestation
            // lock), and in that case the stack is kept.
            if (!this.startEating()) {
                return InteractionResult.m_19078_(this.m_9236_().f_46443_);
            }
            // When player.m_150110_().f_35937_ is set, the stack is left whole.
            if (!player.m_150110_().f_35937_) {
                stack.m_41774_(1);
            }

            // Outcomes in priority order. A taming item tames an untamed sheep at full happiness
            // in wander mode; on a tamed sheep it calls m_5634_(3.0F) and adds 4 happiness. A
            // breeding item calls m_27595_ when m_146764_() is 0 and m_5957_ allows. Otherwise a
            // tamed sheep gains 4 happiness, and an untamed one only eats.
            if (tamingItem && !this.m_21824_()) {
                this.m_21828_(player);
                this.setHappiness(MAX_HAPPINESS);
                this.setCommandMode(MODE_WANDER);
                this.m_9236_().m_7605_(this, (byte) 7);
            } else if (tamingItem && this.m_21824_()) {
                this.m_5634_(3.0F);
                this.addHappiness(4);
            } else if (breedingItem && this.m_146764_() == 0 && this.m_5957_()) {
                this.m_27595_(player);
            } else if (this.m_21824_()) {
                this.addHappiness(4);
            }
        }
        return InteractionResult.m_19078_(this.m_9236_().f_46443_);
    }

    /**
     * Drops 1 + m_188503_(3) separate single wool stacks for the variant, then charges 1 use on
     * the shears through m_41622_.
     */
    private void shear(Player player, ItemStack shears, InteractionHand hand) {
        this.setSheared(true);
        this.m_5496_(SoundEvents.f_12344_, 1.0F, 1.0F);
        int count = 1 + this.f_19796_.m_188503_(3);
        for (int i = 0; i < count; i++) {
            this.m_19983_(this.getWoolItem());
        }
        shears.m_41622_(1, player, user -> user.m_21190_(hand));
    }

    private ItemStack getWoolItem() {
        // KARAKUL and SUFFOLK get their own item, and any other value, MERINA included, falls to
        // the default.
        Item wool = switch (this.getVariant()) {
            case VARIANT_KARAKUL -> Items.f_41935_;
            case VARIANT_SUFFOLK -> Items.f_41938_;
            default -> Items.f_41870_;
        };
        return new ItemStack(wool);
    }

    /**
     * Example: WANDER (1) → SIT (2) → FOLLOW (0). Entering SIT sets m_21839_(true) and starts an
     * open-ended rest; leaving it clears the flag and rises. The player then gets a translated
     * message naming the new mode.
     */
    private void cycleCommandMode(Player player) {
        int next = (this.getCommandMode() + 1) % 3;
        this.setCommandMode(next);
        if (next == MODE_SIT) {
            this.m_21839_(true);
            this.startSitDown(0);
        } else {
            this.m_21839_(false);
            this.startSitUp();
        }

        String key = switch (next) {
            case MODE_FOLLOW -> "message.jjfarms.command.sheep_following";
            case MODE_SIT -> "message.jjfarms.command.entity_sitting";
            default -> "message.jjfarms.command.entity_wandering";
        };
        player.m_5661_(
                Component.m_237110_(key, Component.m_237115_("entity.jjfarms.sheep")),
                true);
    }

    private static boolean isHoldingSpyglass(Player player, ItemStack stack) {
        // Checks the clicked stack and both hands, so a spyglass held in either hand lets the
        // click pass through.
        return stack.m_150930_(Items.f_151059_)
                || player.m_21205_().m_150930_(Items.f_151059_)
                || player.m_21206_().m_150930_(Items.f_151059_);
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        boolean wasBusy = this.isLocked()
                || this.f_19804_.m_135370_(EATING)
                || this.isViolentRunning();
        boolean wasNightLocked = this.isNightLocked();
        boolean hurt = super.m_6469_(source, amount);
        // Nothing more happens when the hit did not land or where f_46443_ is set.
        if (!hurt || this.m_9236_().f_46443_) {
            return hurt;
        }

        this.standForAction();
        // standForAction only zeroes eatTimer; clearing EATING here drops the synced flag at once
        // instead of on the next tick.
        this.f_19804_.m_135381_(EATING, false);
        // Lambs and sheep caught busy or asleep always flee.
        if (this.m_6162_() || wasBusy || wasNightLocked) {
            this.startHurtPanic();
            return true;
        }

        // Armed players scare the sheep off; an unarmed stranger gets charged by the whole flock.
        if (source.m_7639_() instanceof Player player && !player.m_150110_().f_35937_) {
            if (this.playerHasWeapon(player)) {
                this.startHurtPanic();
            } else if (!this.m_21830_(player)) {
                this.startCharge(player);
                this.alertFlock(player);
            }
        } else {
            // Damage with no player behind it, or from a player whose m_150110_().f_35937_ is set,
            // only triggers panic.
            this.startHurtPanic();
        }
        return true;
    }

    private boolean playerHasWeapon(Player player) {
        // Counts any SwordItem, AxeItem or TridentItem, subclasses included, in either hand.
        return player.m_21205_().m_41720_() instanceof SwordItem
                || player.m_21205_().m_41720_() instanceof AxeItem
                || player.m_21205_().m_41720_() instanceof TridentItem
                || player.m_21206_().m_41720_() instanceof SwordItem
                || player.m_21206_().m_41720_() instanceof AxeItem
                || player.m_21206_().m_41720_() instanceof TridentItem;
    }

    private void startHurtPanic() {
        // Clears any charge so SheepChargeGoal cannot run, then gives SheepPanicGoal 100 ticks.
        this.standForAction();
        this.clearViolentRun();
        this.isHurtPanicking = true;
        this.hurtPanicTicks = 100;
        this.m_21573_().m_26573_();
    }

    /**
     * Recruits every other sheep within 14 that is not m_6162_ or m_21824_ and has the same
     * variant. Each is stood up first so SheepLockedGoal does not hold it in place. Recruited
     * sheep do not alert others in turn.
     */
    private void alertFlock(Player player) {
        List<SheepEntity> flock = this.m_9236_().m_6443_(
                SheepEntity.class,
                this.m_20191_().m_82400_(14.0D),
                sheep -> sheep != this
                        && !sheep.m_6162_()
                        && !sheep.m_21824_()
                        && sheep.getVariant() == this.getVariant());
        for (SheepEntity sheep : flock) {
            sheep.standForAction();
            sheep.startCharge(player);
        }
    }

    /**
     * Cancels panic, sets the target, flags violent running and allows 180 ticks (9 × 20).
     * Distance sampling restarts from the current position.
     */
    private void startCharge(Player target) {
        this.isHurtPanicking = false;
        this.hurtPanicTicks = 0;
        this.m_6710_(target);
        this.setViolentRunning(true);
        this.chargeTicks = 9 * 20;
        this.chargeDistance = 0.0D;
        this.lastChargePosition = this.m_20182_();
        this.chargeDustCooldown = 0;
    }

    private void spawnChargeDust() {
        // Only on a ServerLevel. Sends 10 block particles of Blocks.f_50493_ at the feet, spread
        // 0.55 across and 0.1 up.
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) {
            return;
        }
        serverLevel.m_8767_(
                new BlockParticleOption(ParticleTypes.f_123794_, Blocks.f_50493_.m_49966_()),
                this.m_20185_(),
                this.m_20186_() + 0.1D,
                this.m_20189_(),
                10,
                0.55D,
                0.1D,
                0.55D,
                0.03D);
    }

    private void ram(LivingEntity target) {
        this.attackTimer = ATTACK_TICKS;
        // Longer run-ups hit harder and knock back further.
        float distanceBonus = Mth.m_14036_((float) this.chargeDistance / 8.0F, 0.0F, 2.25F);
        float damage = 2.5F + distanceBonus * 2.0F;
        // Knockback and the 70-tick effect apply only when the hit lands. The charge ends either
        // way.
        if (target.m_6469_(this.m_269291_().m_269333_(this), damage)) {
            Vec3 push = target.m_20182_().m_82546_(this.m_20182_()).m_82541_()
                    .m_82490_(1.3D + distanceBonus);
            target.m_5997_(push.f_82479_, 0.28D + distanceBonus * 0.08D, push.f_82481_);
            target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 70, 0));
        }
        this.m_5496_(SoundEvents.f_12343_, 1.0F, 0.72F);
        this.clearViolentRun();
    }

    private void tickPregnancy() {
        // Once labor starts, tickBirth takes over entirely. Otherwise gestation grows by 1 per
        // tick up to 20,000, and BIG_BELLY follows the 10,000 mark.
        if (this.isBirthing()) {
            this.tickBirth();
            return;
        }
        if (!this.isPregnant()) {
            return;
        }
        int gestation = Math.min(GESTATION_TICKS, this.getGestationTicks() + 1);
        this.setGestationTicks(gestation);
        this.f_19804_.m_135381_(BIG_BELLY, gestation >= BIG_BELLY_TICKS);

        // At 18,000 the mother lies down once with no end timer. At 20,000 startBirth runs, and
        // later ticks go through tickBirth.
        if (gestation >= FINAL_GESTATION_REST_TICKS && !this.finalGestationRestStarted) {
            this.finalGestationRestStarted = true;
            this.startSitDown(0);
        }
        if (gestation >= GESTATION_TICKS) {
            this.startBirth();
        }
    }

    private void startPregnancy(SheepEntity father) {
        // Ignored for males, for m_6162_ sheep, and for a mother who is already pregnant or in
        // labor. Keeps the father's variant for spawnLamb.
        if (!this.isFemale() || this.isPregnant() || this.isBirthing() || this.m_6162_()) {
            return;
        }
        this.fatherVariant = father.getVariant();
        this.setPregnant(true);
        this.setGestationTicks(0);
        this.f_19804_.m_135381_(BIG_BELLY, false);
        this.finalGestationRestStarted = false;
    }

    private void startBirth() {
        // Ends any charge, starts an open-ended lie-down and sets BIRTHING, which isLocked and
        // mainPredicate both read.
        this.clearViolentRun();
        this.m_21573_().m_26573_();
        this.startSitDown(0);
        this.f_19804_.m_135381_(BIRTHING, true);
        this.birthTimer = BIRTH_TICKS;
        this.birthedThisLabor = false;
    }

    private void tickBirth() {
        // Example with 75 ticks: at timer 50 the lamb spawns and the mother jumps to REST, and at
        // 15 she starts rising. At 0 the pregnancy, belly and labor flags clear and she stands.
        // birthTimer stops at 0, so elapsed never goes above 75.
        if (this.birthTimer > 0) {
            this.birthTimer--;
        }
        int elapsed = BIRTH_TICKS - this.birthTimer;
        if (!this.birthedThisLabor && elapsed >= BIRTH_SPAWN_TICK) {
            this.spawnLamb();
            this.birthedThisLabor = true;
            this.setSitState(SIT_REST);
        }
        if (this.birthTimer == UP_TICKS) {
            this.startSitUp();
        }
        if (this.birthTimer > 0) {
            return;
        }
        this.setPregnant(false);
        this.setGestationTicks(0);
        this.f_19804_.m_135381_(BIG_BELLY, false);
        this.f_19804_.m_135381_(BIRTHING, false);
        this.finalGestationRestStarted = false;
        this.setSitState(SIT_STANDING);
    }

    private void spawnLamb() {
        // Only on a ServerLevel, and only if the ModEntities type yields an instance. The lamb
        // gets m_146762_(-24_000), a random sex, one parent's variant and the mother's UUID. It is
        // placed at her position, offset by m_188500_() − 0.5 on x and z.
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) {
            return;
        }
        SheepEntity lamb = ModEntities.SHEEP.get().m_20615_(serverLevel);
        if (lamb != null) {
            lamb.m_146762_(-24_000);
            lamb.setFemale(this.f_19796_.m_188499_());
            lamb.setVariant(this.f_19796_.m_188499_() ? this.getVariant() : this.fatherVariant);
            lamb.motherUUID = this.m_20148_();
            lamb.m_7678_(
                    this.m_20185_() + (this.f_19796_.m_188500_() - 0.5D),
                    this.m_20186_(),
                    this.m_20189_() + (this.f_19796_.m_188500_() - 0.5D),
                    this.m_146908_(),
                    0.0F);
            serverLevel.m_7967_(lamb);
        }
    }

    @Override
    public boolean m_7848_(Animal other) {
        return other instanceof SheepEntity sheep
                && this.isFemale() != sheep.isFemale()
                && !this.isPregnant()
                && !sheep.isPregnant()
                && !this.isBirthing()
                && !sheep.isBirthing()
                && this.hasEnoughHappinessForProduction()
                && sheep.hasEnoughHappinessForProduction()
                && BreedingLockHelper.canPair(this, sheep)
                && super.m_7848_(other);
    }

    @Override
    public boolean m_6898_(ItemStack stack) {
        return BREEDING_ITEMS.test(stack);
    }

    @Override
    public boolean m_5957_() {
        return this.hasEnoughHappinessForProduction()
                && BreedingLockHelper.canEnterLove(this)
                && !this.isPregnant()
                && !this.isBirthing()
                && super.m_5957_();
    }

    @Nullable
    @Override
    public AgeableMob m_142606_(ServerLevel level, AgeableMob mate) {
        return null;
    }

    @Override
    public void m_27563_(ServerLevel level, Animal mate) {
        if (!(mate instanceof SheepEntity sheep) || this.isFemale() == sheep.isFemale()) {
            return;
        }
        if (!BreedingLockHelper.tryLockPair(level, this, sheep)) {
            return;
        }
        SheepEntity mother = this.isFemale() ? this : sheep;
        SheepEntity father = this.isFemale() ? sheep : this;
        if (!mother.isPregnant() && !mother.isBirthing()) {
            mother.startPregnancy(father);
            BreedingLockHelper.finishPair(this, sheep);
        } else {
            BreedingLockHelper.abortPair(this, sheep);
        }
    }

    @Nullable
    @Override
    public UUID jjfarms$getBreedingPartner() {
        return this.breedingPartnerUUID;
    }

    @Override
    public void jjfarms$setBreedingPartner(@Nullable UUID partner) {
        this.breedingPartnerUUID = partner;
    }

    @Override
    public int jjfarms$getBreedingCooldown() {
        return this.breedingCooldown;
    }

    @Override
    public void jjfarms$setBreedingCooldown(int ticks) {
        this.breedingCooldown = Math.max(0, ticks);
    }

    @Override
    public SpawnGroupData m_6518_(
            ServerLevelAccessor level,
            DifficultyInstance difficulty,
            MobSpawnType spawnType,
            @Nullable SpawnGroupData spawnGroupData,
            @Nullable CompoundTag compoundTag) {
        SpawnGroupData data =
                super.m_6518_(level, difficulty, spawnType, spawnGroupData, compoundTag);
        if (spawnType == MobSpawnType.NATURAL || spawnType == MobSpawnType.CHUNK_GENERATION) {
            // The first sheep of a natural group is a male leader; the rest join its flock.
            if (spawnGroupData instanceof SheepFlockSpawnData flockData) {
                this.setVariant(flockData.variant);
                this.flockLeaderUUID = flockData.leaderUuid;
                // Groupmates are female unless m_188503_(3) returns 0.
                this.setFemale(this.f_19796_.m_188503_(3) != 0);
                return data;
            }
            this.setVariant(this.getNaturalVariantForBiome(level));
            this.setFemale(false);
            this.flockLeaderUUID = this.m_20148_();
            // Returning this in place of super's data is what passes variant and leader to the
            // rest of the group.
            return new SheepFlockSpawnData(this.getVariant(), this.m_20148_());
        }
        this.setFemale(this.f_19796_.m_188499_());
        this.setVariant(this.getNaturalVariantForBiome(level));
        return data;
    }

    /**
     * Matches substrings of the biome key path. The KARAKUL words are checked first, so a path
     * with both lists' words gives KARAKUL. Example: a path containing "taiga" gives SUFFOLK, and
     * an unmatched one gives SUFFOLK when m_188503_(4) is 0 and MERINA otherwise.
     */
    private int getNaturalVariantForBiome(ServerLevelAccessor level) {
        String biome = level.m_204166_(this.m_20183_())
                .m_203543_()
                .map(key -> key.m_135782_().m_135815_())
                .orElse("");
        if (biome.contains("badlands")
                || biome.contains("savanna")
                || biome.contains("stony")
                || biome.contains("windswept")) {
            return VARIANT_KARAKUL;
        }
        if (biome.contains("forest") || biome.contains("taiga")) {
            return VARIANT_SUFFOLK;
        }
        return this.f_19796_.m_188503_(4) == 0 ? VARIANT_SUFFOLK : VARIANT_MERINA;
    }

    /**
     * Fixed pair of variant and leader UUID handed between the spawns of one natural group.
     */
    private static class SheepFlockSpawnData implements SpawnGroupData {
        private final int variant;
        private final UUID leaderUuid;

        private SheepFlockSpawnData(int variant, UUID leaderUuid) {
            this.variant = variant;
            this.leaderUuid = leaderUuid;
        }
    }

    @Override
    protected void m_7472_(DamageSource source, int looting, boolean allowDrops) {
        super.m_7472_(source, looting, allowDrops);
        if (!this.m_6162_()) {
            this.m_19983_(new ItemStack(ModItems.MCARNE.get(), 1 + this.f_19796_.m_188503_(1 + looting)));
            if (!this.isSheared()) {
                this.m_19983_(this.getWoolItem());
            }
        }
    }

    public boolean isFemale() {
        return this.f_19804_.m_135370_(FEMALE);
    }

    public void setFemale(boolean female) {
        this.f_19804_.m_135381_(FEMALE, female);
    }

    public int getVariant() {
        return this.f_19804_.m_135370_(VARIANT);
    }

    public void setVariant(int variant) {
        // Clamps into 0..2; for example, 5 is stored as SUFFOLK and −1 as KARAKUL.
        this.f_19804_.m_135381_(VARIANT, Mth.m_14045_(variant, VARIANT_KARAKUL, VARIANT_SUFFOLK));
    }

    public boolean isSheared() {
        return this.f_19804_.m_135370_(SHEARED);
    }

    public void setSheared(boolean sheared) {
        this.f_19804_.m_135381_(SHEARED, sheared);
    }

    public boolean isPregnant() {
        return this.f_19804_.m_135370_(PREGNANT);
    }

    private void setPregnant(boolean pregnant) {
        this.f_19804_.m_135381_(PREGNANT, pregnant);
    }

    public boolean hasBigBelly() {
        return this.f_19804_.m_135370_(BIG_BELLY);
    }

    public boolean isBirthing() {
        return this.f_19804_.m_135370_(BIRTHING);
    }

    public int getGestationTicks() {
        return this.f_19804_.m_135370_(GESTATION);
    }

    private void setGestationTicks(int ticks) {
        // Clamps into 0..20,000, so negative input becomes 0.
        this.f_19804_.m_135381_(GESTATION, Mth.m_14045_(ticks, 0, GESTATION_TICKS));
    }

    private boolean isInFinalGestationRest() {
        // True from 18,000 ticks until the pregnancy flag clears after labor; it feeds isLocked.
        return this.isPregnant() && this.getGestationTicks() >= FINAL_GESTATION_REST_TICKS;
    }

    public int getPregnancySecondsRemaining() {
        // Rounds up to whole seconds. Example: 19,990 ticks leaves 10, and (10 + 19) / 20 gives 1.
        // Returns 0 when not pregnant.
        if (!this.isPregnant()) {
            return 0;
        }
        return Math.max(0, (GESTATION_TICKS - this.getGestationTicks() + 19) / 20);
    }

    /**
     * Rejects males and m_6162_ sheep. A sheep that is not yet pregnant becomes pregnant with her
     * own variant as the father's. Example: 900 seconds gives 18,000 ticks, which shows the belly
     * and lays her down; 1,000 or more reaches 20,000 and starts labor at once.
     */
    public boolean debugSetPregnancySeconds(int seconds) {
        if (!this.isFemale() || this.m_6162_()) {
            return false;
        }

        if (!this.isPregnant()) {
            this.setPregnant(true);
            this.fatherVariant = this.getVariant();
        }
        this.setGestationTicks(seconds * 20);
        this.f_19804_.m_135381_(BIG_BELLY, this.getGestationTicks() >= BIG_BELLY_TICKS);
        if (this.getGestationTicks() >= FINAL_GESTATION_REST_TICKS) {
            this.finalGestationRestStarted = true;
            this.startSitDown(0);
        }
        if (this.getGestationTicks() >= GESTATION_TICKS) {
            this.startBirth();
        }
        return true;
    }

    public String getBreedName() {
        return switch (this.getVariant()) {
            case VARIANT_KARAKUL -> "Karakul";
            case VARIANT_SUFFOLK -> "Suffolk";
            default -> "Merina";
        };
    }

    public String getSexName() {
        return this.isFemale() ? "Female" : "Male";
    }

    private int getCommandMode() {
        return this.f_19804_.m_135370_(COMMAND_MODE);
    }

    private void setCommandMode(int mode) {
        // Clamps into MODE_FOLLOW..MODE_SIT, so a bad saved value still gives a valid mode.
        this.f_19804_.m_135381_(COMMAND_MODE, Mth.m_14045_(mode, MODE_FOLLOW, MODE_SIT));
    }

    private int getSitState() {
        return this.f_19804_.m_135370_(SIT_STATE);
    }

    private void setSitState(int state) {
        this.f_19804_.m_135381_(SIT_STATE, state);
    }

    private int getNightState() {
        return this.f_19804_.m_135370_(NIGHT_STATE);
    }

    private void setNightState(int state) {
        this.f_19804_.m_135381_(NIGHT_STATE, state);
    }

    private boolean isNightLocked() {
        // Any night state other than awake, including waking and getting up, counts as locked.
        return this.getNightState() != NIGHT_AWAKE;
    }

    private boolean isViolentRunning() {
        return this.f_19804_.m_135370_(VIOLENT_RUNNING);
    }

    private boolean isHurtPanicking() {
        return this.isHurtPanicking;
    }

    private void setViolentRunning(boolean violentRunning) {
        this.f_19804_.m_135381_(VIOLENT_RUNNING, violentRunning);
    }

    private void clearViolentRun() {
        // Resets every charge field and passes null to m_6710_, which clears what m_5448_ returns
        // to SheepChargeGoal and tickNight.
        this.setViolentRunning(false);
        this.chargeTicks = 0;
        this.chargeDistance = 0.0D;
        this.lastChargePosition = null;
        this.m_6710_(null);
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128379_("Female", this.isFemale());
        tag.m_128379_("Sheared", this.isSheared());
        tag.m_128379_("Pregnant", this.isPregnant());
        tag.m_128379_("BigBelly", this.hasBigBelly());
        tag.m_128379_("ViolentRunning", this.isViolentRunning());
        tag.m_128405_("Variant", this.getVariant());
        tag.m_128405_("CommandMode", this.getCommandMode());
        tag.m_128405_("SitState", this.getSitState());
        tag.m_128405_("NightState", this.getNightState());
        tag.m_128405_("Gestation", this.getGestationTicks());
        tag.m_128405_("SitTimer", this.sitTimer);
        tag.m_128405_("NightTimer", this.nightTimer);
        tag.m_128405_("RandomSitTimer", this.randomSitTimer);
        tag.m_128405_("FatherVariant", this.fatherVariant);
        tag.m_128379_("FinalGestationRest", this.finalGestationRestStarted);
        if (this.motherUUID != null) {
            tag.m_128362_("MotherUUID", this.motherUUID);
        }
        if (this.flockLeaderUUID != null) {
            tag.m_128362_("FlockLeaderUUID", this.flockLeaderUUID);
        }
        tag.m_128405_("Happiness", this.getHappiness());
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        this.setFemale(tag.m_128471_("Female"));
        this.setSheared(tag.m_128471_("Sheared"));
        this.setPregnant(tag.m_128471_("Pregnant"));
        this.f_19804_.m_135381_(BIG_BELLY, tag.m_128471_("BigBelly"));
        // A charge is not restored, whatever was saved.
        this.setViolentRunning(false);
        this.setVariant(tag.m_128451_("Variant"));
        this.setCommandMode(tag.m_128451_("CommandMode"));
        this.setSitState(tag.m_128451_("SitState"));
        this.setNightState(tag.m_128451_("NightState"));
        this.setGestationTicks(tag.m_128451_("Gestation"));
        this.sitTimer = tag.m_128451_("SitTimer");
        this.nightTimer = tag.m_128451_("NightTimer");
        this.randomSitTimer = tag.m_128451_("RandomSitTimer");
        // Missing keys fall back to the sheep's own variant for FatherVariant and to MAX_HAPPINESS
        // for Happiness.
        this.fatherVariant = tag.m_128441_("FatherVariant") ? tag.m_128451_("FatherVariant") : this.getVariant();
        this.finalGestationRestStarted = tag.m_128471_("FinalGestationRest");
        this.motherUUID = tag.m_128403_("MotherUUID") ? tag.m_128342_("MotherUUID") : null;
        this.flockLeaderUUID = tag.m_128403_("FlockLeaderUUID") ? tag.m_128342_("FlockLeaderUUID") : null;
        this.setHappiness(tag.m_128441_("Happiness") ? tag.m_128451_("Happiness") : MAX_HAPPINESS);
        // A tag without SitTimer but with a non-standing sit state gets sitTimer 1. tickSit then
        // moves DOWN to REST or UP to STANDING on the next tick instead of leaving the transition
        // without a timer.
        if (!tag.m_128441_("SitTimer") && this.getSitState() != SIT_STANDING) {
            this.sitTimer = 1;
        }
    }

    @Nullable
    @Override
    protected SoundEvent m_7515_() {
        // Silent in any night state. m_6162_ sheep use the baby ambient sound.
        if (this.isNightLocked()) {
            return null;
        }
        return this.m_6162_() ? ModSounds.SHEEP_BABY_AMBIENT.get() : ModSounds.SHEEP_AMBIENT.get();
    }

    @Override
    protected SoundEvent m_7975_(DamageSource source) {
        return ModSounds.SHEEP_HURT.get();
    }

    @Override
    protected SoundEvent m_5592_() {
        return ModSounds.SHEEP_DEATH.get();
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        controllers.add(new AnimationController<>(
                this,
                MAIN_CONTROLLER,
                4,
                this::mainPredicate));
        controllers.add(AnimalAnimationControllers.createEatController(
                this,
                sheep -> sheep.f_19804_.m_135370_(EATING),
                EAT));
        controllers.add(new AnimationController<>(this, "attack_controller", 0, this::attackPredicate));
    }

    private PlayState mainPredicate(AnimationState<SheepEntity> state) {
        // Priority order: labor, then night states, then sit states, then m_20069_ (SWIM),
        // charging, movement and idle. A sheep in any night state therefore shows its night clip
        // even while being pushed. During labor it shows DOWN until the lamb spawns, REST after,
        // and UP in the last 15 ticks.
        if (this.isBirthing()) {
            if (this.birthTimer <= UP_TICKS) {
                return this.play(state, UP);
            }
            return this.play(state, this.birthedThisLabor ? REST : DOWN);
        }
        if (this.getNightState() == NIGHT_SLEEP) {
            return this.play(state, SLEEP);
        }
        if (this.getNightState() == NIGHT_FALL_SLEEP) {
            return this.play(state, FALL_SLEEP);
        }
        if (this.getNightState() == NIGHT_WAKE_UP) {
            return this.play(state, WAKE_UP);
        }
        if (this.getNightState() == NIGHT_DOWN) {
            return this.play(state, DOWN);
        }
        if (this.getNightState() == NIGHT_UP) {
            return this.play(state, UP);
        }
        if (this.getSitState() == SIT_DOWN) {
            return this.play(state, DOWN);
        }
        if (this.getSitState() == SIT_REST) {
            return this.play(state, REST);
        }
        if (this.getSitState() == SIT_UP) {
            return this.play(state, UP);
        }
        if (this.m_20069_()) {
            return this.play(state, SWIM);
        }
        if (this.isViolentRunning()) {
            return this.play(state, VIOLENT_RUN);
        }

        Vec3 movement = this.m_20184_();
        // Squared horizontal speed. Above 0.018 counts as running, and above 0.003 or
        // state.isMoving() as walking. Example: 0.1 per tick on x gives 0.01, which is WALK; 0.15
        // gives 0.0225, which is RUN.
        double horizontalSpeedSqr = movement.f_82479_ * movement.f_82479_ + movement.f_82481_ * movement.f_82481_;
        if (state.isMoving() || horizontalSpeedSqr > 0.003D) {
            return this.play(state, horizontalSpeedSqr > 0.018D ? RUN : WALK);
        }
        return this.play(state, IDLE);
    }

    private PlayState attackPredicate(AnimationState<SheepEntity> state) {
        return this.attackTimer > 0 ? this.play(state, ATTACK) : PlayState.STOP;
    }

    private PlayState play(AnimationState<SheepEntity> state, RawAnimation animation) {
        // Sets the animation only when it changes, so a clip already playing is not restarted each
        // frame.
        if (!state.isCurrentAnimation(animation)) {
            state.setAnimation(animation);
        }
        return PlayState.CONTINUE;
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }

    @Nullable
    private SheepEntity findOrChooseFlockLeader() {
        List<SheepEntity> nearby = this.m_9236_().m_6443_(
                SheepEntity.class,
                this.m_20191_().m_82400_(22.0D),
                sheep -> sheep.m_6084_() && sheep.getVariant() == this.getVariant());
        List<SheepEntity> males = nearby.stream().filter(this::isValidFlockLeader).toList();
        if (males.isEmpty()) {
            this.flockLeaderUUID = null;
            return null;
        }
        // Prefer a leader already known to this sheep or its neighbours, else pick a random male.
        SheepEntity assigned = this.findLeaderByUuid(males, this.flockLeaderUUID);
        if (assigned == null) {
            for (SheepEntity sheep : nearby) {
                assigned = this.findLeaderByUuid(males, sheep.flockLeaderUUID);
                if (assigned != null) {
                    break;
                }
            }
        }
        if (assigned == null) {
            assigned = males.get(this.f_19796_.m_188503_(males.size()));
        }
        // Writes the chosen leader into every sheep found, the leader and this sheep included, so
        // the group agrees on one leader.
        UUID leaderId = assigned.m_20148_();
        for (SheepEntity sheep : nearby) {
            sheep.flockLeaderUUID = leaderId;
        }
        return assigned;
    }

    @Nullable
    private SheepEntity findLeaderByUuid(List<SheepEntity> males, @Nullable UUID leaderId) {
        if (leaderId == null) {
            return null;
        }
        for (SheepEntity male : males) {
            if (male.m_20148_().equals(leaderId)) {
                return male;
            }
        }
        return null;
    }

    private boolean isValidFlockLeader(SheepEntity sheep) {
        // An adult male (not m_6162_, not female) that passes m_6084_ and shares this sheep's
        // variant.
        return sheep.m_6084_()
                && !sheep.m_6162_()
                && !sheep.isFemale()
                && sheep.getVariant() == this.getVariant();
    }

    /**
     * Claims MOVE, JUMP and LOOK while isLocked holds, so the lower-priority goals cannot move the
     * sheep. Each tick it stops the path and zeroes horizontal motion, keeping the vertical
     * component.
     */
    private class SheepLockedGoal extends Goal {
        SheepLockedGoal() {
            this.m_7021_(EnumSet.of(Flag.MOVE, Flag.JUMP, Flag.LOOK));
        }

        @Override
        public boolean m_8036_() {
            return SheepEntity.this.isLocked();
        }

        @Override
        public void m_8037_() {
            SheepEntity.this.m_21573_().m_26573_();
            SheepEntity.this.m_20334_(0.0D, SheepEntity.this.m_20184_().f_82480_, 0.0D);
        }
    }

    private class SheepChargeGoal extends Goal {
        SheepChargeGoal() {
            this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
        }

        @Override
        public boolean m_8036_() {
            return SheepEntity.this.isViolentRunning()
                    && SheepEntity.this.chargeTicks > 0
                    && SheepEntity.this.m_5448_() != null;
        }

        @Override
        public boolean m_8045_() {
            return this.m_8036_() && SheepEntity.this.m_5448_().m_6084_();
        }

        @Override
        public void m_8037_() {
            LivingEntity target = SheepEntity.this.m_5448_();
            if (target == null || --SheepEntity.this.chargeTicks <= 0) {
                SheepEntity.this.clearViolentRun();
                return;
            }
            if (target instanceof Player player && SheepEntity.this.playerHasWeapon(player)) {
                SheepEntity.this.startHurtPanic();
                return;
            }

            Vec3 position = SheepEntity.this.m_20182_();
            // Adds the distance moved since the last sample, capped at 18. Example: 0.3 per tick
            // for 30 ticks gives 9, a ram bonus of 1.125.
            if (SheepEntity.this.lastChargePosition != null) {
                SheepEntity.this.chargeDistance = Math.min(
                        18.0D,
                        SheepEntity.this.chargeDistance + position.m_82554_(SheepEntity.this.lastChargePosition));
            }
            SheepEntity.this.lastChargePosition = position;
            // Faces the target and paths to it at 1.65, with a dust puff every 3 ticks.
            SheepEntity.this.m_21563_().m_24960_(target, 20.0F, SheepEntity.this.m_8132_());
            SheepEntity.this.m_21573_().m_5624_(target, 1.65D);

            if (--SheepEntity.this.chargeDustCooldown <= 0) {
                SheepEntity.this.chargeDustCooldown = 3;
                SheepEntity.this.spawnChargeDust();
            }
            // Within 2.1 by m_20280_ it rams, and ram ends the charge.
            if (SheepEntity.this.m_20280_(target) <= 2.1D) {
                SheepEntity.this.ram(target);
            }
        }
    }

    /**
     * Runs while isHurtPanicking and hurtPanicTicks are positive, and counts hurtPanicTicks down
     * each tick. Flees to random spots from DefaultRandomPos with ranges 12 and 7.
     */
    private class SheepPanicGoal extends Goal {
        private final double speedModifier;
        private int repathCooldown;

        SheepPanicGoal(double speedModifier) {
            this.speedModifier = speedModifier;
            this.m_7021_(EnumSet.of(Flag.MOVE));
        }

        @Override
        public boolean m_8036_() {
            return SheepEntity.this.isHurtPanicking && SheepEntity.this.hurtPanicTicks > 0;
        }

        @Override
        public boolean m_8045_() {
            return SheepEntity.this.isHurtPanicking && SheepEntity.this.hurtPanicTicks > 0;
        }

        @Override
        public void m_8056_() {
            this.repathCooldown = 0;
        }

        @Override
        public void m_8037_() {
            SheepEntity.this.hurtPanicTicks--;
            if (this.repathCooldown > 0) {
                this.repathCooldown--;
            }
            // && binds before ||, so f_19862_ forces a new path even during the cooldown.
            // Otherwise a path is chosen once the current one is done and the cooldown has run
            // out.
            boolean needsNewPath = SheepEntity.this.f_19862_
                    || SheepEntity.this.m_21573_().m_26571_() && this.repathCooldown <= 0;
            if (needsNewPath) {
                Vec3 pos = DefaultRandomPos.m_148403_(SheepEntity.this, 12, 7);
                if (pos != null) {
                    SheepEntity.this.m_21573_().m_26519_(pos.f_82479_, pos.f_82480_, pos.f_82481_, this.speedModifier);
                    // The cooldown is 35 + m_188503_(35) ticks, set only when a spot was found.
                    this.repathCooldown = 35 + SheepEntity.this.f_19796_.m_188503_(35);
                }
            }
        }

        @Override
        public void m_8041_() {
            // The flag clears only once the count is spent. If a higher goal interrupts earlier,
            // the flag stays set and this goal can resume.
            if (SheepEntity.this.hurtPanicTicks <= 0) {
                SheepEntity.this.isHurtPanicking = false;
            }
        }
    }

    /**
     * Owner following at 1.25, starting at 5.0 and stopping at 2.0. It runs only in MODE_FOLLOW,
     * only while the owner holds Items.f_42398_ in either hand, and only while no mother is found
     * nearby.
     */
    private class SheepFollowOwnerGoal extends FollowOwnerGoal {
        SheepFollowOwnerGoal() {
            super(SheepEntity.this, 1.25D, 5.0F, 2.0F, false);
        }

        private boolean ownerHasStick() {
            return SheepEntity.this.m_269323_() instanceof Player player
                    && (player.m_21205_().m_150930_(Items.f_42398_)
                    || player.m_21206_().m_150930_(Items.f_42398_));
        }

        @Override
        public boolean m_8036_() {
            return SheepEntity.this.m_21824_()
                    && SheepEntity.this.getCommandMode() == MODE_FOLLOW
                    && !SheepEntity.this.hasValidMother()
                    && this.ownerHasStick()
                    && super.m_8036_();
        }

        @Override
        public boolean m_8045_() {
            return SheepEntity.this.getCommandMode() == MODE_FOLLOW
                    && !SheepEntity.this.hasValidMother()
                    && this.ownerHasStick()
                    && super.m_8045_();
        }
    }

    /**
     * Untamed sheep that are not locked try on an m_188503_(10) == 0 roll per check. Starting also
     * re-syncs the leader id across the nearby group through findOrChooseFlockLeader.
     */
    private class SheepFlockGoal extends Goal {
        @Nullable
        private SheepEntity leader;

        SheepFlockGoal() {
            this.m_7021_(EnumSet.of(Flag.MOVE));
        }

        @Override
        public boolean m_8036_() {
            if (SheepEntity.this.m_21824_() || SheepEntity.this.isLocked()
                    || SheepEntity.this.f_19796_.m_188503_(10) != 0) {
                return false;
            }
            this.leader = SheepEntity.this.findOrChooseFlockLeader();
            // Starts beyond 9.0 by m_20280_ and keeps going until within 6.25, a gap that stops it
            // switching on and off at one distance. A male chosen as its own leader never follows.
            return this.leader != null && this.leader != SheepEntity.this
                    && SheepEntity.this.m_20280_(this.leader) > 9.0D;
        }

        @Override
        public boolean m_8045_() {
            return this.leader != null
                    && SheepEntity.this.isValidFlockLeader(this.leader)
                    && !SheepEntity.this.m_21824_()
                    && SheepEntity.this.m_20280_(this.leader) > 6.25D;
        }

        @Override
        public void m_8037_() {
            if (this.leader != null && SheepEntity.this.isValidFlockLeader(this.leader)) {
                // Paths to the leader at 1.08, and stops if the leader no longer qualifies.
                SheepEntity.this.m_21573_().m_5624_(this.leader, 1.08D);
            } else {
                SheepEntity.this.m_21573_().m_26573_();
            }
        }

        @Override
        public void m_8041_() {
            this.leader = null;
            SheepEntity.this.m_21573_().m_26573_();
        }
    }

    /**
     * Starts for an m_6162_ sheep whose mother is farther than 9.0 by m_20280_, standing it up
     * first, and continues until it is within 6.25. Each tick refreshes the 80-tick wake window,
     * and stop releases it, letting tickNight put the lamb to sleep again.
     */
    private class LambFollowMotherGoal extends Goal {
        @Nullable
        private SheepEntity mother;

        LambFollowMotherGoal() {
            this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
        }

        @Override
        public boolean m_8036_() {
            if (!SheepEntity.this.m_6162_()) {
                return false;
            }
            this.mother = SheepEntity.this.findNearbyMother();
            if (this.mother == null || SheepEntity.this.m_20280_(this.mother) <= 9.0D) {
                return false;
            }
            SheepEntity.this.standForAction();
            return true;
        }

        @Override
        public boolean m_8045_() {
            boolean validMother = this.mother != null
                    && this.mother.m_6084_()
                    && !this.mother.m_213877_();
            // A mother that fails m_6084_ or m_213877_ is forgotten right away, not only at the
            // next search.
            if (!validMother) {
                SheepEntity.this.clearMotherReference();
            }
            return validMother
                    && SheepEntity.this.m_6162_()
                    && SheepEntity.this.m_20280_(this.mother) > 6.25D;
        }

        @Override
        public void m_8037_() {
            if (this.mother == null) {
                return;
            }
            SheepEntity.this.keepBabyAwakeForMotherFollow();
            SheepEntity.this.m_21563_().m_24960_(
                    this.mother, 10.0F, SheepEntity.this.m_8132_());
            // Paths to the mother at 1.3 while looking at her.
            SheepEntity.this.m_21573_().m_5624_(this.mother, 1.3D);
        }

        @Override
        public void m_8041_() {
            if (this.mother != null && (!this.mother.m_6084_() || this.mother.m_213877_())) {
                SheepEntity.this.clearMotherReference();
            }
            this.mother = null;
            SheepEntity.this.releaseBabyMotherFollowWake();
            SheepEntity.this.m_21573_().m_26573_();
        }
    }

    /**
     * Tempting by BREEDING_ITEMS at 1.1, switched off whenever hasValidMother holds.
     */
    private class SheepTemptGoal extends TemptGoal {
        SheepTemptGoal() {
            super(SheepEntity.this, 1.1D, BREEDING_ITEMS, false);
        }

        @Override
        public boolean m_8036_() {
            return !SheepEntity.this.hasValidMother() && super.m_8036_();
        }

        @Override
        public boolean m_8045_() {
            return !SheepEntity.this.hasValidMother() && super.m_8045_();
        }
    }
}
