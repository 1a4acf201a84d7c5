/*
 * Shared base for the mod's cattle. It keeps variant, command mode, night and sit stages, action,
 * ear tag, pregnancy and happiness in synced entity data, and moves them forward in m_8107_. When
 * f_46443_ is false, that method runs the breeding-lock and happiness helpers, then tickTimers,
 * updatePregnancy, updateNightState, updateBucking and lockMovementIfNeeded, in that order.
 * Interaction, damage and the inner goal classes start timed states such as eating, sitting,
 * attacking, panicking and labor by setting a synced value plus a countdown field, and the update
 * later advances or clears them. isLocked gates movement, goals and sounds, and the GeckoLib
 * predicates turn the synced states into animations.
 */
package net.jj.jjfarms.entity.custom;

import java.util.EnumSet;
import java.util.UUID;

import net.jj.jjfarms.JJfarms;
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
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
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
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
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

public abstract class AbstractCattleEntity extends TamableAnimal implements GeoEntity, BreedingLockable, HappyAnimal {
    /**
     * Breed variant ids. setVariant clamps any value into 0..9 (ANGUS..SIMMENTAL), and
     * VARIANT_COUNT is the exclusive bound for the uniform random fallback in
     * getNaturalVariantForBiome.
     */
    public static final int VARIANT_ANGUS = 0;
    public static final int VARIANT_CHAROLESA = 1;
    public static final int VARIANT_GIR = 2;
    public static final int VARIANT_GUZERA = 3;
    public static final int VARIANT_HALLIKAR = 4;
    public static final int VARIANT_HOLSTEIN = 5;
    public static final int VARIANT_JERSEY = 6;
    public static final int VARIANT_NELORE = 7;
    public static final int VARIANT_SENEPOL = 8;
    public static final int VARIANT_SIMMENTAL = 9;
    public static final int VARIANT_COUNT = 10;

    /**
     * Command modes. cycleCommandMode steps through them with (mode + 1) % 3, and setCommandMode
     * clamps any value into 0..2.
     */
    protected static final int MODE_FOLLOW = 0;
    protected static final int MODE_WANDER = 1;
    protected static final int MODE_SIT = 2;

    /**
     * Night stages: at night AWAKE -> DOWN -> FALL_SLEEP -> SLEEP, by day WAKE_UP -> UP -> AWAKE,
     * each timed step counted by nightTimer in updateNightState. Every value except AWAKE counts
     * as locked in isLocked.
     */
    protected static final int NIGHT_AWAKE = 0;
    protected static final int NIGHT_DOWN = 1;
    protected static final int NIGHT_FALL_SLEEP = 2;
    protected static final int NIGHT_SLEEP = 3;
    protected static final int NIGHT_WAKE_UP = 4;
    protected static final int NIGHT_UP = 5;

    /**
     * Sit stages. When sitTimer runs out in tickTimers, DOWN becomes REST and UP becomes STANDING.
     * DOWN, REST and UP all lock movement and silence ambient sounds.
     */
    protected static final int SIT_STANDING = 0;
    protected static final int SIT_DOWN = 1;
    protected static final int SIT_REST = 2;
    protected static final int SIT_UP = 3;

    /**
     * Short actions shown by the main animation controller; actionTimer returns them to NONE.
     * ANGRY locks movement, and ANGRY or VIOLENT_RUN both pause the night cycle through
     * isActionLocked.
     */
    protected static final int ACTION_NONE = 0;
    protected static final int ACTION_ATTACK = 1;
    protected static final int ACTION_ANGRY = 2;
    protected static final int ACTION_VIOLENT_RUN = 3;
    protected static final int ACTION_JUMP = 4;
    protected static final int ACTION_FALL_JUMP = 5;

    /**
     * Durations in ticks. The gestation values are written as seconds times 20
     * (getPregnancySecondsRemaining divides by 20), so gestation is 20000 ticks, the belly shows
     * from 14000 and the final rest starts at 18000.
     */
    protected static final int DOWN_TICKS = 26;
    protected static final int FALL_SLEEP_TICKS = 18;
    protected static final int WAKE_UP_TICKS = 26;
    protected static final int UP_TICKS = 26;
    protected static final int EAT_TICKS = 36;
    protected static final int ATTACK_TICKS = 17;
    protected static final int ANGRY_TICKS = 80;
    protected static final int JUMP_TICKS = 12;
    protected static final int FALL_JUMP_TICKS = 14;
    protected static final int GESTATION_TICKS = 1000 * 20;
    protected static final int BIG_BELLY_TICKS = 700 * 20;
    protected static final int FINAL_GESTATION_REST_TICKS = 900 * 20;
    /**
     * Labor lasts 130 ticks, counted down by birthTimer. The calf spawns once 78 ticks have
     * passed, that is when birthTimer falls to 52.
     */
    protected static final int BIRTH_TICKS = 130;
    protected static final int BIRTH_SPAWN_TICK = 78;
    protected static final String MAIN_CONTROLLER = "main_controller";

    /**
     * Values the getters, animation predicates and other cattle read are kept as synced entity
     * data. The int counters further down are plain fields and are not synced.
     */
    protected static final EntityDataAccessor<Integer> VARIANT = SynchedEntityData.m_135353_(AbstractCattleEntity.class, EntityDataSerializers.f_135028_);
    protected static final EntityDataAccessor<Boolean> EATING = SynchedEntityData.m_135353_(AbstractCattleEntity.class, EntityDataSerializers.f_135035_);
    protected static final EntityDataAccessor<Integer> COMMAND_MODE = SynchedEntityData.m_135353_(AbstractCattleEntity.class, EntityDataSerializers.f_135028_);
    protected static final EntityDataAccessor<Integer> NIGHT_STATE = SynchedEntityData.m_135353_(AbstractCattleEntity.class, EntityDataSerializers.f_135028_);
    protected static final EntityDataAccessor<Integer> SIT_STATE = SynchedEntityData.m_135353_(AbstractCattleEntity.class, EntityDataSerializers.f_135028_);
    protected static final EntityDataAccessor<Integer> ACTION = SynchedEntityData.m_135353_(AbstractCattleEntity.class, EntityDataSerializers.f_135028_);
    /**
     * One flag backs both the ear-tag and label accessors; m_7380_ writes it under two keys and
     * m_7378_ accepts either.
     */
    protected static final EntityDataAccessor<Boolean> HAS_LABEL = SynchedEntityData.m_135353_(AbstractCattleEntity.class, EntityDataSerializers.f_135035_);
    protected static final EntityDataAccessor<Boolean> PREGNANT = SynchedEntityData.m_135353_(AbstractCattleEntity.class, EntityDataSerializers.f_135035_);
    protected static final EntityDataAccessor<Integer> GESTATION = SynchedEntityData.m_135353_(AbstractCattleEntity.class, EntityDataSerializers.f_135028_);
    protected static final EntityDataAccessor<Boolean> BIG_BELLY = SynchedEntityData.m_135353_(AbstractCattleEntity.class, EntityDataSerializers.f_135035_);
    protected static final EntityDataAccessor<Boolean> BIRTHING = SynchedEntityData.m_135353_(AbstractCattleEntity.class, EntityDataSerializers.f_135035_);
    protected static final EntityDataAccessor<Boolean> TAMED_FROM_BABY = SynchedEntityData.m_135353_(AbstractCattleEntity.class, EntityDataSerializers.f_135035_);
    protected static final EntityDataAccessor<Integer> HAPPINESS = SynchedEntityData.m_135353_(AbstractCattleEntity.class, EntityDataSerializers.f_135028_);

    /**
     * Looping animations repeat while their state holds; the thenPlay ones run once and match the
     * timed DOWN, UP, WAKE_UP, FALL_SLEEP, attack and jump states.
     */
    protected static final RawAnimation IDLE = RawAnimation.begin().thenLoop("animation.idle");
    protected static final RawAnimation WALK = RawAnimation.begin().thenLoop("animation.walk");
    protected static final RawAnimation RUN = RawAnimation.begin().thenLoop("animation.run");
    protected static final RawAnimation SWIM = RawAnimation.begin().thenLoop("animation.swim");
    protected static final RawAnimation EAT = RawAnimation.begin().thenPlay("animation.eat");
    protected static final RawAnimation DOWN = RawAnimation.begin().thenPlay("animation.down");
    protected static final RawAnimation REST = RawAnimation.begin().thenLoop("animation.rest");
    protected static final RawAnimation UP = RawAnimation.begin().thenPlay("animation.up");
    protected static final RawAnimation FALL_SLEEP = RawAnimation.begin().thenPlay("animation.fall_sleep");
    protected static final RawAnimation SLEEP = RawAnimation.begin().thenLoop("animation.sleep");
    protected static final RawAnimation WAKE_UP = RawAnimation.begin().thenPlay("animation.wake_up");
    protected static final RawAnimation ATTACK = RawAnimation.begin().thenPlay("animation.attack");
    protected static final RawAnimation VIOLENT_RUN = RawAnimation.begin().thenLoop("animation.violent_run");
    protected static final RawAnimation JUMP = RawAnimation.begin().thenPlay("animation.jump");
    protected static final RawAnimation FALL_JUMP = RawAnimation.begin().thenPlay("animation.fall_jump");
    protected static final RawAnimation PREGNANT_ANIMATION = RawAnimation.begin().thenLoop("animation.pregnant");

