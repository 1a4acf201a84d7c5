/*
 * Implements a rideable horse whose server tick drives several small integer state machines stored
 * in synced entity data: night sleep, day sitting, one-shot actions (rear, kick, jump), pregnancy
 * and labor. The GeckoLib predicates at the end of the class read that data to pick animations.
 * Registered goals react to the same fields, among them inner goals that freeze movement, run
 * panics, tempt with food and walk foals to their mother. Damage, empty-hand interaction and
 * feeding break into these states through shared reset helpers. Breeding pairs a female and a male
 * through BreedingLockHelper and starts a timed gestation on the female; a foal spawns partway
 * through labor, and all state is written to and restored from NBT with fallbacks that keep
 * half-finished transitions moving.
 */
package net.jj.jjfarms.entity.custom;

import java.util.EnumSet;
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
import net.jj.jjfarms.util.ModAdvancementHelper;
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
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.AvoidEntityGoal;
import net.minecraft.world.entity.ai.goal.BreedGoal;
import net.minecraft.world.entity.ai.goal.EatBlockGoal;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.RandomStandGoal;
import net.minecraft.world.entity.ai.goal.RunAroundLikeCrazyGoal;
import net.minecraft.world.entity.ai.goal.TemptGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.util.DefaultRandomPos;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.animal.horse.AbstractHorse;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.Blocks;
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

public class HorseEntity extends AbstractHorse implements GeoEntity, BreedingLockable, HappyAnimal {
    /**
     * Variant ids held in the synced VARIANT entry: five Appaloosa colours, four Fell, then five
     * each of Pinto, Purebred and Quarter, and Red last at 24. getBreedName, getColorName and
     * getVariantTextureName each map these ids to strings, and setVariant keeps any written value
     * within 0..24.
     */
    public static final int VARIANT_APPALOOSA_BLACK = 0;
    public static final int VARIANT_APPALOOSA_BROWN = 1;
    public static final int VARIANT_APPALOOSA_DARKBROWN = 2;
    public static final int VARIANT_APPALOOSA_GREY = 3;
    public static final int VARIANT_APPALOOSA_WHITE = 4;
    public static final int VARIANT_FELL_BLACK = 5;
    public static final int VARIANT_FELL_BLOND = 6;
    public static final int VARIANT_FELL_GREY = 7;
    public static final int VARIANT_FELL_WHITE = 8;
    public static final int VARIANT_PINTO_BLACK = 9;
    public static final int VARIANT_PINTO_BROWN = 10;
    public static final int VARIANT_PINTO_DARKBROWN = 11;
    public static final int VARIANT_PINTO_GREY = 12;
    public static final int VARIANT_PINTO_WHITE = 13;
    public static final int VARIANT_PUREBRED_BLACK = 14;
    public static final int VARIANT_PUREBRED_BROWN = 15;
    public static final int VARIANT_PUREBRED_DARKBROWN = 16;
    public static final int VARIANT_PUREBRED_GREY = 17;
    public static final int VARIANT_PUREBRED_WHITE = 18;
    public static final int VARIANT_QUARTER_BLACK = 19;
    public static final int VARIANT_QUARTER_BROWN = 20;
    public static final int VARIANT_QUARTER_DARKBROWN = 21;
    public static final int VARIANT_QUARTER_GREY = 22;
    public static final int VARIANT_QUARTER_WHITE = 23;
    public static final int VARIANT_RED = 24;
    public static final int VARIANT_COUNT = 25;

    /**
     * Mounted gait modes, advanced in turn by cycleMountedMoveMode. The mode picks the mounted
     * animation and the value m_245547_ returns, and in MOVE_WALK m_274312_ caps the forward
     * input.
     */
    public static final int MOVE_WALK = 0;
    public static final int MOVE_RUN = 1;
    public static final int MOVE_SPRINT = 2;

    /**
     * TAMING_ITEMS go through the taming branch of m_6071_ and BREEDING_ITEMS through the love
     * branch. Both kinds also feed the horse, lure it through HorseTemptGoal and count for
     * m_5994_, while m_6898_ accepts only BREEDING_ITEMS.
     */
    private static final Ingredient TAMING_ITEMS = Ingredient.m_43929_(Blocks.f_50335_.m_5456_());
    private static final Ingredient BREEDING_ITEMS = Ingredient.m_43929_(Items.f_42410_);

    /**
     * Day-sitting cycle: STANDING, then DOWN for DOWN_TICKS, then REST until randomSitTimer runs
     * out, then UP for UP_TICKS, then STANDING again. DOWN, REST and UP all count as locked in
     * isLocked, which freezes movement.
     */
    private static final int SIT_STANDING = 0;
    private static final int SIT_DOWN = 1;
    private static final int SIT_REST = 2;
    private static final int SIT_UP = 3;

    /**
     * Night cycle driven by updateNightState: AWAKE, DOWN for 15 ticks, FALL_SLEEP for 10, SLEEP
     * for as long as it stays night, WAKE_UP for 10, UP for 15, then AWAKE. Every state other than
     * AWAKE makes isNightLocked true.
     */
    private static final int NIGHT_AWAKE = 0;
    private static final int NIGHT_DOWN = 1;
    private static final int NIGHT_FALL_SLEEP = 2;
    private static final int NIGHT_SLEEP = 3;
    private static final int NIGHT_WAKE_UP = 4;
    private static final int NIGHT_UP = 5;
    private static final int DOWN_TICKS = 15;
    private static final int UP_TICKS = 15;
    private static final int FALL_SLEEP_TICKS = 10;
    private static final int WAKE_UP_TICKS = 10;
    private static final String MAIN_CONTROLLER = "main_controller";
    /**
     * Length of one eating spell started by startEating; while it counts down the EATING flag
     * stays set and further feeding is refused.
     */
    private static final int EAT_TICKS = 36;

    /**
     * Gestation lasts 20000 ticks, 1000 seconds at 20 ticks per second. The belly shows from tick
     * 10000, and from tick 18000 the mare lies down for the last 2000 ticks before labor.
     */
    private static final int GESTATION_TICKS = 20 * 1000;
    private static final int BIG_BELLY_TICKS = GESTATION_TICKS / 2;
    private static final int FINAL_GESTATION_REST_TICKS = 18000;
    /**
     * Labor lasts BIRTH_TICKS. The foal appears once BIRTH_SPAWN_TICK ticks of it have passed, 25
     * of the 75, which leaves 50 ticks of resting and getting up.
     */
    private static final int BIRTH_SPAWN_TICK = 25;
    private static final int BIRTH_TICKS = 75;

    /**
     * A rear holds its action for 25 ticks. A kick holds it for 18, and its hit lands
     * KICK_IMPACT_TICKS into the kick, through updateKickImpact.
     */
    private static final int REAR_TICKS = 25;
    private static final int KICK_TICKS = 18;
    private static final int KICK_IMPACT_TICKS = 8;
    /**
     * Seat used by m_19956_: 1.5 above the horse's position plus the passenger's own m_6049_(),
     * then moved 0.28 along the horse's facing.
     */
    private static final double RIDER_SADDLE_HEIGHT = 1.5D;
    private static final double RIDER_SEAT_FORWARD_OFFSET = 0.28D;

