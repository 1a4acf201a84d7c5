/*
 * Defines a tamable, breedable peacock mob animated through GeckoLib, with most of its behaviour
 * driven by per-tick timers and small state machines. Each tick, m_8107_ runs a fixed chain:
 * timers, water and glide motion, fall snapshots, the night sleep cycle and the movement lock. On
 * the server it then runs happiness, baby-to-mother recovery, running from players, tail displays,
 * random day actions, natural eggs and nest defence. Night, sit, tail, eating, attack and
 * egg-display states live in synced data so the client-side animation predicates can choose clips,
 * while timers, nest positions and breeding schedules stay in plain fields. The inner goal classes
 * read and write that same shared state, and mating schedules or drops eggs instead of spawning a
 * child directly.
 */
package net.jj.jjfarms.entity.custom;

import java.util.EnumSet;
import java.util.List;
import java.util.UUID;

import net.jj.jjfarms.block.custom.NestBlockEntity;
import net.jj.jjfarms.entity.BreedingLockable;
import net.jj.jjfarms.entity.HappyAnimal;
import net.jj.jjfarms.entity.ModEntities;
import net.jj.jjfarms.entity.ai.FoodBlockGoal;
import net.jj.jjfarms.entity.ai.PeacockPlaceEggGoal;
import net.jj.jjfarms.item.ModItems;
import net.jj.jjfarms.sound.ModSounds;
import net.jj.jjfarms.util.AnimalAnimationControllers;
import net.jj.jjfarms.util.BreedingLockHelper;
import net.jj.jjfarms.util.HappinessHelper;
import net.jj.jjfarms.util.ModAdvancementHelper;
import net.jj.jjfarms.util.PeacockEggHelper;
import net.jj.jjfarms.util.WormDropHelper;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.Entity;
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
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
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

/**
 * Implements GeoEntity through the animation cache and controllers below, BreedingLockable through
 * the jjfarms$ partner and cooldown accessors, and HappyAnimal through the happiness accessors and
 * food-block hooks.
 */
