/*
 * Implements a tamable, animated pig whose behaviour runs on several small synced state machines:
 * sitting, night sleep, mud rolling and shaking, and a pregnancy that ends in a timed birth. On
 * the server, m_8119_ advances these in a fixed order on each call. The goals registered in
 * m_8099_ read the same flags (isLocked, isNightLocked, runTimer, isHurtPanicking, command mode)
 * to decide whether they may move the pig. Breeding flows from m_7848_ through m_27563_ into
 * startPregnancy on the female, and gestation then counts up to startBirth, spawnPiglets and
 * finishBirth. GeckoLib predicates read the synced values to pick animations.
 */
package net.jj.jjfarms.entity.custom;

import java.util.EnumSet;
import java.util.UUID;

import net.jj.jjfarms.block.ModBlocks;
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
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.AvoidEntityGoal;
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
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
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

/**
 * Variant, sit, night, mud and command states are plain int codes kept in synced data. The timers
 * that drive their transitions are ordinary fields; some are written to NBT and some are not.
 */
public class PigEntity extends TamableAnimal implements GeoEntity, BreedingLockable, HappyAnimal {
    /**
     * Breed codes 0 to 6. setVariant clamps any value into this range, so a saved variant of 9
     * loads as VARIANT_ANGRY and -1 loads as VARIANT_DUROC.
     */
    public static final int VARIANT_DUROC = 0;
    public static final int VARIANT_HAMPSHIRE = 1;
    public static final int VARIANT_IBERIAN = 2;
    public static final int VARIANT_LANDRACE = 3;
    public static final int VARIANT_MANGALITSA = 4;
    public static final int VARIANT_PIETRAIN = 5;
    public static final int VARIANT_ANGRY = 6;
    /**
     * Counts the codes 0 through 5, the only ones getNaturalVariantForBiome returns. VARIANT_ANGRY
     * comes from the name checks in m_8119_ and m_6593_, or is passed on from a parent in
     * spawnPiglets.
     */
    public static final int NATURAL_VARIANT_COUNT = 6;

    /**
     * Each ingredient matches one item. m_6071_ tests the held stack against both, and
     * PigTemptGoal builds its own ingredient from the same two items, so either item lures the
     * pig.
     */
    private static final Ingredient TAMING_ITEMS = Ingredient.m_43929_(Items.f_42619_);
    private static final Ingredient BREEDING_ITEMS = Ingredient.m_43929_(Items.f_42620_);

    /**
     * cycleCommandMode steps through these with (mode + 1) % 3, so their numeric order is the
     * order an owner cycles through them.
     */
    private static final int MODE_FOLLOW = 0;
    private static final int MODE_WANDER = 1;
    private static final int MODE_SIT = 2;

    /**
     * SIT_DOWN lasts DOWN_TICKS and then becomes SIT_REST; SIT_UP lasts UP_TICKS and then becomes
     * SIT_STANDING (see updateSitTransitionTimers). Every state other than SIT_STANDING counts as
     * locked in isLocked.
     */
    private static final int SIT_STANDING = 0;
    private static final int SIT_DOWN = 1;
    private static final int SIT_REST = 2;
    private static final int SIT_UP = 3;

    /**
     * updateNightState moves AWAKE to DOWN at nightfall, then DOWN to FALL_SLEEP to SLEEP on
     * timers, then SLEEP to WAKE_UP to UP to AWAKE once it is no longer night. Every value except
     * NIGHT_AWAKE makes isNightLocked true.
     */
    private static final int NIGHT_AWAKE = 0;
    private static final int NIGHT_DOWN = 1;
    private static final int NIGHT_FALL_SLEEP = 2;
    private static final int NIGHT_SLEEP = 3;
    private static final int NIGHT_WAKE_UP = 4;
    private static final int NIGHT_UP = 5;

    /**
     * Durations are in game ticks. The 20 * n values are n seconds at 20 ticks per second, the
     * same rate getPregnancySecondsRemaining divides by.
     */
    private static final int DOWN_TICKS = 15;
    private static final int UP_TICKS = 15;
    private static final int FALL_SLEEP_TICKS = 10;
    private static final int WAKE_UP_TICKS = 10;
    private static final String MAIN_CONTROLLER = "main_controller";
    private static final int EAT_TICKS = 36;
    private static final int ROLL_TICKS = 96;
    private static final int SHAKE_TICKS = 45;
    private static final int MUDDY_TICKS = 20 * 120;
    /**
     * Gestation counts up from 0 to 20000. BIG_BELLY turns on at 10000, the final rest starts at
     * 18000 and birth begins at 20000.
     */
    private static final int GESTATION_TICKS = 20 * 1000;
    private static final int BIG_BELLY_TICKS = 20 * 500;
    private static final int FINAL_GESTATION_REST_TICKS = 20 * 900;
    /**
     * Birth counts birthTimer down from 75. Piglets appear once 25 ticks have elapsed, that is
     * when birthTimer reaches 50. The stand-up starts at birthTimer 15, and finishBirth runs at 0.
     */
    private static final int BIRTH_SPAWN_TICK = 25;
    private static final int BIRTH_TICKS = 75;