    /**
     * Synced entries holding the horse's visible state. The server-side tick helpers write them,
     * and mainPredicate, pregnancyPredicate and the eat controller read them on the client to
     * choose animations.
     */
    private static final EntityDataAccessor<Boolean> FEMALE = SynchedEntityData.m_135353_(HorseEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> EATING = SynchedEntityData.m_135353_(HorseEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Integer> VARIANT = SynchedEntityData.m_135353_(HorseEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> SIT_STATE = SynchedEntityData.m_135353_(HorseEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> NIGHT_STATE = SynchedEntityData.m_135353_(HorseEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> MOVE_MODE = SynchedEntityData.m_135353_(HorseEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Boolean> MOUNTED_MOVING = SynchedEntityData.m_135353_(HorseEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> PREGNANT = SynchedEntityData.m_135353_(HorseEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Integer> GESTATION = SynchedEntityData.m_135353_(HorseEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Boolean> BIG_BELLY = SynchedEntityData.m_135353_(HorseEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> BIRTHING = SynchedEntityData.m_135353_(HorseEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Integer> ACTION = SynchedEntityData.m_135353_(HorseEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> HAPPINESS = SynchedEntityData.m_135353_(HorseEntity.class, EntityDataSerializers.f_135028_);
    /**
     * One-shot action ids, timed by actionTimer; when it reaches zero in m_8119_ the action
     * returns to ACTION_NONE. While any action is set, night sleep and day sitting don't start and
     * auto-kicks are skipped.
     */
    private static final int ACTION_NONE = 0;
    private static final int ACTION_REAR = 1;
    private static final int ACTION_KICK = 2;
    private static final int ACTION_JUMP = 3;
    private static final int ACTION_FALL_JUMP = 4;

    /**
     * Animation names used by the three controllers. The thenLoop ones repeat until a predicate
     * picks another animation; the thenPlay ones run once.
     */
    private static final RawAnimation IDLE = RawAnimation.begin().thenLoop("animation.idle");
    private static final RawAnimation WALK = RawAnimation.begin().thenLoop("animation.walk");
    private static final RawAnimation RUN = RawAnimation.begin().thenLoop("animation.run");
    private static final RawAnimation SPRINT = RawAnimation.begin().thenLoop("animation.spint");
    private static final RawAnimation SWIM = RawAnimation.begin().thenLoop("animation.swim");
    private static final RawAnimation EAT = RawAnimation.begin().thenPlay("animation.eat");
    private static final RawAnimation DOWN = RawAnimation.begin().thenPlay("animation.down");
    private static final RawAnimation REST = RawAnimation.begin().thenLoop("animation.rest");
    private static final RawAnimation UP = RawAnimation.begin().thenPlay("animation.up");
    private static final RawAnimation FALL_SLEEP = RawAnimation.begin().thenPlay("animation.fall_sleep");
    private static final RawAnimation SLEEP = RawAnimation.begin().thenLoop("animation.sleep");
    private static final RawAnimation WAKE_UP = RawAnimation.begin().thenPlay("animation.wake_up");
    private static final RawAnimation REAR = RawAnimation.begin().thenPlay("animation.to_rear_up");
    private static final RawAnimation KICK = RawAnimation.begin().thenPlay("animation.kick");
    private static final RawAnimation JUMP = RawAnimation.begin().thenPlay("animation.jump");
    private static final RawAnimation FALL_JUMP = RawAnimation.begin().thenPlay("animation.fall_jump");
    private static final RawAnimation PREGNANT_ANIMATION = RawAnimation.begin().thenLoop("animation.pregnant");

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    /**
     * Kept so that updateEating can read this goal's m_25213_() and show the eating animation
     * while it grazes.
     */
    private EatBlockGoal eatBlockGoal;
    /**
     * Ticks left in SIT_DOWN or SIT_UP; when it reaches zero, updateSitTransitionTimers moves to
     * the next sit state.
     */
    private int sitTimer;
    /**
     * Ticks left in a timed night state. It stays zero in NIGHT_AWAKE and NIGHT_SLEEP, which end
     * through updateNightState's day and night checks, not through the timer.
     */
    private int nightTimer;
    /**
     * Ticks left of the current eating spell. While it is above zero, startEating ignores new
     * calls and m_6071_ refuses feeding items without using them.
     */
    private int eatTimer;
    /**
     * Rest ticks left in SIT_REST before the horse gets up. It counts down only in REST, and a
     * value of zero means the rest never ends on its own, as in the final gestation rest.
     */
    private int randomSitTimer;
    private int actionTimer;
    /**
     * While above zero, HorsePanicGoal runs and counts it down, freezeLockedMovement does nothing,
     * updateNightState stays idle and eating is shown as off. Damage sets it to 100 and
     * startRiderPanic to 120.
     */
    private int panicTimer;
    /**
     * Two cooldowns: sprintModeCooldown leaves 8 ticks between gait changes, and
     * sprintSoundCooldown leaves 18 ticks between sprint sounds.
     */
    private int sprintModeCooldown;
    private int sprintSoundCooldown;
    /**
     * Ticks before tryAutoKickBehind may kick again. Each kick sets it to 80, damage to 20 and a
     * rider panic to 10.
     */
    private int autoKickCooldown;
    /**
     * While above zero, a foal (m_6162_() true) is kept out of night sleep and day sitting so it
     * can follow its mother. The follow goal sets it to 80 on each of its ticks and sets it back
     * to zero when the goal stops.
     */
    private int babyMotherFollowWakeTicks;
    /**
     * Ticks until a started kick lands; zero means no hit is pending.
     */
    private int kickImpactTimer;
    /**
     * Countdown from 90 set by startRiderPanic. updateWildRidePanic kicks at 60, rears at 25 and
     * calls m_20153_() at 5.
     */
    private int wildRideTimer;
    /**
     * Night and sit states as they were before the first hit of a panic, recorded in m_6469_.
     */
    private int preHurtNightState = NIGHT_AWAKE;
    private int preHurtSitState = SIT_STANDING;
    /**
     * Sprint input seen on the previous tick, so updateMountedSprintMode acts once per press, not
     * on every tick the key is held.
     */
    private boolean riderSprintPressedLastTick;
    /**
     * Set once the gestation rest has begun, so updatePregnancy doesn't lay the mare down again on
     * each later tick.
     */
    private boolean finalGestationRestStarted;
    /**
     * Target picked when a kick starts. updateKickImpact checks it again when the hit lands and
     * searches anew if it no longer qualifies.
     */
    @Nullable
    private LivingEntity pendingKickTarget;
    /**
     * Father's variant copied at conception. Half of the foals take it instead of the mother's;
     * finishBirth resets it.
     */
    private int fatherVariant = VARIANT_APPALOOSA_BLACK;
    @Nullable
    private UUID fatherUUID;
    /**
     * Set on a foal at birth. findNearbyMother looks up the horse with this UUID and clears the
     * field when no match is found.
     */
    @Nullable
    private UUID motherUUID;
    /**
     * Storage behind the BreedingLockable accessors that BreedingLockHelper reads and writes.
     */
    @Nullable
    private UUID breedingPartnerUUID;
    private int breedingCooldown;
    /**
     * Counts labor down from 75 to 0. birthedThisLabor makes sure that only one foal spawns per
     * labor.
     */
    private int birthTimer;
    private boolean birthedThisLabor;
    /**
     * Set when a jump starts and cleared on landing, so updateJumpLandingAnimation plays the
     * landing animation once per jump.
     */
    private boolean wasInAirAfterJump;

    public HorseEntity(EntityType<? extends AbstractHorse> entityType, Level level) {
        super(entityType, level);
    }

    /**
     * Starts from the attributes of AbstractHorse.m_30627_() and overrides two of them with 24.0
     * and 5.0; m_214179_ later randomizes others per horse.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return AbstractHorse.m_30627_()
                .m_22268_(Attributes.f_22277_, 24.0D)
                .m_22268_(Attributes.f_22281_, 5.0D);
    }

    public static boolean checkHorseSpawnRules(EntityType<HorseEntity> type, ServerLevelAccessor level, MobSpawnType reason, BlockPos pos, RandomSource random) {
        return Animal.m_218104_(type, level, reason, pos, random);
    }

    /**
     * Adds goals with priorities 0 to 12; among goals that need the same flags, the smaller number
     * takes precedence. HorseLockGoal at 1 therefore overrides everything but FloatGoal while a
     * lock holds, and HorsePanicGoal at 2 outranks fleeing, breeding, food and strolling.
     * FoodBlockGoal and BreedGoal share priority 5.
     */
    @Override
    protected void m_8099_() {
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        this.f_21345_.m_25352_(1, new HorseLockGoal());
        this.f_21345_.m_25352_(2, new HorsePanicGoal());
        // Runs from players within 9.0 at speeds 1.35 and 1.85, but only while m_30614_() is false
        // and the player's m_150110_().f_35937_ is false.
        this.f_21345_.m_25352_(3, new AvoidEntityGoal<>(this, Player.class, 9.0F, 1.35D, 1.85D,
                entity -> entity instanceof Player player && !this.m_30614_() && !player.m_150110_().f_35937_));
        this.f_21345_.m_25352_(4, new RunAroundLikeCrazyGoal(this, 1.2D));
        this.f_21345_.m_25352_(5, new FoodBlockGoal<>(this, FoodBlockGoal.FoodType.WHEAT_FEEDER, 1.05D, 10));
        this.f_21345_.m_25352_(5, new BreedGoal(this, 1.0D, HorseEntity.class));
        this.f_21345_.m_25352_(6, new HorseFoalFollowMotherGoal());
        this.f_21345_.m_25352_(7, new HorseTemptGoal());
        // Kept in a field because updateEating reads this goal's progress each tick.
        this.f_21345_.m_25352_(8, this.eatBlockGoal = new EatBlockGoal(this));
        this.f_21345_.m_25352_(9, new WaterAvoidingRandomStrollGoal(this, 0.8D));
        this.f_21345_.m_25352_(10, new LookAtPlayerGoal(this, Player.class, 6.0F));
        this.f_21345_.m_25352_(11, new RandomLookAroundGoal(this));
        this.f_21345_.m_25352_(12, new RandomStandGoal(this));
    }

    /**
     * Default values: male, variant 0, standing, awake, walking gait, not pregnant or in labor, no
     * action and MAX_HAPPINESS.
     */
    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(FEMALE, false);
        this.f_19804_.m_135372_(EATING, false);
        this.f_19804_.m_135372_(VARIANT, VARIANT_APPALOOSA_BLACK);
        this.f_19804_.m_135372_(SIT_STATE, SIT_STANDING);
        this.f_19804_.m_135372_(NIGHT_STATE, NIGHT_AWAKE);
        this.f_19804_.m_135372_(MOVE_MODE, MOVE_WALK);
        this.f_19804_.m_135372_(MOUNTED_MOVING, false);
        this.f_19804_.m_135372_(PREGNANT, false);
        this.f_19804_.m_135372_(GESTATION, 0);
        this.f_19804_.m_135372_(BIG_BELLY, false);
        this.f_19804_.m_135372_(BIRTHING, false);
        this.f_19804_.m_135372_(ACTION, ACTION_NONE);
        this.f_19804_.m_135372_(HAPPINESS, MAX_HAPPINESS);
    }

    @Override
    public void m_8119_() {
        // Cooldowns, the action timer and the dust run on both sides; the block below runs only
        // where the level's f_46443_ is false. When actionTimer reaches zero, the action, the
        // pending kick target and the impact timer are cleared together, so a kick that ended
        // can't land later.
        super.m_8119_();
        if (this.sprintModeCooldown > 0) {
            this.sprintModeCooldown--;
        }
        if (this.sprintSoundCooldown > 0) {
            this.sprintSoundCooldown--;
        }
        if (this.actionTimer > 0 && --this.actionTimer == 0) {
            this.setAction(ACTION_NONE);
            this.pendingKickTarget = null;
            this.kickImpactTimer = 0;
        }
        if (this.autoKickCooldown > 0) {
            this.autoKickCooldown--;
        }
        this.spawnRunDustParticles();
        if (!this.m_9236_().f_46443_) {
            // Order matters here. Night state goes before freezeLockedMovement, so a horse that
            // just lay down stops in the same tick. Pregnancy goes before updateDaySit, so a rest
            // or labor begun this tick is seen by the sit logic. The foal-to-mother check runs
            // last and can undo sleeping, sitting and eating set earlier in the tick.
            this.updateMountedMovingState();
            BreedingLockHelper.tick(this);
            HappinessHelper.tick(this, this);
            if (this.babyMotherFollowWakeTicks > 0) {
                this.babyMotherFollowWakeTicks--;
            }
            this.updateNightState();
            this.freezeLockedMovement();
            this.updatePregnancy();
            this.updateDaySit();
            this.updateEating();
            this.updateWildRidePanic();
            this.updateKickImpact();
            this.tryAutoKickBehind();
            this.updateJumpLandingAnimation();
            this.updateSprintSound();
            this.prepareBabyForDistantMother();
        }
    }

    /**
     * Does nothing during a panic, so a startled horse can flee from a sit or sleep. Otherwise it
     * stops navigation and zeroes the horizontal velocity while keeping the current y component.
     */
    private void freezeLockedMovement() {
        if (this.panicTimer > 0 || (!this.isNightLocked() && !this.isLocked())) {
            return;
        }
        this.m_21573_().m_26573_();
        this.m_20334_(0.0D, this.m_20184_().f_82480_, 0.0D);
    }

    /**
     * EATING is true while eatTimer runs or while the grass goal reports m_25213_() above zero,
     * but a panic forces it false.
     */
    private void updateEating() {
        if (this.eatTimer > 0) {
            this.eatTimer--;
        }
        boolean eatingGrass = this.eatBlockGoal != null && this.eatBlockGoal.m_25213_() > 0;
        boolean eating = this.panicTimer <= 0 && (this.eatTimer > 0 || eatingGrass);
        this.f_19804_.m_135381_(EATING, eating);
    }

    /**
     * After super, starts a 36-tick eating spell for the eating animation; startEating ignores the
     * call if a spell is already running.
     */
    @Override
    public void m_8035_() {
        super.m_8035_();
        this.startEating();
    }

    /**
     * Once labor has begun, only tickBirth runs. Otherwise gestation rises by one per tick, capped
     * at 20000, and BIG_BELLY follows the 10000 threshold. At 18000 the rest starts once, and at
     * 20000 startBirth sets BIRTHING, so the next call takes the first branch.
     */
    private void updatePregnancy() {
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
        if (gestation >= FINAL_GESTATION_REST_TICKS && !this.finalGestationRestStarted) {
            this.startFinalGestationRest();
        }
        if (gestation >= GESTATION_TICKS) {
            this.startBirth();
        }
    }

    /**
     * Called on the mother by m_27563_. It returns silently for a male, a horse where m_6162_() is
     * true, or one already pregnant or in labor. Otherwise it copies the father's variant and UUID
     * and restarts gestation from zero with the belly and rest flags cleared.
     */
    private void startPregnancy(HorseEntity father) {
        if (!this.isFemale() || this.m_6162_() || this.isPregnant() || this.isBirthing()) {
            return;
        }
        this.fatherVariant = father.getVariant();
        this.fatherUUID = father.m_20148_();
        this.setPregnant(true);
        this.setGestationTicks(0);
        this.f_19804_.m_135381_(BIG_BELLY, false);
        this.finalGestationRestStarted = false;
    }

    /**
     * Lies the mare down with randomSitTimer at zero. updateSitTransitionTimers moves her from
     * DOWN to REST after 15 ticks and never starts SIT_UP, so she rests until labor begins.
     */
    private void startFinalGestationRest() {
        this.finalGestationRestStarted = true;
        this.m_21573_().m_26573_();
        this.setNightState(NIGHT_AWAKE);
        this.nightTimer = 0;
        this.setSitState(SIT_DOWN);
        this.sitTimer = DOWN_TICKS;
        this.randomSitTimer = 0;
    }

    /**
     * Same lie-down as the final rest, then sets BIRTHING, a 75-tick labor and a fresh single-foal
     * flag.
     */
    private void startBirth() {
        this.m_21573_().m_26573_();
        this.setNightState(NIGHT_AWAKE);
        this.nightTimer = 0;
        this.setSitState(SIT_DOWN);
        this.sitTimer = DOWN_TICKS;
        this.randomSitTimer = 0;
        this.f_19804_.m_135381_(BIRTHING, true);
        this.birthTimer = BIRTH_TICKS;
        this.birthedThisLabor = false;
        this.m_5496_(SoundEvents.f_11971_, 0.75F, 0.9F);
    }

    /**
     * Worked timeline: the first call drops birthTimer from 75 to 74 (elapsed 1). When it reaches
     * 50, elapsed is 25, the foal spawns and the mare rests. At 15, SIT_UP starts with a 15-tick
     * sitTimer, and at 0 finishBirth runs. updateDaySit runs no sit timers during labor, so this
     * method sets the sit states itself.
     */
    private void tickBirth() {
        if (this.birthTimer > 0) {
            this.birthTimer--;
        }
        int elapsed = BIRTH_TICKS - this.birthTimer;
        if (!this.birthedThisLabor && elapsed >= BIRTH_SPAWN_TICK) {
            this.spawnFoal();
            this.birthedThisLabor = true;
            this.setSitState(SIT_REST);
        }
        if (this.birthTimer == UP_TICKS) {
            this.setSitState(SIT_UP);
            this.sitTimer = UP_TICKS;
        }
        if (this.birthTimer <= 0) {
            this.finishBirth();
        }
    }

    /**
     * Runs only in a ServerLevel and quits if m_20615_ returns null. The foal gets m_6863_(true)
     * and m_146762_(-24000), a random sex, the mother's or the father's variant at even odds, and
     * the mother's UUID. m_149508_ is called with mother and foal before the foal is placed within
     * ±0.5 of the mother's x and z, at her y and yaw, and added to the level.
     */
    private void spawnFoal() {
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) {
            return;
        }
        HorseEntity foal = ModEntities.HORSE.get().m_20615_(serverLevel);
        if (foal == null) {
            return;
        }
        foal.m_6863_(true);
        foal.m_146762_(-24000);
        foal.setFemale(this.f_19796_.m_188499_());
        foal.setVariant(this.f_19796_.m_188499_() ? this.getVariant() : this.fatherVariant);
        foal.motherUUID = this.m_20148_();
        m_149508_(this, foal);
        foal.m_7678_(this.m_20185_() + (this.f_19796_.m_188500_() - 0.5D), this.m_20186_(), this.m_20189_() + (this.f_19796_.m_188500_() - 0.5D), this.m_146908_(), 0.0F);
        serverLevel.m_7967_(foal);
        this.m_5496_(SoundEvents.f_11971_, 0.8F, 1.2F);
    }

    /**
     * Clears pregnancy, labor and father data and stands the mare up, leaving her ready to breed
     * again.
     */
    private void finishBirth() {
        this.setPregnant(false);
        this.setGestationTicks(0);
        this.f_19804_.m_135381_(BIG_BELLY, false);
        this.f_19804_.m_135381_(BIRTHING, false);
        this.birthTimer = 0;
        this.birthedThisLabor = false;
        this.fatherVariant = VARIANT_APPALOOSA_BLACK;
        this.fatherUUID = null;
        this.finalGestationRestStarted = false;
        this.setSitState(SIT_STANDING);
    }

    /**
     * Does nothing while m_20160_() is true, during an action or panic, in the final gestation
     * rest, or while a foal is kept awake to follow. At night, only an AWAKE horse starts lying
     * down, which also ends any day sitting. By day, only SLEEP starts waking, so a horse still in
     * DOWN or FALL_SLEEP at dawn finishes falling asleep and then wakes on the next tick.
     */
    private void updateNightState() {
        if (this.m_20160_() || this.getAction() != ACTION_NONE || this.panicTimer > 0 || this.isInFinalGestationRest() || this.isBabyFollowingMotherAwake()) {
            return;
        }
        if (this.m_9236_().m_46462_()) {
            if (this.getNightState() == NIGHT_AWAKE) {
                this.setSitState(SIT_STANDING);
                this.sitTimer = 0;
                this.randomSitTimer = 0;
                this.setNightState(NIGHT_DOWN);
                this.nightTimer = DOWN_TICKS;
                this.m_21573_().m_26573_();
            }
        } else if (this.getNightState() == NIGHT_SLEEP) {
            this.setNightState(NIGHT_WAKE_UP);
            this.nightTimer = WAKE_UP_TICKS;
        }
        // Timer step: the state changes only on the tick the timer reaches zero. For example,
        // NIGHT_DOWN set with 15 becomes FALL_SLEEP with 10 fifteen ticks later, counting the tick
        // that set it. Ten ticks after that it becomes SLEEP, which has no timer and waits for
        // day.
        if (this.nightTimer <= 0) {
            return;
        }
        this.nightTimer--;
        if (this.nightTimer > 0) {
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

    /**
     * In the final gestation rest only the timers run. At night the sit timers run only for a foal
     * kept awake to follow its mother, which lets the SIT_UP set by
     * cancelBabyActionsForMotherFollow finish. By day, nothing happens while ridden, night-locked,
     * acting or in labor.
     */
    private void updateDaySit() {
        if (this.isInFinalGestationRest()) {
            this.updateSitTransitionTimers();
            return;
        }
        if (this.m_9236_().m_46462_()) {
            if (this.isBabyFollowingMotherAwake()) {
                this.updateSitTransitionTimers();
            }
            return;
        }
        if (this.m_20160_() || this.isNightLocked() || this.getAction() != ACTION_NONE || this.isBirthing()) {
            return;
        }
        // A standing horse with no rest queued has a 1 in 1600 chance per tick to sit, for 80 to
        // 179 rest ticks.
        if (this.getSitState() == SIT_STANDING && this.randomSitTimer <= 0 && this.f_19796_.m_188503_(1600) == 0) {
            this.startManualSitDown(80 + this.f_19796_.m_188503_(100));
        }
        this.updateSitTransitionTimers();
    }

    /**
     * sitTimer ends DOWN into REST and UP into STANDING. randomSitTimer counts only in REST and
     * ends it into UP. A REST entered with randomSitTimer at zero lasts until other code changes
     * the sit state.
     */
    private void updateSitTransitionTimers() {
        if (this.sitTimer > 0 && --this.sitTimer == 0) {
            if (this.getSitState() == SIT_DOWN) {
                this.setSitState(SIT_REST);
            } else if (this.getSitState() == SIT_UP) {
                this.setSitState(SIT_STANDING);
            }
        }
        if (this.randomSitTimer > 0 && this.getSitState() == SIT_REST && --this.randomSitTimer == 0) {
            this.setSitState(SIT_UP);
            this.sitTimer = UP_TICKS;
        }
    }

    /**
     * Every sit state except STANDING counts, as do labor and the final gestation rest. Night
     * states are checked separately through isNightLocked.
     */
    private boolean isLocked() {
        return this.getSitState() == SIT_DOWN || this.getSitState() == SIT_REST || this.getSitState() == SIT_UP || this.isBirthing() || this.isInFinalGestationRest();
    }

    public boolean isNightLocked() {
        return this.getNightState() != NIGHT_AWAKE;
    }

    /**
     * Ends night sleep at once, without the wake-up animation. A sitting horse instead goes
     * through SIT_UP for 15 ticks, and any queued random rest is dropped.
     */
    private void wakeUpForInteraction() {
        if (this.getNightState() != NIGHT_AWAKE) {
            this.setNightState(NIGHT_AWAKE);
            this.nightTimer = 0;
        }
        if (this.getSitState() != SIT_STANDING) {
            this.setSitState(SIT_UP);
            this.sitTimer = UP_TICKS;
            this.randomSitTimer = 0;
        }
    }

    /**
     * Frees a foal to follow its mother. It keeps the foal awake for 80 ticks, ends night states
     * at once, and moves DOWN or REST into SIT_UP; UP is left alone so its timer isn't restarted.
     * It also stops eating, calls m_30665_(false), clears any action and stops navigation.
     */
    private void cancelBabyActionsForMotherFollow() {
        this.keepBabyAwakeForMotherFollow();
        this.setNightState(NIGHT_AWAKE);
        this.nightTimer = 0;
        if (this.getSitState() != SIT_STANDING && this.getSitState() != SIT_UP) {
            this.setSitState(SIT_UP);
            this.sitTimer = UP_TICKS;
            this.randomSitTimer = 0;
        }
        this.eatTimer = 0;
        this.f_19804_.m_135381_(EATING, false);
        this.m_30665_(false);
        this.setAction(ACTION_NONE);
        this.m_21573_().m_26573_();
    }

    private boolean isBabyFollowingMotherAwake() {
        return this.m_6162_() && this.babyMotherFollowWakeTicks > 0;
    }

    private void keepBabyAwakeForMotherFollow() {
        if (this.m_6162_()) {
            this.babyMotherFollowWakeTicks = 80;
        }
    }

    private void releaseBabyMotherFollowWake() {
        this.babyMotherFollowWakeTicks = 0;
    }

    /**
     * A foal blocked by eating, a night state, sitting down or resting, or an action is freed when
     * its mother is more than 3 blocks away (squared distance above 9). That is the same distance
     * at which HorseFoalFollowMotherGoal starts.
     */
    private void prepareBabyForDistantMother() {
        if (!this.m_6162_() || this.m_20160_()) {
            return;
        }
        HorseEntity mother = this.findNearbyMother();
        boolean blocked = this.f_19804_.m_135370_(EATING) || this.isNightLocked() || this.getSitState() == SIT_DOWN || this.getSitState() == SIT_REST || this.getAction() != ACTION_NONE;
        if (blocked && mother != null && this.m_20280_(mother) > 9.0D) {
            this.cancelBabyActionsForMotherFollow();
        }
    }

    /**
     * Looks through HorseEntity instances in the box m_82400_(24.0D) builds around this foal's
     * bounds, matching motherUUID on a horse that is m_6084_(), not m_213877_() and not m_6162_().
     * With no match, the reference is cleared for good; a mother outside the box ends the link,
     * and the foal stops looking for her from then on.
     */
    @Nullable
    private HorseEntity findNearbyMother() {
        if (!this.m_6162_() || this.motherUUID == null) {
            return null;
        }
        for (HorseEntity horse : this.m_9236_().m_45976_(HorseEntity.class, this.m_20191_().m_82400_(24.0D))) {
            if (horse != this && horse.m_6084_() && !horse.m_213877_() && !horse.m_6162_() && horse.m_20148_().equals(this.motherUUID)) {
                return horse;
            }
        }
        this.clearMotherReference();
        return null;
    }

    /**
     * Also clears motherUUID as a side effect when no mother is found, through findNearbyMother.
     */
    private boolean hasValidMother() {
        return this.m_6162_() && this.findNearbyMother() != null;
    }

    private void clearMotherReference() {
        this.motherUUID = null;
        this.releaseBabyMotherFollowWake();
    }

    /**
     * Branches are tried in order and the first that applies returns. A spyglass in either hand
     * returns PASS before anything else can use the interaction.
     */
    @Override
    public InteractionResult m_6071_(Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (isHoldingSpyglass(player, stack)) {
            return InteractionResult.PASS;
        }
        // For a horse with m_30614_() true, not m_6162_(), not ridden and with m_6254_() false, a
        // stack matching Items.f_42450_ triggers m_5853_ and a sound on the server. One item is
        // used unless the player's m_150110_().f_35937_ is set.
        if (!this.m_20160_() && this.m_30614_() && !this.m_6162_() && stack.m_150930_(Items.f_42450_) && !this.m_6254_()) {
            if (!this.m_9236_().f_46443_) {
                this.m_5853_(SoundSource.NEUTRAL);
                this.m_5496_(this.m_246265_(), 0.5F, 1.0F);
                if (!player.m_150110_().f_35937_) {
                    stack.m_41774_(1);
                }
            }
            return InteractionResult.m_19078_(this.m_9236_().f_46443_);
        }
        // An empty hand on an adult, unridden horse stands it up first. On the server it then
        // calls m_6835_(player) and, if m_30614_() is false, starts the wild-ride panic.
        if (!this.m_20160_() && !this.m_6162_() && stack.m_41619_()) {
            this.wakeUpForInteraction();
            if (!this.m_9236_().f_46443_) {
                this.m_6835_(player);
                if (!this.m_30614_()) {
                    this.startRiderPanic(player);
                }
            }
            return InteractionResult.m_19078_(this.m_9236_().f_46443_);
        }
        // While already eating, food is refused and no item is used, so one eating spell can't
        // take several items.
        if (TAMING_ITEMS.test(stack) || BREEDING_ITEMS.test(stack)) {
            if (this.f_19804_.m_135370_(EATING) || this.eatTimer > 0) {
                return InteractionResult.m_19078_(this.m_9236_().f_46443_);
            }
            if (!this.m_9236_().f_46443_) {
                this.wakeUpForInteraction();
                this.startEating();
                this.m_5496_(SoundEvents.f_11976_, 0.5F, 1.0F);
                if (TAMING_ITEMS.test(stack) && !this.m_30614_()) {
                    // Worked example: with m_30624_() at 50 and m_7555_() at 100, 50 is below 80,
                    // so two times in three the horse gets m_30653_(20) and event 6 is broadcast.
                    // The third time, or whenever m_30624_() is already 80 or more,
                    // m_30637_(player) runs and happiness is set to the maximum.
                    if (this.f_19796_.m_188503_(3) != 0 && this.m_30624_() < this.m_7555_() - 20) {
                        this.m_30653_(20);
                        this.m_9236_().m_7605_(this, (byte) 6);
                    } else {
                        this.m_30637_(player);
                        this.setHappiness(MAX_HAPPINESS);
                    }
                } else if (BREEDING_ITEMS.test(stack) && !this.isPregnant() && !this.isBirthing() && this.m_146764_() == 0 && this.m_5957_()) {
                    this.m_27595_(player);
                } else if (this.m_30614_()) {
                    this.addHappiness(4);
                }
                if (!player.m_150110_().f_35937_) {
                    stack.m_41774_(1);
                }
            }
            return InteractionResult.m_19078_(this.m_9236_().f_46443_);
        }
        return super.m_6071_(player, hand);
    }

    /**
     * Acts only on the server, for a passenger (m_20363_) of a horse with m_30614_() true; super
     * is never called.
     */
    @Override
    public void m_213583_(Player player) {
        if (!this.m_9236_().f_46443_ && this.m_20363_(player) && this.m_30614_()) {
            player.m_6658_(this, f_30520_);
        }
    }

    /**
     * Repeat calls during a spell are ignored, so eating lasts 36 ticks from the first feed.
     */
    private void startEating() {
        if (this.f_19804_.m_135370_(EATING) || this.eatTimer > 0) {
            return;
        }
        this.eatTimer = EAT_TICKS;
        this.f_19804_.m_135381_(EATING, true);
    }

    /**
     * Only horses with m_30614_() true take part in HappinessHelper's happiness handling.
     */
    @Override
    public boolean usesHappiness() {
        return this.m_30614_();
    }

    @Override
    public int getHappiness() {
        return this.f_19804_.m_135370_(HAPPINESS);
    }

    @Override
    public void setHappiness(int happiness) {
        this.f_19804_.m_135381_(HAPPINESS, HappinessHelper.clamp(happiness));
    }

    /**
     * A feeder is used only by an adult, unridden, unlocked horse with no action that
     * wantsFoodHappiness.
     */
    @Override
    public boolean canUseWheatFeeder() {
        return !this.m_6162_() && !this.m_20160_() && !this.isLocked() && this.getAction() == ACTION_NONE && this.wantsFoodHappiness();
    }

    /**
     * Stands the horse up, stops it, and turns it toward the food block's centre, 0.35 above its
     * base, before the eating spell.
     */
    @Override
    public void startFoodBlockEating(BlockPos foodPos) {
        this.wakeUpForInteraction();
        this.m_21573_().m_26573_();
        this.m_21563_().m_24950_(foodPos.m_123341_() + 0.5D, foodPos.m_123342_() + 0.35D,
                foodPos.m_123343_() + 0.5D, 30.0F, this.m_8132_());
        this.startEating();
    }

    @Override
    public boolean m_6898_(ItemStack stack) {
        return BREEDING_ITEMS.test(stack);
    }

    @Override
    protected boolean m_5994_(Player player, ItemStack stack) {
        return TAMING_ITEMS.test(stack) || BREEDING_ITEMS.test(stack) || super.m_5994_(player, stack);
    }

    /**
     * Adds happiness, the breeding lock and the pregnancy and labor checks in front of the
     * parent's m_5957_ conditions.
     */
    @Override
    public boolean m_5957_() {
        return this.hasEnoughHappinessForProduction() && BreedingLockHelper.canEnterLove(this) && !this.isPregnant() && !this.isBirthing() && super.m_5957_();
    }

    /**
     * Both horses are checked alike: opposite sexes, neither pregnant, in labor or m_6162_(), both
     * happy enough and m_27593_(), and BreedingLockHelper must allow the pair.
     */
    @Override
    public boolean m_7848_(Animal otherAnimal) {
        return otherAnimal instanceof HorseEntity otherHorse
                && this.isFemale() != otherHorse.isFemale()
                && !this.isPregnant()
                && !otherHorse.isPregnant()
                && !this.isBirthing()
                && !otherHorse.isBirthing()
                && !this.m_6162_()
                && !otherHorse.m_6162_()
                && this.hasEnoughHappinessForProduction()
                && otherHorse.hasEnoughHappinessForProduction()
                && this.m_27593_()
                && otherHorse.m_27593_()
                && BreedingLockHelper.canPair(this, otherHorse);
    }

    /**
     * No offspring is created here; foals come from spawnFoal when a pregnancy ends.
     */
    @Override
    @Nullable
    public AgeableMob m_142606_(ServerLevel level, AgeableMob mate) {
        return null;
    }

    /**
     * Either horse of the pair may run this; mother and father roles come from isFemale, not from
     * which horse called. The pair is locked first, and if the mother turns out to be pregnant or
     * in labor the lock is released through abortPair. Otherwise pregnancy starts, the pair is
     * finished and event 18 is broadcast.
     */
    @Override
    public void m_27563_(ServerLevel level, Animal mate) {
        if (!(mate instanceof HorseEntity otherHorse) || this.isFemale() == otherHorse.isFemale()) {
            return;
        }
        if (!BreedingLockHelper.tryLockPair(level, this, otherHorse)) {
            return;
        }
        HorseEntity mother = this.isFemale() ? this : otherHorse;
        HorseEntity father = this.isFemale() ? otherHorse : this;
        if (mother.isPregnant() || mother.isBirthing()) {
            BreedingLockHelper.abortPair(this, otherHorse);
            return;
        }
        mother.startPregnancy(father);
        BreedingLockHelper.finishPair(this, otherHorse);
        level.m_7605_(this, (byte) 18);
    }

    @Override
    @Nullable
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
        // Negative values are stored as zero.
        this.breedingCooldown = Math.max(0, ticks);
    }

    /**
     * The pre-hit states are recorded only outside a panic, so repeated hits keep the values from
     * before the first one. Only when super reports the hit do the reactions run. Adults rear and
     * get a 20-tick delay before any auto-kick, and every horse panics for 100 ticks.
     */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (!this.m_9236_().f_46443_ && this.panicTimer <= 0) {
            this.preHurtNightState = this.getNightState();
            this.preHurtSitState = this.getSitState();
        }
        boolean hurt = super.m_6469_(source, amount);
        if (hurt && !this.m_9236_().f_46443_) {
            this.cancelActionsForDamage();
            if (!this.m_6162_()) {
                this.startRearUpAction();
                this.autoKickCooldown = 20;
            }
            this.panicTimer = 100;
        }
        return hurt;
    }

    /**
     * Resets the horse to awake, standing, not eating, no action and no pending kick, and calls
     * m_30665_(false), so the panic starts from a clean state.
     */
    private void cancelActionsForDamage() {
        this.m_21573_().m_26573_();
        this.setNightState(NIGHT_AWAKE);
        this.nightTimer = 0;
        this.setSitState(SIT_STANDING);
        this.sitTimer = 0;
        this.randomSitTimer = 0;
        this.eatTimer = 0;
        this.f_19804_.m_135381_(EATING, false);
        this.m_30665_(false);
        this.setAction(ACTION_NONE);
        this.pendingKickTarget = null;
        this.kickImpactTimer = 0;
    }

    /**
     * Forwards to super only when m_6162_() is true; for other horses the call does nothing.
     */
    @Override
    public void m_147240_(double strength, double x, double z) {
        if (this.m_6162_()) {
            super.m_147240_(strength, x, z);
        }
    }

    /**
     * Only an adult, unridden, awake horse with no action and no cooldown kicks. Players in its
     * bounds grown by 1.0, 0.35 and 1.0 are checked; owners are skipped, and the first player
     * found behind is kicked.
     */
    private void tryAutoKickBehind() {
        if (this.m_6162_() || this.m_20160_() || this.isNightLocked() || this.autoKickCooldown > 0 || this.getAction() != ACTION_NONE) {
            return;
        }
        AABB area = this.m_20191_().m_82377_(1.0D, 0.35D, 1.0D);
        for (Player player : this.m_9236_().m_45976_(Player.class, area)) {
            if (this.isOwnedByEntity(player) || !this.isBehindHorse(player)) {
                continue;
            }
            this.startKick(player);
            return;
        }
    }

    /**
     * An 18-tick kick whose hit lands 8 ticks in, followed by an auto-kick cooldown of 18 × 4 + 8
     * = 80 ticks. A null or non-living target leaves the hit to find a victim when it lands.
     */
    private void startKick(@Nullable Entity target) {
        this.m_21573_().m_26573_();
        this.setAction(ACTION_KICK);
        this.actionTimer = KICK_TICKS;
        this.kickImpactTimer = KICK_IMPACT_TICKS;
        this.pendingKickTarget = target instanceof LivingEntity living ? living : null;
        this.autoKickCooldown = KICK_TICKS * 4 + 8;
        this.m_5496_(SoundEvents.f_11972_, 0.8F, 1.0F);
    }

    /**
     * Counts only while the action is still ACTION_KICK, so a kick cleared early never lands. When
     * the timer reaches zero, a stored target that is gone, dead, the owner or no longer behind is
     * replaced by the nearest entity behind.
     */
    private void updateKickImpact() {
        if (this.getAction() != ACTION_KICK || this.kickImpactTimer <= 0) {
            return;
        }
        this.kickImpactTimer--;
        if (this.kickImpactTimer > 0) {
            return;
        }
        LivingEntity target = this.pendingKickTarget;
        if (target == null || !target.m_6084_() || this.isOwnedByEntity(target) || !this.isBehindHorse(target)) {
            target = this.findKickTargetBehind();
        }
        if (target != null) {
            // The push uses the horizontal direction from horse to target, scaled by 3.6, with
            // 1.05 upward. The target is then hit for 8 by the source m_269291_().m_269333_(this),
            // and players receive the kick advancement.
            Vec3 away = target.m_20182_().m_82546_(this.m_20182_()).m_82542_(1.0D, 0.0D, 1.0D).m_82541_();
            target.m_5997_(away.f_82479_ * 3.6D, 1.05D, away.f_82481_ * 3.6D);
            target.f_19864_ = true;
            target.m_6469_(this.m_269291_().m_269333_(this), 8.0F);
            if (target instanceof Player player) {
                ModAdvancementHelper.award(player, "que_baita_chute", "kicked_by_horse");
            }
        }
    }

    /**
     * Nearest living entity, by squared distance, inside the bounds grown by 2.0, 0.6 and 2.0 that
     * is not this horse, not the owner and passes isBehindHorse; null if there is none.
     */
    @Nullable
    private LivingEntity findKickTargetBehind() {
        AABB area = this.m_20191_().m_82377_(2.0D, 0.6D, 2.0D);
        LivingEntity best = null;
        double bestDistance = Double.MAX_VALUE;
        for (LivingEntity living : this.m_9236_().m_6443_(LivingEntity.class, area, candidate -> candidate != this && candidate.m_6084_())) {
            if (this.isOwnedByEntity(living) || !this.isBehindHorse(living)) {
                continue;
            }
            double distance = this.m_20280_(living);
            if (distance < bestDistance) {
                bestDistance = distance;
                best = living;
            }
        }
        return best;
    }

    /**
     * Gives a 120-tick panic and a 90-tick wild ride, calls m_30665_(false) and m_30661_(false),
     * and sets the auto-kick delay to 10. It also starts a run at speed 1.65 toward a random spot
     * from DefaultRandomPos.m_148403_(this, 14, 7) when one is found.
     */
    private void startRiderPanic(Player rider) {
        this.m_30665_(false);
        this.m_30661_(false);
        this.panicTimer = 120;
        this.wildRideTimer = 90;
        this.autoKickCooldown = 10;
        Vec3 pos = DefaultRandomPos.m_148403_(this, 14, 7);
        if (pos != null) {
            this.m_21573_().m_26519_(pos.f_82479_, pos.f_82480_, pos.f_82481_, 1.65D);
        }
    }

    /**
     * Worked timeline from 90: after 30 ticks (60) the horse kicks someone behind if there is no
     * other action. After 65 ticks (25) it rears, and at 5 it calls m_20153_() and ends the ride.
     */
    private void updateWildRidePanic() {
        if (this.wildRideTimer <= 0) {
            return;
        }
        this.wildRideTimer--;
        if (this.wildRideTimer == 60 && this.getAction() == ACTION_NONE) {
            LivingEntity behindTarget = this.findKickTargetBehind();
            if (behindTarget != null) {
                this.startKick(behindTarget);
            }
        }
        if (this.wildRideTimer == 25) {
            this.startRearUpAction();
        }
        if (this.wildRideTimer <= 5) {
            this.m_20153_();
            this.wildRideTimer = 0;
        }
    }

    private void startRearUpAction() {
        this.setAction(ACTION_REAR);
        this.actionTimer = REAR_TICKS;
        this.m_5496_(ModSounds.HORSE_REAR.get(), 0.9F, 1.0F);
    }

    /**
     * Entities riding or ridden by this horse never count. The horizontal offset must be 0.05 to
     * 2.2 long, and its flattened direction must score below -0.7 against the facing, which is
     * within about 45 degrees of straight back. Worked example: a player 1.5 straight behind
     * scores -1 and counts, while one 1.5 to the side scores 0 and does not.
     */
    private boolean isBehindHorse(Entity entity) {
        if (entity.m_20365_(this) || entity.m_20202_() == this) {
            return false;
        }
        Vec3 facing = Vec3.m_82498_(0.0F, this.m_146908_());
        Vec3 horizontalFacing = new Vec3(facing.f_82479_, 0.0D, facing.f_82481_).m_82541_();
        Vec3 toEntity = entity.m_20182_().m_82546_(this.m_20182_()).m_82542_(1.0D, 0.0D, 1.0D);
        double horizontalDistance = toEntity.m_82553_();
        if (horizontalDistance < 0.05D || horizontalDistance > 2.2D) {
            return false;
        }
        return horizontalFacing.m_82526_(toEntity.m_82541_()) < -0.7D;
    }

    /**
     * Only horses with m_30614_() true have an owner here; any other horse treats every entity as
     * a non-owner.
     */
    private boolean isOwnedByEntity(@Nullable Entity entity) {
        return this.m_30614_()
                && entity instanceof Player player
                && this.m_21805_() != null
                && this.m_21805_().equals(player.m_20148_());
    }

    /**
     * Runs on both sides. It needs a ridden horse, not in m_20069_(), with m_20096_() true, moving
     * faster than squared 0.006 (about 0.077 per tick) in RUN or SPRINT, and acts only on even
     * values of f_19797_.
     */
    private void spawnRunDustParticles() {
        if (!this.m_20160_() || this.m_20069_() || !this.m_20096_() || this.getHorizontalMovementSpeedSqr() <= 0.006D) {
            return;
        }
        if (this.getMoveMode() != MOVE_RUN && this.getMoveMode() != MOVE_SPRINT) {
            return;
        }
        if (this.f_19797_ % 2 != 0) {
            return;
        }
        // Two dust points 0.65 behind the centre and 0.32 to each side. A ServerLevel sends 2
        // particles per point, while the other side adds one locally.
        Vec3 facing = Vec3.m_82498_(0.0F, this.m_146908_()).m_82541_();
        Vec3 right = new Vec3(-facing.f_82481_, 0.0D, facing.f_82479_);
        Vec3 base = this.m_20182_().m_82546_(facing.m_82490_(0.65D));
        BlockParticleOption dust = new BlockParticleOption(ParticleTypes.f_123794_, Blocks.f_50493_.m_49966_());
        for (int i = 0; i < 2; i++) {
            double side = i == 0 ? -0.32D : 0.32D;
            Vec3 pos = base.m_82549_(right.m_82490_(side));
            if (this.m_9236_() instanceof ServerLevel serverLevel) {
                serverLevel.m_8767_(dust, pos.f_82479_, this.m_20186_() + 0.08D, pos.f_82481_, 2, 0.035D, 0.015D, 0.035D, 0.015D);
            } else {
                this.m_9236_().m_7106_(dust, pos.f_82479_, this.m_20186_() + 0.08D, pos.f_82481_, 0.0D, 0.015D, 0.0D);
            }
        }
    }

    /**
     * Plays at most once per 18 ticks while a ridden horse sprints faster than squared 0.01, about
     * 0.1 per tick.
     */
    private void updateSprintSound() {
        if (this.getMoveMode() != MOVE_SPRINT || !this.m_20160_() || this.getHorizontalMovementSpeedSqr() <= 0.01D || this.sprintSoundCooldown > 0) {
            return;
        }
        this.m_5496_(ModSounds.HORSE_SPRINT.get(), 0.45F, 1.0F);
        this.sprintSoundCooldown = 18;
    }

    /**
     * Moving means faster than squared 0.0004 (0.02 per tick) or a controlling player with input
     * above 0.01. The synced flag is written only when it changes, and mainPredicate reads it to
     * choose between idle and gait animations.
     */
    private void updateMountedMovingState() {
        boolean moving = this.m_20160_() && (this.getHorizontalMovementSpeedSqr() > 0.0004D || this.m_6688_() instanceof Player player && (Math.abs(player.f_20902_) > 0.01F || Math.abs(player.f_20900_) > 0.01F));
        if (this.f_19804_.m_135370_(MOUNTED_MOVING) != moving) {
            this.f_19804_.m_135381_(MOUNTED_MOVING, moving);
        }
    }

    /**
     * A jump marks the horse airborne. The first tick with m_20096_() true afterwards switches to
     * a 12-tick FALL_JUMP, replacing what is left of the jump action.
     */
    private void updateJumpLandingAnimation() {
        if (this.getAction() == ACTION_JUMP && !this.m_20096_()) {
            this.wasInAirAfterJump = true;
        }
        if (this.wasInAirAfterJump && this.m_20096_()) {
            this.wasInAirAfterJump = false;
            this.setAction(ACTION_FALL_JUMP);
            this.actionTimer = 12;
        }
    }

    /**
     * After super, the server starts a 16-tick JUMP action and marks the horse airborne for the
     * landing check.
     */
    @Override
    protected void m_245980_(float jumpScale, Vec3 travelVector) {
        super.m_245980_(jumpScale, travelVector);
        if (!this.m_9236_().f_46443_) {
            this.setAction(ACTION_JUMP);
            this.actionTimer = 16;
            this.wasInAirAfterJump = true;
        }
    }

    /**
     * In MOVE_WALK the z input is capped at 0.55; an input of 0.98 becomes 0.55, and other gaits
     * pass unchanged.
     */
    @Override
    protected Vec3 m_274312_(Player player, Vec3 travelVector) {
        Vec3 input = super.m_274312_(player, travelVector);
        if (this.getMoveMode() == MOVE_WALK && input.f_82481_ > 0.55D) {
            return new Vec3(input.f_82479_, input.f_82480_, 0.55D);
        }
        return input;
    }

    /**
     * Places only passengers for which m_20363_ holds, using the seat offsets, and copies this
     * horse's f_20883_ onto a living passenger.
     */
    @Override
    protected void m_19956_(Entity passenger, Entity.MoveFunction moveFunction) {
        if (!this.m_20363_(passenger)) {
            return;
        }
        Vec3 facing = Vec3.m_82498_(0.0F, this.m_146908_()).m_82541_();
        Vec3 seat = this.m_20182_().m_82520_(0.0D, RIDER_SADDLE_HEIGHT + passenger.m_6049_(), 0.0D)
                .m_82549_(facing.m_82490_(RIDER_SEAT_FORWARD_OFFSET));
        moveFunction.m_20372_(passenger, seat.f_82479_, seat.f_82480_, seat.f_82481_);
        if (passenger instanceof LivingEntity living) {
            living.f_20883_ = this.f_20883_;
        }
    }

    /**
     * RUN returns the horse's own f_22279_ value, 0.22 to 0.28 after m_214179_, while SPRINT and
     * WALK return the fixed 0.62 and 0.11.
     */
    @Override
    protected float m_245547_(Player player) {
        return switch (this.getMoveMode()) {
            case MOVE_RUN -> (float) this.m_21133_(Attributes.f_22279_);
            case MOVE_SPRINT -> 0.62F;
            default -> 0.11F;
        };
    }

    /**
     * On the f_46443_ side it only tracks the key. On the other side a mode change happens only on
     * the first held tick with the cooldown clear; holding sprint for 5 ticks cycles once. SPRINT
     * is allowed only when travelVector's z is above 0.6.
     */
    private void updateMountedSprintMode(Player player, Vec3 travelVector) {
        boolean sprintPressed = player.m_20142_();
        if (this.m_9236_().f_46443_) {
            this.riderSprintPressedLastTick = sprintPressed;
            return;
        }
        if (!sprintPressed) {
            this.riderSprintPressedLastTick = false;
            return;
        }
        if (!this.riderSprintPressedLastTick && this.sprintModeCooldown <= 0) {
            this.cycleMountedMoveMode(player, travelVector.f_82481_ > 0.6D);
        }
        this.riderSprintPressedLastTick = true;
    }

    /**
     * Checks the stack in use and the stacks from both m_21205_() and m_21206_().
     */
    private static boolean isHoldingSpyglass(Player player, ItemStack stack) {
        return stack.m_150930_(Items.f_151059_)
                || player.m_21205_().m_150930_(Items.f_151059_)
                || player.m_21206_().m_150930_(Items.f_151059_);
    }

    /**
     * Returns false where f_46443_ is true, during the 8-tick cooldown, or for a player that isn't
     * a passenger. WALK goes to RUN, RUN goes to SPRINT if allowed and otherwise back to WALK, and
     * SPRINT goes to WALK. The player then gets a translated message naming the new mode.
     */
    public boolean cycleMountedMoveMode(Player player, boolean sprintAllowed) {
        if (this.m_9236_().f_46443_ || this.sprintModeCooldown > 0 || !this.m_20363_(player)) {
            return false;
        }
        int current = this.getMoveMode();
        int next;
        if (current == MOVE_WALK) {
            next = MOVE_RUN;
        } else if (current == MOVE_RUN && sprintAllowed) {
            next = MOVE_SPRINT;
        } else {
            next = MOVE_WALK;
        }
        this.setMoveMode(next);
        this.sprintModeCooldown = 8;
        player.m_5661_(Component.m_237110_("message.jjfarms.horse.movement", Component.m_237115_(moveModeKey(this.getMoveMode()))), true);
        return true;
    }

    private static String moveModeKey(int mode) {
        return switch (mode) {
            case MOVE_RUN -> "spyglass.jjfarms.move.run";
            case MOVE_SPRINT -> "spyglass.jjfarms.move.sprint";
            default -> "spyglass.jjfarms.move.walk";
        };
    }

    /**
     * Per-horse rolls: f_22276_ from 24 to 31, f_22279_ from 0.22 to 0.28 and f_22288_ from 0.55
     * to 0.80.
     */
    @Override
    protected void m_214179_(RandomSource random) {
        this.m_21051_(Attributes.f_22276_).m_22100_(24.0D + random.m_188503_(8));
        this.m_21051_(Attributes.f_22279_).m_22100_(0.22D + random.m_188500_() * 0.06D);
        this.m_21051_(Attributes.f_22288_).m_22100_(0.55D + random.m_188500_() * 0.25D);
    }

    @Override
    public SpawnGroupData m_6518_(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType reason, @Nullable SpawnGroupData spawnData, @Nullable CompoundTag dataTag) {
        // After super, the variant comes from the biome at the spawn position and the sex is a
        // coin flip, overriding whatever super set.
        SpawnGroupData groupData = super.m_6518_(level, difficulty, reason, spawnData, dataTag);
        this.setVariant(this.getNaturalVariantForBiome(getBiomePath(level, this.m_20183_())));
        this.setFemale(this.f_19796_.m_188499_());
        return groupData;
    }

    /**
     * Substring checks in fixed order, so an earlier match wins: "wooded_badlands" gives RED,
     * "windswept_savanna" gives Quarter, "snowy_taiga" gives Fell and "jagged_peaks" gives
     * Purebred. The grove test excludes names containing "mangrove", so "mangrove_swamp" falls
     * through to the even Appaloosa or Pinto fallback.
     */
    private int getNaturalVariantForBiome(String biome) {
        if (biome.contains("desert") || biome.contains("badlands")) {
            return VARIANT_RED;
        }
        if (biome.contains("savanna")) {
            return switch (this.f_19796_.m_188503_(5)) {
                case 0 -> VARIANT_QUARTER_BLACK;
                case 1 -> VARIANT_QUARTER_BROWN;
                case 2 -> VARIANT_QUARTER_DARKBROWN;
                case 3 -> VARIANT_QUARTER_GREY;
                default -> VARIANT_QUARTER_WHITE;
            };
        }
        if (biome.contains("forest") || biome.contains("taiga") || biome.contains("grove") && !biome.contains("mangrove")) {
            return switch (this.f_19796_.m_188503_(4)) {
                case 0 -> VARIANT_FELL_BLACK;
                case 1 -> VARIANT_FELL_BLOND;
                case 2 -> VARIANT_FELL_GREY;
                default -> VARIANT_FELL_WHITE;
            };
        }
        if (biome.contains("meadow") || biome.contains("slope") || biome.contains("peak")) {
            return switch (this.f_19796_.m_188503_(5)) {
                case 0 -> VARIANT_PUREBRED_BLACK;
                case 1 -> VARIANT_PUREBRED_BROWN;
                case 2 -> VARIANT_PUREBRED_DARKBROWN;
                case 3 -> VARIANT_PUREBRED_GREY;
                default -> VARIANT_PUREBRED_WHITE;
            };
        }
        if (this.f_19796_.m_188499_()) {
            // Appaloosa variants occupy ids 0-4
            return this.f_19796_.m_188503_(5);
        }
        return switch (this.f_19796_.m_188503_(5)) {
            case 0 -> VARIANT_PINTO_BLACK;
            case 1 -> VARIANT_PINTO_BROWN;
            case 2 -> VARIANT_PINTO_DARKBROWN;
            case 3 -> VARIANT_PINTO_GREY;
            default -> VARIANT_PINTO_WHITE;
        };
    }

    /**
     * Path part of the biome key at pos. When no key is present, the result matches none of the
     * biome words and takes the Appaloosa or Pinto fallback.
     */
    private static String getBiomePath(ServerLevelAccessor level, BlockPos pos) {
        return level.m_204166_(pos).m_203543_().map(key -> key.m_135782_().m_135815_()).orElse("");
    }

    @Override
    public void m_7380_(CompoundTag compound) {
        // actionTimer, panicTimer, eatTimer and the ACTION entry are not written, so after a
        // reload they start from zero.
        super.m_7380_(compound);
        compound.m_128379_("Female", this.isFemale());
        compound.m_128405_("JJFarmsVariant", this.getVariant());
        compound.m_128405_("SitState", this.getSitState());
        compound.m_128405_("NightState", this.getNightState());
        compound.m_128405_("SitTimer", this.sitTimer);
        compound.m_128405_("RandomSitTimer", this.randomSitTimer);
        compound.m_128405_("NightTimer", this.nightTimer);
        compound.m_128405_("MoveMode", this.getMoveMode());
        compound.m_128379_("Pregnant", this.isPregnant());
        compound.m_128405_("Gestation", this.getGestationTicks());
        compound.m_128405_("FatherVariant", this.fatherVariant);
        compound.m_128379_("BigBelly", this.hasBigBelly());
        compound.m_128379_("FinalGestationRestStarted", this.finalGestationRestStarted);
        compound.m_128379_("Birthing", this.isBirthing());
        compound.m_128405_("BirthTimer", this.birthTimer);
        compound.m_128379_("BirthedThisLabor", this.birthedThisLabor);
        if (this.fatherUUID != null) {
            compound.m_128362_("FatherUUID", this.fatherUUID);
        }
        if (this.motherUUID != null) {
            compound.m_128362_("MotherUUID", this.motherUUID);
        }
        compound.m_128405_("Happiness", this.getHappiness());
    }

    @Override
    public void m_7378_(CompoundTag compound) {
        super.m_7378_(compound);
        this.setFemale(compound.m_128471_("Female"));
        // Falls back to the "Variant" key when "JJFarmsVariant" is absent; setVariant then keeps
        // the value within 0..24.
        this.setVariant(compound.m_128441_("JJFarmsVariant") ? compound.m_128451_("JJFarmsVariant") : compound.m_128451_("Variant"));
        this.setSitState(compound.m_128451_("SitState"));
        this.setNightState(compound.m_128451_("NightState"));
        this.sitTimer = compound.m_128441_("SitTimer") ? compound.m_128451_("SitTimer") : 0;
        this.randomSitTimer = compound.m_128441_("RandomSitTimer") ? compound.m_128451_("RandomSitTimer") : 0;
        this.nightTimer = compound.m_128441_("NightTimer") ? compound.m_128451_("NightTimer") : 0;
        this.setMoveMode(compound.m_128441_("MoveMode") ? compound.m_128451_("MoveMode") : MOVE_WALK);
        // Pregnancy, gestation and BIRTHING are restored before the checks that read them: the
        // belly and rest flags are derived from gestation, and the labor fields are read only when
        // BIRTHING is set.
        this.setPregnant(compound.m_128471_("Pregnant"));
        this.setGestationTicks(compound.m_128451_("Gestation"));
        this.fatherVariant = compound.m_128441_("FatherVariant") ? compound.m_128451_("FatherVariant") : VARIANT_APPALOOSA_BLACK;
        this.fatherUUID = compound.m_128403_("FatherUUID") ? compound.m_128342_("FatherUUID") : null;
        this.motherUUID = compound.m_128403_("MotherUUID") ? compound.m_128342_("MotherUUID") : null;
        this.f_19804_.m_135381_(BIG_BELLY, compound.m_128471_("BigBelly") || this.getGestationTicks() >= BIG_BELLY_TICKS);
        this.finalGestationRestStarted = compound.m_128471_("FinalGestationRestStarted") || this.getGestationTicks() >= FINAL_GESTATION_REST_TICKS;
        this.f_19804_.m_135381_(BIRTHING, compound.m_128471_("Birthing"));
        this.birthTimer = this.isBirthing() ? compound.m_128451_("BirthTimer") : 0;
        this.birthedThisLabor = this.isBirthing() && compound.m_128471_("BirthedThisLabor");
        this.setHappiness(compound.m_128441_("Happiness") ? compound.m_128451_("Happiness") : MAX_HAPPINESS);
        // Repairs tags without timers. A DOWN or UP sit and a timed night state get a timer of 1,
        // so they advance on the next tick. A REST outside the final gestation rest gets a rest
        // timer of 1, so the horse gets up instead of resting with no end. NIGHT_SLEEP needs no
        // timer.
        if (!compound.m_128441_("SitTimer") && (this.getSitState() == SIT_DOWN || this.getSitState() == SIT_UP)) {
            this.sitTimer = 1;
        }
        if (!compound.m_128441_("RandomSitTimer") && this.getSitState() == SIT_REST && !this.isInFinalGestationRest()) {
            this.randomSitTimer = 1;
        }
        if (!compound.m_128441_("NightTimer") && this.getNightState() != NIGHT_AWAKE && this.getNightState() != NIGHT_SLEEP) {
            this.nightTimer = 1;
        }
    }

    @Override
    protected void m_7472_(DamageSource source, int lootingMultiplier, boolean allowDrops) {
        // Adults also drop 2 or 3 GCARNE and 1 or 2 of Items.f_42454_ on the server.
        super.m_7472_(source, lootingMultiplier, allowDrops);
        if (!this.m_9236_().f_46443_ && !this.m_6162_()) {
            this.m_19983_(new ItemStack(ModItems.GCARNE.get(), 2 + this.f_19796_.m_188503_(2)));
            this.m_19983_(new ItemStack(Items.f_42454_, 1 + this.f_19796_.m_188503_(2)));
        }
    }

    /**
     * Silent while in any night state; horses with m_6162_() true use the baby sound.
     */
    protected SoundEvent m_7515_() {
        if (this.isNightLocked()) {
            return null;
        }
        return this.m_6162_() ? ModSounds.HORSE_BABY_AMBIENT.get() : ModSounds.HORSE_AMBIENT.get();
    }

    protected SoundEvent m_7975_(DamageSource source) {
        return ModSounds.HORSE_HURT.get();
    }

    protected SoundEvent m_5592_() {
        return ModSounds.HORSE_DEATH.get();
    }

    @Nullable
    protected SoundEvent m_7872_() {
        return SoundEvents.f_11976_;
    }

    protected SoundEvent m_7871_() {
        return SoundEvents.f_11972_;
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

    /**
     * Values outside 0..24 are bounded by Mth.m_14045_, so a saved 30 reads as 24.
     */
    public void setVariant(int variant) {
        this.f_19804_.m_135381_(VARIANT, Mth.m_14045_(variant, VARIANT_APPALOOSA_BLACK, VARIANT_RED));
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

    public int getMoveMode() {
        return this.f_19804_.m_135370_(MOVE_MODE);
    }

    /**
     * Mode is bounded to MOVE_WALK..MOVE_SPRINT.
     */
    private void setMoveMode(int mode) {
        this.f_19804_.m_135381_(MOVE_MODE, Mth.m_14045_(mode, MOVE_WALK, MOVE_SPRINT));
    }

    private int getAction() {
        return this.f_19804_.m_135370_(ACTION);
    }

    private void setAction(int action) {
        this.f_19804_.m_135381_(ACTION, action);
    }

    public boolean isPregnant() {
        return this.f_19804_.m_135370_(PREGNANT);
    }

    private void setPregnant(boolean pregnant) {
        this.f_19804_.m_135381_(PREGNANT, pregnant);
    }

    public int getGestationTicks() {
        return this.f_19804_.m_135370_(GESTATION);
    }

    /**
     * Gestation is bounded to 0..20000, so debugSetPregnancySeconds with a negative value stores
     * 0.
     */
    private void setGestationTicks(int ticks) {
        this.f_19804_.m_135381_(GESTATION, Mth.m_14045_(ticks, 0, GESTATION_TICKS));
    }

    public boolean hasBigBelly() {
        return this.f_19804_.m_135370_(BIG_BELLY);
    }

    public boolean isBirthing() {
        return this.f_19804_.m_135370_(BIRTHING);
    }

    /**
     * Derived from gestation rather than finalGestationRestStarted, so it stays true from tick
     * 18000 until labor begins.
     */
    private boolean isInFinalGestationRest() {
        return this.isPregnant() && !this.isBirthing() && this.getGestationTicks() >= FINAL_GESTATION_REST_TICKS;
    }

    /**
     * Rounds up to whole seconds: at 19990 ticks, (20000 − 19990 + 19) / 20 = 1, and at 0 ticks
     * (20000 + 19) / 20 = 1000.
     */
    public int getPregnancySecondsRemaining() {
        if (!this.isPregnant()) {
            return 0;
        }
        return Math.max(0, (GESTATION_TICKS - this.getGestationTicks() + 19) / 20);
    }

    /**
     * Works only on adult females. A mare that isn't pregnant becomes pregnant by her own variant.
     * Gestation is set to seconds × 20, and crossing 18000 or 20000 starts the rest or labor at
     * once; for example 950 seconds gives 19000 ticks and starts the rest.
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
            this.startFinalGestationRest();
        }
        if (this.getGestationTicks() >= GESTATION_TICKS) {
            this.startBirth();
        }
        return true;
    }

    /**
     * Queues restTicks of SIT_REST after the 15-tick DOWN; updateSitTransitionTimers then gets up
     * through SIT_UP.
     */
    private void startManualSitDown(int restTicks) {
        this.m_21573_().m_26573_();
        this.setSitState(SIT_DOWN);
        this.sitTimer = DOWN_TICKS;
        this.randomSitTimer = restTicks;
    }

    /**
     * Id 24 and any id not listed give "Red".
     */
    public String getBreedName() {
        return switch (this.getVariant()) {
            case VARIANT_APPALOOSA_BLACK, VARIANT_APPALOOSA_BROWN, VARIANT_APPALOOSA_DARKBROWN,
                    VARIANT_APPALOOSA_GREY, VARIANT_APPALOOSA_WHITE -> "Appaloosa";
            case VARIANT_FELL_BLACK, VARIANT_FELL_BLOND, VARIANT_FELL_GREY, VARIANT_FELL_WHITE -> "Fell";
            case VARIANT_QUARTER_BLACK, VARIANT_QUARTER_BROWN, VARIANT_QUARTER_DARKBROWN,
                    VARIANT_QUARTER_GREY, VARIANT_QUARTER_WHITE -> "Quarter";
            case VARIANT_PINTO_BLACK, VARIANT_PINTO_BROWN, VARIANT_PINTO_DARKBROWN,
                    VARIANT_PINTO_GREY, VARIANT_PINTO_WHITE -> "Pinto";
            case VARIANT_PUREBRED_BLACK, VARIANT_PUREBRED_BROWN, VARIANT_PUREBRED_DARKBROWN,
                    VARIANT_PUREBRED_GREY, VARIANT_PUREBRED_WHITE -> "Purebred";
            default -> "Red";
        };
    }

    /**
     * Fell has no brown shades; its blond id gives "Blond", and id 24 and unlisted ids give "Red".
     */
    public String getColorName() {
        return switch (this.getVariant()) {
            case VARIANT_APPALOOSA_BLACK, VARIANT_FELL_BLACK, VARIANT_PINTO_BLACK,
                    VARIANT_PUREBRED_BLACK, VARIANT_QUARTER_BLACK -> "Black";
            case VARIANT_APPALOOSA_BROWN, VARIANT_PINTO_BROWN, VARIANT_PUREBRED_BROWN,
                    VARIANT_QUARTER_BROWN -> "Brown";
            case VARIANT_APPALOOSA_DARKBROWN, VARIANT_PINTO_DARKBROWN, VARIANT_PUREBRED_DARKBROWN,
                    VARIANT_QUARTER_DARKBROWN -> "Dark Brown";
            case VARIANT_APPALOOSA_GREY, VARIANT_FELL_GREY, VARIANT_PINTO_GREY,
                    VARIANT_PUREBRED_GREY, VARIANT_QUARTER_GREY -> "Grey";
            case VARIANT_APPALOOSA_WHITE, VARIANT_FELL_WHITE, VARIANT_PINTO_WHITE,
                    VARIANT_PUREBRED_WHITE, VARIANT_QUARTER_WHITE -> "White";
            case VARIANT_FELL_BLOND -> "Blond";
            default -> "Red";
        };
    }

    /**
     * Id 0 has no case of its own and reaches "appaloosa_black" through the default.
     */
    public String getVariantTextureName() {
        return switch (this.getVariant()) {
            case VARIANT_APPALOOSA_BROWN -> "appaloosa_brown";
            case VARIANT_APPALOOSA_DARKBROWN -> "appaloosa_darkbrown";
            case VARIANT_APPALOOSA_GREY -> "appaloosa_grey";
            case VARIANT_APPALOOSA_WHITE -> "appaloosa_white";
            case VARIANT_FELL_BLACK -> "fell_black";
            case VARIANT_FELL_BLOND -> "fell_blond";
            case VARIANT_FELL_GREY -> "fell_grey";
            case VARIANT_FELL_WHITE -> "fell_white";
            case VARIANT_PINTO_BLACK -> "pinto_black";
            case VARIANT_PINTO_BROWN -> "pinto_brown";
            case VARIANT_PINTO_DARKBROWN -> "pinto_darkbrown";
            case VARIANT_PINTO_GREY -> "pinto_grey";
            case VARIANT_PINTO_WHITE -> "pinto_white";
            case VARIANT_PUREBRED_BLACK -> "purebred_black";
            case VARIANT_PUREBRED_BROWN -> "purebred_brown";
            case VARIANT_PUREBRED_DARKBROWN -> "purebred_darkbrown";
            case VARIANT_PUREBRED_GREY -> "purebred_grey";
            case VARIANT_PUREBRED_WHITE -> "purebred_white";
            case VARIANT_QUARTER_BLACK -> "quarter_black";
            case VARIANT_QUARTER_BROWN -> "quarter_brown";
            case VARIANT_QUARTER_DARKBROWN -> "quarter_darkbrown";
            case VARIANT_QUARTER_GREY -> "quarter_grey";
            case VARIANT_QUARTER_WHITE -> "quarter_white";
            case VARIANT_RED -> "red";
            default -> "appaloosa_black";
        };
    }

    public String getSexName() {
        return this.isFemale() ? "Female" : "Male";
    }

    public String getMoveModeName() {
        return switch (this.getMoveMode()) {
            case MOVE_RUN -> "RUN";
            case MOVE_SPRINT -> "SPRINT";
            default -> "WALK";
        };
    }

    /**
     * Three controllers run side by side: the main state animation, eating from the EATING flag,
     * and the pregnancy overlay. The main controller's later transitionLength(2) sets the blend it
     * uses, and the pregnancy overlay switches with no blend.
     */
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        AnimationController<HorseEntity> main = new AnimationController<>(this, MAIN_CONTROLLER, 4, this::mainPredicate);
        main.transitionLength(2);
        controllers.add(main);
        controllers.add(AnimalAnimationControllers.createEatController(this,
                horse -> horse.f_19804_.m_135370_(EATING), EAT));
        AnimationController<HorseEntity> pregnancy = new AnimationController<>(this, "pregnancy_controller", 0, this::pregnancyPredicate);
        pregnancy.transitionLength(0);
        controllers.add(pregnancy);
    }

    /**
     * Priority order: labor poses, then actions, then night states, then sitting, then swimming,
     * then mounted or free movement. A kick therefore shows over sleep, and labor shows over
     * everything.
     */
    private PlayState mainPredicate(AnimationState<HorseEntity> state) {
        if (this.isBirthing()) {
            if (this.getSitState() == SIT_UP) {
                return this.playIfChanged(state, UP);
            }
            if (this.getSitState() == SIT_REST) {
                return this.playIfChanged(state, REST);
            }
            return this.playIfChanged(state, DOWN);
        }
        if (this.getAction() == ACTION_REAR) {
            return this.playIfChanged(state, REAR);
        }
        if (this.getAction() == ACTION_KICK) {
            return this.playIfChanged(state, KICK);
        }
        if (this.getAction() == ACTION_JUMP) {
            return this.playIfChanged(state, JUMP);
        }
        if (this.getAction() == ACTION_FALL_JUMP) {
            return this.playIfChanged(state, FALL_JUMP);
        }
        if (this.getNightState() == NIGHT_SLEEP) {
            return this.playIfChanged(state, SLEEP);
        }
        if (this.getNightState() == NIGHT_FALL_SLEEP) {
            return this.playIfChanged(state, FALL_SLEEP);
        }
        if (this.getNightState() == NIGHT_WAKE_UP) {
            return this.playIfChanged(state, WAKE_UP);
        }
        if (this.getNightState() == NIGHT_DOWN || this.getSitState() == SIT_DOWN) {
            return this.playIfChanged(state, DOWN);
        }
        if (this.getNightState() == NIGHT_UP || this.getSitState() == SIT_UP) {
            return this.playIfChanged(state, UP);
        }
        if (this.getSitState() == SIT_REST) {
            return this.playIfChanged(state, REST);
        }
        if (this.m_20069_()) {
            return this.playIfChanged(state, SWIM);
        }
        double speed = this.getHorizontalMovementSpeedSqr();
        if (this.m_20160_()) {
            // Mounted idle needs the flag off, GeckoLib reporting no movement, speed at most
            // squared 0.0004 and no rider input; otherwise the gait mode picks the animation.
            if (!this.f_19804_.m_135370_(MOUNTED_MOVING) && !state.isMoving() && speed <= 0.0004D && !this.hasMountedMovementInput()) {
                return this.playIfChanged(state, IDLE);
            }
            return this.playIfChanged(state, this.getMountedMovementAnimation());
        }
        // Unmounted, idle needs no reported movement and speed at most squared 0.003. RUN is
        // chosen above squared 0.025, about 0.16 per tick, or while panicking, and WALK otherwise.
        if (!state.isMoving() && speed <= 0.003D) {
            return this.playIfChanged(state, IDLE);
        }
        return this.playIfChanged(state, speed > 0.025D || this.panicTimer > 0 ? RUN : WALK);
    }

    private RawAnimation getMountedMovementAnimation() {
        return switch (this.getMoveMode()) {
            case MOVE_RUN -> RUN;
            case MOVE_SPRINT -> SPRINT;
            default -> WALK;
        };
    }

    /**
     * Plays the belly loop for a horse with BIG_BELLY that isn't m_6162_(); otherwise the
     * controller stops.
     */
    private PlayState pregnancyPredicate(AnimationState<HorseEntity> state) {
        if (this.hasBigBelly() && !this.m_6162_()) {
            return this.playIfChanged(state, PREGNANT_ANIMATION);
        }
        return PlayState.STOP;
    }

    /**
     * Sets the animation only when it changes, so a loop or one-shot already playing isn't
     * restarted on every call.
     */
    private PlayState playIfChanged(AnimationState<HorseEntity> state, RawAnimation animation) {
        if (!state.isCurrentAnimation(animation)) {
            state.setAnimation(animation);
        }
        return PlayState.CONTINUE;
    }

    /**
     * Squared horizontal speed from x and z of m_20184_(); a motion of (0.1, y, 0.05) gives
     * 0.0125.
     */
    private double getHorizontalMovementSpeedSqr() {
        Vec3 movement = this.m_20184_();
        return movement.f_82479_ * movement.f_82479_ + movement.f_82481_ * movement.f_82481_;
    }

    private boolean hasMountedMovementInput() {
        return this.m_6688_() instanceof Player player
                && (Math.abs(player.f_20902_) > 0.01F || Math.abs(player.f_20900_) > 0.01F);
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }

    /**
     * Takes the MOVE, JUMP and LOOK flags, so lower-priority goals using them can't run while the
     * horse sleeps, sits, labors or rests before labor. It also runs during an unridden kick with
     * no panic. Its tick keeps the horse stopped every time it runs.
     */
    private class HorseLockGoal extends Goal {
        HorseLockGoal() {
            this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.JUMP, Goal.Flag.LOOK));
        }

        @Override
        public boolean m_8036_() {
            return HorseEntity.this.isNightLocked() || HorseEntity.this.isLocked() || HorseEntity.this.getAction() == ACTION_KICK && HorseEntity.this.panicTimer <= 0 && !HorseEntity.this.m_20160_();
        }

        @Override
        public void m_8037_() {
            HorseEntity.this.m_21573_().m_26573_();
            HorseEntity.this.m_20334_(0.0D, HorseEntity.this.m_20184_().f_82480_, 0.0D);
        }
    }

    /**
     * Tempts with both taming and breeding items at speed 1.15. A foal whose mother is nearby
     * ignores them and stays with her.
     */
    private class HorseTemptGoal extends TemptGoal {
        HorseTemptGoal() {
            super(HorseEntity.this, 1.15D, Ingredient.m_43929_(Blocks.f_50335_.m_5456_(), Items.f_42410_), false);
        }

        @Override
        public boolean m_8036_() {
            return !HorseEntity.this.hasValidMother() && super.m_8036_();
        }

        @Override
        public boolean m_8045_() {
            return !HorseEntity.this.hasValidMother() && super.m_8045_();
        }
    }

    /**
     * Runs while panicTimer is above zero, and its tick is the one place the timer counts down.
     */
    private class HorsePanicGoal extends Goal {
        private int repathCooldown;

        HorsePanicGoal() {
            this.m_7021_(EnumSet.of(Goal.Flag.MOVE));
        }

        @Override
        public boolean m_8036_() {
            return HorseEntity.this.panicTimer > 0;
        }

        @Override
        public boolean m_8045_() {
            return HorseEntity.this.panicTimer > 0;
        }

        @Override
        public void m_8056_() {
            this.repathCooldown = 0;
        }

        /**
         * Adults kick with no preset target at 70; after damage that is 30 goal ticks after the
         * 25-tick rear began. The hit then searches for a victim behind the horse.
         */
        @Override
        public void m_8037_() {
            HorseEntity.this.panicTimer--;
            if (!HorseEntity.this.m_6162_() && HorseEntity.this.panicTimer == 70) {
                HorseEntity.this.startKick(null);
            }
            if (this.repathCooldown > 0) {
                this.repathCooldown--;
            }
            // f_19862_ forces a new path even during the cooldown. Otherwise a new path starts
            // only when m_26571_() holds and the 35 to 69-tick cooldown has run out.
            boolean needsNewPath = HorseEntity.this.f_19862_ || HorseEntity.this.m_21573_().m_26571_() && this.repathCooldown <= 0;
            if (needsNewPath) {
                Vec3 pos = DefaultRandomPos.m_148403_(HorseEntity.this, 14, 7);
                if (pos != null) {
                    HorseEntity.this.m_21573_().m_26519_(pos.f_82479_, pos.f_82480_, pos.f_82481_, 1.45D);
                    this.repathCooldown = 35 + HorseEntity.this.f_19796_.m_188503_(35);
                }
            }
        }

        /**
         * If the goal stops early with panicTimer still positive, states are left as they are.
         * After a finished panic the horse is reset to awake and standing.
         */
        @Override
        public void m_8041_() {
            if (HorseEntity.this.panicTimer > 0) {
                return;
            }
            HorseEntity.this.setNightState(NIGHT_AWAKE);
            HorseEntity.this.nightTimer = 0;
            HorseEntity.this.setSitState(SIT_STANDING);
            HorseEntity.this.sitTimer = 0;
            HorseEntity.this.randomSitTimer = 0;
        }
    }

    /**
     * Starts when the mother is more than 3 blocks away (squared 9) and continues while she is
     * between 2.5 and 16 blocks (squared 6.25 and 256). The lower stop distance keeps the goal
     * from starting and stopping at one boundary.
     */
    private class HorseFoalFollowMotherGoal extends Goal {
        @Nullable
        private HorseEntity mother;
        private int recalcTimer;

        HorseFoalFollowMotherGoal() {
            this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
        }

        @Override
        public boolean m_8036_() {
            if (!HorseEntity.this.m_6162_() || HorseEntity.this.m_20160_()) {
                return false;
            }
            this.mother = this.findMother();
            if (this.mother == null || HorseEntity.this.m_20280_(this.mother) <= 9.0D) {
                return false;
            }
            HorseEntity.this.cancelBabyActionsForMotherFollow();
            return true;
        }

        /**
         * A dead or removed mother ends the goal and clears the foal's reference.
         */
        @Override
        public boolean m_8045_() {
            boolean validMother = this.mother != null && this.mother.m_6084_() && !this.mother.m_213877_();
            if (!validMother) {
                HorseEntity.this.clearMotherReference();
            }
            return validMother
                    && HorseEntity.this.m_6162_()
                    && !HorseEntity.this.m_20160_()
                    && HorseEntity.this.m_20280_(this.mother) > 6.25D
                    && HorseEntity.this.m_20280_(this.mother) < 256.0D;
        }

        /**
         * Keeps the foal awake on every tick and looks at the mother. It asks for a new path at
         * speed 1.35 every 10 ticks; recalcTimer starts at zero, so the first path request happens
         * on the first tick.
         */
        @Override
        public void m_8037_() {
            if (this.mother == null) {
                return;
            }
            HorseEntity.this.keepBabyAwakeForMotherFollow();
            HorseEntity.this.m_21563_().m_24960_(this.mother, 10.0F, HorseEntity.this.m_8132_());
            if (--this.recalcTimer <= 0) {
                this.recalcTimer = 10;
                HorseEntity.this.m_21573_().m_5624_(this.mother, 1.35D);
            }
        }

        /**
         * Clears the reference only if the mother died or was removed. It always drops the wake
         * hold and stops navigation, so the foal can sleep or sit again.
         */
        @Override
        public void m_8041_() {
            if (this.mother != null && (!this.mother.m_6084_() || this.mother.m_213877_())) {
                HorseEntity.this.clearMotherReference();
            }
            this.mother = null;
            HorseEntity.this.releaseBabyMotherFollowWake();
            HorseEntity.this.m_21573_().m_26573_();
        }

        @Nullable
        private HorseEntity findMother() {
            return HorseEntity.this.findNearbyMother();
        }
    }
}