    protected final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    /**
     * Countdown timers: tickTimers, updateNightState, updateBucking or tickBirth lower each
     * positive value once per update, and the tick on which it reaches zero triggers a transition.
     * Zero means idle.
     */
    protected int eatTimer;
    protected int sitTimer;
    protected int nightTimer;
    protected int actionTimer;
    /**
     * Ticks left until horn damage lands inside an attack action; startAttackAction sets it to 8
     * of the 17 attack ticks.
     */
    protected int attackImpactTimer;
    /**
     * While positive, movement plays RUN or VIOLENT_RUN in mainPredicate instead of WALK.
     */
    protected int runTimer;
    /**
     * Bucking countdown: each multiple of 20 it reaches makes a jump, and at 1 or less any riders
     * are thrown off. While it is positive, riders cannot steer.
     */
    protected int buckTimer;
    /**
     * Keeps a calf out of the night cycle for 80 ticks after its last path toward its mother, so
     * it does not lie down mid-follow.
     */
    protected int babyMotherFollowWakeTicks;
    protected int hurtPanicTicks;
    protected boolean isHurtPanicking;
    /**
     * States captured when a panic begins; of these, the panic goal's m_8041_ restores only
     * preHurtCommandMode.
     */
    protected int preHurtNightState = NIGHT_AWAKE;
    protected int preHurtSitState = SIT_STANDING;
    protected int preHurtCommandMode = MODE_WANDER;
    /**
     * Assigned in m_8099_ so that tickTimers can call its m_8041_ cleanup once the panic timer has
     * run out.
     */
    private CattlePanicGoal panicGoal;
    /**
     * Sire's variant, kept through gestation so spawnCalf can choose between it and the mother's;
     * finishBirth resets it to ANGUS.
     */
    protected int fatherVariant = VARIANT_ANGUS;
    /**
     * Makes startFinalGestationRest run once per pregnancy, even though gestation stays at or
     * above 18000 ticks for the rest of term.
     */
    protected boolean finalGestationRestStarted;
    protected int birthTimer;
    /**
     * Makes exactly one calf per labor, since the elapsed check in tickBirth stays true on every
     * tick after the spawn point.
     */
    protected boolean birthedThisLabor;
    /**
     * Read and written only through the BreedingLockable accessors and the saved tag.
     */
    protected int breedingCooldown;
    /**
     * spawnCalf sets motherUUID on each calf, and CattleBabyFollowMotherGoal searches for it.
     * breedingPartnerUUID is not written to the saved tag.
     */
    @Nullable protected UUID motherUUID;
    @Nullable protected UUID breedingPartnerUUID;

    protected AbstractCattleEntity(EntityType<? extends TamableAnimal> type, Level level) {
        super(type, level);
    }

    /**
     * Builds the base attribute set from the caller's health, speed and damage; the third and
     * fifth attributes are fixed at 24.0 and 0.35 for every cattle type.
     */
    public static AttributeSupplier.Builder createCattleAttributes(double health, double speed, double damage) {
        return TamableAnimal.m_21552_()
                .m_22268_(Attributes.f_22276_, health)
                .m_22268_(Attributes.f_22279_, speed)
                .m_22268_(Attributes.f_22277_, 24.0)
                .m_22268_(Attributes.f_22281_, damage)
                .m_22268_(Attributes.f_22278_, 0.35);
    }

    /**
     * Spawn placement check; it hands everything to the Animal check.
     */
    public static boolean checkCattleSpawnRules(EntityType<? extends AbstractCattleEntity> type, ServerLevelAccessor level, MobSpawnType reason, BlockPos pos, RandomSource random) {
        return Animal.m_218104_(type, level, reason, pos, random);
    }