    /**
     * Values that clients need for rendering and animation live in synced data. Each accessor is
     * given its default in m_8097_.
     */
    private static final EntityDataAccessor<Boolean> FEMALE =
            SynchedEntityData.m_135353_(PigEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> EATING =
            SynchedEntityData.m_135353_(PigEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> MUDDY =
            SynchedEntityData.m_135353_(PigEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Integer> VARIANT =
            SynchedEntityData.m_135353_(PigEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> SIT_STATE =
            SynchedEntityData.m_135353_(PigEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> NIGHT_STATE =
            SynchedEntityData.m_135353_(PigEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> MUD_ACTION =
            SynchedEntityData.m_135353_(PigEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> COMMAND_MODE =
            SynchedEntityData.m_135353_(PigEntity.class, EntityDataSerializers.f_135028_);
    /**
     * PREGNANT, GESTATION, BIG_BELLY and BIRTHING together make up the pregnancy state. BIG_BELLY
     * is recomputed from GESTATION as gestation grows and is read by pregnancyPredicate.
     */
    private static final EntityDataAccessor<Boolean> PREGNANT =
            SynchedEntityData.m_135353_(PigEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Integer> GESTATION =
            SynchedEntityData.m_135353_(PigEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Boolean> BIG_BELLY =
            SynchedEntityData.m_135353_(PigEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> BIRTHING =
            SynchedEntityData.m_135353_(PigEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Integer> HAPPINESS =
            SynchedEntityData.m_135353_(PigEntity.class, EntityDataSerializers.f_135028_);

    /**
     * While the action is not MUD_NONE, mudActionTimer counts down in updateMudState and isLocked
     * treats the pig as locked.
     */
    private static final int MUD_NONE = 0;
    private static final int MUD_ROLLING = 1;
    private static final int MUD_SHAKING = 2;

    /**
     * thenLoop animations repeat for as long as a predicate keeps choosing them. thenPlay ones
     * play once, and playIfChanged restarts them only when the predicate switches away and back.
     */
    private static final RawAnimation IDLE = RawAnimation.begin().thenLoop("animation.idle");
    private static final RawAnimation WALK = RawAnimation.begin().thenLoop("animation.walk");
    private static final RawAnimation RUN = RawAnimation.begin().thenLoop("animation.run");
    private static final RawAnimation SWIM = RawAnimation.begin().thenLoop("animation.swim");
    private static final RawAnimation EAT = RawAnimation.begin().thenPlay("animation.eat");
    private static final RawAnimation DOWN = RawAnimation.begin().thenPlay("animation.down");
    private static final RawAnimation REST = RawAnimation.begin().thenLoop("animation.rest");
    private static final RawAnimation UP = RawAnimation.begin().thenPlay("animation.up");
    private static final RawAnimation FALL_SLEEP = RawAnimation.begin().thenPlay("animation.fall_sleep");
    private static final RawAnimation SLEEP = RawAnimation.begin().thenLoop("animation.sleep");
    private static final RawAnimation WAKE_UP = RawAnimation.begin().thenPlay("animation.wake_up");
    private static final RawAnimation ROLL = RawAnimation.begin().thenPlay("animation.roll");
    private static final RawAnimation SHAKE = RawAnimation.begin().thenPlay("animation.shake");
    private static final RawAnimation GORDO = RawAnimation.begin().thenLoop("animation.gordo");

    /**
     * Per-instance GeckoLib animation state, handed out by getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    /**
     * Server-side countdowns. m_7380_ saves sitTimer, randomSitTimer, nightTimer and muddyTimer.
     * It does not save eatTimer, runTimer, mudActionTimer or idleSoundCooldown, so those start at
     * 0 in a loaded pig.
     */
    private int sitTimer;
    private int nightTimer;
    private int eatTimer;
    private int runTimer;
    private int randomSitTimer;
    private int mudActionTimer;
    private int muddyTimer;
    private int idleSoundCooldown;
    /**
     * While above 0, a pig with m_6162_ true stays out of night sleep and the random-sit logic so
     * it can chase its mother. keepBabyAwakeForMotherFollow sets it to 80, and m_8119_ decrements
     * it.
     */
    private int babyMotherFollowWakeTicks;
    /**
     * Set when m_6469_ reports damage. Cleared in PigPanicGoal.m_8041_ once runTimer has run out,
     * or in cancelBabyActionsForMotherFollow. Night, sit, mud and several goals stand down while
     * it is true.
     */
    private boolean isHurtPanicking;
    /**
     * Snapshot taken in m_6469_ only when no panic is running. A second hit during a panic leaves
     * it untouched, so the mode restored later is the one from before the first hit.
     */
    private int preHurtNightState = NIGHT_AWAKE;
    private int preHurtSitState = SIT_STANDING;
    private int preHurtCommandMode = MODE_WANDER;
    /**
     * Kept so tickPanicTimer can call m_8041_ on this goal directly when runTimer is 0 but
     * isHurtPanicking is still set.
     */
    private PigPanicGoal panicGoal;
    /**
     * The father's variant, recorded at conception. Each piglet picks between it and the mother's
     * variant with m_188499_. finishBirth resets it to VARIANT_DUROC.
     */
    private int fatherVariant = VARIANT_DUROC;
    @Nullable
    private UUID fatherUUID;
    @Nullable
    private UUID motherUUID;
    /**
     * Breeding-lock bookkeeping that BreedingLockHelper reaches through the jjfarms$ accessors.
     * Neither field is written to NBT here.
     */
    @Nullable
    private UUID breedingPartnerUUID;
    private int breedingCooldown;
    /**
     * Makes spawnPiglets run once per labor, because tickBirth sees elapsed >= BIRTH_SPAWN_TICK
     * again on every later tick.
     */
    private int birthTimer;
    private boolean birthedThisLabor;
    /**
     * Guards startFinalGestationRest so the forced lie-down happens once per pregnancy instead of
     * on every tick after gestation passes 18000.
     */
    private boolean finalGestationRestStarted;

    public PigEntity(EntityType<? extends TamableAnimal> entityType, Level level) {
        super(entityType, level);
    }

    /**
     * Starts from the TamableAnimal base builder and sets four attributes to this pig's values.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return TamableAnimal.m_21183_()
                .m_22268_(Attributes.f_22276_, 10.0D)
                .m_22268_(Attributes.f_22279_, 0.25D)
                .m_22268_(Attributes.f_22281_, 1.0D)
                .m_22268_(Attributes.f_22277_, 24.0D);
    }

    /**
     * Adds no rule of its own: the result is exactly that of Animal.m_218104_ for the same
     * arguments.
     */
    public static boolean checkPigSpawnRules(EntityType<PigEntity> type, ServerLevelAccessor level, MobSpawnType reason, BlockPos pos, RandomSource random) {
        if (!Animal.m_218104_(type, level, reason, pos, random)) {
            return false;
        }
        return true;
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(FEMALE, false);
        this.f_19804_.m_135372_(EATING, false);
        this.f_19804_.m_135372_(MUDDY, false);
        this.f_19804_.m_135372_(VARIANT, VARIANT_DUROC);
        this.f_19804_.m_135372_(SIT_STATE, SIT_STANDING);
        this.f_19804_.m_135372_(NIGHT_STATE, NIGHT_AWAKE);
        this.f_19804_.m_135372_(MUD_ACTION, MUD_NONE);
        this.f_19804_.m_135372_(COMMAND_MODE, MODE_WANDER);
        this.f_19804_.m_135372_(PREGNANT, false);
        this.f_19804_.m_135372_(GESTATION, 0);
        this.f_19804_.m_135372_(BIG_BELLY, false);
        this.f_19804_.m_135372_(BIRTHING, false);
        this.f_19804_.m_135372_(HAPPINESS, MAX_HAPPINESS);
    }

    @Override
    protected void m_8099_() {
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        this.f_21345_.m_25352_(1, new PigLockGoal());
        // The predicate makes players something to flee only while runTimer is above 0, which is
        // the 100 ticks after each hit in m_6469_.
        this.f_21345_.m_25352_(2, new AvoidEntityGoal<>(this, Player.class, 8.0F, 1.35D, 1.75D, player -> this.runTimer > 0));
        this.f_21345_.m_25352_(3, this.panicGoal = new PigPanicGoal(1.45D));
        this.f_21345_.m_25352_(4, new PigWeatherAvoidanceGoal());
        this.f_21345_.m_25352_(5, new PigMudGoal());
        this.f_21345_.m_25352_(6, new PigletFollowMotherGoal());
        this.f_21345_.m_25352_(7, new PigFollowPregnantMateGoal());
        this.f_21345_.m_25352_(8, new PigFollowOwnerGoal());
        this.f_21345_.m_25352_(9, new FoodBlockGoal<>(this, FoodBlockGoal.FoodType.WHEAT_FEEDER, 1.0D, 10));
        // Shares priority 9 with the feeder goal. m_5957_ and m_7848_ add the happiness, pregnancy
        // and breeding-lock checks that decide whether this goal can pair pigs.
        this.f_21345_.m_25352_(9, new BreedGoal(this, 1.0D));
        this.f_21345_.m_25352_(10, new PigTemptGoal());
        this.f_21345_.m_25352_(11, new PigWanderGoal());
        this.f_21345_.m_25352_(12, new LookAtPlayerGoal(this, Player.class, 6.0F));
        this.f_21345_.m_25352_(13, new RandomLookAroundGoal(this));
    }

    @Override
    public void m_8119_() {
        // The name check below runs on both sides; the rest runs only when f_46443_ is false. In
        // this order the panic flag is settled before the night and sit checks read it. A final
        // rest forced by updatePregnancy has its sit timer counted on the same call, and a roll
        // started by tryStartRollOnCurrentMud is already ticked by updateMudState.
        super.m_8119_();

        // A custom name equal to "angry" in any letter case forces VARIANT_ANGRY. The variant
        // comparison keeps the same value from being written again on every tick.
        if (this.m_8077_() && "angry".equalsIgnoreCase(this.m_7755_().getString()) && this.getVariant() != VARIANT_ANGRY) {
            this.setVariant(VARIANT_ANGRY);
        }

        if (!this.m_9236_().f_46443_) {
            BreedingLockHelper.tick(this);
            HappinessHelper.tick(this, this);
            this.refreshMuddyHappiness();
            // Reaches 0 at most 80 ticks after the last refresh, or sooner if
            // releaseBabyMotherFollowWake clears it.
            if (this.babyMotherFollowWakeTicks > 0) {
                this.babyMotherFollowWakeTicks--;
            }
            this.tickPanicTimer();
            this.updateNightState();
            this.updatePregnancy();
            this.updateMudWashOff();
            this.updateDaySit();
            this.updateEating();

            this.updateIdleSounds();
            this.tryStartRollOnCurrentMud();
            this.updateMudState();
            this.prepareBabyForDistantMother();
        }

    }

    /**
     * Pitch is the base, plus 0.45 when m_6162_ is true, plus m_188501_() * 0.12. For example,
     * base 0.95 with a random value of 0.5 gives 1.01, or 1.46 when m_6162_ is true.
     */
    private float pigPitch(float base) {
        return (this.m_6162_() ? base + 0.45F : base) + this.f_19796_.m_188501_() * 0.12F;
    }

    private void playPigSound(SoundEvent sound, float volume, float basePitch) {
        this.m_5496_(sound, volume, pigPitch(basePitch));
    }

    /**
     * Silent while asleep, locked or m_20067_. Once the cooldown is spent, each call rolls
     * m_188503_(420) for m_6162_ pigs or m_188503_(700) otherwise. A 0 plays the sound and starts
     * a 160- or 220-tick cooldown.
     */
    private void updateIdleSounds() {
        if (this.isNightLocked() || this.isLocked() || this.m_20067_()) {
            return;
        }

        if (this.idleSoundCooldown > 0) {
            this.idleSoundCooldown--;
            return;
        }

        if (this.f_19796_.m_188503_(this.m_6162_() ? 420 : 700) == 0) {
            this.playPigSound(SoundEvents.f_12233_, this.m_6162_() ? 0.32F : 0.42F, 0.95F);
            this.idleSoundCooldown = this.m_6162_() ? 160 : 220;
        }
    }

    private void updateMudWashOff() {
        // A roll or shake already in progress blocks a new shake, and so does a clean pig.
        if (!this.isMuddy() || this.getMudAction() != MUD_NONE) {
            return;
        }

        // In water (m_20072_) a locked pig keeps its mud until the lock ends. In the m_46758_
        // branch, a sleeping or locked pig is first reset to awake and standing, so it always
        // shakes there.
        if (this.m_20072_()) {
            if (!this.isLocked()) {
                this.startShake();
            }
        } else if (this.m_9236_().m_46758_(this.m_20183_())) {
            if (!this.isNightLocked() && !this.isLocked()) {
                this.startShake();
            } else {
                this.setNightState(NIGHT_AWAKE);
                this.nightTimer = 0;
                this.setSitState(SIT_STANDING);
                this.sitTimer = 0;
                this.randomSitTimer = 0;
                this.startShake();
            }
        }
    }

    /**
     * EATING mirrors whether eatTimer is still above 0, so the flag drops on the call where the
     * timer reaches 0, which is 36 calls after startEating.
     */
    private void updateEating() {
        if (this.eatTimer > 0) {
            this.eatTimer--;
        }

        this.f_19804_.m_135381_(EATING, this.eatTimer > 0);
    }

    private void updatePregnancy() {
        // While birthing, only the birth timer advances and gestation is left alone.
        if (this.isBirthing()) {
            this.tickBirth();
            return;
        }

        if (!this.isPregnant()) {
            return;
        }

        // Gestation grows by one per call up to the 20000 cap. BIG_BELLY is recomputed from it,
        // and the thresholds trigger the one-time final rest at 18000 and the birth at 20000.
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
     * Called on the mother only. Refuses males, m_6162_ pigs, and pigs already pregnant or
     * birthing, so a later mating cannot reset a running pregnancy. Records the father's variant
     * and UUID for spawnPiglets and PigFollowPregnantMateGoal.
     */
    private void startPregnancy(PigEntity father) {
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
     * Stops navigation, cancels any mud action, wakes the pig and clears m_21839_, then starts a
     * lie-down that ends in SIT_REST. randomSitTimer is zeroed so the random-rest countdown does
     * not stand her back up.
     */
    private void startFinalGestationRest() {
        this.finalGestationRestStarted = true;
        this.m_21573_().m_26573_();
        this.setMudAction(MUD_NONE);
        this.mudActionTimer = 0;
        this.setNightState(NIGHT_AWAKE);
        this.nightTimer = 0;
        this.setSitState(SIT_DOWN);
        this.sitTimer = DOWN_TICKS;
        this.randomSitTimer = 0;
        this.m_21839_(false);
    }

    /**
     * Applies the same reset as the final rest, then sets BIRTHING and a 75-tick birthTimer. The
     * early return keeps a repeated call from restarting a labor that is already running.
     */
    private void startBirth() {
        if (!this.isPregnant() || this.isBirthing()) {
            return;
        }

        this.m_21573_().m_26573_();
        this.setMudAction(MUD_NONE);
        this.mudActionTimer = 0;
        this.setNightState(NIGHT_AWAKE);
        this.nightTimer = 0;
        this.setSitState(SIT_DOWN);
        this.sitTimer = DOWN_TICKS;
        this.randomSitTimer = 0;
        this.m_21839_(false);
        this.f_19804_.m_135381_(BIRTHING, true);
        this.birthTimer = BIRTH_TICKS;
        this.birthedThisLabor = false;
        this.playPigSound(SoundEvents.f_12233_, 0.55F, 0.82F);
    }

    private void tickBirth() {
        // The timer is decremented first, so elapsed is 1 on the first call and reaches 25 when
        // birthTimer is 50.
        if (this.birthTimer > 0) {
            this.birthTimer--;
        }

        int elapsed = BIRTH_TICKS - this.birthTimer;
        if (!this.birthedThisLabor && elapsed >= BIRTH_SPAWN_TICK) {
            this.spawnPiglets();
            this.birthedThisLabor = true;
            this.setSitState(SIT_REST);
            this.sitTimer = 0;
        }

        // The stand-up begins when exactly UP_TICKS remain, so SIT_UP has its full 15 ticks before
        // finishBirth stands the pig at 0.
        if (this.birthTimer == UP_TICKS) {
            this.setSitState(SIT_UP);
            this.sitTimer = UP_TICKS;
        }

        if (this.birthTimer <= 0) {
            this.finishBirth();
        }
    }

    private void spawnPiglets() {
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) {
            return;
        }

        // m_188503_(5) returning 0 gives 3 piglets; any other result gives 2.
        int count = this.f_19796_.m_188503_(5) == 0 ? 3 : 2;
        for (int i = 0; i < count; i++) {
            PigEntity piglet = ModEntities.PIG.get().m_20615_(serverLevel);
            // A failed m_20615_ skips that piglet, so a litter can come out smaller than count.
            if (piglet == null) {
                continue;
            }

            piglet.m_6863_(true);
            // Each newborn gets m_6863_(true), m_146762_(-24000), a random sex and no mud.
            piglet.m_146762_(-24000);
            piglet.setFemale(this.f_19796_.m_188499_());
            // m_188499_ picks the mother's variant or fatherVariant for each piglet separately, so
            // one litter can mix both.
            piglet.setVariant(this.f_19796_.m_188499_() ? this.getVariant() : this.fatherVariant);
            piglet.setMuddy(false);
            // This link lets PigletFollowMotherGoal and findNearbyMother find this pig later.
            piglet.motherUUID = this.m_20148_();

            // Each piglet is offset from the mother by (m_188500_() - 0.5) * 1.2 on x and on z,
            // and keeps her height and m_146908_ facing.
            double x = this.m_20185_() + (this.f_19796_.m_188500_() - 0.5D) * 1.2D;
            double z = this.m_20189_() + (this.f_19796_.m_188500_() - 0.5D) * 1.2D;
            piglet.m_7678_(x, this.m_20186_(), z, this.m_146908_(), 0.0F);
            serverLevel.m_7967_(piglet);
        }

        this.playPigSound(SoundEvents.f_12233_, 0.7F, 1.18F);
    }

    private void finishBirth() {
        // Returns every pregnancy field to its non-pregnant value and stands the pig, so
        // startPregnancy accepts the next mating.
        this.setPregnant(false);
        this.setGestationTicks(0);
        this.f_19804_.m_135381_(BIG_BELLY, false);
        this.f_19804_.m_135381_(BIRTHING, false);
        this.birthTimer = 0;
        this.birthedThisLabor = false;
        this.fatherVariant = VARIANT_DUROC;
        this.fatherUUID = null;
        this.finalGestationRestStarted = false;
        this.setSitState(SIT_STANDING);
        this.sitTimer = 0;
    }

    private void updateMudState() {
        // While an action runs, 5 particles are emitted per call, and muddyTimer does not count
        // because of the return below.
        if (this.mudActionTimer > 0) {
            this.mudActionTimer--;
            if (this.getMudAction() == MUD_ROLLING || this.getMudAction() == MUD_SHAKING) {
                this.spawnMudParticles(5);
            }

            if (this.mudActionTimer == 0) {
                // A finished roll leaves the pig muddy for MUDDY_TICKS (2400) with happiness set
                // to 100. A finished shake clears the mud.
                if (this.getMudAction() == MUD_ROLLING) {
                    this.setMuddy(true);
                    this.muddyTimer = MUDDY_TICKS;
                    HappinessHelper.setHappy(this, this, 100);
                    this.setMudAction(MUD_NONE);
                } else if (this.getMudAction() == MUD_SHAKING) {
                    this.setMuddy(false);
                    this.setMudAction(MUD_NONE);
                }
            }
            return;
        }

        // Once muddyTimer is spent, a shake starts unless the pig is asleep or locked. In that
        // case the check repeats on later calls until the shake can begin.
        if (this.isMuddy()) {
            if (this.muddyTimer > 0) {
                this.muddyTimer--;
            } else if (!this.isNightLocked() && !this.isLocked()) {
                this.startShake();
            }
        }
    }

    /**
     * While the pig is muddy, happiness below 100 is set back to 100 on every call, so mud holds
     * it at that level or above.
     */
    private void refreshMuddyHappiness() {
        if (this.isMuddy() && this.getHappiness() < 100) {
            HappinessHelper.setHappy(this, this, 100);
        }
    }

    /**
     * runTimer counts down from 100 after a hit. When it reaches 0 with the hurt flag still up,
     * the panic goal's stop logic runs directly, which restores the pre-hurt command mode even if
     * the goal itself never ran.
     */
    private void tickPanicTimer() {
        if (this.runTimer > 0) {
            this.runTimer--;
        } else if (this.isHurtPanicking) {
            this.panicGoal.m_8041_();
        }
    }

    private void updateNightState() {
        // Skipped during a mud action, a panic, the final rest, or while an m_6162_ pig is
        // following its mother.
        if (this.getMudAction() != MUD_NONE || this.isHurtPanicking || this.isInFinalGestationRest() || this.isBabyFollowingMotherAwake()) {
            return;
        }

        // When m_46462_ is true, an awake pig is stood up and starts lying down. Otherwise a
        // sleeping pig starts waking.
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

        // Each expiry moves one step: DOWN to FALL_SLEEP (10 ticks), FALL_SLEEP to SLEEP, WAKE_UP
        // to UP (15 ticks), UP to AWAKE. SLEEP gets no timer, so it lasts until m_46462_ turns
        // false. A pig still lying down at daybreak finishes falling asleep and then starts waking
        // on the next call.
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

    private void updateDaySit() {
        // In the final rest, only the transition timers run, so the forced lie-down can reach
        // SIT_REST.
        if (this.isInFinalGestationRest()) {
            this.updateSitTransitionTimers();
            return;
        }

        // When m_46462_ is true nothing runs, except that an m_6162_ pig following its mother
        // keeps its timers going and can finish standing up.
        if (this.m_9236_().m_46462_()) {
            if (this.isBabyFollowingMotherAwake()) {
                this.updateSitTransitionTimers();
            }
            return;
        }

        if (this.getMudAction() != MUD_NONE || this.m_20069_() || this.isHurtPanicking) {
            return;
        }

        // A standing pig that has m_21824_ false or is in wander mode sits down with a 1 in 900
        // chance per call. It then rests for 100 + m_188503_(160) ticks before randomSitTimer
        // stands it up.
        if ((!this.m_21824_() || this.getCommandMode() == MODE_WANDER) && this.getSitState() == SIT_STANDING && this.f_19796_.m_188503_(900) == 0) {
            this.setSitState(SIT_DOWN);
            this.sitTimer = DOWN_TICKS;
            this.randomSitTimer = 100 + this.f_19796_.m_188503_(160);
            this.m_21573_().m_26573_();
        }

        this.updateSitTransitionTimers();
    }

    /**
     * sitTimer carries the DOWN and UP steps to their end states. randomSitTimer counts only while
     * resting, and a value of 0 means rest indefinitely. That is how startManualSitDown(0) and the
     * final gestation rest keep the pig down.
     */
    private void updateSitTransitionTimers() {
        if (this.sitTimer > 0) {
            this.sitTimer--;
            if (this.sitTimer == 0) {
                if (this.getSitState() == SIT_DOWN) {
                    this.setSitState(SIT_REST);
                } else if (this.getSitState() == SIT_UP) {
                    this.setSitState(SIT_STANDING);
                }
            }
        }

        if (this.randomSitTimer > 0 && this.getSitState() == SIT_REST) {
            this.randomSitTimer--;
            if (this.randomSitTimer == 0) {
                this.setSitState(SIT_UP);
                this.sitTimer = UP_TICKS;
            }
        }
    }

    /**
     * Any sit step other than standing, any mud action, birthing or the final rest counts as
     * locked. PigLockGoal then freezes movement, and the sound hooks and several goals refuse to
     * act.
     */
    private boolean isLocked() {
        return this.getSitState() == SIT_DOWN || this.getSitState() == SIT_REST || this.getSitState() == SIT_UP
                || this.getMudAction() != MUD_NONE || this.isBirthing() || this.isInFinalGestationRest();
    }

    /**
     * Every night step counts, including waking up, not only SLEEP.
     */
    public boolean isNightLocked() {
        return this.getNightState() != NIGHT_AWAKE;
    }

    public boolean isManuallySitting() {
        return this.getSitState() == SIT_DOWN || this.getSitState() == SIT_REST || this.getSitState() == SIT_UP;
    }

    /**
     * Runs before feeding and feeder eating. It clears the night state at once and starts a
     * stand-up if the pig is sitting. randomSitTimer is dropped because SIT_UP already ends the
     * rest.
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
     * Frees an m_6162_ pig from whatever holds it in place so it can walk to its mother. The wake
     * window is refreshed, eating and panic end, and the night state resets.
     */
    private void cancelBabyActionsForMotherFollow() {
        this.keepBabyAwakeForMotherFollow();
        this.eatTimer = 0;
        this.f_19804_.m_135381_(EATING, false);
        this.isHurtPanicking = false;
        this.runTimer = 0;
        this.setNightState(NIGHT_AWAKE);
        this.nightTimer = 0;

        // A pig lying down or resting starts SIT_UP, one already in SIT_UP is left to finish, and
        // a standing one only has m_21839_ cleared.
        if (this.getSitState() != SIT_STANDING && this.getSitState() != SIT_UP) {
            this.startManualSitUp();
        } else if (this.getSitState() == SIT_STANDING) {
            this.m_21839_(false);
        }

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
     * Runs on every server call for an m_6162_ pig that is not birthing.
     */
    private void prepareBabyForDistantMother() {
        if (!this.m_6162_() || this.isBirthing()) {
            return;
        }

        PigEntity mother = this.findNearbyMother();
        // Blocked means shaking, eating, any night step, SIT_DOWN, SIT_REST or m_21827_. Rolling
        // is not in the list, so a rolling pig is not interrupted.
        boolean blocked = this.getMudAction() == MUD_SHAKING || this.f_19804_.m_135370_(EATING) || this.isNightLocked()
                || this.getSitState() == SIT_DOWN || this.getSitState() == SIT_REST || this.m_21827_();

        // The mother must be found and m_20280_ to her must exceed 6.25, the same threshold
        // PigletFollowMotherGoal uses to start.
        if (blocked && mother != null && this.m_20280_(mother) > 6.25D) {
            this.cancelBabyActionsForMotherFollow();
        }
    }

    @Nullable
    private PigEntity findNearbyMother() {
        if (this.m_6162_() && this.motherUUID != null) {
            // Searches a box grown by 16 for pigs that pass m_6084_, have m_213877_ false, have
            // m_6162_ false and are female, and whose UUID equals motherUUID.
            for (PigEntity pig : this.m_9236_().m_45976_(PigEntity.class, this.m_20191_().m_82400_(16.0D))) {
                if (pig == this || !pig.m_6084_() || pig.m_213877_() || pig.m_6162_() || !pig.isFemale()) {
                    continue;
                }
                if (this.motherUUID.equals(pig.m_20148_())) {
                    return pig;
                }
            }

            // One failed search clears motherUUID, so a mother who is out of the box, dead or gone
            // is forgotten and never searched for again.
            this.clearMotherReference();
        }
        return null;
    }

    /**
     * Calling this can clear the mother link as a side effect of findNearbyMother. The tempt and
     * follow-owner goals call it on every check.
     */
    private boolean hasValidMother() {
        return this.m_6162_() && this.findNearbyMother() != null;
    }

    private void clearMotherReference() {
        this.motherUUID = null;
        this.releaseBabyMotherFollowWake();
    }

    /**
     * Tests the interacting stack and the stacks from m_21205_ and m_21206_, so holding this item
     * in either hand makes the pig ignore interaction.
     */
    private static boolean isHoldingSpyglass(Player player, ItemStack stack) {
        return stack.m_150930_(Items.f_151059_)
                || player.m_21205_().m_150930_(Items.f_151059_)
                || player.m_21206_().m_150930_(Items.f_151059_);
    }

    @Override
    public InteractionResult m_6071_(Player player, InteractionHand hand) {
        // Checked in this order: the held item from isHoldingSpyglass passes, the owner crouching
        // (m_21830_ and m_6144_) cycles the command mode, other items go to the parent, and a
        // taming or breeding item is refused while the pig is still eating.
        ItemStack stack = player.m_21120_(hand);
        if (isHoldingSpyglass(player, stack)) {
            return InteractionResult.PASS;
        }

        if (this.m_21830_(player) && player.m_6144_()) {
            if (!this.m_9236_().f_46443_) {
                this.cycleCommandMode(player);
            }
            // Both sides return the same result for the command-mode cycle, but only the server
            // changes the mode.
            return InteractionResult.m_19078_(this.m_9236_().f_46443_);
        }

        if (!TAMING_ITEMS.test(stack) && !BREEDING_ITEMS.test(stack)) {
            return super.m_6071_(player, hand);
        }

        if (this.f_19804_.m_135370_(EATING) || this.eatTimer > 0) {
            return InteractionResult.m_19078_(this.m_9236_().f_46443_);
        }

        if (!this.m_9236_().f_46443_) {
            this.wakeUpForInteraction();
            this.startEating();
            this.playPigSound(SoundEvents.f_11912_, 0.45F, 1.0F);

            // The taming item on a pig with m_21824_ false tames it, fills happiness, sets
            // MODE_FOLLOW and stands it. An already-tamed pig given the taming item falls through
            // to the +4 happiness branch.
            if (TAMING_ITEMS.test(stack) && !this.m_21824_()) {
                this.m_21828_(player);
                this.setHappiness(MAX_HAPPINESS);
                this.setCommandMode(MODE_FOLLOW);
                this.startManualSitUp();
                this.m_9236_().m_7605_(this, (byte) 7);
                this.sendModeMessage(player);
            } else if (BREEDING_ITEMS.test(stack) && !this.isPregnant() && !this.isBirthing() && this.m_146764_() == 0 && this.m_5957_()) {
                this.m_27595_(player);
            } else if (this.m_21824_()) {
                this.addHappiness(4);
            }

            // One item is used up whether or not any branch fired, unless f_35937_ is set.
            if (!player.m_150110_().f_35937_) {
                stack.m_41774_(1);
            }
        }

        return InteractionResult.m_19078_(this.m_9236_().f_46443_);
    }

    /**
     * Does nothing while already eating, so repeated feeding cannot stretch eatTimer past 36.
     */
    private void startEating() {
        if (this.f_19804_.m_135370_(EATING) || this.eatTimer > 0) {
            return;
        }

        this.eatTimer = EAT_TICKS;
        this.f_19804_.m_135381_(EATING, true);
    }

    /**
     * Tied to m_21824_, the same check that grants +4 happiness in m_6071_.
     */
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
        // HappinessHelper.clamp bounds every stored value, including the +4 from feeding and the
        // value read from NBT.
        this.f_19804_.m_135381_(HAPPINESS, HappinessHelper.clamp(happiness));
    }

    @Override
    public boolean canUseWheatFeeder() {
        // Feeder eating needs an m_6162_-false pig that is not locked and has no mud action, and
        // wantsFoodHappiness must allow it.
        return !this.m_6162_() && !this.isLocked() && this.getMudAction() == MUD_NONE && this.wantsFoodHappiness();
    }

    /**
     * Wakes and stops the pig, turns its look to the food block's centre 0.35 above its base, and
     * starts the same 36-tick eat as hand feeding.
     */
    @Override
    public void startFoodBlockEating(BlockPos foodPos) {
        this.wakeUpForInteraction();
        this.m_21573_().m_26573_();
        this.m_21563_().m_24950_(foodPos.m_123341_() + 0.5D, foodPos.m_123342_() + 0.35D, foodPos.m_123343_() + 0.5D, 30.0F, this.m_8132_());
        this.startEating();
    }

    /**
     * Steps FOLLOW, WANDER, SIT and back to FOLLOW. Entering SIT starts a manual sit with
     * randomSitTimer 0, so the pig stays down; any other mode starts a stand-up.
     */
    private void cycleCommandMode(Player player) {
        int nextMode = (this.getCommandMode() + 1) % 3;
        this.setCommandMode(nextMode);
        this.sendModeMessage(player);

        if (nextMode == MODE_SIT) {
            this.startManualSitDown(0);
        } else {
            this.startManualSitUp();
        }
    }

    /**
     * Shows the key for the current mode, with the translated pig name as its argument, through
     * m_5661_ with true.
     */
    private void sendModeMessage(@Nullable Player player) {
        if (player == null) {
            return;
        }

        player.m_5661_(Component.m_237110_(commandModeKey(this.getCommandMode()), Component.m_237115_("entity.jjfarms.pig")), true);
    }

    /**
     * Any mode other than FOLLOW and WANDER maps to the sitting key.
     */
    private static String commandModeKey(int mode) {
        return switch (mode) {
            case MODE_FOLLOW -> "message.jjfarms.command.entity_following";
            case MODE_WANDER -> "message.jjfarms.command.entity_wandering";
            default -> "message.jjfarms.command.entity_sitting";
        };
    }

    /**
     * Only BREEDING_ITEMS answers true; the taming item is handled only in m_6071_.
     */
    @Override
    public boolean m_6898_(ItemStack stack) {
        return BREEDING_ITEMS.test(stack);
    }

    /**
     * The happiness, breeding-lock and pregnancy checks all have to pass before the parent's own
     * rule is consulted.
     */
    @Override
    public boolean m_5957_() {
        return this.hasEnoughHappinessForProduction()
                && BreedingLockHelper.canEnterLove(this)
                && !this.isPregnant()
                && !this.isBirthing()
                && super.m_5957_();
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // The snapshot is taken before the parent handles the damage, so it records the state even
        // if the hit is then rejected.
        if (!this.m_9236_().f_46443_ && !this.isHurtPanicking) {
            this.preHurtNightState = this.getNightState();
            this.preHurtSitState = this.getSitState();
            this.preHurtCommandMode = this.getCommandMode();
        }

        boolean hurt = super.m_6469_(source, amount);
        // A hit that lands cancels mud, eating, sleep and sitting, and sets runTimer to 100. That
        // value is read by PigPanicGoal and the AvoidEntityGoal predicate, and every further hit
        // restarts the 100 ticks.
        if (hurt) {
            this.isHurtPanicking = true;
            this.setMudAction(MUD_NONE);
            this.mudActionTimer = 0;
            this.eatTimer = 0;
            this.f_19804_.m_135381_(EATING, false);
            this.setNightState(NIGHT_AWAKE);
            this.nightTimer = 0;
            this.setSitState(SIT_STANDING);
            this.sitTimer = 0;
            this.randomSitTimer = 0;
            this.m_21839_(false);
            this.runTimer = 100;
        }
        return hurt;
    }

    /**
     * Sets MUD_ROLLING for 96 ticks and plays the sound and 16 particles. The mud and happiness
     * effects wait for updateMudState to see the timer end.
     */
    private void startRoll() {
        this.m_21573_().m_26573_();
        this.setMudAction(MUD_ROLLING);
        this.mudActionTimer = ROLL_TICKS;
        this.playPigSound(SoundEvents.f_215712_, 0.8F, 0.75F);
        this.spawnMudParticles(16);

        if (!this.m_9236_().f_46443_) {
            // Calls ModAdvancementHelper.award for every Player in the box grown by 12, each time
            // a roll starts.
            for (Player player : this.m_9236_().m_45976_(Player.class, this.m_20191_().m_82400_(12.0D))) {
                ModAdvancementHelper.award(player, "um_pouco_sujo", "saw_pig_roll");
            }
        }
    }

    /**
     * Lets a pig roll on mud it steps onto without PigMudGoal. This cannot happen while already
     * muddy, when m_46471_ or m_46462_ is true, or while asleep, locked or panicking.
     */
    private void tryStartRollOnCurrentMud() {
        if (this.isMuddy() || this.m_9236_().m_46471_() || this.m_9236_().m_46462_() || this.isNightLocked()
                || this.isLocked() || this.isHurtPanicking) {
            return;
        }

        BlockPos mudPos = this.m_20183_().m_7495_();
        double dx = this.m_20185_() - (mudPos.m_123341_() + 0.5D);
        double dz = this.m_20189_() - (mudPos.m_123343_() + 0.5D);
        // The block below must be the mod's mud block, and the pig must be less than 1 block
        // horizontally from its centre. For example, dx 0.6 and dz 0.6 give 0.72 < 1, which rolls.
        if (this.m_9236_().m_8055_(mudPos).m_60713_(ModBlocks.MUD_BLOCK.get()) && dx * dx + dz * dz < 1.0D) {
            this.startRoll();
        }
    }

    /**
     * Does not check MUDDY; updateMudState clears it when the 45-tick shake timer runs out.
     */
    public void startShake() {
        this.m_21573_().m_26573_();
        this.setMudAction(MUD_SHAKING);
        this.mudActionTimer = SHAKE_TICKS;
        this.playPigSound(SoundEvents.f_12388_, 0.65F, 0.75F);
        this.spawnMudParticles(16);
    }

    /**
     * Refuses during a mud action or any night step. Otherwise it marks the pig muddy with no time
     * left and shakes, so a clean pig also performs the full shake. Returns whether the shake
     * started.
     */
    public boolean forceShakeOffMud() {
        if (this.getMudAction() != MUD_NONE || this.isNightLocked()) {
            return false;
        }

        this.setMuddy(true);
        this.muddyTimer = 0;
        this.startShake();
        return true;
    }

    /**
     * Only on a ServerLevel. The particles show the mud block's m_49966_ state, spread 0.45, 0.25
     * and 0.45 around a point 0.35 above m_20186_, with speed 0.04.
     */
    private void spawnMudParticles(int count) {
        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            serverLevel.m_8767_(
                    new BlockParticleOption(ParticleTypes.f_123794_, ModBlocks.MUD_BLOCK.get().m_49966_()),
                    this.m_20185_(),
                    this.m_20186_() + 0.35D,
                    this.m_20189_(),
                    count,
                    0.45D,
                    0.25D,
                    0.45D,
                    0.04D
            );
        }
    }

    /**
     * Pairing needs two PigEntity of opposite sex, neither pregnant nor birthing, both happy
     * enough, and BreedingLockHelper.canPair. Only then does the parent rule decide.
     */
    @Override
    public boolean m_7848_(Animal otherAnimal) {
        if (!(otherAnimal instanceof PigEntity otherPig) || this.isFemale() == otherPig.isFemale()
                || this.isPregnant() || otherPig.isPregnant() || this.isBirthing() || otherPig.isBirthing()
                || !this.hasEnoughHappinessForProduction() || !otherPig.hasEnoughHappinessForProduction()
                || !BreedingLockHelper.canPair(this, otherPig)) {
            return false;
        }

        return super.m_7848_(otherAnimal);
    }

    /**
     * Returns no offspring, so no young are created through this path; piglets come from
     * spawnPiglets once gestation ends.
     */
    @Nullable
    @Override
    public AgeableMob m_142606_(ServerLevel level, AgeableMob mate) {
        return null;
    }

    /**
     * Replaces the parent's breeding with a pregnancy and does not call super.
     */
    @Override
    public void m_27563_(ServerLevel level, Animal mate) {
        if (!(mate instanceof PigEntity otherPig) || this.isFemale() == otherPig.isFemale()) {
            return;
        }

        // Both pigs call into this method through mating, and only the pig that wins tryLockPair
        // continues.
        if (!BreedingLockHelper.tryLockPair(level, this, otherPig)) {
            return;
        }

        // The roles come from sex, so the pregnancy is set up the same way whichever pig this call
        // runs on.
        PigEntity mother = this.isFemale() ? this : otherPig;
        PigEntity father = this.isFemale() ? otherPig : this;
        // A mother found pregnant or birthing releases the pair with abortPair instead of
        // finishPair.
        if (mother.isPregnant() || mother.isBirthing()) {
            BreedingLockHelper.abortPair(this, otherPig);
            return;
        }

        mother.startPregnancy(father);
        BreedingLockHelper.finishPair(this, otherPig);
        level.m_7605_(this, (byte) 18);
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
    public SpawnGroupData m_6518_(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType reason, @Nullable SpawnGroupData spawnData, @Nullable CompoundTag dataTag) {
        SpawnGroupData groupData = super.m_6518_(level, difficulty, reason, spawnData, dataTag);
        // Runs after the parent's setup: the variant comes from the biome path at the spawn
        // position, and the sex from m_188499_.
        this.setVariant(this.getNaturalVariantForBiome(getBiomePath(level, this.m_20183_())));
        this.setFemale(this.f_19796_.m_188499_());
        return groupData;
    }

    /**
     * Matches substrings of the biome path top to bottom, and the first match wins. "grove" counts
     * only when "mangrove" is absent, so mangrove_swamp falls through to VARIANT_PIETRAIN, while
     * snowy_taiga gives VARIANT_MANGALITSA. Unlisted biomes pick Landrace or Hampshire at random.
     */
    private int getNaturalVariantForBiome(String biome) {
        if (biome.contains("jungle") || biome.contains("savanna")) {
            return VARIANT_DUROC;
        } else if (biome.contains("forest") || biome.contains("taiga") || biome.contains("grove") && !biome.contains("mangrove")) {
            return VARIANT_MANGALITSA;
        } else if (biome.contains("desert") || biome.contains("badlands")) {
            return VARIANT_IBERIAN;
        } else if (biome.contains("swamp") || biome.contains("mangrove")) {
            return VARIANT_PIETRAIN;
        } else {
            return this.f_19796_.m_188499_() ? VARIANT_LANDRACE : VARIANT_HAMPSHIRE;
        }
    }

    /**
     * Returns the path part of the biome key at pos, with a fallback when m_203543_ yields no key.
     */
    private static String getBiomePath(ServerLevelAccessor level, BlockPos pos) {
        return level.m_204166_(pos).m_203543_()
                .map(key -> key.m_135782_().m_135815_())
                .orElse("");
    }

    /**
     * Renaming to "angry" in any letter case sets VARIANT_ANGRY at once. A later rename does not
     * bring the old variant back, because it is not kept anywhere.
     */
    @Override
    public void m_6593_(@Nullable Component name) {
        super.m_6593_(name);
        if (name != null && "angry".equalsIgnoreCase(name.getString())) {
            this.setVariant(VARIANT_ANGRY);
        }
    }

    @Override
    public void m_7380_(CompoundTag compound) {
        // Writes the synced states and the timers needed to resume them. MUD_ACTION,
        // mudActionTimer, EATING, runTimer, the panic fields and the breeding-lock fields are not
        // written, so a pig saved mid-roll, mid-meal or mid-panic loads without them.
        super.m_7380_(compound);
        compound.m_128379_("Female", this.isFemale());
        compound.m_128379_("Muddy", this.isMuddy());
        compound.m_128405_("Variant", this.getVariant());
        compound.m_128405_("SitState", this.getSitState());
        compound.m_128405_("NightState", this.getNightState());
        compound.m_128405_("SitTimer", this.sitTimer);
        compound.m_128405_("RandomSitTimer", this.randomSitTimer);
        compound.m_128405_("NightTimer", this.nightTimer);
        compound.m_128405_("CommandMode", this.getCommandMode());
        compound.m_128405_("MuddyTimer", this.muddyTimer);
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
        // A tag lacking a key falls back to a default: 0 for the timers, MODE_WANDER for the mode,
        // VARIANT_DUROC for fatherVariant and MAX_HAPPINESS for happiness.
        super.m_7378_(compound);
        this.setFemale(compound.m_128471_("Female"));
        this.setMuddy(compound.m_128471_("Muddy"));
        this.setVariant(compound.m_128451_("Variant"));
        this.setSitState(compound.m_128451_("SitState"));
        this.setNightState(compound.m_128451_("NightState"));
        this.setCommandMode(compound.m_128441_("CommandMode") ? compound.m_128451_("CommandMode") : MODE_WANDER);
        this.sitTimer = compound.m_128441_("SitTimer") ? compound.m_128451_("SitTimer") : 0;
        this.randomSitTimer = compound.m_128441_("RandomSitTimer") ? compound.m_128451_("RandomSitTimer") : 0;
        this.nightTimer = compound.m_128441_("NightTimer") ? compound.m_128451_("NightTimer") : 0;
        this.muddyTimer = compound.m_128451_("MuddyTimer");
        this.setPregnant(compound.m_128471_("Pregnant"));
        this.setGestationTicks(compound.m_128451_("Gestation"));
        this.fatherVariant = compound.m_128441_("FatherVariant") ? compound.m_128451_("FatherVariant") : VARIANT_DUROC;
        this.fatherUUID = compound.m_128403_("FatherUUID") ? compound.m_128342_("FatherUUID") : null;
        this.motherUUID = compound.m_128403_("MotherUUID") ? compound.m_128342_("MotherUUID") : null;
        // BIG_BELLY is ORed with the threshold, so a tag at gestation 12000 without BigBelly still
        // shows the belly.
        this.f_19804_.m_135381_(BIG_BELLY, compound.m_128471_("BigBelly") || this.getGestationTicks() >= BIG_BELLY_TICKS);
        // A gestation of 18000 or more marks the final rest as started, so loading does not force
        // a second lie-down.
        this.finalGestationRestStarted = compound.m_128471_("FinalGestationRestStarted") || this.getGestationTicks() >= FINAL_GESTATION_REST_TICKS;
        this.f_19804_.m_135381_(BIRTHING, compound.m_128471_("Birthing"));
        // birthTimer and birthedThisLabor are read only when BIRTHING is set; otherwise they
        // reload as 0 and false.
        this.birthTimer = this.isBirthing() ? compound.m_128451_("BirthTimer") : 0;
        this.birthedThisLabor = this.isBirthing() && compound.m_128471_("BirthedThisLabor");
        this.setHappiness(compound.m_128441_("Happiness") ? compound.m_128451_("Happiness") : MAX_HAPPINESS);

        // Without a saved sitTimer, a pig caught in SIT_DOWN or SIT_UP gets 1, so its next call
        // finishes the transition.
        if (!compound.m_128441_("SitTimer") && (this.getSitState() == SIT_DOWN || this.getSitState() == SIT_UP)) {
            this.sitTimer = 1;
        }

        // A randomly resting pig with no saved countdown stands on its next call. One in MODE_SIT
        // or the final rest is left resting, because randomSitTimer stays 0.
        if (!compound.m_128441_("RandomSitTimer") && this.getSitState() == SIT_REST && this.getCommandMode() != MODE_SIT && !this.isInFinalGestationRest()) {
            this.randomSitTimer = 1;
        }

        // Night steps other than AWAKE and SLEEP get a 1-tick timer, so they move on at the next
        // call instead of stalling.
        if (!compound.m_128441_("NightTimer") && this.getNightState() != NIGHT_AWAKE && this.getNightState() != NIGHT_SLEEP) {
            this.nightTimer = 1;
        }
    }

    @Override
    protected void m_7472_(DamageSource source, int looting, boolean recentlyHit) {
        // Besides the parent's drops, a pig with m_6162_ false drops two of each mod meat item, on
        // the server only.
        super.m_7472_(source, looting, recentlyHit);
        if (!this.m_9236_().f_46443_ && !this.m_6162_()) {
            this.m_19983_(new ItemStack(ModItems.BACON_CRU.get(), 2));
            this.m_19983_(new ItemStack(ModItems.GCARNE.get(), 2));
        }
    }

    /**
     * Returns nothing during any night step, so sleeping and waking pigs make no m_7515_ sound.
     * m_6162_ pigs use the baby sound.
     */
    @Override
    @Nullable
    protected SoundEvent m_7515_() {
        if (this.isNightLocked()) {
            return null;
        }

        return this.m_6162_() ? ModSounds.PIG_BABY_AMBIENT.get() : ModSounds.PIG_AMBIENT.get();
    }

    @Override
    protected SoundEvent m_7975_(DamageSource source) {
        return ModSounds.PIG_HURT.get();
    }

    @Override
    protected SoundEvent m_5592_() {
        return ModSounds.PIG_DEATH.get();
    }

    /**
     * Makes no step sound while asleep or locked, and is louder (0.2 instead of 0.12) while
     * panicking or above squared horizontal speed 0.018.
     */
    @Override
    protected void m_7355_(BlockPos pos, BlockState state) {
        if (this.isNightLocked() || this.isLocked()) {
            return;
        }
        this.playPigSound(SoundEvents.f_12237_, this.runTimer > 0 || this.getHorizontalMovementSpeedSqr() > 0.018D ? 0.2F : 0.12F, 0.95F);
    }

    /**
     * m_188501_() * 0.15 is added on top of 1.55 for m_6162_ pigs and on top of 0.9 otherwise.
     */
    @Override
    public float m_6100_() {
        return this.m_6162_() ? 1.55F + this.f_19796_.m_188501_() * 0.15F : 0.9F + this.f_19796_.m_188501_() * 0.15F;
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
        this.f_19804_.m_135381_(VARIANT, Math.max(VARIANT_DUROC, Math.min(VARIANT_ANGRY, variant)));
    }

    public boolean isMuddy() {
        return this.f_19804_.m_135370_(MUDDY);
    }

    public void setMuddy(boolean muddy) {
        this.f_19804_.m_135381_(MUDDY, muddy);
    }

    public int getMudAction() {
        return this.f_19804_.m_135370_(MUD_ACTION);
    }

    private void setMudAction(int action) {
        this.f_19804_.m_135381_(MUD_ACTION, action);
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

    private int getCommandMode() {
        return this.f_19804_.m_135370_(COMMAND_MODE);
    }

    /**
     * Clamped to 0..2, so a saved mode of 5 becomes MODE_SIT and -1 becomes MODE_FOLLOW.
     */
    private void setCommandMode(int mode) {
        this.f_19804_.m_135381_(COMMAND_MODE, Math.max(MODE_FOLLOW, Math.min(MODE_SIT, mode)));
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
     * Clamped to 0..GESTATION_TICKS. For example, debugSetPregnancySeconds(1500) asks for 30000
     * and stores 20000.
     */
    private void setGestationTicks(int ticks) {
        this.f_19804_.m_135381_(GESTATION, Math.max(0, Math.min(GESTATION_TICKS, ticks)));
    }

    public boolean hasBigBelly() {
        return this.f_19804_.m_135370_(BIG_BELLY);
    }

    public boolean isBirthing() {
        return this.f_19804_.m_135370_(BIRTHING);
    }

    /**
     * Derived on each call and true from gestation 18000 until birth begins.
     * finalGestationRestStarted only records that the lie-down was triggered.
     */
    private boolean isInFinalGestationRest() {
        return this.isPregnant() && !this.isBirthing() && this.getGestationTicks() >= FINAL_GESTATION_REST_TICKS;
    }

    /**
     * Rounds up to whole seconds. At gestation 19990 the 10 remaining ticks give (10 + 19) / 20 =
     * 1, and at 20000 the result is 0.
     */
    public int getPregnancySecondsRemaining() {
        if (!this.isPregnant()) {
            return 0;
        }

        return Math.max(0, (GESTATION_TICKS - this.getGestationTicks() + 19) / 20);
    }

    /**
     * Makes an m_6162_-false female pregnant, using her own variant as the father's if she was not
     * already, and leaves fatherUUID untouched. It then applies the same thresholds as
     * updatePregnancy. For example, 950 seconds gives 19000 ticks, which shows the belly and
     * starts the final rest. It calls startFinalGestationRest without checking
     * finalGestationRestStarted.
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
     * Sets m_21839_ and lies the pig down. restTicks 0 rests until something stands it up; a
     * positive value becomes the random-rest countdown.
     */
    private void startManualSitDown(int restTicks) {
        this.m_21573_().m_26573_();
        this.m_21839_(true);
        this.setSitState(SIT_DOWN);
        this.sitTimer = DOWN_TICKS;
        this.randomSitTimer = restTicks;
    }

    /**
     * Clears m_21839_ and the rest countdown. A standing pig stays as it is; any other state
     * begins the 15-tick stand-up.
     */
    private void startManualSitUp() {
        this.m_21839_(false);
        this.randomSitTimer = 0;
        if (this.getSitState() != SIT_STANDING) {
            this.setSitState(SIT_UP);
            this.sitTimer = UP_TICKS;
        }
    }

    /**
     * Any code not listed, including VARIANT_DUROC, reads as Duroc.
     */
    public String getBreedName() {
        return switch (this.getVariant()) {
            case VARIANT_HAMPSHIRE -> "Hampshire";
            case VARIANT_IBERIAN -> "Iberian";
            case VARIANT_LANDRACE -> "Landrace";
            case VARIANT_MANGALITSA -> "Mangalitsa";
            case VARIANT_PIETRAIN -> "Pietrain";
            case VARIANT_ANGRY -> "Angry";
            default -> "Duroc";
        };
    }

    public String getSexName() {
        return this.isFemale() ? "Female" : "Male";
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // The main controller blends over 4 ticks, and the pregnancy controller uses no blend, so
        // GORDO snaps on and off with BIG_BELLY.
        AnimationController<PigEntity> main = new AnimationController<>(this, MAIN_CONTROLLER, 4, this::mainPredicate);
        main.transitionLength(4);

        controllers.add(main);
        // The eat layer follows the synced EATING flag and is separate from the main state
        // animations.
        controllers.add(AnimalAnimationControllers.createEatController(
                this,
                pig -> pig.f_19804_.m_135370_(EATING),
                EAT
        ));
        AnimationController<PigEntity> pregnancy = new AnimationController<>(this, "pregnancy_controller", 0, this::pregnancyPredicate);
        pregnancy.transitionLength(0);
        controllers.add(pregnancy);
    }

    /**
     * The states are checked in priority order: birthing, mud actions, night steps, sit steps,
     * swimming, then movement. While birthing, SIT_UP and SIT_REST map to their own clips and
     * every other sit state shows DOWN.
     */
    private PlayState mainPredicate(AnimationState<PigEntity> state) {
        if (this.isBirthing()) {
            if (this.getSitState() == SIT_UP) {
                return this.playIfChanged(state, UP);
            }
            if (this.getSitState() == SIT_REST) {
                return this.playIfChanged(state, REST);
            }
            return this.playIfChanged(state, DOWN);
        }

        if (this.getMudAction() == MUD_ROLLING) {
            return this.playIfChanged(state, ROLL);
        }

        if (this.getMudAction() == MUD_SHAKING) {
            return this.playIfChanged(state, SHAKE);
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

        // NIGHT_DOWN and SIT_DOWN share DOWN, and NIGHT_UP and SIT_UP share UP, so the same clips
        // serve both state machines.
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
        // WALK is chosen when state.isMoving() is true or squared speed exceeds 0.003. RUN
        // replaces it while runTimer is running or above 0.018.
        if (state.isMoving() || speed > 0.003D) {
            return this.playIfChanged(state, this.runTimer > 0 || speed > 0.018D ? RUN : WALK);
        }

        return this.playIfChanged(state, IDLE);
    }

    /**
     * Stops unless BIG_BELLY is set and m_6162_ is false. Otherwise it loops GORDO alongside
     * whatever the main controller plays.
     */
    private PlayState pregnancyPredicate(AnimationState<PigEntity> state) {
        if (!this.hasBigBelly()) {
            return PlayState.STOP;
        }

        if (this.m_6162_()) {
            return PlayState.STOP;
        }

        return this.playIfChanged(state, GORDO);
    }

    /**
     * setAnimation is called only when the requested clip differs, so a one-shot clip is not
     * restarted each time the predicate runs while its state lasts.
     */
    private PlayState playIfChanged(AnimationState<PigEntity> state, RawAnimation animation) {
        if (!state.isCurrentAnimation(animation)) {
            state.setAnimation(animation);
        }
        return PlayState.CONTINUE;
    }

    /**
     * Squared speed over x and z from m_20184_, ignoring vertical motion, so it is compared
     * against the squared thresholds 0.003 and 0.018.
     */
    private double getHorizontalMovementSpeedSqr() {
        var movement = this.m_20184_();
        return movement.f_82479_ * movement.f_82479_ + movement.f_82481_ * movement.f_82481_;
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }

    /**
     * While active, stops navigation and zeroes x and z motion on every tick, keeping the current
     * y component.
     */
    private class PigLockGoal extends Goal {
        PigLockGoal() {
            this.m_7021_(EnumSet.of(Flag.MOVE, Flag.JUMP, Flag.LOOK));
        }

        @Override
        public boolean m_8036_() {
            return PigEntity.this.isNightLocked() || PigEntity.this.isLocked();
        }

        @Override
        public void m_8037_() {
            PigEntity.this.m_21573_().m_26573_();
            PigEntity.this.m_20334_(0.0D, PigEntity.this.m_20184_().f_82480_, 0.0D);
        }
    }

    private class PigPanicGoal extends Goal {
        private final double speedModifier;
        private int repathCooldown;

        PigPanicGoal(double speedModifier) {
            this.speedModifier = speedModifier;
            this.m_7021_(EnumSet.of(Flag.MOVE));
        }

        @Override
        public boolean m_8036_() {
            return PigEntity.this.runTimer > 0;
        }

        @Override
        public boolean m_8045_() {
            return PigEntity.this.runTimer > 0;
        }

        @Override
        public void m_8056_() {
            this.repathCooldown = 0;
        }

        /**
         * A collision (f_19862_) forces a new target even during the cooldown. Otherwise a new
         * target is picked only when m_26571_ is true and the cooldown is spent.
         */
        @Override
        public void m_8037_() {
            if (this.repathCooldown > 0) {
                this.repathCooldown--;
            }

            boolean needsNewPath = PigEntity.this.f_19862_
                    || (PigEntity.this.m_21573_().m_26571_() && this.repathCooldown <= 0);
            if (!needsNewPath) {
                return;
            }

            // A null target leaves the cooldown as it is, so the next tick tries again. A
            // successful target sets a 35 to 69 tick cooldown.
            Vec3 pos = DefaultRandomPos.m_148403_(PigEntity.this, 12, 7);
            if (pos != null) {
                PigEntity.this.m_21573_().m_26519_(pos.f_82479_, pos.f_82480_, pos.f_82481_, this.speedModifier);
                this.repathCooldown = 35 + PigEntity.this.f_19796_.m_188503_(35);
            }
        }

        @Override
        public void m_8041_() {
            // Restores only after runTimer has expired. It clears the hurt flag, puts back the
            // command mode held before the first hit and stands the pig; a pig that was in
            // MODE_SIT sits back down.
            if (PigEntity.this.runTimer <= 0 && PigEntity.this.isHurtPanicking) {
                PigEntity.this.isHurtPanicking = false;
                PigEntity.this.setCommandMode(PigEntity.this.preHurtCommandMode);
                PigEntity.this.setNightState(NIGHT_AWAKE);
                PigEntity.this.nightTimer = 0;
                PigEntity.this.setSitState(SIT_STANDING);
                PigEntity.this.sitTimer = 0;
                PigEntity.this.randomSitTimer = 0;
                PigEntity.this.m_21839_(false);
                if (PigEntity.this.preHurtCommandMode == MODE_SIT) {
                    PigEntity.this.startManualSitDown(0);
                }
            }
        }
    }

    private class PigMudGoal extends Goal {
        @Nullable
        private BlockPos mudPos;
        private int recalcTimer;
        private int searchCooldown;

        PigMudGoal() {
            this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
        }

        @Override
        public boolean m_8036_() {
            // After the cooldown only 1 in 40 checks go on. Each check that does sets an 80 to 159
            // tick cooldown before scanning for mud.
            if (this.searchCooldown > 0) {
                this.searchCooldown--;
                return false;
            }

            if (PigEntity.this.isMuddy() || PigEntity.this.m_9236_().m_46471_() || PigEntity.this.m_9236_().m_46462_()
                    || PigEntity.this.isNightLocked() || PigEntity.this.isLocked() || PigEntity.this.isHurtPanicking
                    || PigEntity.this.f_19796_.m_188503_(40) != 0) {
                return false;
            }

            this.searchCooldown = 80 + PigEntity.this.f_19796_.m_188503_(80);
            this.mudPos = this.findNearbyMud();
            return this.mudPos != null;
        }

        @Override
        public boolean m_8045_() {
            // Gives up once the pig is muddy or any mud action starts, when m_46471_ is true,
            // while panicking, or when the target is no longer the mud block.
            return this.mudPos != null
                    && !PigEntity.this.isMuddy()
                    && PigEntity.this.getMudAction() == MUD_NONE
                    && !PigEntity.this.m_9236_().m_46471_()
                    && !PigEntity.this.isHurtPanicking
                    && PigEntity.this.m_9236_().m_8055_(this.mudPos).m_60713_(ModBlocks.MUD_BLOCK.get());
        }

        @Override
        public void m_8056_() {
            this.recalcTimer = 0;
        }

        @Override
        public void m_8037_() {
            if (this.mudPos == null) {
                return;
            }

            PigEntity.this.m_21563_().m_24946_(this.mudPos.m_123341_() + 0.5D, this.mudPos.m_123342_(), this.mudPos.m_123343_() + 0.5D);
            double dx = PigEntity.this.m_20185_() - (this.mudPos.m_123341_() + 0.5D);
            double dz = PigEntity.this.m_20189_() - (this.mudPos.m_123343_() + 0.5D);
            // Standing on the target within 1 block of its centre starts the roll. Within m_20275_
            // 5 of the centre, the move control steers straight at it. Farther away, the goal
            // re-paths every 10 ticks.
            if (PigEntity.this.m_20183_().m_7495_().equals(this.mudPos) && dx * dx + dz * dz < 1.0D) {
                PigEntity.this.startRoll();
                this.mudPos = null;
            } else if (PigEntity.this.m_20275_(this.mudPos.m_123341_() + 0.5D, PigEntity.this.m_20186_(), this.mudPos.m_123343_() + 0.5D) < 5.0D) {
                PigEntity.this.m_21566_().m_6849_(this.mudPos.m_123341_() + 0.5D, PigEntity.this.m_20186_(), this.mudPos.m_123343_() + 0.5D, 1.15D);
            } else if (--this.recalcTimer <= 0) {
                this.recalcTimer = 10;
                // A path that cannot be made drops the target, which ends the goal at its next
                // continue check.
                if (!PigEntity.this.m_21573_().m_26519_(this.mudPos.m_123341_() + 0.5D, this.mudPos.m_123342_() + 1.0D, this.mudPos.m_123343_() + 0.5D, 1.25D)) {
                    this.mudPos = null;
                }
            }
        }

        /**
         * Scans a 29 x 29 x 7 box (5887 positions) around the pig for mud with m_60795_ true above
         * it, and keeps the nearest by m_123331_. Returns null if none is found.
         */
        @Nullable
        private BlockPos findNearbyMud() {
            BlockPos origin = PigEntity.this.m_20183_();
            BlockPos.MutableBlockPos mutable = new BlockPos.MutableBlockPos();
            BlockPos best = null;
            double bestDistance = Double.MAX_VALUE;

            for (int x = -14; x <= 14; x++) {
                for (int z = -14; z <= 14; z++) {
                    for (int y = -3; y <= 3; y++) {
                        mutable.m_122178_(origin.m_123341_() + x, origin.m_123342_() + y, origin.m_123343_() + z);
                        if (!PigEntity.this.m_9236_().m_8055_(mutable).m_60713_(ModBlocks.MUD_BLOCK.get())) {
                            continue;
                        }
                        if (!PigEntity.this.m_9236_().m_8055_(mutable.m_7494_()).m_60795_()) {
                            continue;
                        }
                        double distance = mutable.m_123331_(origin);
                        if (distance < bestDistance) {
                            bestDistance = distance;
                            best = mutable.m_7949_();
                        }
                    }
                }
            }

            return best;
        }
    }

    private class PigWeatherAvoidanceGoal extends Goal {
        @Nullable
        private BlockPos shelterPos;
        private int recalcTimer;

        PigWeatherAvoidanceGoal() {
            this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
        }

        @Override
        public boolean m_8036_() {
            if (PigEntity.this.isHurtPanicking || PigEntity.this.getMudAction() != MUD_NONE
                    || PigEntity.this.isNightLocked() || PigEntity.this.isManuallySitting()) {
                return false;
            }
            // Starts in water (m_20072_), or when m_46471_ and m_46758_ both hold at the pig's
            // position, and only if findShelter finds a spot.
            if (!PigEntity.this.m_20072_() && (!PigEntity.this.m_9236_().m_46471_() || !PigEntity.this.m_9236_().m_46758_(PigEntity.this.m_20183_()))) {
                return false;
            }
            this.shelterPos = this.findShelter();
            return this.shelterPos != null;
        }

        @Override
        public boolean m_8045_() {
            // Keeps going while that exposure lasts and m_26571_ is false, so it ends when the
            // path finishes or the pig is no longer exposed.
            return this.shelterPos != null
                    && PigEntity.this.getMudAction() == MUD_NONE
                    && !PigEntity.this.isHurtPanicking
                    && (PigEntity.this.m_20072_() || PigEntity.this.m_9236_().m_46471_() && PigEntity.this.m_9236_().m_46758_(PigEntity.this.m_20183_()))
                    && !PigEntity.this.m_21573_().m_26571_();
        }

        @Override
        public void m_8056_() {
            this.recalcTimer = 0;
        }

        @Override
        public void m_8037_() {
            if (this.shelterPos == null) {
                return;
            }

            PigEntity.this.m_21563_().m_24946_(this.shelterPos.m_123341_() + 0.5D, this.shelterPos.m_123342_(), this.shelterPos.m_123343_() + 0.5D);
            // Re-paths every 20 ticks, and a failed path clears the target.
            if (--this.recalcTimer <= 0) {
                this.recalcTimer = 20;
                if (!PigEntity.this.m_21573_().m_26519_(this.shelterPos.m_123341_() + 0.5D, this.shelterPos.m_123342_(), this.shelterPos.m_123343_() + 0.5D, 1.2D)) {
                    this.shelterPos = null;
                }
            }
        }

        /**
         * Samples 80 random points at offsets -12..12 on x and z and -3..3 on y, and keeps the
         * nearest that passes isGoodShelter. Returns null if none passes.
         */
        @Nullable
        private BlockPos findShelter() {
            BlockPos origin = PigEntity.this.m_20183_();
            BlockPos.MutableBlockPos mutable = new BlockPos.MutableBlockPos();
            BlockPos best = null;
            double bestDistance = Double.MAX_VALUE;

            for (int attempt = 0; attempt < 80; attempt++) {
                int x = origin.m_123341_() + PigEntity.this.f_19796_.m_188503_(25) - 12;
                int z = origin.m_123343_() + PigEntity.this.f_19796_.m_188503_(25) - 12;
                int y = origin.m_123342_() + PigEntity.this.f_19796_.m_188503_(7) - 3;
                mutable.m_122178_(x, y, z);

                if (!this.isGoodShelter(mutable)) {
                    continue;
                }

                double distance = mutable.m_123331_(origin);
                if (distance < bestDistance) {
                    bestDistance = distance;
                    best = mutable.m_7949_();
                }
            }

            return best;
        }

        /**
         * Needs m_60795_ at pos and above it, a floor that is neither m_60795_ nor
         * Blocks.f_49990_, and m_46758_ false at pos.
         */
        private boolean isGoodShelter(BlockPos pos) {
            BlockState feet = PigEntity.this.m_9236_().m_8055_(pos);
            BlockState head = PigEntity.this.m_9236_().m_8055_(pos.m_7494_());
            BlockState floor = PigEntity.this.m_9236_().m_8055_(pos.m_7495_());
            return feet.m_60795_()
                    && head.m_60795_()
                    && !floor.m_60795_()
                    && !floor.m_60713_(Blocks.f_49990_)
                    && !PigEntity.this.m_9236_().m_46758_(pos);
        }
    }

    private class PigletFollowMotherGoal extends Goal {
        @Nullable
        private PigEntity mother;
        private int recalcTimer;

        PigletFollowMotherGoal() {
            this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
        }

        @Override
        public boolean m_8036_() {
            // Starts only for an m_6162_ pig that is not birthing or rolling and whose mother is
            // found beyond 6.25. Starting cancels the pig's current actions.
            if (!PigEntity.this.m_6162_() || PigEntity.this.isBirthing() || PigEntity.this.getMudAction() == MUD_ROLLING) {
                return false;
            }

            this.mother = this.findMother();
            if (this.mother == null || PigEntity.this.m_20280_(this.mother) <= 6.25D) {
                return false;
            }
            PigEntity.this.cancelBabyActionsForMotherFollow();
            return true;
        }

        @Override
        public boolean m_8045_() {
            // A mother who stops passing m_6084_ or gets m_213877_ clears the link. The goal also
            // stops inside 4 or beyond 256.
            boolean validMother = this.mother != null && this.mother.m_6084_() && !this.mother.m_213877_();
            if (!validMother) {
                PigEntity.this.clearMotherReference();
            }
            return validMother
                    && PigEntity.this.m_6162_()
                    && PigEntity.this.getMudAction() != MUD_ROLLING
                    && PigEntity.this.m_20280_(this.mother) > 4.0D
                    && PigEntity.this.m_20280_(this.mother) < 256.0D;
        }

        @Override
        public void m_8037_() {
            if (this.mother == null) {
                return;
            }

            // Refreshing the wake window on every tick keeps the night and sit logic yielding. The
            // path toward the mother is rebuilt every 10 ticks at speed 1.3.
            PigEntity.this.keepBabyAwakeForMotherFollow();
            PigEntity.this.m_21563_().m_24960_(this.mother, 10.0F, PigEntity.this.m_8132_());
            if (--this.recalcTimer <= 0) {
                this.recalcTimer = 10;
                PigEntity.this.m_21573_().m_5624_(this.mother, 1.3D);
            }
        }

        /**
         * The wake window is released so the pig can sleep or sit again. The mother link survives
         * unless she was gone.
         */
        @Override
        public void m_8041_() {
            if (this.mother != null && (!this.mother.m_6084_() || this.mother.m_213877_())) {
                PigEntity.this.clearMotherReference();
            }
            this.mother = null;
            PigEntity.this.releaseBabyMotherFollowWake();
            PigEntity.this.m_21573_().m_26573_();
        }

        @Nullable
        private PigEntity findMother() {
            return PigEntity.this.findNearbyMother();
        }
    }

    /**
     * Both items tempt, but a pig whose mother is found nearby is not tempted, so it sticks with
     * her.
     */
    private class PigTemptGoal extends TemptGoal {
        PigTemptGoal() {
            super(PigEntity.this, 1.1D, Ingredient.m_43929_(Items.f_42619_, Items.f_42620_), false);
        }

        @Override
        public boolean m_8036_() {
            return !PigEntity.this.hasValidMother() && super.m_8036_();
        }

        @Override
        public boolean m_8045_() {
            return !PigEntity.this.hasValidMother() && super.m_8045_();
        }
    }

    private class PigFollowPregnantMateGoal extends Goal {
        @Nullable
        private PigEntity mate;
        private int recalcTimer;
        private int searchCooldown;

        PigFollowPregnantMateGoal() {
            this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
        }

        @Override
        public boolean m_8036_() {
            if (this.searchCooldown > 0) {
                this.searchCooldown--;
                return false;
            }
            // The 40 to 89 call cooldown is set before the eligibility checks, so ineligible pigs
            // also skip the search that often.
            this.searchCooldown = 40 + PigEntity.this.f_19796_.m_188503_(50);

            // Only an m_6162_-false male that is not in a mud action, panicking or asleep looks
            // for a mate.
            if (PigEntity.this.isFemale() || PigEntity.this.m_6162_() || PigEntity.this.getMudAction() != MUD_NONE
                    || PigEntity.this.isHurtPanicking || PigEntity.this.isNightLocked()) {
                return false;
            }

            this.mate = this.findPregnantMate();
            // Starts beyond 5. The continue check keeps following between 3 and 576, while the
            // mother stays pregnant and not birthing.
            return this.mate != null && PigEntity.this.m_20280_(this.mate) > 5.0D;
        }

        @Override
        public boolean m_8045_() {
            return this.mate != null
                    && this.mate.m_6084_()
                    && this.mate.isPregnant()
                    && !this.mate.isBirthing()
                    && PigEntity.this.getMudAction() == MUD_NONE
                    && PigEntity.this.m_20280_(this.mate) > 3.0D
                    && PigEntity.this.m_20280_(this.mate) < 576.0D;
        }

        @Override
        public void m_8037_() {
            if (this.mate == null) {
                return;
            }

            PigEntity.this.m_21563_().m_24960_(this.mate, 10.0F, PigEntity.this.m_8132_());
            if (--this.recalcTimer <= 0) {
                this.recalcTimer = 12;
                PigEntity.this.m_21573_().m_5624_(this.mate, 1.1D);
            }
        }

        @Nullable
        private PigEntity findPregnantMate() {
            for (PigEntity pig : PigEntity.this.m_9236_().m_45976_(PigEntity.class, PigEntity.this.m_20191_().m_82400_(24.0D))) {
                if (pig == PigEntity.this || !pig.isFemale() || !pig.isPregnant() || pig.isBirthing()) {
                    continue;
                }
                // The mate is matched through fatherUUID, so a male follows only a female he
                // fathered, found in a box grown by 24.
                if (pig.fatherUUID != null && pig.fatherUUID.equals(PigEntity.this.m_20148_())) {
                    return pig;
                }
            }
            return null;
        }
    }

    private class PigFollowOwnerGoal extends FollowOwnerGoal {
        PigFollowOwnerGoal() {
            super(PigEntity.this, 1.15D, 5.0F, 2.0F, false);
        }

        @Override
        public boolean m_8036_() {
            // Follows only in MODE_FOLLOW, with no mother found, while standing, with no mud
            // action and no panic. The parent's own rules decide after that.
            return PigEntity.this.getCommandMode() == MODE_FOLLOW
                    && !PigEntity.this.hasValidMother()
                    && !PigEntity.this.isManuallySitting()
                    && PigEntity.this.getMudAction() == MUD_NONE
                    && PigEntity.this.runTimer <= 0
                    && super.m_8036_();
        }

        @Override
        public boolean m_8045_() {
            return PigEntity.this.getCommandMode() == MODE_FOLLOW
                    && !PigEntity.this.hasValidMother()
                    && !PigEntity.this.isManuallySitting()
                    && PigEntity.this.getMudAction() == MUD_NONE
                    && PigEntity.this.runTimer <= 0
                    && super.m_8045_();
        }
    }

    private class PigWanderGoal extends WaterAvoidingRandomStrollGoal {
        PigWanderGoal() {
            super(PigEntity.this, 1.0D);
        }

        @Override
        public boolean m_8036_() {
            // A pig with m_21824_ true wanders only in MODE_WANDER. One without it wanders
            // whenever it is standing, has no mud action and is not panicking.
            if (PigEntity.this.m_21824_() && PigEntity.this.getCommandMode() != MODE_WANDER) {
                return false;
            }
            return !PigEntity.this.isManuallySitting()
                    && PigEntity.this.getMudAction() == MUD_NONE
                    && PigEntity.this.runTimer <= 0
                    && super.m_8036_();
        }

        @Override
        public boolean m_8045_() {
            if (PigEntity.this.m_21824_() && PigEntity.this.getCommandMode() != MODE_WANDER) {
                return false;
            }
            return !PigEntity.this.isManuallySitting()
                    && PigEntity.this.getMudAction() == MUD_NONE
                    && PigEntity.this.runTimer <= 0
                    && super.m_8045_();
        }
    }
}