public class PeacockEntity extends TamableAnimal implements GeoEntity, BreedingLockable, HappyAnimal {
    /**
     * Corn seeds drive taming and healing in m_6071_, while only corn counts as breeding food for
     * m_6898_ and the tempt goal.
     */
    private static final Ingredient TAMING_ITEMS = Ingredient.m_43929_(ModItems.CORN_SEEDS.get());
    private static final Ingredient BREEDING_ITEMS = Ingredient.m_43929_(ModItems.CORN.get());
    /**
     * Command modes are stored in the synced COMMAND_MODE int, and cycleCommandMode steps through
     * them in numeric order: FOLLOW, WANDER, SIT, then FOLLOW again.
     */
    private static final int MODE_FOLLOW = 0;
    private static final int MODE_WANDER = 1;
    private static final int MODE_SIT = 2;
    /**
     * At dusk the night states run AWAKE, DOWN, FALL_SLEEP, SLEEP, and at dawn they run WAKE_UP,
     * UP, AWAKE; every value other than AWAKE counts as night-locked.
     */
    private static final int NIGHT_AWAKE = 0;
    private static final int NIGHT_DOWN = 1;
    private static final int NIGHT_FALL_SLEEP = 2;
    private static final int NIGHT_SLEEP = 3;
    private static final int NIGHT_WAKE_UP = 4;
    private static final int NIGHT_UP = 5;
    /**
     * Sit states have the same shape: DOWN and UP are timed transitions, and REST is held until a
     * stand-up starts. Only STANDING counts as not sitting.
     */
    private static final int SIT_STANDING = 0;
    private static final int SIT_DOWN = 1;
    private static final int SIT_REST = 2;
    private static final int SIT_UP = 3;
    /**
     * Tail modes form a timed cycle of OPENING, FAN and CLOSING that only adult males enter; the
     * separate TAIL_OPEN flag marks when the fan is actually spread.
     */
    private static final int TAIL_NONE = 0;
    private static final int TAIL_OPENING = 1;
    private static final int TAIL_FAN = 2;
    private static final int TAIL_CLOSING = 3;
    /**
     * setVariant clamps any value into DEFAULT..B, so an out-of-range saved variant becomes the
     * nearer end of that range.
     */
    private static final int VARIANT_DEFAULT = 0;
    private static final int VARIANT_A = 1;
    private static final int VARIANT_B = 2;
    /**
     * Variant odds are out of 1000 rolls. Rolls 0 to 14 give VARIANT_A (1.5%), and the marrow
     * chance sets how many rolls after that give VARIANT_B; outside the named biomes that is rolls
     * 15 to 84, or 7%.
     */
    private static final int NATURAL_VARIANT_ROLLS = 1000;
    private static final int NATURAL_ALBINO_CHANCE = 15;
    private static final int NATURAL_MARROW_CHANCE = 70;
    /**
     * Biome-specific VARIANT_B windows replace the general one: jungle or savanna covers rolls 15
     * to 134 (12%), and forest covers rolls 15 to 114 (10%).
     */
    private static final int JUNGLE_SAVANNA_MARROW_CHANCE = 120;
    private static final int FOREST_MARROW_CHANCE = 100;
    /**
     * Durations in ticks of the down, up, fall-asleep and wake-up transitions. DOWN of 15 followed
     * by FALL_SLEEP of 10 puts the bird to sleep 25 ticks after the night is first noticed.
     */
    private static final int DOWN_TICKS = 15;
    private static final int UP_TICKS = 15;
    private static final int FALL_SLEEP_TICKS = 10;
    private static final int WAKE_UP_TICKS = 10;
    /**
     * How long the ATTACKING flag stays up after each melee hit; tickTimers lowers it when the
     * count runs out.
     */
    private static final int ATTACK_TICKS = 19;
    private static final String MAIN_CONTROLLER = "main_controller";
    private static final String ATTACK_CONTROLLER = "attack_controller";
    /**
     * A meal lasts 46 ticks and also blocks feeding, since food is refused while eatTimer is above
     * zero.
     */
    private static final int EAT_TICKS = 46;
    /**
     * Opening and closing take 20 ticks each; between them the fan is held for 200 to 399 ticks.
     */
    private static final int TAIL_OPEN_TICKS = 20;
    private static final int TAIL_CLOSE_TICKS = 20;
    /**
     * randomNaturalEggDelay rounds these bounds to whole steps: ceil(6000/6000)=1 and
     * ceil(12000/6000)=2, so with these values every delay is 6000 or 12000 ticks.
     */
    private static final int NATURAL_EGG_STEP_TICKS = 6000;
    private static final int MIN_NATURAL_EGG_TICKS = 6000;
    private static final int MAX_NATURAL_EGG_TICKS = 12000;
    /**
     * Negative sentinels stored in EGG_DISPLAY_MINUTES. NONE is for babies and males, and
     * BROODING_FERTILIZED is for fertilized eggs that are pending or being brooded; real
     * countdowns are 0 or multiples of 5.
     */
    private static final int EGG_DISPLAY_NONE = -1;
    private static final int EGG_DISPLAY_BROODING_FERTILIZED = -2;
    /**
     * Synced keys whose values reach the client, where the animation predicates and client-side
     * getters read them; each one is registered with a default in m_8097_.
     */
    private static final EntityDataAccessor<Boolean> FEMALE = SynchedEntityData.m_135353_(PeacockEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> GLIDING = SynchedEntityData.m_135353_(PeacockEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> TAIL_OPEN = SynchedEntityData.m_135353_(PeacockEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> EATING = SynchedEntityData.m_135353_(PeacockEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> ATTACKING = SynchedEntityData.m_135353_(PeacockEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Integer> VARIANT = SynchedEntityData.m_135353_(PeacockEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> COMMAND_MODE = SynchedEntityData.m_135353_(PeacockEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> NIGHT_STATE = SynchedEntityData.m_135353_(PeacockEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> SIT_STATE = SynchedEntityData.m_135353_(PeacockEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> TAIL_MODE_DATA = SynchedEntityData.m_135353_(PeacockEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> NEST_SIT_TICKS = SynchedEntityData.m_135353_(PeacockEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> EGG_DISPLAY_MINUTES = SynchedEntityData.m_135353_(PeacockEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> HAPPINESS = SynchedEntityData.m_135353_(PeacockEntity.class, EntityDataSerializers.f_135028_);

    private static final RawAnimation IDLE = RawAnimation.begin().thenLoop("animation.idle");
    private static final RawAnimation WALK = RawAnimation.begin().thenLoop("animation.walk");
    private static final RawAnimation RUN = RawAnimation.begin().thenLoop("animation.run");
    private static final RawAnimation SWIM = RawAnimation.begin().thenLoop("animation.swim");
    private static final RawAnimation EAT = RawAnimation.begin().thenPlay("animation.eat");
    private static final RawAnimation REST = RawAnimation.begin().thenLoop("animation.rest");
    private static final RawAnimation SLEEP = RawAnimation.begin().thenLoop("animation.sleep");
    private static final RawAnimation GLIDE = RawAnimation.begin().thenLoop("animation.glide");
    private static final RawAnimation FAN = RawAnimation.begin().thenLoop("animation.fan");
    private static final RawAnimation TAIL_OPEN_ANIMATION = RawAnimation.begin().thenPlay("animation.tail_open");
    private static final RawAnimation TAIL_CLOSE_ANIMATION = RawAnimation.begin().thenPlay("animation.tail_close");
    private static final RawAnimation DOWN = RawAnimation.begin().thenPlay("animation.down");
    private static final RawAnimation UP = RawAnimation.begin().thenPlay("animation.up");
    private static final RawAnimation FALL_SLEEP = RawAnimation.begin().thenPlay("animation.fall_sleep");
    private static final RawAnimation WAKE_UP = RawAnimation.begin().thenPlay("animation.wake_up");
    private static final RawAnimation ATTACK = RawAnimation.begin().thenLoop("animation.attack");

    /**
     * GeckoLib animation state for this instance, returned by getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    /**
     * Server-side countdowns for the night and sit transitions, tail phases, eating, the attack
     * flag and running. None of them is synced, so the client sees only the states they produce.
     */
    private int nightTimer;
    private int sitTimer;
    private int tailTimer;
    private int eatTimer;
    private int attackTimer;
    /**
     * runTimer keeps a hurt panic alive, and while it is above zero mainPredicate chooses RUN over
     * WALK.
     */
    private int runTimer;
    /**
     * randomSitTimer measures how long a random rest lasts; the two check timers count the ticks
     * between random sit rolls and random tail rolls.
     */
    private int randomSitTimer;
    private int randomSitCheckTimer;
    private int randomTailCheckTimer;
    /**
     * Ticks until the next natural egg. It counts down only while canLayNaturalEgg holds, so the
     * wait pauses rather than resets.
     */
    private int naturalEggTimer;
    /**
     * While above zero, a baby skips the night cycle so it can keep following its mother; the
     * follow goal resets it to 80 every tick.
     */
    private int babyMotherFollowWakeTicks;
    /**
     * Set when a sit is requested during a tail display; the tail finishes closing first and then
     * the sit-down starts.
     */
    private boolean pendingSitAfterTail;
    /**
     * True from a snapshot taken at the start of a fall until its restore on landing, so only one
     * snapshot is taken per fall.
     */
    private boolean fallSnapshotPending;
    /**
     * Copies of the interrupted states and timers, filled by saveFallSnapshot and written back by
     * restoreFallSnapshot.
     */
    private int savedNightState;
    private int savedSitState;
    private int savedNightTimer;
    private int savedSitTimer;
    private int savedTailMode;
    private int savedTailTimer;
    private boolean savedTailOpen;
    private boolean savedPendingSitAfterTail;
    private int savedEatTimer;
    /**
     * True from a non-defensive hit until runTimer runs out. While set it blocks the night cycle,
     * the sit timers and the movement lock, and the panic goal flees.
     */
    private boolean isHurtPanicking = false;
    /**
     * Captured on the first hit of a panic; the panic goal's stop logic restores the command mode
     * from preHurtCommandMode.
     */
    private int preHurtNightState = NIGHT_AWAKE;
    private int preHurtSitState = SIT_STANDING;
    private int preHurtCommandMode = MODE_WANDER;
    /**
     * Kept so tickTimers can end the panic directly, even when the goal never started because no
     * flee position was found.
     */
    private PeacockPanicGoal panicGoal;
    /**
     * Marks a sleeping peacock that feeding woke up; when the meal ends it lies down again if it
     * is still night.
     */
    private boolean nightFeedingWake;
    /**
     * UUID of the mother a baby follows. It is replaced by the nearest adult female when the
     * stored mother is not found nearby.
     */
    @Nullable
    private UUID motherUuid;
    /**
     * Backing fields for the jjfarms$ breeding-lock accessors; the cooldown setter keeps the value
     * at zero or above.
     */
    @Nullable
    private UUID breedingPartnerUuid;
    private int breedingCooldown;
    /**
     * Pending egg deposit into a nest: the target, the father (null for infertile natural eggs)
     * and how many eggs remain. A deposit counts as scheduled only while the target is set and the
     * count is positive.
     */
    @Nullable
    private BlockPos nestDepositTarget;
    @Nullable
    private UUID nestDepositMaleUuid;
    private int nestEggsToDeposit;
    /**
     * Nest a female broods. While set she stays awake and lays no natural eggs, and the brood goal
     * walks her to it.
     */
    @Nullable
    private BlockPos broodingNestPos;
    /**
     * Nest a male guards. defendNestFrom sets it, and the guard goal clears it when the nest block
     * entity is gone or the nest is empty with no valid target.
     */
    @Nullable
    private BlockPos guardingNestPos;

    /**
     * Seeds the natural egg timer so a new peacock starts counting at once; loading saved data
     * overwrites it.
     */
    public PeacockEntity(EntityType<? extends TamableAnimal> entityType, Level level) {
        super(entityType, level);
        naturalEggTimer = randomNaturalEggDelay();
    }

    /**
     * Builds the attribute set from the tamable defaults with five base values overridden.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return TamableAnimal.m_21183_()
                .m_22268_(Attributes.f_22276_, 6.0)
                .m_22268_(Attributes.f_22279_, 0.25)
                .m_22268_(Attributes.f_22277_, 24.0)
                .m_22268_(Attributes.f_22281_, 2.0)
                .m_22268_(Attributes.f_22282_, 1.0);
    }

    /**
     * Registers every synced key with its starting value: awake, standing, no tail display,
     * wandering, no egg display and full happiness. The boolean keys start false, so a peacock is
     * male until setFemale runs.
     */
    @Override
    protected void m_8097_() {
        super.m_8097_();
        f_19804_.m_135372_(FEMALE, false);
        f_19804_.m_135372_(GLIDING, false);
        f_19804_.m_135372_(TAIL_OPEN, false);
        f_19804_.m_135372_(EATING, false);
        f_19804_.m_135372_(ATTACKING, false);
        f_19804_.m_135372_(VARIANT, VARIANT_DEFAULT);
        f_19804_.m_135372_(COMMAND_MODE, MODE_WANDER);
        f_19804_.m_135372_(NIGHT_STATE, NIGHT_AWAKE);
        f_19804_.m_135372_(SIT_STATE, SIT_STANDING);
        f_19804_.m_135372_(TAIL_MODE_DATA, TAIL_NONE);
        f_19804_.m_135372_(NEST_SIT_TICKS, 0);
        f_19804_.m_135372_(EGG_DISPLAY_MINUTES, EGG_DISPLAY_NONE);
        f_19804_.m_135372_(HAPPINESS, MAX_HAPPINESS);
    }

    /**
     * Goals are listed by priority, lowest number first. FloatGoal and the lock goal come before
     * the rest, so a sitting or sleeping bird keeps its move and look flags. The food-block goal
     * and the melee goal share priority 4.
     */
    @Override
    protected void m_8099_() {
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        this.f_21345_.m_25352_(1, new PeacockLockGoal());

        // Untamed peacocks flee players within 8 blocks at speeds 1.4 and 1.8. They do not flee
        // while they have a target, nest duties or a pending deposit, nor from players whose
        // ability flag f_35937_ is set.
        this.f_21345_.m_25352_(2,
                new AvoidEntityGoal<>(
                        this,
                        Player.class,
                        8.0F,
                        1.4,
                        1.8,
                        player -> !m_21824_()
                                && m_5448_() == null
                                && guardingNestPos == null
                                && broodingNestPos == null
                                && !hasScheduledNestEggDeposit()
                                && !isOccupyingNest()
                                && player instanceof Player targetPlayer
                                && !targetPlayer.m_150110_().f_35937_
                )
        );

        // The panic goal only runs while isHurtPanicking is set and runTimer is above zero.
        this.f_21345_.m_25352_(3, panicGoal = new PeacockPanicGoal(1.7));
        this.f_21345_.m_25352_(4,
                new FoodBlockGoal<>(this, FoodBlockGoal.FoodType.CORN_FOLIAGE, 1.15, 10)
        );
        this.f_21345_.m_25352_(4, new MeleeAttackGoal(this, 1.2, true));
        // Following the mother outranks following the owner, and both outrank the nest, egg and
        // breeding goals.
        this.f_21345_.m_25352_(5, new PeacockFollowMotherGoal());
        this.f_21345_.m_25352_(6, new PeacockFollowOwnerGoal());
        this.f_21345_.m_25352_(7, new PeacockBroodNestGoal());
        this.f_21345_.m_25352_(8, new PeacockPlaceEggGoal(this));
        this.f_21345_.m_25352_(9, new PeacockGuardNestGoal());
        this.f_21345_.m_25352_(10, new BreedGoal(this, 1.0));
        this.f_21345_.m_25352_(11, new PeacockTemptGoal());
        this.f_21345_.m_25352_(12, new PeacockWanderGoal());
        this.f_21345_.m_25352_(13, new LookAtPlayerGoal(this, Player.class, 6.0F));
        this.f_21345_.m_25352_(14, new RandomLookAroundGoal(this));
    }

    /**
     * Runs every tick on both sides. Helpers that begin with a client check return early there, so
     * on the client only the float, glide and lock motion runs. Timers advance before the snapshot
     * and night logic read them, and the movement lock runs after the night update, so a bird that
     * has just lain down stops on the same tick.
     */
    @Override
    public void m_8107_() {
        super.m_8107_();
        tickTimers();
        updateWaterFloat();
        updateGliding();
        updateFallSnapshot();
        updateNightState();
        lockMovementIfNeeded();

        if (!m_9236_().f_46443_) {
            HappinessHelper.tick(this, this);
            prepareBabyForDistantMother();
            updateRunFromNearbyUntamedPlayer();
            updateTailState();
            updateRandomDayActions();
            tickNaturalEggLaying();
            tickNestDefense();
            updateEggDisplayData();
        }
    }

    /**
     * Advances the server countdowns and triggers their end actions. The eat timer pauses during
     * an airborne fall so a meal resumes after landing, and the EATING flag is re-synced from the
     * timer every tick, which keeps it true exactly while eatTimer is above zero.
     */
    private void tickTimers() {
        if (m_9236_().f_46443_) {
            return;
        }

        if (eatTimer > 0 && !isInAirborneFall()) {
            eatTimer--;
            if (eatTimer == 0) {
                finishNightFeedingWakeIfNeeded();
            }
        }

        if (attackTimer > 0) {
            attackTimer--;
            if (attackTimer == 0) {
                setAttacking(false);
            }
        }

        // When runTimer reaches zero during a panic, the goal's stop logic is called here, which
        // ends the panic even if the goal never ran.
        if (runTimer > 0) {
            runTimer--;
        } else if (isHurtPanicking) {
            panicGoal.m_8041_();
        }

        BreedingLockHelper.tick(this);

        if (babyMotherFollowWakeTicks > 0) {
            babyMotherFollowWakeTicks--;
        }

        // Counts the nest settle animation down on the synced value; mainPredicate shows DOWN
        // while it is positive and REST once it is zero.
        if (getNestSitTicks() > 0) {
            f_19804_.m_135381_(NEST_SIT_TICKS, getNestSitTicks() - 1);
        }

        setEating(eatTimer > 0);
        tickManualSitState();
    }

    /**
     * While m_20069_ holds, gliding is cancelled and the vertical velocity is raised to at least
     * 0.04; a sinking -0.1 becomes 0.04, so the bird floats up instead of sinking.
     */
    private void updateWaterFloat() {
        if (!m_20069_()) {
            return;
        }

        setGliding(false);
        Vec3 movement = m_20184_();
        m_20334_(movement.f_82479_, Math.max(movement.f_82480_, 0.04), movement.f_82481_);
    }

    /**
     * Glides whenever the bird is off the ground and out of water, is not a baby (m_6162_), is not
     * riding (m_20159_) and is not seated in a nest. Each tick a downward velocity is scaled by
     * 0.6, so -0.5 becomes -0.3, while upward speed is kept, and 0.02 of the look direction is
     * added horizontally so the bird drifts forward.
     */
    private void updateGliding() {
        if (isOccupyingNest() || m_20159_()) {
            setGliding(false);
            return;
        }

        if (m_20069_() || m_6162_() || m_20096_()) {
            setGliding(false);
            return;
        }

        setGliding(true);
        Vec3 movement = m_20184_();
        Vec3 look = m_20154_();
        double verticalMovement = movement.f_82480_ < 0.0 ? movement.f_82480_ * 0.6 : movement.f_82480_;
        m_20334_(movement.f_82479_ + look.f_82479_ * 0.02, verticalMovement, movement.f_82481_ + look.f_82481_ * 0.02);
    }

    /**
     * Falling means m_20159_, m_20096_ and m_20069_ are all false; most of the timed state
     * machines pause while this holds.
     */
    public boolean isInAirborneFall() {
        return !m_20159_() && !m_20096_() && !m_20069_();
    }

    /**
     * True while the vertical velocity is negative; mainPredicate uses it to show GLIDE for a
     * falling adult even when the GLIDING flag is off.
     */
    public boolean m_20164_() {
        return m_20184_().f_82480_ < 0.0;
    }

    /**
     * States that a fall interrupts and that must come back on landing: any night phase, any sit
     * phase, an active tail mode, or eating.
     */
    private boolean hasInterruptedFallState() {
        return isNightLocked()
                || isManuallySitting()
                || getTailMode() != TAIL_NONE
                || isEating();
    }

    /**
     * Takes one snapshot when a fall begins in one of those states and restores it on the first
     * tick the bird is no longer falling. A fall that begins in none of them takes no snapshot, so
     * landing changes nothing.
     */
    private void updateFallSnapshot() {
        if (m_9236_().f_46443_) {
            return;
        }

        if (isInAirborneFall()) {
            if (!fallSnapshotPending && hasInterruptedFallState()) {
                saveFallSnapshot();
                fallSnapshotPending = true;
            }
            return;
        }

        if (fallSnapshotPending) {
            restoreFallSnapshot();
            fallSnapshotPending = false;
        }
    }

    private void saveFallSnapshot() {
        savedNightState = getNightState();
        savedSitState = getSitState();
        savedNightTimer = nightTimer;
        savedSitTimer = sitTimer;
        savedTailMode = getTailMode();
        savedTailTimer = tailTimer;
        savedTailOpen = isTailOpen();
        savedPendingSitAfterTail = pendingSitAfterTail;
        savedEatTimer = eatTimer;
    }

    /**
     * TAIL_OPEN is written straight to synced data because setTailOpen(true) would restart the
     * opening sequence rather than restore it; the adult-male check keeps the tail closed for
     * females and babies.
     */
    private void restoreFallSnapshot() {
        setNightState(savedNightState);
        setSitState(savedSitState);
        nightTimer = savedNightTimer;
        sitTimer = savedSitTimer;
        setTailMode(savedTailMode);
        tailTimer = savedTailTimer;
        pendingSitAfterTail = savedPendingSitAfterTail;
        f_19804_.m_135381_(TAIL_OPEN, savedTailOpen && isAdultMale());
        eatTimer = savedEatTimer;
        setEating(savedEatTimer > 0);
    }

    /**
     * Drives the sleep cycle from m_46462_, the check this class uses for night. Brooding keeps
     * her awake outright, and a feeding wake, a fall, a panic or a baby following its mother skips
     * the update so those states are not cut off. At night only an AWAKE bird starts lying down,
     * while in daytime any down or sleep phase starts waking up; tickNightState then advances the
     * timers.
     */
    private void updateNightState() {
        if (m_9236_().f_46443_) {
            return;
        }

        if (broodingNestPos != null) {
            if (getNightState() != NIGHT_AWAKE) {
                setNightState(NIGHT_AWAKE);
                nightTimer = 0;
            }
            return;
        }

        // Without this return, the next night tick would see AWAKE and call startNightDown, which
        // sets eatTimer to zero and ends the meal early.
        if (nightFeedingWake && eatTimer > 0) {
            return;
        }

        if (isInAirborneFall() || isHurtPanicking || isBabyFollowingMotherAwake()) {
            return;
        }

        if (m_9236_().m_46462_()) {
            if (getNightState() == NIGHT_AWAKE) {
                startNightDown();
            }
        } else if (getNightState() == NIGHT_DOWN || getNightState() == NIGHT_FALL_SLEEP || getNightState() == NIGHT_SLEEP) {
            startNightWakeUp();
        }

        tickNightState();
    }

    /**
     * Clears every running action, stands the bird and clears m_21839_, then starts the 15-tick
     * DOWN phase.
     */
    private void startNightDown() {
        cancelActiveActionsForNight();
        setSitState(SIT_STANDING);
        m_21839_(false);
        setNightState(NIGHT_DOWN);
        nightTimer = DOWN_TICKS;
    }

    /**
     * Decrements the timer only in the timed phases; SLEEP and AWAKE are held states. For example,
     * DOWN starts at 15, reaches zero on the 15th call and moves to FALL_SLEEP for 10 ticks, which
     * then moves to SLEEP. WAKE_UP leads to UP and UP leads to AWAKE, and then the stored command
     * mode is applied because it was skipped while night-locked.
     */
    private void tickNightState() {
        if (isInAirborneFall() || isHurtPanicking) {
            return;
        }

        int state = getNightState();
        if (state == NIGHT_AWAKE || state == NIGHT_SLEEP) {
            return;
        }

        nightTimer--;
        if (nightTimer > 0) {
            return;
        }

        if (state == NIGHT_DOWN) {
            setNightState(NIGHT_FALL_SLEEP);
            nightTimer = FALL_SLEEP_TICKS;
        } else if (state == NIGHT_FALL_SLEEP) {
            setNightState(NIGHT_SLEEP);
            nightTimer = 0;
        } else if (state == NIGHT_WAKE_UP) {
            setNightState(NIGHT_UP);
            nightTimer = UP_TICKS;
        } else if (state == NIGHT_UP) {
            setNightState(NIGHT_AWAKE);
            nightTimer = 0;
            applyCommandModeIfReady();
        }
    }

    private void startNightWakeUp() {
        cancelActiveActionsForNight();
        setNightState(NIGHT_WAKE_UP);
        nightTimer = WAKE_UP_TICKS;
    }

    /**
     * Shared reset used before sleeping and waking. It clears the pending sit, the random rest and
     * all action timers, lowers the eating, attack and tail flags, and stops navigation and
     * targeting.
     */
    private void cancelActiveActionsForNight() {
        pendingSitAfterTail = false;
        randomSitTimer = 0;
        tailTimer = 0;
        eatTimer = 0;
        attackTimer = 0;
        runTimer = 0;
        nightFeedingWake = false;
        setEating(false);
        setAttacking(false);
        setTailOpen(false);
        setTailMode(TAIL_NONE);
        stopEverything();
    }

    /**
     * Frees a baby to chase its mother. It keeps the baby awake for 80 ticks, cancels its actions
     * and forces AWAKE, and if the baby is sitting or lying down it starts the 15-tick stand-up.
     * It also drops any guarded nest.
     */
    private void cancelBabyActionsForMotherFollow() {
        keepBabyAwakeForMotherFollow();
        cancelActiveActionsForNight();
        setNightState(NIGHT_AWAKE);
        nightTimer = 0;
        if (getSitState() != SIT_STANDING && getSitState() != SIT_UP) {
            setSitState(SIT_UP);
            sitTimer = UP_TICKS;
        }
        m_21839_(false);
        clearGuardingNest();
    }

    private boolean isBabyFollowingMotherAwake() {
        return m_6162_() && babyMotherFollowWakeTicks > 0;
    }

    private void keepBabyAwakeForMotherFollow() {
        if (m_6162_()) {
            babyMotherFollowWakeTicks = 80;
        }
    }

    private void releaseBabyMotherFollowWake() {
        babyMotherFollowWakeTicks = 0;
    }

    /**
     * On every server tick, a baby that is eating, asleep, sitting, seated in a nest or m_21827_
     * is released when its mother is more than 3 blocks away (squared distance 9), so the follow
     * goal can take over. The mother lookup runs before the blocked check, so adoption can happen
     * even when nothing is blocked.
     */
    private void prepareBabyForDistantMother() {
        PeacockEntity mother = findBabyMother();
        boolean blocked = f_19804_.m_135370_(EATING)
                || isNightLocked()
                || getSitState() == SIT_DOWN
                || getSitState() == SIT_REST
                || isOccupyingNest()
                || m_21827_();

        if (m_6162_() && blocked && mother != null && m_20280_(mother) > 9.0) {
            cancelBabyActionsForMotherFollow();
        }
    }

    /**
     * Returns null at once for adults. For a baby it searches a box grown by 12 blocks, first for
     * the live peacock whose UUID is motherUuid and then for the nearest adult female, whom it
     * adopts by storing her UUID. If it finds neither, it clears the reference and ends the
     * awake-follow window.
     */
    @Nullable
    private PeacockEntity findBabyMother() {
        if (!m_6162_()) {
            return null;
        }

        AABB area = m_20191_().m_82400_(12.0);
        if (motherUuid != null) {
            List<PeacockEntity> nearby = m_9236_().m_6443_(
                    PeacockEntity.class,
                    area,
                    peacock -> peacock.m_6084_()
                            && !peacock.m_213877_()
                            && peacock.m_20148_().equals(motherUuid)
            );
            if (!nearby.isEmpty()) {
                return nearby.get(0);
            }
        }

        // Fall back to the closest adult female nearby and adopt her as mother.
        PeacockEntity adoptiveMother = findNearestAdultFemale(area);
        if (adoptiveMother == null) {
            clearMotherReference();
            return null;
        }

        motherUuid = adoptiveMother.m_20148_();
        return adoptiveMother;
    }

    /**
     * Linear scan that keeps the candidate with the smallest squared distance; because the
     * comparison is strict, a tie keeps the earlier entry.
     */
    @Nullable
    private PeacockEntity findNearestAdultFemale(AABB area) {
        List<PeacockEntity> nearby = m_9236_().m_6443_(
                PeacockEntity.class,
                area,
                peacock -> peacock.m_6084_()
                        && !peacock.m_213877_()
                        && !peacock.m_6162_()
                        && peacock.isFemale()
        );

        PeacockEntity closest = null;
        double closestDistance = Double.MAX_VALUE;
        for (PeacockEntity candidate : nearby) {
            double distance = m_20280_(candidate);
            if (distance < closestDistance) {
                closestDistance = distance;
                closest = candidate;
            }
        }

        return closest;
    }

    /**
     * As well as answering, this can adopt a new mother or clear the old one through
     * findBabyMother, so the owner and tempt goals can change mother state when they check it.
     */
    private boolean hasValidMother() {
        return m_6162_() && findBabyMother() != null;
    }

    private void clearMotherReference() {
        motherUuid = null;
        releaseBabyMotherFollowWake();
    }

    /**
     * Ends random rests and advances the DOWN and UP transitions. randomSitTimer counts only in
     * REST outside sit mode, so a random rest timer never ends a commanded sit. When UP completes,
     * the stored command mode is applied, so a mode chosen during the transition takes effect.
     */
    private void tickManualSitState() {
        if (isNightLocked() || isInAirborneFall() || isHurtPanicking) {
            return;
        }

        if (randomSitTimer > 0 && getSitState() == SIT_REST && getCommandMode() != MODE_SIT) {
            randomSitTimer--;
            if (randomSitTimer == 0) {
                startManualSitUp();
            }
        }

        if (sitTimer <= 0) {
            return;
        }

        sitTimer--;
        if (sitTimer > 0) {
            return;
        }

        if (getSitState() == SIT_DOWN) {
            setSitState(SIT_REST);
            m_21839_(false);
        } else if (getSitState() == SIT_UP) {
            setSitState(SIT_STANDING);
            m_21839_(false);
            applyCommandModeIfReady();
        }
    }

    /**
     * Refuses at night and when already sitting down or resting. Otherwise it drops any tail
     * display at once, stops movement and targeting, and starts the 15-tick DOWN.
     */
    private void startManualSitDown() {
        if (isNightLocked() || getSitState() == SIT_REST || getSitState() == SIT_DOWN) {
            return;
        }

        cancelTailDisplay();
        stopEverything();
        m_21839_(false);
        setSitState(SIT_DOWN);
        sitTimer = DOWN_TICKS;
    }

    /**
     * Mirror of the sit-down: it acts only when a sit phase other than UP is active, clears the
     * random rest and starts the 15-tick UP.
     */
    private void startManualSitUp() {
        if (isNightLocked() || getSitState() == SIT_STANDING || getSitState() == SIT_UP) {
            return;
        }

        randomSitTimer = 0;
        m_21839_(false);
        setSitState(SIT_UP);
        sitTimer = UP_TICKS;
        stopEverything();
    }

    /**
     * Drops the tail display immediately with no closing phase, unlike startTailClose.
     */
    private void cancelTailDisplay() {
        pendingSitAfterTail = false;
        tailTimer = 0;
        setTailOpen(false);
        setTailMode(TAIL_NONE);
    }

    /**
     * Advances the tail cycle on the server. Babies, females and night-locked birds have any
     * display cancelled. When OPENING ends, the fan spreads and is held for 200 + 0..199 ticks,
     * and if a sit was requested during the opening, closing starts immediately. When CLOSING
     * ends, the fan folds and any pending sit begins.
     */
    private void updateTailState() {
        if (getTailMode() == TAIL_NONE || isInAirborneFall()) {
            return;
        }

        if (!isAdultMale() || isNightLocked()) {
            cancelTailDisplay();
            return;
        }

        tailTimer--;
        if (tailTimer > 0) {
            return;
        }

        if (getTailMode() == TAIL_OPENING) {
            f_19804_.m_135381_(TAIL_OPEN, true);
            setTailMode(TAIL_FAN);
            tailTimer = 200 + f_19796_.m_188503_(200);
            if (pendingSitAfterTail) {
                startTailClose();
            }
        } else if (getTailMode() == TAIL_FAN) {
            startTailClose();
        } else if (getTailMode() == TAIL_CLOSING) {
            f_19804_.m_135381_(TAIL_OPEN, false);
            setTailMode(TAIL_NONE);

            if (pendingSitAfterTail) {
                pendingSitAfterTail = false;
                startManualSitDown();
            }
        }
    }

    /**
     * Random daytime behaviour, skipped at night, in water, while falling, asleep or sitting; the
     * check counters advance only while their conditions hold. An adult male with no display rolls
     * every 260 ticks with a 1 in 4 chance, about one display per 1040 ticks. An untamed (m_21824_
     * false) bird rolls every 600 ticks with a 1 in 5 chance to rest for 100 to 219 ticks.
     */
    private void updateRandomDayActions() {
        if (m_9236_().m_46462_()
                || m_20069_()
                || isInAirborneFall()
                || isNightLocked()
                || isManuallySitting()) {
            return;
        }

        if (isAdultMale() && getTailMode() == TAIL_NONE) {
            randomTailCheckTimer++;
            if (randomTailCheckTimer >= 260) {
                randomTailCheckTimer = 0;
                if (f_19796_.m_188503_(4) == 0) {
                    startTailOpen();
                }
            }
        }

        if (!m_21824_() && getTailMode() == TAIL_NONE) {
            randomSitCheckTimer++;
            if (randomSitCheckTimer >= 600) {
                randomSitCheckTimer = 0;
                if (f_19796_.m_188503_(5) == 0) {
                    randomSitTimer = 100 + f_19796_.m_188503_(120);
                    startManualSitDown();
                }
            }
        }

        // On each eligible tick there is a 1 in 420 chance to peck when standing on one of the
        // natural pecking blocks, which also tries a worm drop.
        if (getTailMode() == TAIL_NONE
                && !f_19804_.m_135370_(EATING)
                && isOnNaturalPeckingBlock()
                && f_19796_.m_188503_(420) == 0) {
            startEating();
            WormDropHelper.tryDropWormsFromPecking(this);
        }
    }

    /**
     * Tests the block just below the peacock's position against a fixed set of block types.
     */
    private boolean isOnNaturalPeckingBlock() {
        BlockState state = m_9236_().m_8055_(m_20183_().m_7495_());
        return state.m_60713_(Blocks.f_50440_)
                || state.m_60713_(Blocks.f_50493_)
                || state.m_60713_(Blocks.f_50546_)
                || state.m_60713_(Blocks.f_152549_)
                || state.m_60713_(Blocks.f_50599_);
    }

    /**
     * Keeps runTimer at 10 while an untamed, awake bird with no target and no nest duty has a
     * player within 8 blocks, which selects the RUN animation. It does not check isHurtPanicking,
     * so while such a player stays near, runTimer never reaches zero and an ongoing panic
     * continues.
     */
    private void updateRunFromNearbyUntamedPlayer() {
        if (m_21824_()
                || isNightLocked()
                || m_5448_() != null
                || guardingNestPos != null
                || broodingNestPos != null
                || isOccupyingNest()) {
            return;
        }

        Player player = m_9236_().m_45930_(this, 8.0);
        if (player == null) {
            return;
        }

        runTimer = 10;
    }

    /**
     * A timer at or below zero, such as one loaded as 0, is re-seeded before counting. Each
     * eligible tick subtracts one; when it reaches zero an egg is laid and a new 6000- or
     * 12000-tick wait starts.
     */
    private void tickNaturalEggLaying() {
        if (!canLayNaturalEgg()) {
            return;
        }

        if (naturalEggTimer <= 0) {
            naturalEggTimer = randomNaturalEggDelay();
        }

        naturalEggTimer--;
        if (naturalEggTimer > 0) {
            return;
        }

        layNaturalEgg();
        naturalEggTimer = randomNaturalEggDelay();
    }

    /**
     * Natural laying happens only on the server, for a living adult female that is not m_27593_,
     * in daytime, awake, grounded and standing, with no nest work and enough happiness for
     * production.
     */
    private boolean canLayNaturalEgg() {
        return !m_9236_().f_46443_
                && m_6084_()
                && !m_6162_()
                && isFemale()
                && !m_27593_()
                && !m_9236_().m_46462_()
                && !isNightLocked()
                && !isInAirborneFall()
                && !isManuallySitting()
                && !isOccupyingNest()
                && broodingNestPos == null
                && !hasScheduledNestEggDeposit()
                && hasEnoughHappinessForProduction();
    }

    /**
     * When a decorative nest lies within 6.0, a one-egg deposit with no father is scheduled
     * instead of dropping an egg; otherwise the egg drops at the bird with a sound.
     */
    private void layNaturalEgg() {
        BlockPos nestPos = PeacockEggHelper.findNearestDecorativeNest(this, 6.0);
        if (nestPos != null) {
            scheduleNestEggDeposit(nestPos, null, 1);
            return;
        }

        m_19983_(PeacockEggHelper.createEggStack(this, null));
        m_5496_(SoundEvents.f_11752_, 0.5F, 0.9F + f_19796_.m_188501_() * 0.1F);
    }

    /**
     * Returns a whole number of NATURAL_EGG_STEP_TICKS steps between the rounded bounds; with
     * these constants, (1 + nextInt(2)) * 6000 gives 6000 or 12000.
     */
    private int randomNaturalEggDelay() {
        int minSteps = Math.max(1, (int) Math.ceil(MIN_NATURAL_EGG_TICKS / (double) NATURAL_EGG_STEP_TICKS));
        int maxSteps = Math.max(minSteps, (int) Math.ceil(MAX_NATURAL_EGG_TICKS / (double) NATURAL_EGG_STEP_TICKS));
        return (minSteps + f_19796_.m_188503_(maxSteps - minSteps + 1)) * NATURAL_EGG_STEP_TICKS;
    }

    /**
     * Publishes the egg countdown to synced data every server tick so clients can read it through
     * getNaturalEggMinutesRemaining.
     */
    private void updateEggDisplayData() {
        f_19804_.m_135381_(EGG_DISPLAY_MINUTES, computeEggDisplayMinutes());
    }

    // Remaining time shown in 5-minute steps; negative values are display sentinels.
    private int computeEggDisplayMinutes() {
        // Checks run in priority order. Babies and males show nothing, fertilized brooding or
        // deposits show the sentinel, and an infertile pending deposit shows 0; otherwise the
        // timer is rounded up to whole 6000-tick steps. For example, 7000 ticks gives
        // ceil(7000/6000)=2 steps, shown as 10, and 1 tick gives 5.
        if (m_6162_() || !isFemale()) {
            return EGG_DISPLAY_NONE;
        }

        if (broodingNestPos != null || hasScheduledFertilizedNestEggDeposit()) {
            return EGG_DISPLAY_BROODING_FERTILIZED;
        }

        if (hasScheduledNestEggDeposit()) {
            return 0;
        }

        int ticks = Math.max(1, naturalEggTimer);
        int steps = Math.max(1, (int) Math.ceil(ticks / (double) NATURAL_EGG_STEP_TICKS));
        return steps * 5;
    }

    /**
     * A scheduled deposit with a known father means fertilized eggs; natural deposits carry a null
     * father.
     */
    private boolean hasScheduledFertilizedNestEggDeposit() {
        return hasScheduledNestEggDeposit() && nestDepositMaleUuid != null;
    }

    /**
     * Starts the 20-tick OPENING with the flag still lowered and plays the open sound. It grants
     * the tail-viewing advancement criterion to every player in the bounding box grown by 16
     * blocks.
     */
    private void startTailOpen() {
        if (!canStartTailDisplay()) {
            return;
        }

        f_19804_.m_135381_(TAIL_OPEN, false);
        setTailMode(TAIL_OPENING);
        tailTimer = TAIL_OPEN_TICKS;
        m_5496_(ModSounds.PEACOCK_TAIL_OPEN.get(), 0.9F, 0.9F + f_19796_.m_188501_() * 0.15F);

        if (!m_9236_().f_46443_) {
            for (Player player : m_9236_().m_45976_(Player.class, m_20191_().m_82400_(16.0))) {
                ModAdvancementHelper.award(player, "a_arte_em_cauda", "saw_peacock_tail");
            }
        }
    }

    /**
     * During OPENING it only sets pendingSitAfterTail, and updateTailState starts the close once
     * the fan is spread. In any other mode it starts the 20-tick CLOSING.
     */
    private void startTailClose() {
        if (getTailMode() == TAIL_OPENING) {
            pendingSitAfterTail = true;
            return;
        }

        setTailMode(TAIL_CLOSING);
        tailTimer = TAIL_CLOSE_TICKS;
        m_5496_(ModSounds.PEACOCK_TAIL_CLOSE.get(), 0.75F, 0.95F + f_19796_.m_188501_() * 0.1F);
    }

    /**
     * A display can start only for an adult male in daytime, out of water, grounded, awake,
     * standing and with no display running.
     */
    private boolean canStartTailDisplay() {
        return isAdultMale()
                && !m_9236_().m_46462_()
                && !m_20069_()
                && !isInAirborneFall()
                && !isNightLocked()
                && !isManuallySitting()
                && getTailMode() == TAIL_NONE;
    }

    /**
     * Handles player use in a fixed order, where the first matching branch wins. A spyglass
     * passes, an owner who is sneaking (m_6144_) cycles the command mode, popcorn feeds a tamed
     * bird, and corn seeds or corn then tame, heal, cheer or breed. Any other item goes to the
     * parent class. State changes only on the server, while both sides return the same m_19078_
     * result.
     */
    @Override
    public InteractionResult m_6071_(Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);

        // A spyglass in either hand lets the interaction fall through without feeding or
        // commanding the bird.
        if (isHoldingSpyglass(player, stack)) {
            return InteractionResult.PASS;
        }

        if (m_21830_(player) && player.m_6144_()) {
            if (!m_9236_().f_46443_) {
                cycleCommandMode(player);
            }
            return InteractionResult.m_19078_(m_9236_().f_46443_);
        }

        // Popcorn works only on tamed birds: a bucket adds 18 happiness and a single popcorn adds
        // 8. The item is used up unless the player's f_35937_ ability flag is set.
        if ((stack.m_150930_(ModItems.POPCORN.get()) || stack.m_150930_(ModItems.POPCORN_BUCKET.get())) && m_21824_()) {
            if (f_19804_.m_135370_(EATING) || eatTimer > 0) {
                return InteractionResult.m_19078_(m_9236_().f_46443_);
            }

            if (!m_9236_().f_46443_) {
                wakeForFeedingIfNeeded();
                startEating();
                addHappiness(stack.m_150930_(ModItems.POPCORN_BUCKET.get()) ? 18 : 8);
                m_5496_(ModSounds.PEACOCK_EAT.get(), 0.45F, 1.05F);
                if (!player.m_150110_().f_35937_) {
                    stack.m_41774_(1);
                }
            }
            return InteractionResult.m_19078_(m_9236_().f_46443_);
        }

        boolean tamingItem = TAMING_ITEMS.test(stack);
        boolean breedingItem = BREEDING_ITEMS.test(stack);

        if (!tamingItem && !breedingItem) {
            return super.m_6071_(player, hand);
        }

        // An untamed baby accepts only the taming item; corn alone passes.
        if (m_6162_() && !m_21824_() && !tamingItem) {
            return InteractionResult.PASS;
        }

        // A bird that is still eating consumes the interaction but ignores the food, so no item is
        // used up.
        if (f_19804_.m_135370_(EATING) || eatTimer > 0) {
            return InteractionResult.m_19078_(m_9236_().f_46443_);
        }

        if (!m_9236_().f_46443_) {
            wakeForFeedingIfNeeded();
            startEating();
            m_5496_(ModSounds.PEACOCK_EAT.get(), 0.45F, 0.95F + f_19796_.m_188501_() * 0.12F);

            if (!player.m_150110_().f_35937_) {
                stack.m_41774_(1);
            }

            // Taming succeeds on a 1 in 3 roll and gives full happiness, follow mode and a
            // stand-up. Both outcomes broadcast an entity event byte to clients: 7 on success and
            // 6 on failure.
            if (tamingItem && !m_21824_()) {
                if (f_19796_.m_188503_(3) == 0) {
                    m_21828_(player);
                    setHappiness(MAX_HAPPINESS);
                    setCommandMode(MODE_FOLLOW);
                    startManualSitUp();
                    m_9236_().m_7605_(this, (byte) 7);
                    sendModeMessage(player);
                } else {
                    m_9236_().m_7605_(this, (byte) 6);
                }
            } else if (tamingItem && m_21824_()) {
                m_5634_(4.0F);
                addHappiness(4);
            } else if (breedingItem && m_146764_() == 0 && m_5957_()) {
                m_27595_(player);
            } else if (m_21824_()) {
                addHappiness(4);
            }
        }

        return InteractionResult.m_19078_(m_9236_().f_46443_);
    }

    private static boolean isHoldingSpyglass(Player player, ItemStack stack) {
        return stack.m_150930_(Items.f_151059_)
                || player.m_21205_().m_150930_(Items.f_151059_)
                || player.m_21206_().m_150930_(Items.f_151059_);
    }

    /**
     * Ignored while a meal is running, so repeated feeding cannot extend a meal past 46 ticks.
     */
    private void startEating() {
        if (f_19804_.m_135370_(EATING) || eatTimer > 0) {
            return;
        }

        eatTimer = EAT_TICKS;
        f_19804_.m_135381_(EATING, true);
    }

    /**
     * Happiness applies only to tamed birds.
     */
    @Override
    public boolean usesHappiness() {
        return m_21824_();
    }

    @Override
    public int getHappiness() {
        return f_19804_.m_135370_(HAPPINESS);
    }

    /**
     * Values pass through HappinessHelper.clamp before they are synced.
     */
    @Override
    public void setHappiness(int happiness) {
        f_19804_.m_135381_(HAPPINESS, HappinessHelper.clamp(happiness));
    }

    /**
     * Food blocks are used only when the bird wants happiness and is free: awake, grounded,
     * standing, off any nest, with no pending deposit or fertilized eggs, and with no target.
     */
    @Override
    public boolean canUseFoodBlock() {
        return wantsFoodHappiness()
                && !isNightLocked()
                && !isInAirborneFall()
                && !isManuallySitting()
                && !isOccupyingNest()
                && !hasScheduledNestEggDeposit()
                && !isBroodingFertilizedEggs()
                && m_5448_() == null;
    }

    @Override
    public boolean canUseCornFoliage() {
        return true;
    }

    /**
     * Wakes a sleeping bird first, drops any tail display, halts navigation and turns the head
     * toward the block centre before the 46-tick meal starts.
     */
    @Override
    public void startFoodBlockEating(BlockPos foodPos) {
        wakeForFeedingIfNeeded();
        cancelTailDisplay();
        m_21573_().m_26573_();
        m_21563_().m_24950_(
                foodPos.m_123341_() + 0.5,
                foodPos.m_123342_() + 0.1,
                foodPos.m_123343_() + 0.5,
                30.0F,
                m_8132_()
        );
        startEating();
    }

    /**
     * (mode + 1) % 3 cycles FOLLOW to WANDER to SIT and back to FOLLOW. The new mode is reported
     * to the player and applied at once if the bird is awake in daytime.
     */
    private void cycleCommandMode(Player player) {
        int nextMode = (getCommandMode() + 1) % 3;
        setCommandMode(nextMode);
        sendModeMessage(player);
        applyCommandModeIfReady();
    }

    /**
     * Turns the stored mode into a posture. Sit mode on an adult male with a display running
     * closes the tail first and sits afterwards through pendingSitAfterTail. The other modes
     * cancel any pending sit and stand up, which does nothing if the bird is already standing.
     */
    private void applyCommandModeIfReady() {
        if (!canApplyCommandModeNow()) {
            return;
        }

        if (getCommandMode() == MODE_SIT) {
            if (isAdultMale() && (getTailMode() != TAIL_NONE || isTailOpen())) {
                pendingSitAfterTail = true;
                startTailClose();
            } else {
                startManualSitDown();
            }
        } else {
            pendingSitAfterTail = false;
            startManualSitUp();
        }
    }

    /**
     * At night, or while a night transition is running, the mode is only stored; tickNightState
     * applies it once the bird is AWAKE again.
     */
    private boolean canApplyCommandModeNow() {
        return !m_9236_().m_46462_() && getNightState() == NIGHT_AWAKE;
    }

    /**
     * Skips the wake-up animation: a sleeping bird goes straight to AWAKE and standing, and
     * nightFeedingWake is set so it lies down again when the meal ends.
     */
    private void wakeForFeedingIfNeeded() {
        if (!m_9236_().m_46462_() || getNightState() == NIGHT_AWAKE) {
            return;
        }

        nightFeedingWake = true;
        setNightState(NIGHT_AWAKE);
        nightTimer = 0;
        setSitState(SIT_STANDING);
        sitTimer = 0;
        m_21839_(false);
        cancelTailDisplay();
        m_21573_().m_26573_();
    }

    /**
     * Called when eatTimer reaches zero. It puts the bird back to sleep only if it is still night
     * and the bird is not falling, panicking or brooding.
     */
    private void finishNightFeedingWakeIfNeeded() {
        if (!nightFeedingWake) {
            return;
        }

        nightFeedingWake = false;
        if (!m_9236_().m_46462_() || isInAirborneFall() || isHurtPanicking || broodingNestPos != null) {
            return;
        }

        startNightDown();
    }

    /**
     * Sends the message from commandModeKey with the peacock's translated name as its argument; a
     * null player is ignored.
     */
    private void sendModeMessage(@Nullable Player player) {
        if (player == null) {
            return;
        }

        player.m_5661_(
                Component.m_237110_(commandModeKey(getCommandMode()), Component.m_237115_("entity.jjfarms.peacock")),
                true
        );
    }

    /**
     * Values outside 0 to 2 fall back to the generic updated message, although setCommandMode
     * clamps stored modes into that range.
     */
    private static String commandModeKey(int mode) {
        return switch (mode) {
            case MODE_FOLLOW -> "message.jjfarms.command.entity_following";
            case MODE_WANDER -> "message.jjfarms.command.entity_wandering";
            case MODE_SIT -> "message.jjfarms.command.entity_sitting";
            default -> "message.jjfarms.command.entity_updated";
        };
    }

    @Override
    public boolean m_6898_(ItemStack stack) {
        return BREEDING_ITEMS.test(stack);
    }

    /**
     * A night-locked bird refuses to attack and returns false. Otherwise it raises ATTACKING for
     * 19 ticks and plays the attack sound before the parent attack runs.
     */
    @Override
    public boolean m_7327_(Entity entity) {
        if (isNightLocked()) {
            return false;
        }

        attackTimer = ATTACK_TICKS;
        setAttacking(true);
        m_5496_(ModSounds.PEACOCK_ATTACK.get(), 0.7F, 0.9F + f_19796_.m_188501_() * 0.15F);
        return super.m_7327_(entity);
    }

    /**
     * The pre-hurt states are recorded only on the first hit of a panic, before super can change
     * them. After a successful server-side hit while not falling, a guarding bird strikes back at
     * a player attacker that is neither m_7500_ nor m_5833_. Any other such hit starts a 90-tick
     * panic that clears all actions, leaves a nest seat and drops the target.
     */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        Entity attacker = source.m_7639_();
        Player attackingPlayer = attacker instanceof Player player ? player : null;

        if (!m_9236_().f_46443_ && !isHurtPanicking) {
            preHurtNightState = getNightState();
            preHurtSitState = getSitState();
            preHurtCommandMode = getCommandMode();
        }

        boolean hurt = super.m_6469_(source, amount);

        // Every player whose hit lands receives the bird-attack advancement criterion, including
        // when the peacock then panics.
        if (hurt && !m_9236_().f_46443_ && attackingPlayer != null) {
            ModAdvancementHelper.award(attackingPlayer, "de_pouco_em_pouco_a_galinha_enche_o_papo", "attacked_bird");
        }

        if (!hurt || m_9236_().f_46443_ || isInAirborneFall()) {
            return hurt;
        }

        // The defensive branch returns true and skips the panic; a runTimer of at least 90 keeps
        // the RUN animation during the chase.
        if (guardingNestPos != null && attackingPlayer != null && !attackingPlayer.m_7500_() && !attackingPlayer.m_5833_()) {
            isHurtPanicking = false;
            runTimer = Math.max(runTimer, 90);
            attackTimer = ATTACK_TICKS;
            setNightState(NIGHT_AWAKE);
            nightTimer = 0;
            setSitState(SIT_STANDING);
            sitTimer = 0;
            randomSitTimer = 0;
            m_21839_(false);
            cancelTailDisplay();
            setEating(false);
            setAttacking(true);
            m_6710_(attackingPlayer);
            setGliding(false);
            m_21573_().m_5624_(attackingPlayer, 1.35);
            return true;
        }

        isHurtPanicking = true;
        runTimer = 90;
        nightFeedingWake = false;
        setNightState(NIGHT_AWAKE);
        nightTimer = 0;
        setSitState(SIT_STANDING);
        sitTimer = 0;
        randomSitTimer = 0;
        m_21839_(false);
        eatTimer = 0;
        attackTimer = 0;
        cancelTailDisplay();
        setEating(false);
        setAttacking(false);
        if (isOccupyingNest()) {
            m_8127_();
        }
        stopNestSitAnimation();
        m_6710_(null);

        return hurt;
    }

    /**
     * While locked and not falling, travel runs with a zero input and the horizontal velocity is
     * zeroed, so the bird stays in place while the vertical speed is kept and gravity still acts.
     */
    @Override
    public void m_7023_(Vec3 travelVector) {
        if (shouldLockMovement() && !isInAirborneFall()) {
            super.m_7023_(Vec3.f_82478_);
            m_20334_(0.0, m_20184_().f_82480_, 0.0);
            return;
        }

        super.m_7023_(travelVector);
    }

    /**
     * Only babies go through the parent fall handling; adults return false without calling super.
     */
    @Override
    public boolean m_142535_(float fallDistance, float multiplier, DamageSource source) {
        if (m_6162_()) {
            return super.m_142535_(fallDistance, multiplier, source);
        }

        return false;
    }

    /**
     * Night-locked birds make no ambient sound; babies, females and males each use their own
     * sound.
     */
    @Nullable
    @Override
    protected SoundEvent m_7515_() {
        if (isNightLocked()) {
            return null;
        }

        if (m_6162_()) {
            return ModSounds.PEACOCK_BABY_AMBIENT.get();
        }

        return isFemale() ? ModSounds.PEACOCK_FEMALE_AMBIENT.get() : ModSounds.PEACOCK_AMBIENT.get();
    }

    @Nullable
    @Override
    protected SoundEvent m_7975_(DamageSource source) {
        return ModSounds.PEACOCK_HURT.get();
    }

    @Nullable
    @Override
    protected SoundEvent m_5592_() {
        return ModSounds.PEACOCK_DEATH.get();
    }

    /**
     * Ambient interval is 180 for babies and 260 for adults.
     */
    @Override
    public int m_8100_() {
        return m_6162_() ? 180 : 260;
    }

    /**
     * Steps make no sound while asleep or sitting; babies step more quietly and at a higher pitch.
     */
    @Override
    protected void m_7355_(BlockPos pos, BlockState state) {
        if (isNightLocked() || isManuallySitting()) {
            return;
        }

        m_5496_(ModSounds.PEACOCK_STEP.get(), m_6162_() ? 0.08F : 0.12F, m_6162_() ? 1.35F : 1.0F);
    }

    /**
     * Adds drops after the parent's, on the server and for adults only: 1 to 2 MCARNE and 1 to 3
     * of item f_42402_.
     */
    @Override
    protected void m_7472_(DamageSource source, int lootingMultiplier, boolean allowDrops) {
        super.m_7472_(source, lootingMultiplier, allowDrops);

        if (m_9236_().f_46443_ || m_6162_()) {
            return;
        }

        int meatCount = 1 + f_19796_.m_188503_(2);
        m_19983_(new ItemStack(ModItems.MCARNE.get(), meatCount));

        int featherCount = 1 + f_19796_.m_188503_(3);
        m_19983_(new ItemStack(Items.f_42402_, featherCount));
    }

    /**
     * Love is allowed only with enough happiness and when BreedingLockHelper permits it, in
     * addition to the parent's rules.
     */
    @Override
    public boolean m_5957_() {
        return hasEnoughHappinessForProduction()
                && BreedingLockHelper.canEnterLove(this)
                && super.m_5957_();
    }

    /**
     * A pair needs opposite sexes, enough happiness on both birds and the lock helper's approval;
     * a mate that is not a peacock is refused.
     */
    @Override
    public boolean m_7848_(Animal otherAnimal) {
        if (otherAnimal instanceof PeacockEntity otherPeacock) {
            return this.isFemale() != otherPeacock.isFemale()
                    && hasEnoughHappinessForProduction()
                    && otherPeacock.hasEnoughHappinessForProduction()
                    && BreedingLockHelper.canPair(this, otherPeacock)
                    && super.m_7848_(otherAnimal);
        }

        return false;
    }

    /**
     * Replaces normal offspring. If tryLockPair fails, it returns before any eggs are made.
     * Otherwise the female gets 2 or 3 eggs with the male as father, either scheduled for a nest
     * found by findNearestCompatibleNest within 6.0 or dropped at her position, and the pair is
     * then finished.
     */
    @Override
    public void m_27563_(ServerLevel level, Animal mate) {
        if (mate instanceof PeacockEntity otherPeacock) {
            if (!BreedingLockHelper.tryLockPair(level, this, otherPeacock)) {
                return;
            }

            PeacockEntity female = this.isFemale() ? this : otherPeacock;
            PeacockEntity male = this.isFemale() ? otherPeacock : this;
            int eggCount = 2 + f_19796_.m_188503_(2);

            BlockPos nestPos = PeacockEggHelper.findNearestCompatibleNest(female, 6.0);
            if (nestPos != null) {
                female.scheduleNestEggDeposit(nestPos, male.m_20148_(), eggCount);
            } else {
                for (int i = 0; i < eggCount; i++) {
                    female.m_19983_(PeacockEggHelper.createEggStack(female, male));
                }
            }

            BreedingLockHelper.finishPair(this, otherPeacock);
        }
    }

    @Override
    @Nullable
    public UUID jjfarms$getBreedingPartner() {
        return breedingPartnerUuid;
    }

    @Override
    public void jjfarms$setBreedingPartner(@Nullable UUID partner) {
        breedingPartnerUuid = partner;
    }

    @Override
    public int jjfarms$getBreedingCooldown() {
        return breedingCooldown;
    }

    /**
     * A negative cooldown is stored as 0.
     */
    @Override
    public void jjfarms$setBreedingCooldown(int ticks) {
        breedingCooldown = Math.max(0, ticks);
    }

    /**
     * A peacock is on a nest exactly when m_20202_ returns a NestSeatEntity.
     */
    public boolean isOccupyingNest() {
        return m_20202_() instanceof NestSeatEntity;
    }

    /**
     * Clears running actions, stops gliding and sets the synced settle countdown to 15 ticks,
     * which shows DOWN and then REST.
     */
    public void startNestSitAnimation() {
        cancelActiveActionsForNest();
        setGliding(false);
        f_19804_.m_135381_(NEST_SIT_TICKS, DOWN_TICKS);
    }

    public void stopNestSitAnimation() {
        f_19804_.m_135381_(NEST_SIT_TICKS, 0);
    }

    /**
     * Nest version of the action reset. Unlike the night reset it leaves runTimer and navigation
     * alone, and it also stands the bird and clears the sit timer.
     */
    private void cancelActiveActionsForNest() {
        pendingSitAfterTail = false;
        randomSitTimer = 0;
        sitTimer = 0;
        eatTimer = 0;
        attackTimer = 0;
        setEating(false);
        setAttacking(false);
        setTailOpen(false);
        setTailMode(TAIL_NONE);
        setSitState(SIT_STANDING);
        m_21839_(false);
    }

    /**
     * An egg count below 1 is raised to 1, so a new schedule holds at least one egg; a later call
     * replaces the earlier schedule.
     */
    public void scheduleNestEggDeposit(BlockPos nestPos, @Nullable UUID maleUuid, int eggCount) {
        nestDepositTarget = nestPos.m_7949_();
        nestDepositMaleUuid = maleUuid;
        nestEggsToDeposit = Math.max(1, eggCount);
    }

    public boolean hasScheduledNestEggDeposit() {
        return nestDepositTarget != null && nestEggsToDeposit > 0;
    }

    @Nullable
    public BlockPos getNestDepositTarget() {
        return nestDepositTarget;
    }

    public int getNestEggsToDeposit() {
        return nestEggsToDeposit;
    }

    /**
     * Natural deposits are scheduled deposits with no father.
     */
    public boolean isNaturalNestEggDeposit() {
        return nestDepositTarget != null && nestEggsToDeposit > 0 && nestDepositMaleUuid == null;
    }

    /**
     * Each call uses up one egg, and the schedule clears itself after the last one, so a 3-egg
     * schedule is gone after three calls. A call on an empty schedule only clears it again.
     */
    public void consumeNestEggDepositAttempt() {
        if (nestEggsToDeposit > 0) {
            nestEggsToDeposit--;
        }

        if (nestEggsToDeposit <= 0) {
            clearNestEggDepositSchedule();
        }
    }

    public void clearNestEggDepositSchedule() {
        nestDepositTarget = null;
        nestDepositMaleUuid = null;
        nestEggsToDeposit = 0;
    }

    /**
     * On the server the value is computed fresh; a client has only the synced copy.
     */
    public int getNaturalEggMinutesRemaining() {
        return m_9236_().f_46443_ ? f_19804_.m_135370_(EGG_DISPLAY_MINUTES) : computeEggDisplayMinutes();
    }

    /**
     * The synced sentinel lets a client instance answer as well, since the nest position and the
     * deposit schedule are plain fields outside synced data.
     */
    public boolean isBroodingFertilizedEggs() {
        return broodingNestPos != null
                || hasScheduledFertilizedNestEggDeposit()
                || f_19804_.m_135370_(EGG_DISPLAY_MINUTES) == EGG_DISPLAY_BROODING_FERTILIZED;
    }

    /**
     * Lays an infertile egg at once, ignoring the time of day and happiness but not brooding. It
     * tries to put the egg straight into a decorative nest within 6.0 and drops it if there is no
     * nest or addEggFromAnimal refuses it; the egg timer then restarts.
     */
    public boolean debugLayInfertileEggNow() {
        if (m_9236_().f_46443_ || !m_6084_() || m_6162_() || !isFemale() || isBroodingFertilizedEggs()) {
            return false;
        }

        ItemStack egg = PeacockEggHelper.createEggStack(this, null);
        BlockPos nestPos = PeacockEggHelper.findNearestDecorativeNest(this, 6.0);

        if (nestPos != null
                && m_9236_().m_7702_(nestPos) instanceof NestBlockEntity nestEntity
                && nestEntity.addEggFromAnimal(egg)) {
            m_5496_(SoundEvents.f_11752_, 0.5F, 0.9F + f_19796_.m_188501_() * 0.1F);
        } else {
            m_19983_(egg);
            m_5496_(SoundEvents.f_11752_, 0.5F, 0.9F + f_19796_.m_188501_() * 0.1F);
        }

        naturalEggTimer = randomNaturalEggDelay();
        return true;
    }

    public void setBroodingNest(BlockPos nestPos) {
        broodingNestPos = nestPos.m_7949_();
    }

    public void clearBroodingNest() {
        broodingNestPos = null;
    }

    @Nullable
    public BlockPos getBroodingNestPos() {
        return broodingNestPos;
    }

    public void setGuardingNest(BlockPos nestPos) {
        guardingNestPos = nestPos.m_7949_();
    }

    public void clearGuardingNest() {
        guardingNestPos = null;
    }

    /**
     * Starts nest defence by an adult male against a player that is neither m_7500_ nor m_5833_.
     * It records the nest, ends panic and feeding, wakes and stands the bird, leaves any nest
     * seat, targets the player and chases at speed 1.35. runTimer of 140 keeps the RUN animation
     * during the charge.
     */
    public void defendNestFrom(Player player, BlockPos nestPos) {
        if (m_9236_().f_46443_ || m_6162_() || isFemale() || player.m_7500_() || player.m_5833_()) {
            return;
        }

        setGuardingNest(nestPos);
        isHurtPanicking = false;
        nightFeedingWake = false;
        eatTimer = 0;
        attackTimer = ATTACK_TICKS;
        runTimer = 140;
        setNightState(NIGHT_AWAKE);
        nightTimer = 0;
        setSitState(SIT_STANDING);
        sitTimer = 0;
        randomSitTimer = 0;
        m_21839_(false);
        cancelTailDisplay();
        setEating(false);
        setAttacking(true);
        if (isOccupyingNest()) {
            m_8127_();
        }
        stopNestSitAnimation();
        m_6710_(player);
        m_21573_().m_5624_(player, 1.35);
    }

    /**
     * On each server tick, keeps the charge going while the target is a live player. It gives up
     * once the player dies, becomes m_7500_ or m_5833_, is more than 20 blocks from the nest
     * centre, or is more than 24 blocks from the bird (squared 400 and 576). While the charge
     * continues, runTimer and attackTimer are held at no less than 20 and 8, so RUN and the attack
     * flag stay on.
     */
    private void tickNestDefense() {
        if (guardingNestPos == null || !(m_5448_() instanceof Player player)) {
            return;
        }

        if (!player.m_6084_()
                || player.m_7500_()
                || player.m_5833_()
                || player.m_20238_(guardingNestPos.m_252807_()) > 400.0
                || m_20280_(player) > 576.0) {
            m_6710_(null);
            setAttacking(false);
            attackTimer = 0;
            m_21573_().m_26573_();
            return;
        }

        setGliding(false);
        runTimer = Math.max(runTimer, 20);
        attackTimer = Math.max(attackTimer, 8);
        setAttacking(true);
        m_21573_().m_5624_(player, 1.35);
    }

    /**
     * Looks up the father of a scheduled deposit by UUID on the server. It returns null for
     * natural deposits, on clients, and when that entity is missing, dead or not a peacock.
     */
    @Nullable
    public PeacockEntity resolveNestDepositMale() {
        if (nestDepositMaleUuid == null || !(m_9236_() instanceof ServerLevel serverLevel)) {
            return null;
        }

        Entity entity = serverLevel.m_8791_(nestDepositMaleUuid);
        return entity instanceof PeacockEntity male && male.m_6084_() ? male : null;
    }

    /**
     * Locks the bird for sleep, sitting or a nest seat, except in water, during a panic, or while
     * it has a pending deposit or a brooding nest to walk to.
     */
    private boolean shouldLockMovement() {
        boolean usingNest = hasScheduledNestEggDeposit() || broodingNestPos != null;
        return !m_20069_() && !isHurtPanicking && !usingNest
                && (isNightLocked() || isManuallySitting() || isOccupyingNest());
    }

    /**
     * Runs on both sides every tick. While falling, only navigation stops, so the bird can still
     * drop and glide.
     */
    private void lockMovementIfNeeded() {
        if (!shouldLockMovement()) {
            return;
        }

        m_21573_().m_26573_();
        if (isInAirborneFall()) {
            return;
        }

        m_20334_(0.0, m_20184_().f_82480_, 0.0);
    }

    private void stopEverything() {
        m_21573_().m_26573_();
        m_6710_(null);
    }

    public boolean isFemale() {
        return f_19804_.m_135370_(FEMALE);
    }

    /**
     * Making a bird female also drops any tail display.
     */
    public void setFemale(boolean female) {
        f_19804_.m_135381_(FEMALE, female);
        if (female) {
            cancelTailDisplay();
        }
    }

    public boolean isGliding() {
        return f_19804_.m_135370_(GLIDING);
    }

    public void setGliding(boolean value) {
        f_19804_.m_135381_(GLIDING, value);
    }

    public boolean isTailOpen() {
        return f_19804_.m_135370_(TAIL_OPEN);
    }

    /**
     * For anything other than an adult male, the flag and mode are forced off. true goes through
     * startTailOpen and its checks instead of raising the flag directly; false lowers only the
     * flag and leaves the tail mode unchanged.
     */
    public void setTailOpen(boolean value) {
        if (!isAdultMale()) {
            f_19804_.m_135381_(TAIL_OPEN, false);
            setTailMode(TAIL_NONE);
            return;
        }

        if (value) {
            startTailOpen();
        } else {
            f_19804_.m_135381_(TAIL_OPEN, false);
        }
    }

    public boolean isEating() {
        return f_19804_.m_135370_(EATING);
    }

    public void setEating(boolean value) {
        f_19804_.m_135381_(EATING, value);
    }

    public boolean isAttacking() {
        return f_19804_.m_135370_(ATTACKING);
    }

    public void setAttacking(boolean value) {
        f_19804_.m_135381_(ATTACKING, value);
    }

    public int getVariant() {
        return f_19804_.m_135370_(VARIANT);
    }

    /**
     * Clamps into 0 to 2, so 5 becomes 2 and -1 becomes 0.
     */
    public void setVariant(int variant) {
        f_19804_.m_135381_(VARIANT, Math.max(VARIANT_DEFAULT, Math.min(VARIANT_B, variant)));
    }

    private int getRandomNaturalVariant() {
        int roll = f_19796_.m_188503_(NATURAL_VARIANT_ROLLS);

        if (roll < NATURAL_ALBINO_CHANCE) {
            return VARIANT_A;
        }

        if (roll < NATURAL_ALBINO_CHANCE + NATURAL_MARROW_CHANCE) {
            return VARIANT_B;
        }

        return VARIANT_DEFAULT;
    }

    public int getCommandMode() {
        return f_19804_.m_135370_(COMMAND_MODE);
    }

    /**
     * Same clamp as the variant: values above SIT become SIT and values below FOLLOW become
     * FOLLOW.
     */
    public void setCommandMode(int mode) {
        f_19804_.m_135381_(COMMAND_MODE, Math.max(MODE_FOLLOW, Math.min(MODE_SIT, mode)));
    }

    private int getNightState() {
        return f_19804_.m_135370_(NIGHT_STATE);
    }

    private void setNightState(int state) {
        f_19804_.m_135381_(NIGHT_STATE, state);
    }

    private int getSitState() {
        return f_19804_.m_135370_(SIT_STATE);
    }

    private void setSitState(int state) {
        f_19804_.m_135381_(SIT_STATE, state);
    }

    private int getTailMode() {
        return f_19804_.m_135370_(TAIL_MODE_DATA);
    }

    private void setTailMode(int mode) {
        f_19804_.m_135381_(TAIL_MODE_DATA, mode);
    }

    private int getNestSitTicks() {
        return f_19804_.m_135370_(NEST_SIT_TICKS);
    }

    /**
     * Every night phase other than AWAKE counts as locked, including the wake-up phases.
     */
    public boolean isNightLocked() {
        return getNightState() != NIGHT_AWAKE;
    }

    /**
     * DOWN, REST and UP all count as sitting; only STANDING does not.
     */
    public boolean isManuallySitting() {
        return getSitState() == SIT_DOWN || getSitState() == SIT_REST || getSitState() == SIT_UP;
    }

    private boolean isAdultMale() {
        return !m_6162_() && !isFemale();
    }

    public void setMotherUuid(@Nullable UUID motherUuid) {
        this.motherUuid = motherUuid;
    }

    /**
     * Saves sex, tail flag, variant, posture and its timers, mother, nest work, egg timer and
     * happiness. The eating, tail-phase and attack timers are not written.
     */
    @Override
    public void m_7380_(CompoundTag compound) {
        super.m_7380_(compound);
        compound.m_128379_("Female", isFemale());
        compound.m_128379_("TailOpen", isTailOpen());
        compound.m_128405_("Variant", getVariant());
        compound.m_128405_("CommandMode", getCommandMode());
        compound.m_128405_("NightState", getNightState());
        compound.m_128405_("SitState", getSitState());
        compound.m_128405_("SitTimer", sitTimer);
        compound.m_128405_("RandomSitTimer", randomSitTimer);
        compound.m_128405_("NightTimer", nightTimer);
        if (motherUuid != null) {
            compound.m_128362_("MotherUuid", motherUuid);
        }

        if (nestDepositTarget != null) {
            // Block positions are stored as longs and rebuilt with BlockPos.m_122022_ on load.
            compound.m_128356_("NestDepositTarget", nestDepositTarget.m_121878_());
            if (nestDepositMaleUuid != null) {
                compound.m_128362_("NestDepositMale", nestDepositMaleUuid);
            }
            compound.m_128405_("NestEggsToDeposit", nestEggsToDeposit);
        }

        if (broodingNestPos != null) {
            compound.m_128356_("BroodingNest", broodingNestPos.m_121878_());
        }

        if (guardingNestPos != null) {
            compound.m_128356_("GuardingNest", guardingNestPos.m_121878_());
        }

        compound.m_128405_("NaturalEggTimer", naturalEggTimer);
        compound.m_128405_("Happiness", getHappiness());
    }

    /**
     * Restores saved state, with fallbacks for missing keys. setFemale runs before the tail flag
     * so the flag is restored only for males. A saved DOWN or UP without a sit timer gets 1 so it
     * finishes next tick, and a REST outside sit mode without a random timer gets 1 so it ends
     * next tick. The settle countdown is reset to 0, so a seated bird shows REST straight away.
     */
    @Override
    public void m_7378_(CompoundTag compound) {
        super.m_7378_(compound);
        setFemale(compound.m_128471_("Female"));
        f_19804_.m_135381_(TAIL_OPEN, compound.m_128471_("TailOpen") && !isFemale());
        setVariant(compound.m_128451_("Variant"));
        setCommandMode(compound.m_128451_("CommandMode"));
        setNightState(compound.m_128451_("NightState"));
        setSitState(compound.m_128451_("SitState"));
        sitTimer = compound.m_128441_("SitTimer") ? compound.m_128451_("SitTimer") : 0;
        randomSitTimer = compound.m_128441_("RandomSitTimer") ? compound.m_128451_("RandomSitTimer") : 0;
        nightTimer = compound.m_128441_("NightTimer") ? compound.m_128451_("NightTimer") : 0;
        if (!compound.m_128441_("SitTimer") && (getSitState() == SIT_DOWN || getSitState() == SIT_UP)) {
            sitTimer = 1;
        }
        if (!compound.m_128441_("RandomSitTimer") && getSitState() == SIT_REST && getCommandMode() != MODE_SIT) {
            randomSitTimer = 1;
        }
        f_19804_.m_135381_(NEST_SIT_TICKS, 0);
        motherUuid = compound.m_128403_("MotherUuid") ? compound.m_128342_("MotherUuid") : null;
        nestDepositTarget = compound.m_128441_("NestDepositTarget") ? BlockPos.m_122022_(compound.m_128454_("NestDepositTarget")) : null;
        nestDepositMaleUuid = compound.m_128403_("NestDepositMale") ? compound.m_128342_("NestDepositMale") : null;
        nestEggsToDeposit = compound.m_128451_("NestEggsToDeposit");
        broodingNestPos = compound.m_128441_("BroodingNest") ? BlockPos.m_122022_(compound.m_128454_("BroodingNest")) : null;
        guardingNestPos = compound.m_128441_("GuardingNest") ? BlockPos.m_122022_(compound.m_128454_("GuardingNest")) : null;
        // A missing egg timer gets a new random delay, and missing happiness starts at full.
        naturalEggTimer = compound.m_128441_("NaturalEggTimer") ? compound.m_128451_("NaturalEggTimer") : randomNaturalEggDelay();
        setHappiness(compound.m_128441_("Happiness") ? compound.m_128451_("Happiness") : MAX_HAPPINESS);
    }

    /**
     * On spawn the variant is rolled with biome odds and the sex is a coin flip.
     */
    @Nullable
    @Override
    public SpawnGroupData m_6518_(ServerLevelAccessor level, DifficultyInstance difficulty,
                                  MobSpawnType reason, @Nullable SpawnGroupData spawnData,
                                  @Nullable CompoundTag dataTag) {
        SpawnGroupData groupData = super.m_6518_(level, difficulty, reason, spawnData, dataTag);
        setVariant(getRandomNaturalVariant(getBiomePath(level, m_20183_())));
        setFemale(f_19796_.m_188499_());
        return groupData;
    }

    /**
     * Biome keywords are matched as substrings of the biome key's path, with jungle and savanna
     * checked before forest. For example, roll 100 gives VARIANT_B in jungle, savanna or forest
     * but VARIANT_DEFAULT elsewhere, since the general window ends at 84.
     */
    private int getRandomNaturalVariant(String biome) {
        int roll = f_19796_.m_188503_(NATURAL_VARIANT_ROLLS);

        if (roll < NATURAL_ALBINO_CHANCE) {
            return VARIANT_A;
        }

        if (biome.contains("jungle") || biome.contains("savanna")) {
            return roll < NATURAL_ALBINO_CHANCE + JUNGLE_SAVANNA_MARROW_CHANCE ? VARIANT_B : VARIANT_DEFAULT;
        }

        if (biome.contains("forest")) {
            return roll < NATURAL_ALBINO_CHANCE + FOREST_MARROW_CHANCE ? VARIANT_B : VARIANT_DEFAULT;
        }

        return roll < NATURAL_ALBINO_CHANCE + NATURAL_MARROW_CHANCE ? VARIANT_B : VARIANT_DEFAULT;
    }

    /**
     * Uses the path part of the biome's resource key.
     */
    private static String getBiomePath(ServerLevelAccessor level, BlockPos pos) {
        return level.m_204166_(pos).m_203543_()
                .map(key -> key.m_135782_().m_135815_())
                .orElse("");
    }

    /**
     * Creates the child from the registered peacock type and, when the other parent is a peacock,
     * gives it inherited sex and variant.
     */
    @Nullable
    @Override
    public AgeableMob m_142606_(ServerLevel level, AgeableMob otherParent) {
        PeacockEntity child = ModEntities.PEACOCK.get().m_20615_(level);
        if (child != null && otherParent instanceof PeacockEntity otherPeacock) {
            applyInheritedGenetics(child, otherPeacock);
        }
        return child;
    }

    /**
     * Sex is a coin flip. Matching parent variants are passed on, and differing ones are chosen
     * 50/50 using this parent's random source.
     */
    public void applyInheritedGenetics(PeacockEntity child, PeacockEntity otherParent) {
        child.setFemale(f_19796_.m_188499_());

        if (getVariant() == otherParent.getVariant()) {
            child.setVariant(getVariant());
        } else {
            child.setVariant(f_19796_.m_188499_() ? getVariant() : otherParent.getVariant());
        }
    }

    /**
     * Same inheritance as applyInheritedGenetics, applied to this peacock from two given parents
     * and using its own random source.
     */
    public void setHatchedGeneticsFrom(PeacockEntity parentA, PeacockEntity parentB) {
        setFemale(f_19796_.m_188499_());

        if (parentA.getVariant() == parentB.getVariant()) {
            setVariant(parentA.getVariant());
        } else {
            setVariant(f_19796_.m_188499_() ? parentA.getVariant() : parentB.getVariant());
        }
    }

    /**
     * Four controllers run side by side: the main posture and motion clip, eating through the
     * shared helper, the attack overlay and the tail display. The main controller blends over 4
     * ticks, while attack and tail switch with no transition.
     */
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        AnimationController<PeacockEntity> mainController = new AnimationController<>(this, MAIN_CONTROLLER, 4, this::mainPredicate);
        mainController.transitionLength(4);
        controllers.add(mainController);
        controllers.add(AnimalAnimationControllers.createEatController(this, PeacockEntity::isEating, EAT));
        AnimationController<PeacockEntity> attackController = new AnimationController<>(this, ATTACK_CONTROLLER, 0, this::attackPredicate);
        attackController.transitionLength(0);
        controllers.add(attackController);
        AnimationController<PeacockEntity> tailController = new AnimationController<>(this, "tail_controller", 2, this::tailPredicate);
        tailController.transitionLength(0);
        controllers.add(tailController);
    }

    /**
     * Picks one clip by strict priority: nest seat, gliding, falling, night phases, sit phases,
     * swimming, then movement. Squared horizontal speed above 0.003 counts as moving and above
     * 0.015 as running, so 0.1 per tick gives 0.01 (WALK) and 0.13 gives about 0.017 (RUN).
     * runTimer is written only by server code, so on a client the run choice rests on speed.
     */
    private PlayState mainPredicate(AnimationState<PeacockEntity> state) {
        if (isOccupyingNest()) {
            return playIfChanged(state, getNestSitTicks() > 0 ? DOWN : REST);
        }

        if (isGliding()) {
            return playIfChanged(state, GLIDE);
        }

        if (isInAirborneFall()) {
            if (!m_6162_() && m_20164_()) {
                return playIfChanged(state, GLIDE);
            }

            return playIfChanged(state, IDLE);
        }

        int nightState = getNightState();
        if (nightState == NIGHT_SLEEP) {
            return playIfChanged(state, SLEEP);
        }
        if (nightState == NIGHT_FALL_SLEEP) {
            return playIfChanged(state, FALL_SLEEP);
        }
        if (nightState == NIGHT_WAKE_UP) {
            return playIfChanged(state, WAKE_UP);
        }
        if (nightState == NIGHT_DOWN) {
            return playIfChanged(state, DOWN);
        }
        if (nightState == NIGHT_UP) {
            return playIfChanged(state, UP);
        }

        int sitState = getSitState();
        if (sitState == SIT_DOWN) {
            return playIfChanged(state, DOWN);
        }
        if (sitState == SIT_UP) {
            return playIfChanged(state, UP);
        }
        if (sitState == SIT_REST) {
            return playIfChanged(state, REST);
        }

        if (m_20069_()) {
            return playIfChanged(state, SWIM);
        }

        double speed = getHorizontalMovementSpeedSqr();
        if (!state.isMoving() && !(speed > 0.003)) {
            return playIfChanged(state, IDLE);
        }

        return playIfChanged(state, runTimer > 0 || speed > 0.015 ? RUN : WALK);
    }

    private PlayState attackPredicate(AnimationState<PeacockEntity> state) {
        if (!isAttacking()) {
            return PlayState.STOP;
        }

        return playIfChanged(state, ATTACK);
    }

    /**
     * Tail clips play only for an adult male that is awake, standing, not on a nest and not
     * falling; FAN needs both the FAN mode and the raised flag.
     */
    private PlayState tailPredicate(AnimationState<PeacockEntity> state) {
        if (!isAdultMale() || isNightLocked() || isManuallySitting() || isOccupyingNest() || isInAirborneFall()) {
            return PlayState.STOP;
        }

        if (getTailMode() == TAIL_OPENING) {
            return playIfChanged(state, TAIL_OPEN_ANIMATION);
        }
        if (getTailMode() == TAIL_CLOSING) {
            return playIfChanged(state, TAIL_CLOSE_ANIMATION);
        }
        if (getTailMode() == TAIL_FAN && isTailOpen()) {
            return playIfChanged(state, FAN);
        }
        return PlayState.STOP;
    }

    /**
     * Sets the clip only when it differs from the current one, so a looping clip is not restarted
     * every frame.
     */
    private PlayState playIfChanged(AnimationState<PeacockEntity> state, RawAnimation animation) {
        if (!state.isCurrentAnimation(animation)) {
            state.setAnimation(animation);
        }
        return PlayState.CONTINUE;
    }

    /**
     * Squared horizontal speed from the x and z velocity, compared against squared thresholds in
     * mainPredicate.
     */
    private double getHorizontalMovementSpeedSqr() {
        Vec3 movement = m_20184_();
        return movement.f_82479_ * movement.f_82479_ + movement.f_82481_ * movement.f_82481_;
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    /**
     * Flees during a hurt panic to random spots up to 8 blocks away horizontally and 4 vertically.
     */
    private class PeacockPanicGoal extends Goal {
        private final double speedModifier;
        private double posX;
        private double posY;
        private double posZ;
        private int repathCooldown;

        public PeacockPanicGoal(double speedModifier) {
            this.speedModifier = speedModifier;
            m_7021_(EnumSet.of(Flag.MOVE));
        }

        /**
         * Needs an active panic and a found position. If none is found the goal does not start,
         * and tickTimers ends the panic when runTimer runs out.
         */
        @Override
        public boolean m_8036_() {
            if (!isHurtPanicking || runTimer <= 0) {
                return false;
            }

            Vec3 targetPos = DefaultRandomPos.m_148403_(PeacockEntity.this, 8, 4);
            if (targetPos == null) {
                return false;
            }

            posX = targetPos.f_82479_;
            posY = targetPos.f_82480_;
            posZ = targetPos.f_82481_;
            return true;
        }

        @Override
        public void m_8056_() {
            m_21573_().m_26519_(posX, posY, posZ, speedModifier);
            repathCooldown = 30 + f_19796_.m_188503_(30);
        }

        @Override
        public boolean m_8045_() {
            return isHurtPanicking && runTimer > 0;
        }

        /**
         * Repaths when f_19862_ is set, or when the path is done and the 30 to 59 tick cooldown
         * has passed. || binds looser than &&, so f_19862_ repaths regardless of the cooldown.
         * When no new spot is found, the old path is kept.
         */
        @Override
        public void m_8037_() {
            if (repathCooldown > 0) {
                repathCooldown--;
            }

            boolean needsNewPath = f_19862_ || m_21573_().m_26571_() && repathCooldown <= 0;
            if (!needsNewPath) {
                return;
            }

            Vec3 targetPos = DefaultRandomPos.m_148403_(PeacockEntity.this, 8, 4);
            if (targetPos == null) {
                return;
            }

            posX = targetPos.f_82479_;
            posY = targetPos.f_82480_;
            posZ = targetPos.f_82481_;
            m_21573_().m_26519_(posX, posY, posZ, speedModifier);
            repathCooldown = 30 + f_19796_.m_188503_(30);
        }

        /**
         * Ends the panic only once runTimer is out; a stop for any other reason leaves the panic
         * state in place. It restores the pre-hurt command mode, forces awake and standing, then
         * reapplies that mode.
         */
        @Override
        public void m_8041_() {
            if (runTimer <= 0 && isHurtPanicking) {
                isHurtPanicking = false;
                setCommandMode(preHurtCommandMode);
                setNightState(NIGHT_AWAKE);
                nightTimer = 0;
                setSitState(SIT_STANDING);
                sitTimer = 0;
                randomSitTimer = 0;
                m_21839_(false);
                applyCommandModeIfReady();
            }
        }
    }

    /**
     * Holds the move, jump, look and target flags at priority 1 whenever shouldLockMovement is
     * true, so lower-priority goals that need those flags cannot run. It clears the target on
     * start and halts navigation every tick.
     */
    private class PeacockLockGoal extends Goal {
        public PeacockLockGoal() {
            m_7021_(EnumSet.of(Flag.MOVE, Flag.JUMP, Flag.LOOK, Flag.TARGET));
        }

        @Override
        public boolean m_8036_() {
            return shouldLockMovement();
        }

        @Override
        public boolean m_8045_() {
            return m_8036_();
        }

        @Override
        public void m_8056_() {
            m_21573_().m_26573_();
            m_6710_(null);
        }

        @Override
        public void m_8037_() {
            m_21573_().m_26573_();
        }
    }

    /**
     * Walks a brooding female to her nest and seats her there. Both radii are squared distances: 6
     * blocks and 1.5 blocks.
     */
    private class PeacockBroodNestGoal extends Goal {
        private static final double CARE_RADIUS_SQ = 36.0;
        private static final double ENTER_NEST_DISTANCE_SQ = 2.25;
        private BlockPos nestPos;
        private int recalcPathTimer;

        public PeacockBroodNestGoal() {
            m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
        }

        /**
         * Only for an adult female with a brooding nest and no pending deposit, when she is not
         * falling and the nest can still be brooded.
         */
        @Override
        public boolean m_8036_() {
            if (m_6162_() || !isFemale() || isInAirborneFall() || hasScheduledNestEggDeposit() || broodingNestPos == null) {
                return false;
            }

            nestPos = broodingNestPos;
            return isNestReadyForBrooding();
        }

        @Override
        public boolean m_8045_() {
            return nestPos != null && broodingNestPos != null && isNestReadyForBrooding();
        }

        @Override
        public void m_8056_() {
            recalcPathTimer = 0;
        }

        /**
         * If this bird is seated in the nest, it is unseated, its settle animation is cleared and
         * the nest occupancy is released.
         */
        @Override
        public void m_8041_() {
            if (nestPos != null
                    && m_9236_().m_7702_(nestPos) instanceof NestBlockEntity nestEntity
                    && nestEntity.isOccupiedBy(PeacockEntity.this)) {
                m_8127_();
                stopNestSitAnimation();
                nestEntity.clearOccupyingPeacock();
            }
            nestPos = null;
        }

        /**
         * Beyond 6 blocks it paths every tick at speed 1.25; between 1.5 and 6 blocks it repaths
         * every 10 ticks at 1.0. Within 1.5 blocks, if not already the occupant and m_20329_ onto
         * the seat succeeds, it registers as occupant and brooder and starts the settle animation.
         */
        @Override
        public void m_8037_() {
            if (nestPos == null) {
                return;
            }

            m_21563_().m_24946_(nestPos.m_123341_() + 0.5, nestPos.m_123342_() + 0.25, nestPos.m_123343_() + 0.5);

            double distance = m_20238_(nestPos.m_252807_());
            if (distance > CARE_RADIUS_SQ) {
                m_21573_().m_26519_(nestPos.m_123341_() + 0.5, nestPos.m_123342_(), nestPos.m_123343_() + 0.5, 1.25);
                return;
            }

            if (distance > ENTER_NEST_DISTANCE_SQ) {
                if (--recalcPathTimer <= 0) {
                    recalcPathTimer = 10;
                    m_21573_().m_26519_(nestPos.m_123341_() + 0.5, nestPos.m_123342_(), nestPos.m_123343_() + 0.5, 1.0);
                }
                return;
            }

            if (m_9236_().m_7702_(nestPos) instanceof NestBlockEntity nestEntity) {
                if (!nestEntity.isOccupiedBy(PeacockEntity.this)) {
                    NestSeatEntity seat = nestEntity.getOrCreateSeat();
                    if (seat != null && m_20329_(seat)) {
                        nestEntity.setOccupyingPeacock(PeacockEntity.this);
                        nestEntity.setBroodingPeacock(PeacockEntity.this);
                        startNestSitAnimation();
                    }
                }
                m_21573_().m_26573_();
            }
        }

        /**
         * Also cleans up: a missing nest block entity, or a nest without eggs, clears
         * broodingNestPos, which stops the goal and lets the bird sleep and lay again. A nest
         * occupied by another bird blocks brooding without clearing it.
         */
        private boolean isNestReadyForBrooding() {
            if (nestPos == null
                    || !(m_9236_().m_7702_(nestPos) instanceof NestBlockEntity nestEntity)) {
                clearBroodingNest();
                return false;
            }

            if (!nestEntity.hasEggsForBrooding()) {
                clearBroodingNest();
                return false;
            }

            return !nestEntity.isOccupied() || nestEntity.isOccupiedBy(PeacockEntity.this);
        }
    }

    /**
     * Keeps a guarding male at or on its nest, chasing any live target first.
     */
    private class PeacockGuardNestGoal extends Goal {
        private static final double CARE_RADIUS_SQ = 36.0;
        private static final double NEAR_NEST_DISTANCE_SQ = 9.0;
        private static final double ENTER_NEST_DISTANCE_SQ = 2.25;
        private BlockPos nestPos;
        private int recalcPathTimer;

        public PeacockGuardNestGoal() {
            m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
        }

        @Override
        public boolean m_8036_() {
            if (m_6162_() || isFemale() || guardingNestPos == null || isInAirborneFall()) {
                return false;
            }

            nestPos = guardingNestPos;
            return isNestStillActive();
        }

        @Override
        public boolean m_8045_() {
            return nestPos != null && guardingNestPos != null && isNestStillActive();
        }

        @Override
        public void m_8056_() {
            recalcPathTimer = 0;
        }

        @Override
        public void m_8041_() {
            nestPos = null;
            m_21573_().m_26573_();
        }

        /**
         * Beyond 1.5 blocks, any distance over 3 blocks repaths every tick, at speed 1.25 past 6
         * blocks and 1.0 otherwise, while 1.5 to 3 blocks repaths every 10 ticks. The countdown is
         * decremented only in that band because || short-circuits. Within 1.5 blocks the male
         * takes the seat as occupant but not as brooder.
         */
        @Override
        public void m_8037_() {
            if (nestPos == null) {
                return;
            }

            Entity target = m_5448_();
            if (target != null && target.m_6084_()) {
                setGliding(false);
                m_21573_().m_5624_(target, 1.35);
                return;
            }

            m_21563_().m_24946_(nestPos.m_123341_() + 0.5, nestPos.m_123342_() + 0.25, nestPos.m_123343_() + 0.5);

            double distance = m_20238_(nestPos.m_252807_());
            if (distance > ENTER_NEST_DISTANCE_SQ
                    && (distance > CARE_RADIUS_SQ || distance > NEAR_NEST_DISTANCE_SQ || --recalcPathTimer <= 0)) {
                recalcPathTimer = 10;
                m_21573_().m_26519_(nestPos.m_123341_() + 0.5, nestPos.m_123342_(), nestPos.m_123343_() + 0.5, distance > CARE_RADIUS_SQ ? 1.25 : 1.0);
                return;
            }

            if (m_9236_().m_7702_(nestPos) instanceof NestBlockEntity nestEntity) {
                if (!nestEntity.isOccupiedBy(PeacockEntity.this)) {
                    NestSeatEntity seat = nestEntity.getOrCreateSeat();
                    if (seat != null && m_20329_(seat)) {
                        nestEntity.setOccupyingPeacock(PeacockEntity.this);
                        startNestSitAnimation();
                    }
                }
                setGliding(false);
                m_21573_().m_26573_();
            }
        }

        /**
         * Clears guardingNestPos when the nest block entity is gone.
         */
        private boolean isNestStillActive() {
            if (nestPos == null || !(m_9236_().m_7702_(nestPos) instanceof NestBlockEntity nestEntity)) {
                clearGuardingNest();
                return false;
            }

            // An empty nest is still guarded while a valid player remains the target.
            if (!nestEntity.hasEggsForBrooding()) {
                Entity target = m_5448_();
                if (!(target instanceof Player player) || !target.m_6084_() || player.m_7500_() || player.m_5833_()) {
                    clearGuardingNest();
                    return false;
                }
            }

            return true;
        }
    }

    /**
     * Chases the baby's mother when she is more than 3 blocks away and stops within 2.5 blocks
     * (squared 9 and 6.25); the gap between the two limits keeps the goal from starting and
     * stopping every tick.
     */
    private class PeacockFollowMotherGoal extends Goal {
        @Nullable
        private PeacockEntity mother;
        private int recalcPathTimer;

        public PeacockFollowMotherGoal() {
            m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
        }

        /**
         * Cancels the baby's actions as part of accepting, so it wakes and stands before it moves.
         */
        @Override
        public boolean m_8036_() {
            if (!m_6162_()) {
                return false;
            }

            mother = findMother();
            if (mother == null || m_20280_(mother) <= 9.0) {
                return false;
            }

            cancelBabyActionsForMotherFollow();
            return true;
        }

        /**
         * A dead or removed mother clears the stored reference at once.
         */
        @Override
        public boolean m_8045_() {
            boolean validMother = mother != null && mother.m_6084_() && !mother.m_213877_();
            if (!validMother) {
                clearMotherReference();
            }
            return m_6162_() && validMother && m_20280_(mother) > 6.25;
        }

        @Override
        public void m_8041_() {
            if (mother != null && (!mother.m_6084_() || mother.m_213877_())) {
                clearMotherReference();
            }
            mother = null;
            releaseBabyMotherFollowWake();
            m_21573_().m_26573_();
        }

        /**
         * Each tick it refreshes the 80-tick awake window, looks at the mother and repaths toward
         * her every 10 ticks at speed 1.25.
         */
        @Override
        public void m_8037_() {
            if (mother == null) {
                return;
            }

            keepBabyAwakeForMotherFollow();
            m_21563_().m_24960_(mother, 10.0F, m_8132_());
            if (--recalcPathTimer <= 0) {
                recalcPathTimer = 10;
                m_21573_().m_5624_(mother, 1.25);
            }
        }

        @Nullable
        private PeacockEntity findMother() {
            return findBabyMother();
        }
    }

    /**
     * Owner following at speed 1.2, starting beyond 5 blocks and stopping within 2. It runs only
     * in follow mode while awake, standing and with no mother to follow.
     */
    private class PeacockFollowOwnerGoal extends FollowOwnerGoal {
        public PeacockFollowOwnerGoal() {
            super(PeacockEntity.this, 1.2, 5.0F, 2.0F, false);
        }

        @Override
        public boolean m_8036_() {
            return m_21824_()
                    && getCommandMode() == MODE_FOLLOW
                    && !hasValidMother()
                    && !isNightLocked()
                    && !isManuallySitting()
                    && super.m_8036_();
        }

        @Override
        public boolean m_8045_() {
            return getCommandMode() == MODE_FOLLOW
                    && !hasValidMother()
                    && !isNightLocked()
                    && !isManuallySitting()
                    && super.m_8045_();
        }
    }

    /**
     * Tempts with corn at speed 1.1 unless the baby has a mother to follow.
     */
    private class PeacockTemptGoal extends TemptGoal {
        PeacockTemptGoal() {
            super(PeacockEntity.this, 1.1, BREEDING_ITEMS, false);
        }

        @Override
        public boolean m_8036_() {
            return !hasValidMother() && super.m_8036_();
        }

        @Override
        public boolean m_8045_() {
            return !hasValidMother() && super.m_8045_();
        }
    }

    /**
     * Random strolling for untamed birds and for tamed birds in wander mode, only while awake and
     * standing.
     */
    private class PeacockWanderGoal extends WaterAvoidingRandomStrollGoal {
        public PeacockWanderGoal() {
            super(PeacockEntity.this, 1.0);
        }

        @Override
        public boolean m_8036_() {
            return (!m_21824_() || getCommandMode() == MODE_WANDER)
                    && !isNightLocked()
                    && !isManuallySitting()
                    && super.m_8036_();
        }

        @Override
        public boolean m_8045_() {
            return (!m_21824_() || getCommandMode() == MODE_WANDER)
                    && !isNightLocked()
                    && !isManuallySitting()
                    && super.m_8045_();
        }
    }
}