    /**
     * Gives every synced accessor its starting value, so a fresh animal is an awake, standing,
     * wandering Angus with full happiness and no tag, pregnancy or labor.
     */
    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(VARIANT, VARIANT_ANGUS);
        this.f_19804_.m_135372_(EATING, false);
        this.f_19804_.m_135372_(COMMAND_MODE, MODE_WANDER);
        this.f_19804_.m_135372_(NIGHT_STATE, NIGHT_AWAKE);
        this.f_19804_.m_135372_(SIT_STATE, SIT_STANDING);
        this.f_19804_.m_135372_(ACTION, ACTION_NONE);
        this.f_19804_.m_135372_(HAS_LABEL, false);
        this.f_19804_.m_135372_(PREGNANT, false);
        this.f_19804_.m_135372_(GESTATION, 0);
        this.f_19804_.m_135372_(BIG_BELLY, false);
        this.f_19804_.m_135372_(BIRTHING, false);
        this.f_19804_.m_135372_(TAMED_FROM_BABY, false);
        this.f_19804_.m_135372_(HAPPINESS, MAX_HAPPINESS);
    }

    /**
     * Lower priority numbers win. The lock goal at 0 claims MOVE, JUMP and LOOK while the animal
     * is sitting, sleeping or in labor, which blocks the feeder, breeding, follow, tempt and
     * stroll goals. The feeder and breeding goals share priority 3.
     */
    @Override
    protected void m_8099_() {
        this.f_21345_.m_25352_(0, new CattleLockGoal());
        this.f_21345_.m_25352_(1, new FloatGoal(this));
        // The panic goal is also kept in a field so tickTimers can end it when the panic timer
        // expires.
        this.f_21345_.m_25352_(2, this.panicGoal = new CattlePanicGoal(1.35D));
        this.f_21345_.m_25352_(3, new FoodBlockGoal<>(this, FoodBlockGoal.FoodType.WHEAT_FEEDER, 1.05D, 10));
        this.f_21345_.m_25352_(3, new CattleBreedGoal());
        this.f_21345_.m_25352_(4, new CattleFollowOwnerGoal());
        this.f_21345_.m_25352_(5, new CattleBabyFollowMotherGoal());
        this.f_21345_.m_25352_(6, new CattleTemptGoal());
        this.f_21345_.m_25352_(7, new WaterAvoidingRandomStrollGoal(this, 0.75D));
        this.f_21345_.m_25352_(8, new LookAtPlayerGoal(this, Player.class, 6.0F));
        this.f_21345_.m_25352_(9, new RandomLookAroundGoal(this));
    }

    @Override
    public void m_8107_() {
        super.m_8107_();

        // The state machines advance only when f_46443_ is false, and other code reads their
        // results from synced data. Order matters: tickTimers ends eating, sitting and actions
        // before updateNightState checks them, and lockMovementIfNeeded runs last so a lock set
        // this update also stops navigation at once.
        if (!this.m_9236_().f_46443_) {
            BreedingLockHelper.tick(this);
            HappinessHelper.tick(this, this);
            this.tickTimers();
            this.updatePregnancy();
            this.updateNightState();
            this.updateBucking();
            this.lockMovementIfNeeded();
        }
    }

    protected void tickTimers() {
        // The pre-decrement inside the condition fires the transition on exactly the update the
        // timer reaches zero; for example, eatTimer 36 ends eating 36 updates later, and
        // applyCommandMode then sits or stands the animal to match its mode.
        if (this.eatTimer > 0 && --this.eatTimer == 0) {
            this.setEating(false);
            JJfarms.LOGGER.debug("[CattleDebug] eat finished entity={} variant={}", this.m_6095_().m_204041_().m_205785_().m_135782_(), this.getBreedTextureName());
            this.applyCommandMode();
        }
        // Finishing a half-way sit stage also sets m_21839_: true when DOWN turns into REST, false
        // when UP turns into STANDING.
        if (this.sitTimer > 0 && --this.sitTimer == 0) {
            if (this.getSitState() == SIT_DOWN) {
                this.setSitState(SIT_REST);
                this.m_21839_(true);
            } else if (this.getSitState() == SIT_UP) {
                this.setSitState(SIT_STANDING);
                this.m_21839_(false);
            }
        }
        // Ending an action also cancels any pending impact, so a horn hit never lands after its
        // attack action has cleared.
        if (this.actionTimer > 0 && --this.actionTimer == 0) {
            this.setAction(ACTION_NONE);
            this.attackImpactTimer = 0;
        }
        // Checked after the action timer. With 17 attack ticks and an impact timer of 8, the hit
        // lands 8 updates in, 9 updates before the action clears.
        if (this.attackImpactTimer > 0 && --this.attackImpactTimer == 0) {
            this.applyHornAttack();
        }
        if (this.runTimer > 0) {
            this.runTimer--;
        }
        // The panic continues while hurtPanicTicks counts down. On the first update at zero with
        // isHurtPanicking still set, the panic goal's m_8041_ clears the flag and restores the
        // command mode.
        if (this.hurtPanicTicks > 0) {
            this.hurtPanicTicks--;
        } else if (this.isHurtPanicking) {
            this.panicGoal.m_8041_();
        }
        if (this.babyMotherFollowWakeTicks > 0) {
            this.babyMotherFollowWakeTicks--;
        }
        // Rewrites EATING from eatTimer on every update, so the flag cannot stay true without a
        // running timer.
        this.setEating(this.eatTimer > 0);
    }

    protected void updateNightState() {
        // The night cycle pauses while ridden, eating, angry or violently running, following its
        // mother, in labor or panicking. nightTimer is frozen too, so a half-finished lie-down
        // carries on afterward.
        if (this.m_20160_() || this.isEating() || this.isActionLocked() || this.isBabyFollowingMotherAwake() || this.isBirthing() || this.isHurtPanicking) {
            return;
        }
        // At night an awake animal lies down unless it is commanded to sit; navigation stops and
        // any sit stage is cleared first. By day, any lying or sleeping stage jumps straight to
        // the wake-up sequence.
        if (this.m_9236_().m_46462_() && this.getNightState() == NIGHT_AWAKE && !(this.supportsCommandModes() && this.getCommandMode() == MODE_SIT)) {
            this.m_21573_().m_26573_();
            this.setSitState(SIT_STANDING);
            this.setNightState(NIGHT_DOWN);
            this.nightTimer = DOWN_TICKS;
        } else if (!this.m_9236_().m_46462_() && (this.getNightState() == NIGHT_SLEEP || this.getNightState() == NIGHT_FALL_SLEEP || this.getNightState() == NIGHT_DOWN)) {
            this.setNightState(NIGHT_WAKE_UP);
            this.nightTimer = WAKE_UP_TICKS;
        }
        // Nothing advances unless the timer was running and reaches zero on this update. SLEEP
        // sets no timer, so it holds until daytime.
        if (this.nightTimer <= 0 || --this.nightTimer > 0) {
            return;
        }
        // Example trace: DOWN 26 updates, FALL_SLEEP 18, then SLEEP; by day WAKE_UP 26, UP 26,
        // then AWAKE, where applyCommandMode sits the animal down again if its mode is SIT.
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
            this.applyCommandMode();
        }
    }

    protected void updatePregnancy() {
        // Labor takes over while active, so gestation no longer advances.
        if (this.isBirthing()) {
            this.tickBirth();
            return;
        }
        if (!this.isPregnant()) {
            return;
        }

        // Gestation rises by one per update and is capped at 20000. At 14000 the big-belly flag
        // turns on, at 18000 the final rest starts once, and at 20000 startBirth runs; after that
        // the labor branch above handles every update.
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

    protected void startPregnancy(AbstractCattleEntity father) {
        // Ignored for males, calves, and females already pregnant or in labor, so a second mating
        // cannot restart gestation.
        if (!this.isFemale() || this.m_6162_() || this.isPregnant() || this.isBirthing()) {
            return;
        }

        // Only the father's variant is kept; the calf's variant is chosen at birth between it and
        // the mother's own.
        this.fatherVariant = father.getVariant();
        this.setPregnant(true);
        this.setGestationTicks(0);
        this.f_19804_.m_135381_(BIG_BELLY, false);
        this.finalGestationRestStarted = false;
        JJfarms.LOGGER.debug("[CattleDebug] pregnancy started mother={} fatherVariant={} motherVariant={}", this.getBreedTextureName(), father.getBreedTextureName(), this.getBreedTextureName());
    }

    /**
     * Lies the mother down near term: any night stage is cleared and a 26-tick DOWN starts, which
     * tickTimers turns into REST. isLocked then holds her in place until labor.
     */
    protected void startFinalGestationRest() {
        this.finalGestationRestStarted = true;
        this.m_21573_().m_26573_();
        this.setNightState(NIGHT_AWAKE);
        this.setSitState(SIT_DOWN);
        this.sitTimer = DOWN_TICKS;
    }

    /**
     * Guards against a second start, for example from debugSetPregnancySeconds being called again
     * at full term.
     */
    protected void startBirth() {
        if (this.isBirthing()) {
            return;
        }

        // Lies the mother down the same way as the final rest and starts the 130-tick labor that
        // tickBirth counts down.
        this.m_21573_().m_26573_();
        this.setNightState(NIGHT_AWAKE);
        this.setSitState(SIT_DOWN);
        this.sitTimer = DOWN_TICKS;
        this.f_19804_.m_135381_(BIRTHING, true);
        this.birthTimer = BIRTH_TICKS;
        this.birthedThisLabor = false;
        this.m_5496_(SoundEvents.f_11830_, 0.75F, 0.9F);
    }

    /**
     * Puts the animal in its plain standing state at once, cancelling eating, sleep and sit
     * countdowns without their transition animations, so an action or movement can start on this
     * update.
     */
    protected void standForAction() {
        this.eatTimer = 0;
        this.setEating(false);
        this.setNightState(NIGHT_AWAKE);
        this.setSitState(SIT_STANDING);
        this.m_21839_(false);
        this.nightTimer = 0;
        this.sitTimer = 0;
    }

    /**
     * Pre-panic states are captured only on entry, so repeated hits during a panic keep the
     * original values.
     */
    protected void startHurtPanic() {
        if (!this.isHurtPanicking) {
            this.preHurtNightState = this.getNightState();
            this.preHurtSitState = this.getSitState();
            this.preHurtCommandMode = this.getCommandMode();
        }
        this.standForAction();
        this.isHurtPanicking = true;
        // Each accepted hit restarts a 100-update panic and guarantees at least 100 updates of run
        // animation.
        this.hurtPanicTicks = 100;
        this.runTimer = Math.max(this.runTimer, 100);
        // m_6710_ is called with null for calves and for every type except BullEntity; adult bulls
        // skip it.
        if (!(this instanceof BullEntity) || this.m_6162_()) {
            this.m_6710_(null);
        }
    }

    /**
     * Trace: at birthTimer 52 (78 elapsed) the calf spawns and the mother rests; at 26 she starts
     * the 26-tick UP; at 0 finishBirth resets everything.
     */
    protected void tickBirth() {
        if (this.birthTimer > 0) {
            this.birthTimer--;
        }

        int elapsed = BIRTH_TICKS - this.birthTimer;
        if (!this.birthedThisLabor && elapsed >= BIRTH_SPAWN_TICK) {
            this.spawnCalf();
            this.birthedThisLabor = true;
            this.setSitState(SIT_REST);
        }

        // Exact equality fires on one update only, so a labor loaded with birthTimer already below
        // 26 skips the stand-up stage.
        if (this.birthTimer == UP_TICKS) {
            this.setSitState(SIT_UP);
            this.sitTimer = UP_TICKS;
        }

        if (this.birthTimer <= 0) {
            this.finishBirth();
        }
    }

    protected void spawnCalf() {
        // Calves are created only when the level is a ServerLevel.
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) {
            return;
        }

        // Sex and inherited variant are two separate coin flips: the calf is a cow or a bull with
        // even odds, and it takes the mother's or the father's variant with even odds.
        boolean female = this.f_19796_.m_188499_();
        AbstractCattleEntity calf = female ? ModEntities.COW.get().m_20615_(serverLevel) : ModEntities.BULL.get().m_20615_(serverLevel);
        if (calf == null) {
            return;
        }

        // The calf is fully set up before m_7967_ adds it to the level, so it starts with its
        // variant and its link to this mother.
        calf.m_6863_(true);
        calf.m_146762_(-24000);
        calf.setVariant(this.f_19796_.m_188499_() ? this.getVariant() : this.fatherVariant);
        calf.motherUUID = this.m_20148_();
        // Placed up to 0.625 blocks off the mother on each horizontal axis, since (random - 0.5) *
        // 1.25 spans -0.625..0.625, at her height and yaw.
        calf.m_7678_(this.m_20185_() + (this.f_19796_.m_188500_() - 0.5D) * 1.25D, this.m_20186_(), this.m_20189_() + (this.f_19796_.m_188500_() - 0.5D) * 1.25D, this.m_146908_(), 0.0F);
        serverLevel.m_7967_(calf);
        JJfarms.LOGGER.debug("[CattleDebug] calf born sex={} variant={}", calf.isFemale() ? "female" : "male", calf.getBreedTextureName());
    }

    /**
     * Puts every pregnancy and labor field back to its non-pregnant default and stands the mother
     * up, so the next mating starts from a clean state.
     */
    protected void finishBirth() {
        this.setPregnant(false);
        this.setGestationTicks(0);
        this.f_19804_.m_135381_(BIG_BELLY, false);
        this.f_19804_.m_135381_(BIRTHING, false);
        this.birthTimer = 0;
        this.birthedThisLabor = false;
        this.finalGestationRestStarted = false;
        this.fatherVariant = VARIANT_ANGUS;
        this.setNightState(NIGHT_AWAKE);
        this.setSitState(SIT_STANDING);
        this.m_21839_(false);
        this.sitTimer = 0;
        this.nightTimer = 0;
    }

    @Override
    public InteractionResult m_6071_(Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);

        if (stack.m_150930_(Items.f_151059_)) {
            return InteractionResult.PASS;
        }

        // The ear tag is set, and the same interaction is still passed to the parent handler,
        // which decides the result.
        if (stack.m_150930_(Items.f_42656_) && stack.m_41788_()) {
            if (!this.m_9236_().f_46443_) {
                this.setHasEarTag(true);
                JJfarms.LOGGER.debug("[CattleDebug] ear tag applied entity={} variant={}", this.m_6095_().m_204041_().m_205785_().m_135782_(), this.getBreedTextureName());
                ModAdvancementHelper.award(player, "territorio_inimigo_ou_amigo", "marked_cattle");
            }
            return super.m_6071_(player, hand);
        }

        // Only the owner, while m_6144_ holds, cycles modes, and only for types that support
        // command modes. Both sides return the same sided result so the click is used up.
        if (this.supportsCommandModes() && this.m_21830_(player) && player.m_6144_()) {
            if (!this.m_9236_().f_46443_) {
                this.cycleCommandMode(player);
            }
            return InteractionResult.m_19078_(this.m_9236_().f_46443_);
        }

        // Subclass hook; the base type never accepts piercing. The item is used up unless f_35937_
        // is set on the player's abilities.
        if (this.canReceivePiercing(player, stack)) {
            if (!this.m_9236_().f_46443_) {
                this.applyPiercing();
                JJfarms.LOGGER.debug("[CattleDebug] piercing interaction entity={} variant={}", this.m_6095_().m_204041_().m_205785_().m_135782_(), this.getBreedTextureName());
                ModAdvancementHelper.award(player, "territorio_inimigo_ou_amigo", "marked_cattle");
                if (!player.m_150110_().f_35937_) {
                    stack.m_41774_(1);
                }
            }
            return InteractionResult.m_19078_(this.m_9236_().f_46443_);
        }

        // Taming needs an animal that is not yet tamed and not eating. The eat timer also acts as
        // a cooldown, so repeated clicks do nothing for 36 updates.
        if (this.isTamingItem(stack) && !this.m_21824_()) {
            if (this.isEating() || this.eatTimer > 0) {
                return InteractionResult.m_19078_(this.m_9236_().f_46443_);
            }
            if (!this.m_9236_().f_46443_) {
                this.wakeForInteraction();
                this.startEating();
                this.m_21828_(player);
                this.setHappiness(MAX_HAPPINESS);
                // Records whether it was a calf when tamed; only such animals can later be steered
                // by a rider, through canBeControlledByRider.
                this.f_19804_.m_135381_(TAMED_FROM_BABY, this.m_6162_());
                // Types with command modes start in FOLLOW and stand up; the others wander.
                if (this.supportsCommandModes()) {
                    this.setCommandMode(MODE_FOLLOW);
                    this.startManualSitUp();
                } else {
                    this.setCommandMode(MODE_WANDER);
                }
                this.m_9236_().m_7605_(this, (byte) 7);
                JJfarms.LOGGER.debug("[CattleDebug] cattle tamed entity={} variant={}", this.m_6095_().m_204041_().m_205785_().m_135782_(), this.getBreedTextureName());
                if (!player.m_150110_().f_35937_) {
                    stack.m_41774_(1);
                }
            }
            return InteractionResult.m_19078_(this.m_9236_().f_46443_);
        }

        // Breeding food wakes and feeds the animal. It enters love only when m_146764_ is 0 and
        // m_5957_ passes its happiness, lock and pregnancy checks; otherwise a tamed animal heals
        // 3 and gains 4 happiness.
        if (this.m_6898_(stack)) {
            if (this.isEating() || this.eatTimer > 0) {
                return InteractionResult.m_19078_(this.m_9236_().f_46443_);
            }
            if (!this.m_9236_().f_46443_) {
                this.wakeForInteraction();
                this.startEating();
                if (this.m_146764_() == 0 && this.m_5957_()) {
                    this.m_27595_(player);
                } else if (this.m_21824_()) {
                    this.m_5634_(3.0F);
                    this.addHappiness(4);
                }
                if (!player.m_150110_().f_35937_) {
                    stack.m_41774_(1);
                }
            }
            return InteractionResult.m_19078_(this.m_9236_().f_46443_);
        }

        // An empty hand mounts only if the subclass allows it, and onPlayerMounted runs only after
        // m_20329_ reports success.
        if (stack.m_41619_() && this.canBeMountedByPlayer(player)) {
            if (!this.m_9236_().f_46443_) {
                this.wakeForInteraction();
                if (player.m_20329_(this)) {
                    this.onPlayerMounted(player);
                }
            }
            return InteractionResult.m_19078_(this.m_9236_().f_46443_);
        }

        return super.m_6071_(player, hand);
    }

    /**
     * Subclass hooks. The base type turns off piercing and riding, so m_7310_ below also refuses
     * player passengers.
     */
    protected boolean canReceivePiercing(Player player, ItemStack stack) {
        return false;
    }

    protected void applyPiercing() {
    }

    protected void onPlayerMounted(Player player) {
    }

    protected boolean canBeMountedByPlayer(Player player) {
        return false;
    }

    /**
     * Player passengers must also pass canBeMountedByPlayer, so the riding rule holds for every
     * way of mounting, not only the interaction branch.
     */
    @Override
    protected boolean m_7310_(Entity passenger) {
        if (passenger instanceof Player player && !this.canBeMountedByPlayer(player)) {
            return false;
        }
        return super.m_7310_(passenger);
    }

    protected boolean supportsCommandModes() {
        return true;
    }

    /**
     * Taming uses this block item; wheat stays the breeding and temptation food.
     */
    protected boolean isTamingItem(ItemStack stack) {
        return stack.m_150930_(Blocks.f_50335_.m_5456_());
    }

    /**
     * Naming the animal also gives it an ear tag; a null name leaves any existing tag in place.
     */
    @Override
    public void m_6593_(@Nullable Component name) {
        super.m_6593_(name);
        if (name != null && !this.hasEarTag()) {
            this.setHasEarTag(true);
            JJfarms.LOGGER.debug("[CattleDebug] custom name applied ear tag entity={} variant={}", this.m_6095_().m_204041_().m_205785_().m_135782_(), this.getBreedTextureName());
        }
    }

    /**
     * Example: a buckTimer of 60 gives jumps when it falls to 40, 20 and 0, and throws riders off
     * once it falls to 1.
     */
    protected void updateBucking() {
        if (this.buckTimer <= 0) {
            return;
        }
        this.buckTimer--;
        if (this.buckTimer % 20 == 0) {
            this.setAction(ACTION_JUMP);
            this.actionTimer = JUMP_TICKS;
            // Adds 0.42 upward speed to the current motion and sets f_19812_.
            this.m_20256_(this.m_20184_().m_82520_(0.0D, 0.42D, 0.0D));
            this.f_19812_ = true;
        }
        if (this.buckTimer <= 1) {
            for (Entity passenger : this.m_20197_()) {
                passenger.m_8127_();
                // Each rider is dismounted, then pushed 1.6 times the x and z of the unit
                // direction away from the animal, plus 0.7 upward, with f_19864_ set.
                Vec3 away = passenger.m_20182_().m_82546_(this.m_20182_()).m_82541_();
                passenger.m_5997_(away.f_82479_ * 1.6D, 0.7D, away.f_82481_ * 1.6D);
                passenger.f_19864_ = true;
            }
        }
    }

    protected void wakeForInteraction() {
        // Interaction starts the full wake-up sequence instead of snapping awake, so the animal
        // stays locked for 52 updates (WAKE_UP then UP) while it eats.
        if (this.getNightState() != NIGHT_AWAKE) {
            this.setNightState(NIGHT_WAKE_UP);
            this.nightTimer = WAKE_UP_TICKS;
        }
    }

    protected void startEating() {
        // Does nothing while already eating, so a running 36-tick timer is never lengthened.
        if (!this.isEating() && this.eatTimer <= 0) {
            this.eatTimer = EAT_TICKS;
            this.setEating(true);
            JJfarms.LOGGER.debug("[CattleDebug] eat started entity={} variant={}", this.m_6095_().m_204041_().m_205785_().m_135782_(), this.getBreedTextureName());
            this.m_5496_(SoundEvents.f_11912_, 0.5F, 1.0F);
        }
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
        // Every stored value passes through HappinessHelper.clamp, so additions and loaded tags
        // cannot leave its range.
        this.f_19804_.m_135381_(HAPPINESS, HappinessHelper.clamp(happiness));
    }

    @Override
    public boolean canUseWheatFeeder() {
        return !this.m_6162_() && this.canMoveNormally() && this.m_5448_() == null && this.wantsFoodHappiness();
    }

    @Override
    public void startFoodBlockEating(BlockPos foodPos) {
        this.standForAction();
        this.m_21573_().m_26573_();
        this.m_21563_().m_24950_(foodPos.m_123341_() + 0.5D, foodPos.m_123342_() + 0.35D, foodPos.m_123343_() + 0.5D, 30.0F, this.m_8132_());
        this.startEating();
    }

    /**
     * Starts a 17-tick attack action and schedules the horn impact 8 updates later in tickTimers.
     */
    protected void startAttackAction(@Nullable LivingEntity target) {
        this.setAction(ACTION_ATTACK);
        this.actionTimer = ATTACK_TICKS;
        this.attackImpactTimer = 8;
        this.m_6710_(target);
        JJfarms.LOGGER.debug("[CattleDebug] attack started entity={} target={}", this.m_6095_().m_204041_().m_205785_().m_135782_(), target == null ? "null" : target.m_6095_().m_204041_().m_205785_().m_135782_());
        this.m_5496_(SoundEvents.f_11832_, 0.8F, 0.75F);
    }

    protected void applyHornAttack() {
        // The impact needs a live target within 3 blocks (squared distance 9); otherwise the swing
        // ends without effect.
        LivingEntity target = this.m_5448_();
        if (target == null || !target.m_6084_() || this.m_20280_(target) > 9.0D) {
            return;
        }
        // ACTION is still ATTACK here, so the m_7327_ override below forwards to the parent for
        // real damage instead of starting another swing.
        this.m_7327_(target);
        JJfarms.LOGGER.debug("[CattleDebug] attack impact entity={} target={}", this.m_6095_().m_204041_().m_205785_().m_135782_(), target.m_6095_().m_204041_().m_205785_().m_135782_());
        if (this.shouldApplyAttackKnockback(target)) {
            // Knockback is horizontal: y is zeroed before normalising, then 1.2 times that
            // direction plus 0.35 upward is added.
            Vec3 away = target.m_20182_().m_82546_(this.m_20182_()).m_82542_(1.0D, 0.0D, 1.0D).m_82541_();
            target.m_5997_(away.f_82479_ * 1.2D, 0.35D, away.f_82481_ * 1.2D);
            target.f_19864_ = true;
        }
    }

    protected boolean shouldApplyAttackKnockback(LivingEntity target) {
        return true;
    }

    @Override
    public boolean m_7327_(Entity entity) {
        // The first hit only starts the attack animation; damage lands later via applyHornAttack.
        if (this.getAction() == ACTION_ATTACK || this.getAction() == ACTION_VIOLENT_RUN) {
            return super.m_7327_(entity);
        }
        // Non-living targets still start the attack animation, but with a null target, so the
        // later impact finds nothing to hit.
        this.startAttackAction(entity instanceof LivingEntity living ? living : null);
        return true;
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Adult bulls react by standing and running instead of panicking; every calf and every
        // other cattle type panics.
        boolean shouldPanic = !(this instanceof BullEntity) || this.m_6162_();
        // Captured before super handles the hit; startHurtPanic captures again only if no panic is
        // already active.
        if (!this.m_9236_().f_46443_ && shouldPanic && !this.isHurtPanicking) {
            this.preHurtNightState = this.getNightState();
            this.preHurtSitState = this.getSitState();
            this.preHurtCommandMode = this.getCommandMode();
        }
        boolean hurt = super.m_6469_(source, amount);
        // Only a hit that super accepts causes a reaction: a panic for most, or standing up with
        // 100 run updates for adult bulls.
        if (hurt && !this.m_9236_().f_46443_) {
            if (shouldPanic) {
                this.startHurtPanic();
            } else {
                this.standForAction();
                this.runTimer = 100;
            }
        }
        return hurt;
    }

    /**
     * True while lying, sleeping or in any sit stage but STANDING. It silences ambient and hurt
     * sounds and steps, but not the death sound.
     */
    private boolean isRestingSilently() {
        return this.getNightState() != NIGHT_AWAKE
                || this.getSitState() == SIT_DOWN
                || this.getSitState() == SIT_REST
                || this.getSitState() == SIT_UP;
    }

    @Nullable
    @Override
    protected SoundEvent m_7515_() {
        if (this.isRestingSilently()) {
            return null;
        }
        return this.m_6162_() ? ModSounds.CATTLE_BABY_AMBIENT.get() : ModSounds.CATTLE_AMBIENT.get();
    }

    @Nullable
    @Override
    protected SoundEvent m_7975_(DamageSource source) {
        return this.isRestingSilently() ? null : ModSounds.CATTLE_HURT.get();
    }

    @Nullable
    @Override
    protected SoundEvent m_5592_() {
        return ModSounds.CATTLE_DEATH.get();
    }

    @Override
    public int m_8100_() {
        // Returns 160 for calves and 220 for adults.
        return this.m_6162_() ? 160 : 220;
    }

    @Override
    protected void m_7355_(BlockPos pos, BlockState state) {
        // No step sound while resting, eating or in labor; calves step quieter (0.08 against 0.14)
        // and at a higher pitch (1.35).
        if (this.isRestingSilently() || this.isEating() || this.isBirthing()) {
            return;
        }
        this.m_5496_(SoundEvents.f_11834_, this.m_6162_() ? 0.08F : 0.14F, this.m_6162_() ? 1.35F : 1.0F);
    }

    protected void cycleCommandMode(Player player) {
        // Cycles FOLLOW -> WANDER -> SIT -> FOLLOW, sends the mode's translation key to the
        // player, then sits or stands the animal to match.
        int next = (this.getCommandMode() + 1) % 3;
        this.setCommandMode(next);
        player.m_5661_(Component.m_237115_(commandModeKey(next)), true);
        this.applyCommandMode();
    }

    /**
     * Every value other than FOLLOW and SIT maps to the wandering message.
     */
    private static String commandModeKey(int mode) {
        return switch (mode) {
            case MODE_FOLLOW -> "message.jjfarms.command.following";
            case MODE_SIT -> "message.jjfarms.command.sitting";
            default -> "message.jjfarms.command.wandering";
        };
    }

    protected void applyCommandMode() {
        // Returns without change while isLocked holds. Callers include tickTimers after eating,
        // the night UP step, cycleCommandMode and the panic goal's cleanup.
        if (this.isLocked()) {
            return;
        }
        if (this.getCommandMode() == MODE_SIT) {
            this.startManualSitDown();
        } else {
            this.startManualSitUp();
        }
    }

    protected void startManualSitDown() {
        // Already down or resting: repeated SIT commands do not restart the 26-tick DOWN.
        if (this.getSitState() == SIT_DOWN || this.getSitState() == SIT_REST) {
            return;
        }
        this.m_21573_().m_26573_();
        this.m_21839_(true);
        this.setSitState(SIT_DOWN);
        this.sitTimer = DOWN_TICKS;
    }

    protected void startManualSitUp() {
        // Already standing or rising: only the m_21839_ flag is cleared and no UP animation
        // starts.
        if (this.getSitState() == SIT_STANDING || this.getSitState() == SIT_UP) {
            this.m_21839_(false);
            return;
        }
        this.m_21839_(false);
        this.setSitState(SIT_UP);
        this.sitTimer = UP_TICKS;
    }

    /**
     * Runs on every update after the state changes, and also from CattleLockGoal. While locked,
     * navigation stops and x and z motion is zeroed, and vertical motion is kept unless m_20096_
     * holds, so the animal can still fall.
     */
    protected void lockMovementIfNeeded() {
        if (!this.isLocked()) {
            return;
        }
        this.m_21573_().m_26573_();
        this.m_20334_(0.0D, this.m_20096_() ? 0.0D : this.m_20184_().f_82480_, 0.0D);
    }

    @Override
    public void m_7023_(Vec3 travelVector) {
        if (this.m_20160_() && this.m_6688_() instanceof Player player && this.canBeControlledByRider(player)) {
            this.m_146922_(player.m_146908_());
            this.f_19859_ = this.m_146908_();
            this.m_146926_(player.m_146909_() * 0.5F);
            this.m_7910_((float) this.m_21133_(Attributes.f_22279_));
            super.m_7023_(new Vec3(player.f_20900_ * 0.5F, travelVector.f_82480_, player.f_20902_));
            return;
        }
        if (this.isLocked() && !this.m_20160_()) {
            super.m_7023_(Vec3.f_82478_);
            return;
        }
        super.m_7023_(travelVector);
    }

    /**
     * A rider steers only as owner of a tame animal that was tamed as a calf, and only while it is
     * not bucking.
     */
    protected boolean canBeControlledByRider(Player player) {
        return this.m_21824_() && this.m_21830_(player) && this.f_19804_.m_135370_(TAMED_FROM_BABY) && this.buckTimer <= 0;
    }

    @Override
    protected void m_19956_(Entity passenger, Entity.MoveFunction moveFunction) {
        if (!this.m_20363_(passenger)) {
            return;
        }
        Vec3 facing = Vec3.m_82498_(0.0F, this.m_146908_()).m_82541_();
        Vec3 seat = this.m_20182_().m_82520_(0.0D, this.m_6048_() + passenger.m_6049_() + 0.58D, 0.0D).m_82546_(facing.m_82490_(0.2D));
        moveFunction.m_20372_(passenger, seat.f_82479_, seat.f_82480_, seat.f_82481_);
    }

    @Nullable
    @Override
    public LivingEntity m_6688_() {
        // The passenger from m_146895_ counts as controller only if it is a LivingEntity.
        return this.m_146895_() instanceof LivingEntity living ? living : null;
    }

    @Override
    public boolean m_6898_(ItemStack stack) {
        return stack.m_150930_(Items.f_42405_);
    }

    @Override
    public boolean m_5957_() {
        return this.hasEnoughHappinessForProduction() && BreedingLockHelper.canEnterLove(this) && !this.isPregnant() && !this.isBirthing() && super.m_5957_();
    }

    @Override
    public boolean m_7848_(Animal otherAnimal) {
        return otherAnimal instanceof AbstractCattleEntity other
                && this.isFemale() != other.isFemale()
                && !this.m_6162_()
                && !other.m_6162_()
                && !this.isPregnant()
                && !other.isPregnant()
                && !this.isBirthing()
                && !other.isBirthing()
                && this.hasEnoughHappinessForProduction()
                && other.hasEnoughHappinessForProduction()
                && this.m_27593_()
                && other.m_27593_()
                && BreedingLockHelper.canPair(this, other);
    }

    @Nullable
    @Override
    public AgeableMob m_142606_(ServerLevel level, AgeableMob mate) {
        return null;
    }

    @Override
    public void m_27563_(ServerLevel level, Animal mate) {
        if (!(mate instanceof AbstractCattleEntity other) || this.isFemale() == other.isFemale()) {
            return;
        }
        if (!BreedingLockHelper.tryLockPair(level, this, other)) {
            return;
        }

        AbstractCattleEntity mother = this.isFemale() ? this : other;
        AbstractCattleEntity father = this.isFemale() ? other : this;
        if (mother.isPregnant() || mother.isBirthing()) {
            BreedingLockHelper.abortPair(this, other);
            return;
        }

        mother.startPregnancy(father);
        BreedingLockHelper.finishPair(this, other);
        level.m_7605_(this, (byte) 18);
    }

    @Override
    public boolean m_6573_(Player player) {
        return true;
    }

    @Override
    public SpawnGroupData m_6518_(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType reason, @Nullable SpawnGroupData spawnData, @Nullable CompoundTag dataTag) {
        SpawnGroupData data = super.m_6518_(level, difficulty, reason, spawnData, dataTag);
        this.setVariant(this.getNaturalVariantForBiome(getBiomePath(level, this.m_20183_())));
        return data;
    }

    protected int getNaturalVariantForBiome(String biome) {
        // The first matching keyword wins, so order matters: a path containing both snow and taiga
        // takes the snow rule, and birch_forest takes the birch rule before forest. A path
        // containing mangrove is excluded from the grove rule. Unmatched paths pick uniformly from
        // all ten variants.
        if (biome.contains("desert") || biome.contains("savanna")) {
            return this.pickVariant(VARIANT_GIR, VARIANT_GUZERA, VARIANT_NELORE, VARIANT_HALLIKAR, VARIANT_SENEPOL);
        }
        if (biome.contains("badlands")) {
            return this.pickVariant(VARIANT_SENEPOL, VARIANT_GIR, VARIANT_GUZERA, VARIANT_ANGUS);
        }
        if (biome.contains("jungle")) {
            return this.pickVariant(VARIANT_GIR, VARIANT_GUZERA, VARIANT_NELORE);
        }
        if (biome.contains("snow") || biome.contains("frozen") || biome.contains("grove") && !biome.contains("mangrove") || biome.contains("peak")) {
            return this.pickVariant(VARIANT_ANGUS, VARIANT_HOLSTEIN, VARIANT_SIMMENTAL);
        }
        if (biome.contains("taiga")) {
            return this.pickVariant(VARIANT_ANGUS, VARIANT_SIMMENTAL, VARIANT_HALLIKAR);
        }
        if (biome.contains("birch") || biome.contains("flower")) {
            return this.pickVariant(VARIANT_JERSEY, VARIANT_HOLSTEIN, VARIANT_CHAROLESA);
        }
        if (biome.contains("forest")) {
            return this.pickVariant(VARIANT_ANGUS, VARIANT_JERSEY, VARIANT_HOLSTEIN);
        }
        if (biome.contains("meadow") || biome.contains("plains")) {
            return this.pickVariant(VARIANT_HOLSTEIN, VARIANT_CHAROLESA, VARIANT_JERSEY, VARIANT_SIMMENTAL);
        }
        return this.f_19796_.m_188503_(VARIANT_COUNT);
    }

    /**
     * Each listed variant has equal odds; every caller in this file passes at least one.
     */
    protected int pickVariant(int... variants) {
        return variants[this.f_19796_.m_188503_(variants.length)];
    }

    protected static String getBiomePath(ServerLevelAccessor level, BlockPos pos) {
        // Path part of the biome key at the position, or an empty string when the biome has no
        // key.
        return level.m_204166_(pos).m_203543_().map(key -> key.m_135782_().m_135815_()).orElse("");
    }

    @Override
    protected void m_7472_(DamageSource source, int lootingMultiplier, boolean allowDrops) {
        super.m_7472_(source, lootingMultiplier, allowDrops);
        if (!this.m_9236_().f_46443_ && !this.m_6162_()) {
            this.m_19983_(new ItemStack(ModItems.GCARNE.get(), 2 + this.f_19796_.m_188503_(2)));
            this.m_19983_(new ItemStack(Items.f_42454_, 1 + this.f_19796_.m_188503_(2)));
        }
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        // The ear tag is written under both HasEarTag and HasLabel. Eating, action, bucking and
        // panic timers and the breeding partner are not saved, so those reset on reload.
        super.m_7380_(tag);
        tag.m_128405_("Variant", this.getVariant());
        tag.m_128405_("CommandMode", this.getCommandMode());
        tag.m_128405_("NightState", this.getNightState());
        tag.m_128405_("SitState", this.getSitState());
        tag.m_128405_("SitTimer", this.sitTimer);
        tag.m_128405_("NightTimer", this.nightTimer);
        tag.m_128379_("HasEarTag", this.hasEarTag());
        tag.m_128379_("HasLabel", this.hasEarTag());
        tag.m_128379_("TamedFromBaby", this.f_19804_.m_135370_(TAMED_FROM_BABY));
        tag.m_128379_("Pregnant", this.isPregnant());
        tag.m_128405_("Gestation", this.getGestationTicks());
        tag.m_128405_("FatherVariant", this.fatherVariant);
        tag.m_128405_("BreedingCooldown", this.breedingCooldown);
        tag.m_128379_("BigBelly", this.hasBigBelly());
        tag.m_128379_("FinalGestationRestStarted", this.finalGestationRestStarted);
        tag.m_128379_("Birthing", this.isBirthing());
        tag.m_128405_("BirthTimer", this.birthTimer);
        tag.m_128379_("BirthedThisLabor", this.birthedThisLabor);
        tag.m_128405_("Happiness", this.getHappiness());
        if (this.motherUUID != null) {
            tag.m_128362_("MotherUUID", this.motherUUID);
        }
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        // Loading uses fallbacks: a missing CommandMode gives WANDER, a missing HasEarTag falls
        // back to HasLabel, a missing FatherVariant gives ANGUS and a missing Happiness gives full
        // happiness.
        super.m_7378_(tag);
        this.setVariant(tag.m_128451_("Variant"));
        this.setCommandMode(tag.m_128441_("CommandMode") ? tag.m_128451_("CommandMode") : MODE_WANDER);
        this.setNightState(tag.m_128451_("NightState"));
        this.setSitState(tag.m_128451_("SitState"));
        this.sitTimer = tag.m_128451_("SitTimer");
        this.nightTimer = tag.m_128451_("NightTimer");
        this.setHasEarTag(tag.m_128441_("HasEarTag") ? tag.m_128471_("HasEarTag") : tag.m_128471_("HasLabel"));
        this.f_19804_.m_135381_(TAMED_FROM_BABY, tag.m_128471_("TamedFromBaby"));
        this.setPregnant(tag.m_128471_("Pregnant"));
        this.setGestationTicks(tag.m_128451_("Gestation"));
        this.fatherVariant = tag.m_128441_("FatherVariant") ? tag.m_128451_("FatherVariant") : VARIANT_ANGUS;
        this.breedingCooldown = tag.m_128451_("BreedingCooldown");
        // Big belly is also worked out from gestation, so a tag without BigBelly still shows it
        // past 14000 ticks.
        this.f_19804_.m_135381_(BIG_BELLY, tag.m_128471_("BigBelly") || this.getGestationTicks() >= BIG_BELLY_TICKS);
        this.finalGestationRestStarted = tag.m_128471_("FinalGestationRestStarted");
        boolean birthing = tag.m_128471_("Birthing");
        this.f_19804_.m_135381_(BIRTHING, birthing);
        // A saved labor resumes with its timer clamped to 0..130; outside labor, the timer and the
        // calf-spawned flag are cleared.
        this.birthTimer = birthing ? Mth.m_14045_(tag.m_128451_("BirthTimer"), 0, BIRTH_TICKS) : 0;
        this.birthedThisLabor = birthing && tag.m_128471_("BirthedThisLabor");
        this.setHappiness(tag.m_128441_("Happiness") ? tag.m_128451_("Happiness") : MAX_HAPPINESS);
        // A saved labor is forced to pregnant at full term, so finishBirth later clears a
        // consistent state.
        if (birthing) {
            this.setPregnant(true);
            this.setGestationTicks(GESTATION_TICKS);
        }
        this.motherUUID = tag.m_128403_("MotherUUID") ? tag.m_128342_("MotherUUID") : null;
        // Types without command modes that load awake, not in labor and before the final rest are
        // set standing and wandering, dropping any saved sit.
        if (!this.supportsCommandModes() && this.getNightState() == NIGHT_AWAKE && !this.isBirthing() && this.getGestationTicks() < FINAL_GESTATION_REST_TICKS) {
            this.setCommandMode(MODE_WANDER);
            this.setSitState(SIT_STANDING);
            this.m_21839_(false);
            this.sitTimer = 0;
        }
    }

    public int getVariant() {
        // Reads the synced variant id; setVariant keeps it in 0..9.
        return this.f_19804_.m_135370_(VARIANT);
    }

    public void setVariant(int variant) {
        // Out-of-range ids clamp, so 12 from a tag becomes SIMMENTAL and a negative id becomes
        // ANGUS.
        this.f_19804_.m_135381_(VARIANT, Mth.m_14045_(variant, VARIANT_ANGUS, VARIANT_SIMMENTAL));
    }

    public String getBreedTextureName() {
        // Lower-case breed key used in debug logs; the default branch covers ANGUS.
        return switch (this.getVariant()) {
            case VARIANT_CHAROLESA -> "charolesa";
            case VARIANT_GIR -> "gir";
            case VARIANT_GUZERA -> "guzera";
            case VARIANT_HALLIKAR -> "hallikar";
            case VARIANT_HOLSTEIN -> "holstein";
            case VARIANT_JERSEY -> "jersey";
            case VARIANT_NELORE -> "nelore";
            case VARIANT_SENEPOL -> "senepol";
            case VARIANT_SIMMENTAL -> "simmental";
            default -> "angus";
        };
    }

    public String getBreedName() {
        // Capitalised breed names for the same ids; the default branch covers ANGUS.
        return switch (this.getVariant()) {
            case VARIANT_CHAROLESA -> "Charolesa";
            case VARIANT_GIR -> "Gir";
            case VARIANT_GUZERA -> "Guzera";
            case VARIANT_HALLIKAR -> "Hallikar";
            case VARIANT_HOLSTEIN -> "Holstein";
            case VARIANT_JERSEY -> "Jersey";
            case VARIANT_NELORE -> "Nelore";
            case VARIANT_SENEPOL -> "Senepol";
            case VARIANT_SIMMENTAL -> "Simmental";
            default -> "Angus";
        };
    }

    /**
     * Label and ear tag are the same synced flag.
     */
    public boolean hasLabel() {
        return this.hasEarTag();
    }

    public void setHasLabel(boolean hasLabel) {
        this.setHasEarTag(hasLabel);
    }

    public boolean hasEarTag() {
        return this.f_19804_.m_135370_(HAS_LABEL);
    }

    public void setHasEarTag(boolean hasEarTag) {
        this.f_19804_.m_135381_(HAS_LABEL, hasEarTag);
    }

    public int getCommandMode() {
        return this.f_19804_.m_135370_(COMMAND_MODE);
    }

    public void setCommandMode(int mode) {
        // Clamped to 0..2, so a bad saved mode becomes FOLLOW or SIT.
        this.f_19804_.m_135381_(COMMAND_MODE, Mth.m_14045_(mode, MODE_FOLLOW, MODE_SIT));
    }

    public int getNightState() {
        return this.f_19804_.m_135370_(NIGHT_STATE);
    }

    /**
     * Logs only real changes but always writes the value.
     */
    protected void setNightState(int state) {
        if (this.f_19804_.m_135370_(NIGHT_STATE) != state) {
            JJfarms.LOGGER.debug("[CattleDebug] night state entity={} {} -> {}", this.m_6095_().m_204041_().m_205785_().m_135782_(), this.f_19804_.m_135370_(NIGHT_STATE), state);
        }
        this.f_19804_.m_135381_(NIGHT_STATE, state);
    }

    public int getSitState() {
        return this.f_19804_.m_135370_(SIT_STATE);
    }

    protected void setSitState(int state) {
        if (this.f_19804_.m_135370_(SIT_STATE) != state) {
            JJfarms.LOGGER.debug("[CattleDebug] sit state entity={} {} -> {}", this.m_6095_().m_204041_().m_205785_().m_135782_(), this.f_19804_.m_135370_(SIT_STATE), state);
        }
        this.f_19804_.m_135381_(SIT_STATE, state);
    }

    public int getAction() {
        return this.f_19804_.m_135370_(ACTION);
    }

    protected void setAction(int action) {
        if (this.f_19804_.m_135370_(ACTION) != action) {
            JJfarms.LOGGER.debug("[CattleDebug] action entity={} {} -> {}", this.m_6095_().m_204041_().m_205785_().m_135782_(), this.f_19804_.m_135370_(ACTION), action);
        }
        this.f_19804_.m_135381_(ACTION, action);
    }

    public boolean isEating() {
        return this.f_19804_.m_135370_(EATING);
    }

    protected void setEating(boolean eating) {
        this.f_19804_.m_135381_(EATING, eating);
    }

    public boolean isPregnant() {
        return this.f_19804_.m_135370_(PREGNANT);
    }

    protected void setPregnant(boolean pregnant) {
        this.f_19804_.m_135381_(PREGNANT, pregnant);
    }

    public int getGestationTicks() {
        return this.f_19804_.m_135370_(GESTATION);
    }

    protected void setGestationTicks(int ticks) {
        // Clamped to 0..20000; for example, a debug request of 1200 seconds (24000 ticks) stores
        // 20000.
        this.f_19804_.m_135381_(GESTATION, Mth.m_14045_(ticks, 0, GESTATION_TICKS));
    }

    public boolean hasBigBelly() {
        return this.f_19804_.m_135370_(BIG_BELLY);
    }

    public boolean isBirthing() {
        return this.f_19804_.m_135370_(BIRTHING);
    }

    protected boolean isInFinalGestationRest() {
        return this.isPregnant() && !this.isBirthing() && this.getGestationTicks() >= FINAL_GESTATION_REST_TICKS;
    }

    public int getPregnancySecondsRemaining() {
        if (!this.isPregnant()) {
            return 0;
        }
        // Rounds up to whole seconds: 1 to 20 ticks left reads as 1 second, and a non-pregnant
        // animal reads 0.
        return Math.max(0, (GESTATION_TICKS - this.getGestationTicks() + 19) / 20);
    }

    /**
     * Debug hook for adult females only. A female that is not pregnant becomes pregnant with her
     * own variant as the father's, then the 14000, 18000 and 20000 thresholds apply as in
     * updatePregnancy. Negative seconds clamp to 0.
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
        if (this.getGestationTicks() >= FINAL_GESTATION_REST_TICKS && !this.finalGestationRestStarted) {
            this.startFinalGestationRest();
        }
        if (this.getGestationTicks() >= GESTATION_TICKS) {
            this.startBirth();
        }
        return true;
    }

    /**
     * Locked means not free to walk: any night stage but AWAKE, any sit stage but STANDING, labor,
     * or the ANGRY action. VIOLENT_RUN alone does not lock.
     */
    protected boolean isLocked() {
        return this.getNightState() != NIGHT_AWAKE
                || this.getSitState() == SIT_DOWN
                || this.getSitState() == SIT_REST
                || this.getSitState() == SIT_UP
                || this.isBirthing()
                || this.getAction() == ACTION_ANGRY;
    }

    protected boolean isActionLocked() {
        // Actions that pause the night cycle; CattleLockGoal also steps back during them.
        return this.getAction() == ACTION_ANGRY || this.getAction() == ACTION_VIOLENT_RUN;
    }

    protected boolean canMoveNormally() {
        // Shared gate for feeding, breeding, tempting and following: alive, not locked, and for
        // command-mode types neither in SIT mode nor with m_21827_ set.
        return this.m_6084_()
                && !this.isLocked()
                && !(this.supportsCommandModes() && this.getCommandMode() == MODE_SIT)
                && !(this.supportsCommandModes() && this.m_21827_());
    }

    protected boolean isBabyFollowingMotherAwake() {
        // True for a calf within 80 updates of its last path toward its mother.
        return this.m_6162_() && this.babyMotherFollowWakeTicks > 0;
    }

    protected boolean shouldFollowOwner() {
        // Following needs command-mode support, m_21824_, FOLLOW mode and free movement, all
        // rechecked on every start and continue check.
        return this.supportsCommandModes() && this.m_21824_() && this.getCommandMode() == MODE_FOLLOW && this.canMoveNormally();
    }

    /**
     * Decides which partner is mother or father, and whether startPregnancy and
     * debugSetPregnancySeconds apply.
     */
    protected abstract boolean isFemale();

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        AnimationController<AbstractCattleEntity> main = new AnimationController<>(this, MAIN_CONTROLLER, 4, this::mainPredicate);
        main.transitionLength(4);
        controllers.add(main);
        controllers.add(AnimalAnimationControllers.createEatController(this, AbstractCattleEntity::isEating, EAT));
        AnimationController<AbstractCattleEntity> pregnancy = new AnimationController<>(this, "pregnancy_controller", 0, this::pregnancyPredicate);
        pregnancy.transitionLength(0);
        controllers.add(pregnancy);
    }

    /**
     * Priority order: labor poses, then actions, night stages, sit stages, water, panic run,
     * movement, idle. ATTACK shows only when nearly still (horizontal speed squared at most
     * 0.006); an attacker moving faster falls through to the later checks.
     */
    protected PlayState mainPredicate(AnimationState<AbstractCattleEntity> state) {
        if (this.isBirthing()) {
            if (this.getSitState() == SIT_UP) {
                return this.playIfChanged(state, UP);
            }
            if (this.getSitState() == SIT_REST) {
                return this.playIfChanged(state, REST);
            }
            return this.playIfChanged(state, DOWN);
        }
        if (this.getAction() == ACTION_ATTACK && this.getHorizontalSpeedSqr() <= 0.006D) {
            return this.playIfChanged(state, ATTACK);
        }
        if (this.getAction() == ACTION_VIOLENT_RUN) {
            return this.playIfChanged(state, VIOLENT_RUN);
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
        // With no action, a running timer shows VIOLENT_RUN once speed squared passes 0.012; for
        // example, 0.11 blocks per tick gives 0.0121.
        if (this.getAction() == ACTION_NONE && this.runTimer > 0 && this.getHorizontalSpeedSqr() > 0.012D) {
            return this.playIfChanged(state, VIOLENT_RUN);
        }
        // Between those speeds, runTimer picks RUN; without it, RUN needs speed squared above
        // 0.018, for example 0.14 blocks per tick gives 0.0196.
        if (state.isMoving() || this.getHorizontalSpeedSqr() > 0.003D) {
            return this.playIfChanged(state, this.runTimer > 0 || this.getHorizontalSpeedSqr() > 0.018D ? RUN : WALK);
        }
        return this.playIfChanged(state, IDLE);
    }

    protected PlayState pregnancyPredicate(AnimationState<AbstractCattleEntity> state) {
        // Only adult CowEntity instances with the big-belly flag play the looping belly animation;
        // the controller stops otherwise.
        if (this.hasBigBelly() && !this.m_6162_() && this instanceof CowEntity) {
            return this.playIfChanged(state, PREGNANT_ANIMATION);
        }
        return PlayState.STOP;
    }

    /**
     * Sets the animation only when it differs from the current one, and always keeps the
     * controller running.
     */
    protected PlayState playIfChanged(AnimationState<AbstractCattleEntity> state, RawAnimation animation) {
        if (!state.isCurrentAnimation(animation)) {
            state.setAnimation(animation);
        }
        return PlayState.CONTINUE;
    }

    /**
     * Squared x/z speed; vertical motion is left out, so falling alone does not count as walking.
     */
    protected double getHorizontalSpeedSqr() {
        Vec3 movement = this.m_20184_();
        return movement.f_82479_ * movement.f_82479_ + movement.f_82481_ * movement.f_82481_;
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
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
        this.breedingCooldown = ticks;
    }

    /**
     * Highest-priority goal. It claims movement, jumping and looking while locked, which blocks
     * the lower goals, and it steps back during ANGRY or VIOLENT_RUN so those actions keep
     * control.
     */
    protected class CattleLockGoal extends Goal {
        protected CattleLockGoal() {
            this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Flag.JUMP, Flag.LOOK));
        }

        @Override
        public boolean m_8036_() {
            return AbstractCattleEntity.this.isLocked() && !AbstractCattleEntity.this.isActionLocked();
        }

        @Override
        public boolean m_8045_() {
            return this.m_8036_();
        }

        @Override
        public void m_8037_() {
            AbstractCattleEntity.this.lockMovementIfNeeded();
        }
    }

    /**
     * Flees to random spots found by DefaultRandomPos with ranges 14 and 7 while the panic flag
     * and timer are set, repathing on f_19862_ or when navigation reports done after a cooldown of
     * 35-69 updates.
     */
    protected class CattlePanicGoal extends Goal {
        private final double speedModifier;
        private double posX;
        private double posY;
        private double posZ;
        private int repathCooldown;

        protected CattlePanicGoal(double speedModifier) {
            this.speedModifier = speedModifier;
            this.m_7021_(EnumSet.of(Goal.Flag.MOVE));
        }

        @Override
        public boolean m_8036_() {
            if (!AbstractCattleEntity.this.isHurtPanicking || AbstractCattleEntity.this.hurtPanicTicks <= 0) {
                return false;
            }
            // Adult bulls use this goal only while isMountedRunning holds.
            if (AbstractCattleEntity.this instanceof BullEntity bull && !bull.m_6162_() && !bull.isMountedRunning()) {
                return false;
            }
            return this.pickPanicPosition();
        }

        @Override
        public void m_8056_() {
            this.moveToPanicPosition();
        }

        @Override
        public boolean m_8045_() {
            return AbstractCattleEntity.this.isHurtPanicking && AbstractCattleEntity.this.hurtPanicTicks > 0;
        }

        @Override
        public void m_8037_() {
            if (this.repathCooldown > 0) {
                this.repathCooldown--;
            }
            // A new target is picked on f_19862_ straight away, or when navigation reports done
            // and the cooldown has run out.
            boolean needsNewPath = AbstractCattleEntity.this.f_19862_
                    || AbstractCattleEntity.this.m_21573_().m_26571_() && this.repathCooldown <= 0;
            if (AbstractCattleEntity.this.hurtPanicTicks > 0 && needsNewPath && this.pickPanicPosition()) {
                this.moveToPanicPosition();
            }
        }

        @Override
        public void m_8041_() {
            // Cleans up only when the timer has run out; a stop for any other reason leaves the
            // panic flags set so the goal can start again. The saved command mode returns, but the
            // animal is always woken and stood up.
            if (AbstractCattleEntity.this.hurtPanicTicks <= 0) {
                AbstractCattleEntity.this.hurtPanicTicks = 0;
                AbstractCattleEntity.this.isHurtPanicking = false;
                AbstractCattleEntity.this.setCommandMode(AbstractCattleEntity.this.preHurtCommandMode);
                AbstractCattleEntity.this.setNightState(NIGHT_AWAKE);
                AbstractCattleEntity.this.setSitState(SIT_STANDING);
                AbstractCattleEntity.this.nightTimer = 0;
                AbstractCattleEntity.this.sitTimer = 0;
                AbstractCattleEntity.this.m_21839_(false);
                AbstractCattleEntity.this.m_21573_().m_26573_();
                AbstractCattleEntity.this.applyCommandMode();
            }
        }

        private boolean pickPanicPosition() {
            Vec3 targetPos = DefaultRandomPos.m_148403_(AbstractCattleEntity.this, 14, 7);
            if (targetPos == null) {
                return false;
            }
            this.posX = targetPos.f_82479_;
            this.posY = targetPos.f_82480_;
            this.posZ = targetPos.f_82481_;
            return true;
        }

        private void moveToPanicPosition() {
            AbstractCattleEntity.this.m_21573_().m_26519_(this.posX, this.posY, this.posZ, this.speedModifier);
            this.repathCooldown = 35 + AbstractCattleEntity.this.f_19796_.m_188503_(35);
        }
    }

    /**
     * Breeding goal: it walks toward the nearest valid mate, and on its 60th update, if within 3
     * blocks, it calls m_27563_. The goal ends at 60 updates either way and can start again while
     * both are still in love.
     */
    protected class CattleBreedGoal extends Goal {
        @Nullable private AbstractCattleEntity partner;
        private int loveTime;

        protected CattleBreedGoal() {
            this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Flag.LOOK));
        }

        @Override
        public boolean m_8036_() {
            if (!AbstractCattleEntity.this.m_27593_() || !AbstractCattleEntity.this.canMoveNormally()) {
                return false;
            }
            this.partner = this.findPartner();
            return this.partner != null;
        }

        @Override
        public boolean m_8045_() {
            return this.partner != null
                    && this.partner.m_6084_()
                    && this.partner.m_27593_()
                    && this.loveTime < 60
                    && AbstractCattleEntity.this.canMoveNormally();
        }

        @Override
        public void m_8041_() {
            this.partner = null;
            this.loveTime = 0;
            AbstractCattleEntity.this.m_21573_().m_26573_();
        }

        @Override
        public void m_8037_() {
            if (this.partner == null) {
                return;
            }
            AbstractCattleEntity.this.m_21563_().m_24960_(this.partner, 10.0F, AbstractCattleEntity.this.m_8132_());
            AbstractCattleEntity.this.m_21573_().m_5624_(this.partner, 1.0D);
            this.loveTime++;
            if (this.loveTime >= 60
                    && AbstractCattleEntity.this.m_20280_(this.partner) < 9.0D
                    && AbstractCattleEntity.this.m_9236_() instanceof ServerLevel serverLevel) {
                AbstractCattleEntity.this.m_27563_(serverLevel, this.partner);
            }
        }

        @Nullable
        private AbstractCattleEntity findPartner() {
            double bestDistance = Double.MAX_VALUE;
            AbstractCattleEntity best = null;
            // Scans cattle in the bounding box grown by 8 blocks; m_7848_ applies every pairing
            // rule, and the smallest squared distance wins.
            AABB area = AbstractCattleEntity.this.m_20191_().m_82400_(8.0D);
            for (AbstractCattleEntity candidate : AbstractCattleEntity.this.m_9236_().m_45976_(AbstractCattleEntity.class, area)) {
                if (candidate != AbstractCattleEntity.this && AbstractCattleEntity.this.m_7848_(candidate)) {
                    double distance = AbstractCattleEntity.this.m_20280_(candidate);
                    if (distance < bestDistance) {
                        bestDistance = distance;
                        best = candidate;
                    }
                }
            }
            return best;
        }
    }

    protected class CattleTemptGoal extends TemptGoal {
        protected CattleTemptGoal() {
            // Tempted by wheat at speed 1.0, and only while the animal can move normally.
            super(AbstractCattleEntity.this, 1.0D, Ingredient.m_43929_(Items.f_42405_), false);
        }

        @Override
        public boolean m_8036_() {
            return AbstractCattleEntity.this.canMoveNormally() && super.m_8036_();
        }
    }

    protected class CattleFollowOwnerGoal extends FollowOwnerGoal {
        protected CattleFollowOwnerGoal() {
            // Follows the owner at speed 1.05 with distances 8 and 2.5, and only while
            // shouldFollowOwner holds, so a mode change or lock ends it.
            super(AbstractCattleEntity.this, 1.05D, 8.0F, 2.5F, false);
        }

        @Override
        public boolean m_8036_() {
            return AbstractCattleEntity.this.shouldFollowOwner() && super.m_8036_();
        }

        @Override
        public boolean m_8045_() {
            return AbstractCattleEntity.this.shouldFollowOwner() && super.m_8045_();
        }
    }

    /**
     * A calf with a motherUUID goes to her when more than 3 blocks away (squared 9) and stops
     * within 2.5 (squared 6.25), so it does not start again right after stopping.
     */
    protected class CattleBabyFollowMotherGoal extends Goal {
        @Nullable private AbstractCattleEntity mother;
        private int recalcPathTimer;

        protected CattleBabyFollowMotherGoal() {
            this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Flag.LOOK));
        }

        @Override
        public boolean m_8036_() {
            if (!AbstractCattleEntity.this.m_6162_() || AbstractCattleEntity.this.motherUUID == null) {
                return false;
            }
            this.mother = this.findMother();
            if (this.mother == null || AbstractCattleEntity.this.m_20280_(this.mother) <= 9.0D) {
                return false;
            }
            // Starting stands the calf up at once, cancelling sleep or sitting; nothing is changed
            // when the check fails.
            AbstractCattleEntity.this.standForAction();
            return true;
        }

        @Override
        public boolean m_8045_() {
            return this.mother != null
                    && this.mother.m_6084_()
                    && AbstractCattleEntity.this.m_6162_()
                    && AbstractCattleEntity.this.m_20280_(this.mother) > 6.25D;
        }

        @Override
        public void m_8037_() {
            // Repaths every 10 updates. recalcPathTimer starts at 0, so the pre-decrement makes
            // the first update path at once, and each repath renews the 80-update wake window.
            if (this.mother == null || --this.recalcPathTimer > 0) {
                return;
            }
            this.recalcPathTimer = 10;
            AbstractCattleEntity.this.babyMotherFollowWakeTicks = 80;
            AbstractCattleEntity.this.m_21573_().m_5624_(this.mother, 1.15D);
        }

        @Nullable
        private AbstractCattleEntity findMother() {
            // Searches the bounding box grown by 18 blocks; a mother farther away or not loaded is
            // not found, so the goal does not start.
            AABB area = AbstractCattleEntity.this.m_20191_().m_82400_(18.0D);
            for (AbstractCattleEntity cattle : AbstractCattleEntity.this.m_9236_().m_45976_(AbstractCattleEntity.class, area)) {
                if (cattle.m_20148_().equals(AbstractCattleEntity.this.motherUUID)) {
                    return cattle;
                }
            }
            return null;
        }
    }
}
