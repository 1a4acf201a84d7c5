/*
 * Runs an egg-laying, tamable mob whose sleep, sit, eat, crow, panic, egg-laying and nest-duty
 * state machines advance once per tick in m_8107_. The states the animation predicates need are
 * stored in SynchedEntityData accessors, while plain fields hold the timers. The custom inner
 * goals read and write the same fields (nest positions, runTimer, isHurtPanicking, the egg deposit
 * schedule). A state set by interaction, damage or breeding is therefore acted on by the goals on
 * later ticks. Breeding and natural laying either schedule a deposit that ChickenPlaceEggGoal
 * carries to a nearby nest, or drop eggs on the spot. A fertilized nest egg makes the female a
 * brooder and the male a guard, and subclasses tune all of this through the protected hooks.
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
import net.jj.jjfarms.item.ModItems;
import net.jj.jjfarms.sound.ModSounds;
import net.jj.jjfarms.util.AnimalAnimationControllers;
import net.jj.jjfarms.util.BreedingLockHelper;
import net.jj.jjfarms.util.ChickenEggHelper;
import net.jj.jjfarms.util.EggFertilityHelper;
import net.jj.jjfarms.util.HappinessHelper;
import net.jj.jjfarms.util.ModAdvancementHelper;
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
import net.minecraft.sounds.SoundSource;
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
 * GeoEntity supplies the GeckoLib animation cache and controllers, BreedingLockable exposes the
 * partner and cooldown fields to BreedingLockHelper, and HappyAnimal exposes the happiness value
 * that HappinessHelper ticks. The private inner goal classes read this instance's fields directly,
 * so a change to a state rule here usually needs the matching goal changed too.
 */
public class ChickenEntity extends TamableAnimal implements GeoEntity, BreedingLockable, HappyAnimal {
    // -------------------------------------------------------------------------
    //  VARIANTES
    // -------------------------------------------------------------------------
    public static final int VARIANT_LEGHORN = 0;
    public static final int VARIANT_BARNEVELDER = 1;
    public static final int VARIANT_MARANS = 2;
    public static final int VARIANT_GOLDEN_COMET = 3;
    /**
     * Upper bound for the synced VARIANT value: setVariant clamps into 0..getVariantCount()-1, so
     * adding a variant id without raising this count would clamp it down to the last existing one.
     */
    public static final int VARIANT_COUNT = 4;

    // -------------------------------------------------------------------------
    //  COMIDA
    // -------------------------------------------------------------------------
    private static final Ingredient TAMING_ITEMS = Ingredient.m_43929_(ModItems.CORN_SEEDS.get());
    /**
     * Used for love mode, the tempt goal and m_6898_; the taming ingredient is also listed here,
     * so a taming stack passes both tests in m_6071_ and takes the taming branch first.
     */
    private static final Ingredient BREEDING_ITEMS = Ingredient.m_43929_(
            ModItems.CORN_SEEDS.get(),
            ModItems.CORN.get(),
            Items.f_42404_
    );

    // -------------------------------------------------------------------------
    //  CONSTANTES
    // -------------------------------------------------------------------------
    protected static final int MODE_FOLLOW = 0;
    /**
     * Command modes cycle FOLLOW, WANDER, SIT and back to FOLLOW because m_6071_ adds one modulo
     * getCommandModeCount(); new birds start in MODE_WANDER and a panic restores the mode held
     * before it.
     */
    protected static final int MODE_WANDER = 1;
    protected static final int MODE_SIT = 2;

    // Estados interativos manuais.
    private static final int SIT_STANDING = 0;
    /**
     * Manual sit cycle: SIT_DOWN lasts DOWN_TICKS and becomes SIT_REST, which has no timer of its
     * own and lasts until startManualSitUp moves it to SIT_UP, which after UP_TICKS returns to
     * SIT_STANDING. DOWN, REST and UP all count as isManuallySitting().
     */
    private static final int SIT_DOWN = 1;
    private static final int SIT_REST = 2;
    private static final int SIT_UP = 3;

    // Estados noturnos que bloqueiam a IA real.
    private static final int NIGHT_AWAKE = 0;
    /**
     * At night the chain is NIGHT_DOWN (15 ticks), NIGHT_FALL_SLEEP (10), then NIGHT_SLEEP with no
     * timer; waking runs NIGHT_WAKE_UP (10) and NIGHT_UP (15) back to NIGHT_AWAKE. Every value
     * except NIGHT_AWAKE makes isNightLocked() true.
     */
    private static final int NIGHT_DOWN = 1;
    private static final int NIGHT_FALL_SLEEP = 2;
    private static final int NIGHT_SLEEP = 3;
    private static final int NIGHT_WAKE_UP = 4;
    private static final int NIGHT_UP = 5;

    private static final int DOWN_TICKS = 15; // 0.75s
    private static final int UP_TICKS = 15; // 0.75s
    private static final int FALL_SLEEP_TICKS = 10;
    private static final int WAKE_UP_TICKS = 10;
    /**
     * How long ATTACKING stays set after m_7327_ or a defensive start; m_8107_ clears the flag
     * when attackTimer reaches zero.
     */
    private static final int ATTACK_TICKS = 19; // 0.95s
    private static final String MAIN_CONTROLLER = "main_controller";
    private static final String ATTACK_CONTROLLER = "attack_controller";
    /**
     * Length of eatTimer; while it is above zero startEating refuses a new meal and m_6071_ takes
     * the click without using the stack.
     */
    private static final int EAT_TICKS = 46; // 2.3s
    private static final int COCKCROW_TICKS = 55; // 2.75s
    /**
     * Minimum gap between unforced crows; it is also set after a panic or nest defence so the bird
     * does not crow straight away, while the crow after waking passes forced and ignores it.
     */
    private static final int CROW_COOLDOWN_TICKS = 1200;

    // Intervalo dos ovos naturais, em ticks.
    protected static final int NATURAL_EGG_STEP_TICKS = 6000;
    /**
     * randomNaturalEggDelay rounds both bounds up to whole steps of NATURAL_EGG_STEP_TICKS; with
     * 6000, 6000 and 12000 that is one or two steps, so every delay is exactly 6000 or 12000
     * ticks.
     */
    protected static final int MIN_NATURAL_EGG_TICKS = 6000;
    protected static final int MAX_NATURAL_EGG_TICKS = 12000;

    /**
     * Sentinels for EGG_DISPLAY_MINUTES: -1 means no countdown applies, -2 means brooding or
     * heading to a nest with fertilized eggs, 0 means a deposit is pending, and positive values
     * are whole minutes left.
     */
    private static final int EGG_DISPLAY_NONE = -1;
    private static final int EGG_DISPLAY_BROODING_FERTILIZED = -2;

    // -------------------------------------------------------------------------
    //  SYNCED DATA
    // -------------------------------------------------------------------------
    private static final EntityDataAccessor<Boolean> FEMALE =
            SynchedEntityData.m_135353_(ChickenEntity.class, EntityDataSerializers.f_135035_);

    /**
     * Each accessor is created from ChickenEntity.class, so every subclass shares these ids;
     * m_8097_ gives each its default and the animation predicates only read these synced values,
     * never the plain timer fields.
     */
    private static final EntityDataAccessor<Boolean> EATING =
            SynchedEntityData.m_135353_(ChickenEntity.class, EntityDataSerializers.f_135035_);

    private static final EntityDataAccessor<Boolean> ATTACKING =
            SynchedEntityData.m_135353_(ChickenEntity.class, EntityDataSerializers.f_135035_);

    private static final EntityDataAccessor<Integer> VARIANT =
            SynchedEntityData.m_135353_(ChickenEntity.class, EntityDataSerializers.f_135028_);

    private static final EntityDataAccessor<Integer> COMMAND_MODE =
            SynchedEntityData.m_135353_(ChickenEntity.class, EntityDataSerializers.f_135028_);

    private static final EntityDataAccessor<Integer> SIT_STATE =
            SynchedEntityData.m_135353_(ChickenEntity.class, EntityDataSerializers.f_135028_);

    private static final EntityDataAccessor<Integer> NIGHT_STATE =
            SynchedEntityData.m_135353_(ChickenEntity.class, EntityDataSerializers.f_135028_);

    /**
     * Countdown set by startNestSitAnimation and decremented in m_8107_; while above zero the main
     * predicate shows DOWN on the nest seat, and REST after it reaches zero.
     */
    private static final EntityDataAccessor<Integer> NEST_SIT_TICKS =
            SynchedEntityData.m_135353_(ChickenEntity.class, EntityDataSerializers.f_135028_);

    /**
     * Remaining crow ticks; isCrowing() is just this value above zero, so writing 0 is how every
     * interruption cancels a crow.
     */
    private static final EntityDataAccessor<Integer> COCKCROW =
            SynchedEntityData.m_135353_(ChickenEntity.class, EntityDataSerializers.f_135028_);

    private static final EntityDataAccessor<Integer> EGG_DISPLAY_MINUTES =
            SynchedEntityData.m_135353_(ChickenEntity.class, EntityDataSerializers.f_135028_);

    private static final EntityDataAccessor<Integer> HAPPINESS =
            SynchedEntityData.m_135353_(ChickenEntity.class, EntityDataSerializers.f_135028_);

    // -------------------------------------------------------------------------
    //  ANIMAÇÕES GECKOLIB
    // -------------------------------------------------------------------------
    private static final RawAnimation IDLE = RawAnimation.begin().thenLoop("animation.idle");
    /**
     * Looping clips repeat until the predicate picks another; the thenPlay clips (EAT, DOWN, UP,
     * FALL_SLEEP, WAKE_UP, cockcrow) run once, and the state timers decide when the predicate
     * moves on.
     */
    private static final RawAnimation WALK = RawAnimation.begin().thenLoop("animation.walk");
    private static final RawAnimation RUN = RawAnimation.begin().thenLoop("animation.run");
    private static final RawAnimation SWIM = RawAnimation.begin().thenLoop("animation.swim");
    private static final RawAnimation FLY = RawAnimation.begin().thenLoop("animation.fly");
    private static final RawAnimation GLIDE = RawAnimation.begin().thenLoop("animation.glide");
    private static final RawAnimation EAT = RawAnimation.begin().thenPlay("animation.eat");
    private static final RawAnimation DOWN = RawAnimation.begin().thenPlay("animation.down");
    private static final RawAnimation REST = RawAnimation.begin().thenLoop("animation.rest");
    private static final RawAnimation UP = RawAnimation.begin().thenPlay("animation.up");
    private static final RawAnimation FALL_SLEEP = RawAnimation.begin().thenPlay("animation.fall_sleep");
    private static final RawAnimation SLEEP = RawAnimation.begin().thenLoop("animation.sleep");
    private static final RawAnimation WAKE_UP = RawAnimation.begin().thenPlay("animation.wake_up");
    private static final RawAnimation ATTACK = RawAnimation.begin().thenLoop("animation.attack");
    private static final RawAnimation COCKCROW_ANIMATION = RawAnimation.begin().thenPlay("animation.cockcrow");

    // -------------------------------------------------------------------------
    //  ESTADO SERVER-SIDE
    // -------------------------------------------------------------------------
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    /**
     * Ticks left in a SIT_DOWN or SIT_UP transition; zero while standing or resting.
     */
    private int sitTimer;
    private int nightTimer;
    private int eatTimer;
    private int attackTimer;
    private int runTimer;
    /**
     * Rest length of a random sit; tickRandomActions stands the bird up when it reaches zero, and
     * 0 from the start means rest until commanded, as MODE_SIT uses.
     */
    private int randomSitTimer;
    /**
     * Countdown to the next random sit or peck roll; starting at 0 makes the first roll happen on
     * the first eligible tick.
     */
    private int randomSitCheckTimer;
    /**
     * While above zero and m_6162_() holds, updateNightState leaves the night cycle alone so the
     * bird can keep following its mother; set to 80 and counted down each tick.
     */
    private int babyMotherFollowWakeTicks;
    /**
     * Time of day seen on the previous crow check, -1 before the first; a drop from this value to
     * a small one marks the day wrap.
     */
    private int lastDayTime = -1;
    /**
     * True while a snapshot taken as a fall began waits to be restored on landing; the saved*
     * fields below hold that snapshot.
     */
    private boolean fallSnapshotPending;
    private int savedNightState;
    private int savedSitState;
    private int savedNightTimer;
    private int savedSitTimer;
    private int savedEatTimer;
    private int savedCockcrowTicks;
    /**
     * Day index of the last crow counted as the morning crow; saved to NBT so a reload in the same
     * morning does not crow again.
     */
    private long lastMorningCrowDay = -1;
    private int crowCooldown;
    /**
     * Ticks until the next natural egg; it only counts down while canLayNaturalEgg() holds, so
     * time spent asleep, sitting or busy does not count.
     */
    protected int naturalEggTimer;
    /**
     * Set when a crowing male finishes NIGHT_UP; tickForcedWakeCrow retries each tick until the
     * crow can start.
     */
    private boolean forcedCrowAfterWake;
    private boolean hasPlayedCrowSoundThisAnimation;
    /**
     * True when feeding woke the bird in the m_46462_() period; when the meal ends
     * finishNightFeedingWakeIfNeeded can send it back down.
     */
    private boolean nightFeedingWake;
    /**
     * Damage panic flag: ChickenPanicGoal only runs while it and runTimer are set, and m_8107_
     * ends the panic through the goal's m_8041_ once runTimer reaches zero.
     */
    private boolean isHurtPanicking;
    /**
     * Captured when a panic begins and kept through further hits; the panic end restores
     * preHurtCommandMode.
     */
    private int preHurtNightState = NIGHT_AWAKE;
    private int preHurtSitState = SIT_STANDING;
    private int preHurtCommandMode = MODE_WANDER;
    /**
     * Kept so m_8107_ can call this goal's m_8041_ directly when the panic timer has run out.
     */
    private ChickenPanicGoal panicGoal;

    @Nullable
    private UUID motherUuid;
    /**
     * Pair-lock data exposed through the BreedingLockable accessors for BreedingLockHelper.
     */
    @Nullable
    private UUID breedingPartnerUuid;
    private int breedingCooldown;

    /**
     * Pending nest deposit: target nest, male UUID (null for a natural egg) and eggs still to
     * place; hasScheduledNestEggDeposit() needs both a target and a positive count.
     */
    @Nullable
    private BlockPos nestDepositTarget;
    @Nullable
    private UUID nestDepositMaleUuid;
    private int nestEggsToDeposit;
    /**
     * Nest where this female sits on fertilized eggs; while set she stays awake and out of the
     * avoid goal, and ChickenBroodNestGoal clears it once the nest has no brooding eggs.
     */
    @Nullable
    private BlockPos broodingNestPos;
    /**
     * Nest this male defends; set by defendNestFrom or when his partner lays a fertilized egg,
     * cleared by ChickenGuardNestGoal when the nest no longer needs him.
     */
    @Nullable
    private BlockPos guardingNestPos;

    /**
     * The natural egg timer starts with a random delay; m_7378_ replaces it with the saved value
     * when the tag has one.
     */
    public ChickenEntity(EntityType<? extends TamableAnimal> entityType, Level level) {
        super(entityType, level);
        naturalEggTimer = randomNaturalEggDelay();
    }

    /**
     * Starts from the TamableAnimal base builder and overrides five attribute values.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return TamableAnimal.m_21183_()
                .m_22268_(Attributes.f_22276_, 4.0)
                .m_22268_(Attributes.f_22279_, 0.25)
                .m_22268_(Attributes.f_22277_, 20.0)
                .m_22268_(Attributes.f_22281_, 1.0)
                .m_22268_(Attributes.f_22282_, 0.3);
    }

    /**
     * Defaults: a female LEGHORN in MODE_WANDER, standing and awake, with no nest-sit or crow
     * countdown, no egg display and full happiness; super runs first so the inherited values exist
     * too.
     */
    @Override
    protected void m_8097_() {
        super.m_8097_();

        f_19804_.m_135372_(FEMALE, true);
        f_19804_.m_135372_(EATING, false);
        f_19804_.m_135372_(ATTACKING, false);

        f_19804_.m_135372_(VARIANT, VARIANT_LEGHORN);
        f_19804_.m_135372_(COMMAND_MODE, MODE_WANDER);

        f_19804_.m_135372_(SIT_STATE, SIT_STANDING);
        f_19804_.m_135372_(NIGHT_STATE, NIGHT_AWAKE);
        f_19804_.m_135372_(NEST_SIT_TICKS, 0);
        f_19804_.m_135372_(COCKCROW, 0);
        f_19804_.m_135372_(EGG_DISPLAY_MINUTES, EGG_DISPLAY_NONE);
        f_19804_.m_135372_(HAPPINESS, MAX_HAPPINESS);
    }

    /**
     * Goals are added with numbers 0 to 14, with FoodBlockGoal and MeleeAttackGoal sharing 4;
     * ChickenLockGoal comes right after FloatGoal and claims the move, jump and look flags while
     * the bird should stay put.
     */
    @Override
    protected void m_8099_() {
        f_21345_.m_25352_(0, new FloatGoal(this));
        f_21345_.m_25352_(1, new ChickenLockGoal());
        // The avoid predicate only fires when m_21824_() is false, there is no m_5448_() target,
        // no guard or brood nest, no scheduled deposit, no nest seat, and the player's
        // m_150110_().f_35937_ flag is off, so nest duties always outrank fleeing.
        f_21345_.m_25352_(2, new AvoidEntityGoal<>(
                this,
                Player.class,
                8.0F,
                1.35,
                1.75,
                entity -> entity instanceof Player player
                        && !m_21824_()
                        && m_5448_() == null
                        && guardingNestPos == null
                        && broodingNestPos == null
                        && !hasScheduledNestEggDeposit()
                        && !isOccupyingNest()
                        && !player.m_150110_().f_35937_
        ));
        // The goal is also stored in panicGoal so m_8107_ can end it by hand.
        f_21345_.m_25352_(3, panicGoal = new ChickenPanicGoal(1.65));
        f_21345_.m_25352_(4, new FoodBlockGoal<>(this, FoodBlockGoal.FoodType.CORN_FOLIAGE, 1.15, 10));
        f_21345_.m_25352_(4, new MeleeAttackGoal(this, 1.2, true));

        f_21345_.m_25352_(5, new ChickenFollowMotherGoal());
        f_21345_.m_25352_(6, new ChickenFollowOwnerGoal());
        f_21345_.m_25352_(7, new ChickenBroodNestGoal());
        f_21345_.m_25352_(8, new ChickenPlaceEggGoal());
        f_21345_.m_25352_(9, new ChickenGuardNestGoal());
        f_21345_.m_25352_(10, new BreedGoal(this, 1.0));
        f_21345_.m_25352_(11, new ChickenTemptGoal());

        f_21345_.m_25352_(12, new WaterAvoidingRandomStrollGoal(this, 1.0));
        f_21345_.m_25352_(13, new LookAtPlayerGoal(this, Player.class, 6.0F));
        f_21345_.m_25352_(14, new RandomLookAroundGoal(this));
    }

    // -------------------------------------------------------------------------
    //  TICK
    // -------------------------------------------------------------------------
    @Override
    public void m_8107_() {
        // The order matters: the motion tweaks and the fall snapshot run before the
        // m_9236_().f_46443_ return, then the server part decrements the timers, ends an expired
        // panic and runs the state updaters, with lockMovementIfNeeded last so it sees this tick's
        // final state.
        super.m_8107_();
        updateWaterFloat();
        updateGliding();
        updateFallSnapshot();

        if (m_9236_().f_46443_) {
            return;
        }

        // A meal ending on this tick lets a bird woken at night to eat go back to sleep.
        if (eatTimer > 0 && --eatTimer == 0) {
            finishNightFeedingWakeIfNeeded();
        }
        if (attackTimer > 0 && --attackTimer == 0) {
            setAttacking(false);
        }

        if (getNestSitTicks() > 0) {
            f_19804_.m_135381_(NEST_SIT_TICKS, getNestSitTicks() - 1);
        }

        // When the countdown reaches zero the sound flag resets, so the next crow can play its
        // sound once again.
        if (isCrowing()) {
            f_19804_.m_135381_(COCKCROW, getCockcrowTicks() - 1);
            if (!isCrowing()) {
                hasPlayedCrowSoundThisAnimation = false;
            }
        }

        if (crowCooldown > 0) {
            crowCooldown--;
        }

        // runTimer at zero ends a hurt panic through the goal's m_8041_, which restores the
        // command mode; runTimer set by fleeing or defence only affects the run animation.
        if (runTimer > 0) {
            runTimer--;
        } else if (isHurtPanicking) {
            panicGoal.m_8041_();
        }

        BreedingLockHelper.tick(this);
        HappinessHelper.tick(this, this);

        if (babyMotherFollowWakeTicks > 0) {
            babyMotherFollowWakeTicks--;
        }

        // clearWaterInterruptions may zero eatTimer, so EATING is re-synced from eatTimer right
        // after it.
        clearWaterInterruptions();
        setEating(eatTimer > 0);
        // updateNightState runs before the sit and random-action steps, so they see this tick's
        // sleep state and skip while it is locked.
        updateNightState();
        tickManualSitState();
        prepareBabyForDistantMother();
        tickRandomActions();
        updateRunFromNearbyUntamedPlayer();
        tickRoosterCrow();
        tickForcedWakeCrow();
        tickNaturalEggLaying();
        tickNestDefense();
        updateEggDisplayData();
        lockMovementIfNeeded();
    }

    /**
     * While m_20069_() holds, sleep, manual sitting, eating and crowing are cancelled, so none of
     * them can persist there; tickRandomActions also refuses to start new ones in that case.
     */
    private void clearWaterInterruptions() {
        if (!m_20069_()) {
            return;
        }

        if (getNightState() != NIGHT_AWAKE) {
            setNightState(NIGHT_AWAKE);
            nightTimer = 0;
            nightFeedingWake = false;
        }

        if (isManuallySitting()) {
            setSitState(SIT_STANDING);
            sitTimer = 0;
            randomSitTimer = 0;
            m_21839_(false);
        }

        if (f_19804_.m_135370_(EATING)) {
            eatTimer = 0;
            setEating(false);
        }

        if (isCrowing()) {
            f_19804_.m_135381_(COCKCROW, 0);
            hasPlayedCrowSoundThisAnimation = false;
        }
    }

    /**
     * Raises vertical motion to at least getWaterFloatSpeed() while m_20069_() holds, leaving
     * horizontal motion alone: a vertical speed of -0.1 becomes 0.04, while 0.2 stays 0.2.
     */
    private void updateWaterFloat() {
        if (!m_20069_()) {
            return;
        }

        Vec3 movement = m_20184_();
        m_20334_(movement.f_82479_, Math.max(movement.f_82480_, getWaterFloatSpeed()), movement.f_82481_);
    }

    protected double getWaterFloatSpeed() {
        return 0.04;
    }

    /**
     * Skipped when canGlide() is false, m_20069_(), m_6162_() or m_20159_() holds, or when
     * m_20096_() holds. Otherwise descent is damped to 60 percent (-0.5 becomes -0.3) and 2
     * percent of the m_20154_() vector is added horizontally each tick. Any crow is cut off, since
     * the main predicate checks for a fall before it checks for a crow.
     */
    private void updateGliding() {
        if (!canGlide() || m_20069_() || m_6162_() || m_20159_()) {
            return;
        }

        if (m_20096_()) {
            return;
        }

        Vec3 movement = m_20184_();
        Vec3 look = m_20154_();
        double verticalMovement = movement.f_82480_;
        if (verticalMovement < 0.0) {
            verticalMovement *= 0.6;
        }

        m_20334_(
                movement.f_82479_ + look.f_82479_ * 0.02,
                verticalMovement,
                movement.f_82481_ + look.f_82481_ * 0.02
        );

        f_19804_.m_135381_(COCKCROW, 0);
        hasPlayedCrowSoundThisAnimation = false;
    }

    /**
     * True only when none of m_20159_(), m_20096_() and m_20069_() holds; the night and sit timers
     * pause on it and the predicate picks air animations from it.
     */
    public boolean isInAirborneFall() {
        return !m_20159_() && !m_20096_() && !m_20069_();
    }

    /**
     * Reports whether vertical motion is negative; the main predicate uses it to choose GLIDE
     * while falling over FLY.
     */
    public boolean m_20164_() {
        return m_20184_().f_82480_ < 0.0;
    }

    private boolean hasInterruptedFallState() {
        return isNightLocked() || isManuallySitting() || f_19804_.m_135370_(EATING) || isCrowing();
    }

    /**
     * Takes one snapshot when a fall begins with sleep, sitting, eating or crowing in progress,
     * and restores it on landing, so states paused by isInAirborneFall resume where they were. A
     * fall that starts in a plain state takes no snapshot, and m_6162_() birds skip this entirely.
     */
    private void updateFallSnapshot() {
        if (m_9236_().f_46443_ || m_6162_()) {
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
        savedEatTimer = eatTimer;
        savedCockcrowTicks = getCockcrowTicks();
    }

    private void restoreFallSnapshot() {
        // Restaura o estado que foi interrompido pela queda.
        setNightState(savedNightState);
        // EATING is set from the restored eatTimer so the synced flag matches the timer again.
        setSitState(savedSitState);
        nightTimer = savedNightTimer;
        sitTimer = savedSitTimer;
        eatTimer = savedEatTimer;
        f_19804_.m_135381_(COCKCROW, savedCockcrowTicks);
        setEating(savedEatTimer > 0);
    }


    /**
     * Guards run in priority order: a brooding nest, then m_20069_() or a priority task, force
     * NIGHT_AWAKE and stop; a night feeding waits for the meal; a fall, target, panic or mother
     * follow freezes the cycle without ticking it. Otherwise m_46462_() starts the descent from
     * NIGHT_AWAKE, and its absence wakes any DOWN, FALL_SLEEP or SLEEP state, leaving WAKE_UP and
     * UP to finish.
     */
    private void updateNightState() {
        if (broodingNestPos != null) {
            if (getNightState() != NIGHT_AWAKE) {
                setNightState(NIGHT_AWAKE);
                nightTimer = 0;
            }
            return;
        }

        if (m_20069_() || shouldStayAwakeForTask()) {
            if (getNightState() != NIGHT_AWAKE) {
                setNightState(NIGHT_AWAKE);
                nightTimer = 0;
            }
            return;
        }

        // Acordada para comer à noite: espera terminar de comer antes de voltar a dormir.
        if (nightFeedingWake && eatTimer > 0) {
            return;
        }

        if (isInAirborneFall() || m_5448_() != null || isHurtPanicking || isBabyFollowingMotherAwake()) {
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
     * Clears the timers and flags of other actions so nothing resumes mid-sleep, stands up any
     * manual sit, and starts NIGHT_DOWN for DOWN_TICKS.
     */
    private void startNightDown() {
        cancelActiveActionsForSleep();
        setSitState(SIT_STANDING);
        m_21839_(false);
        setNightState(NIGHT_DOWN);
        nightTimer = DOWN_TICKS;
    }

    /**
     * Also clears other actions first, so the bird wakes from a clean state and only crows through
     * forcedCrowAfterWake.
     */
    private void startNightWakeUp() {
        cancelActiveActionsForSleep();
        setNightState(NIGHT_WAKE_UP);
        nightTimer = WAKE_UP_TICKS;
    }

    /**
     * Only timed states advance, and not while airborne. The timer drops before the check, so
     * NIGHT_DOWN set with 15 on the start tick ends on the 15th call counting that tick.
     * NIGHT_SLEEP has no timer and waits for updateNightState. Leaving NIGHT_UP asks for a crow
     * only from a non-female, non-m_6162_() bird that usesRoosterCrow().
     */
    private void tickNightState() {
        int state = getNightState();
        if (state == NIGHT_AWAKE || state == NIGHT_SLEEP || isInAirborneFall()) {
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
            if (usesRoosterCrow() && !isFemale() && !this.m_6162_()) {
                forcedCrowAfterWake = true;
            }
        }
    }

    /**
     * Shared by sleep, waking and mother-follow; crowCooldown is zeroed here, so the first crow
     * after waking is not held back by one from before.
     */
    private void cancelActiveActionsForSleep() {
        randomSitTimer = 0;
        sitTimer = 0;
        eatTimer = 0;
        attackTimer = 0;
        runTimer = 0;
        nightFeedingWake = false;
        isHurtPanicking = false;
        crowCooldown = 0;
        forcedCrowAfterWake = false;
        hasPlayedCrowSoundThisAnimation = false;
        setEating(false);
        setAttacking(false);
        m_21573_().m_26573_();
    }

    /**
     * The wake window is set first so updateNightState cannot put the bird back down, then actions
     * are cleared, NIGHT_AWAKE forced, a sit or rest turned into SIT_UP and any guard duty
     * dropped.
     */
    private void cancelBabyActionsForMotherFollow() {
        keepBabyAwakeForMotherFollow();
        cancelActiveActionsForSleep();
        setNightState(NIGHT_AWAKE);
        nightTimer = 0;
        if (getSitState() != SIT_STANDING && getSitState() != SIT_UP) {
            startManualSitUp();
        }
        m_21839_(false);
        clearGuardingNest();
    }

    private boolean isBabyFollowingMotherAwake() {
        return m_6162_() && babyMotherFollowWakeTicks > 0;
    }

    /**
     * 80 ticks; ChickenFollowMotherGoal renews it every 10 ticks of pathing, so it only runs out
     * after the following stops.
     */
    private void keepBabyAwakeForMotherFollow() {
        if (m_6162_()) {
            babyMotherFollowWakeTicks = 80;
        }
    }

    private void releaseBabyMotherFollowWake() {
        babyMotherFollowWakeTicks = 0;
    }

    /**
     * Runs every tick so a bird held by eating, sleep, sitting, crowing, a nest seat or m_21827_()
     * is freed when its mother is more than 9.0 away by m_20280_, the same figure that starts
     * ChickenFollowMotherGoal. findBabyMother is called even for non-m_6162_() birds and returns
     * null at once for them.
     */
    private void prepareBabyForDistantMother() {
        ChickenEntity mother = findBabyMother();
        boolean blocked = f_19804_.m_135370_(EATING)
                || isNightLocked()
                || getSitState() == SIT_DOWN
                || getSitState() == SIT_REST
                || isCrowing()
                || isOccupyingNest()
                || m_21827_();

        // Se a mãe estiver longe, o pintinho interrompe o que está fazendo para ir até ela.
        if (m_6162_() && blocked && mother != null && m_20280_(mother) > 9.0) {
            cancelBabyActionsForMotherFollow();
        }
    }


    @Nullable
    private ChickenEntity findBabyMother() {
        if (!m_6162_()) {
            return null;
        }

        AABB area = m_20191_().m_82400_(12.0);
        if (motherUuid != null) {
            List<ChickenEntity> nearby = m_9236_().m_6443_(ChickenEntity.class, area, chicken ->
                    chicken.m_6084_() && !chicken.m_213877_() && chicken.m_20148_().equals(motherUuid)
            );

            if (!nearby.isEmpty()) {
                return nearby.get(0);
            }
        }

        // Sem a mãe por perto, adota a fêmea adulta mais próxima.
        ChickenEntity adoptiveMother = findNearestAdultFemale(area);
        if (adoptiveMother == null) {
            clearMotherReference();
            return null;
        }

        motherUuid = adoptiveMother.m_20148_();
        return adoptiveMother;
    }

    @Nullable
    private ChickenEntity findNearestAdultFemale(AABB area) {
        List<ChickenEntity> nearby = m_9236_().m_6443_(ChickenEntity.class, area, chicken ->
                chicken.getClass() == this.getClass() && chicken.m_6084_() && !chicken.m_213877_()
                        && !chicken.m_6162_() && chicken.isFemale()
        );

        ChickenEntity closest = null;
        double closestDistance = Double.MAX_VALUE;
        for (ChickenEntity candidate : nearby) {
            double distance = m_20280_(candidate);
            if (distance < closestDistance) {
                closestDistance = distance;
                closest = candidate;
            }
        }

        return closest;
    }

    /**
     * Calls findBabyMother, so checking it can adopt or forget a mother; the follow-owner and
     * tempt goals use it to stand aside while a mother is present.
     */
    private boolean hasValidMother() {
        return m_6162_() && findBabyMother() != null;
    }

    private void clearMotherReference() {
        motherUuid = null;
        releaseBabyMotherFollowWake();
    }


    /**
     * While m_45930_(this, 8.0) returns a player whose m_150110_().f_35937_ flag is off, runTimer
     * is reset to 10 each tick, so the run animation lasts 10 ticks after the player leaves;
     * skipped for m_21824_() birds and for any bird on nest duty or with a target.
     */
    private void updateRunFromNearbyUntamedPlayer() {
        if (m_21824_() || isNightLocked() || m_5448_() != null || guardingNestPos != null || broodingNestPos != null || isOccupyingNest()) {
            return;
        }

        Player player = m_9236_().m_45930_(this, 8.0);
        if (player != null && !player.m_150110_().f_35937_) {
            runTimer = 10;
        }
    }

    /**
     * Nothing random starts in water, on a nest, with a target, while night-locked or while
     * panicking.
     */
    private void tickRandomActions() {
        if (m_20069_() || isOccupyingNest() || m_5448_() != null || isNightLocked() || isHurtPanicking) {
            return;
        }

        // Enquanto descansa, conta a duração da pausa sem reiniciar o check de 8s-20s.
        if (!m_6162_() && randomSitTimer > 0 && getSitState() == SIT_REST && getCommandMode() != MODE_SIT) {
            // This branch returns early, so the check countdown below does not run while a random
            // rest is counting down.
            randomSitTimer--;
            if (randomSitTimer == 0) {
                startManualSitUp();
            }
            return;
        }

        // Reset to 160 plus m_188503_(240): a draw of 100 gives 260 ticks to the next roll. A
        // failed sit roll or a bird not standing falls through to the peck roll, which needs
        // m_188503_(4) to return 0 on a pecking block and also tries to drop worms.
        if (--randomSitCheckTimer <= 0) {
            // Pausas raras: checagem a cada 8s-20s e 20% de chance.
            randomSitCheckTimer = 160 + f_19796_.m_188503_(240);
            if (!m_6162_() && getSitState() == SIT_STANDING && f_19796_.m_188503_(5) == 0) {
                startManualSitDown(80 + f_19796_.m_188503_(160)); // 4s-12s deitada.
            } else if (isOnNaturalPeckingBlock() && f_19796_.m_188503_(4) == 0) {
                startEating();
                WormDropHelper.tryDropWormsFromPecking(this);
            }
        }
    }

    /**
     * Tests the block under the bird's position against five fixed block types.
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
     * lastDayTime updates before the canRoosterCrow check, so the wrap test stays right on ticks
     * where crowing is blocked. With 23990 last tick and 10 now, dawnStarted is true; a world time
     * of 48500 gives dayTime 500 and day 2. The first eligible tick with dayTime below 1000 crows
     * once for that day index.
     */
    private void tickRoosterCrow() {
        // Sistema automático de cantar reservado APENAS para o Galo.
        if (!usesRoosterCrow() || isFemale() || m_6162_() || isOccupyingNest()) {
            return;
        }

        int dayTime = (int) (m_9236_().m_46468_() % 24000L);
        long day = m_9236_().m_46468_() / 24000L;
        boolean dawnStarted = lastDayTime >= 0 && lastDayTime > dayTime && dayTime < 1_000;
        lastDayTime = dayTime;

        if (!canRoosterCrow(false)) {
            return;
        }

        if (dawnStarted || dayTime < 1_000) {
            if (lastMorningCrowDay != day) {
                startRoosterCrow(false);
                lastMorningCrowDay = day;
                return;
            }
        }

        // Canto ocasional durante o dia. Usa ocorrência rara e respeita cooldown.
        if (m_9236_().m_46461_() && f_19796_.m_188503_(2400) == 0) {
            startRoosterCrow(false);
        }
    }

    /**
     * Keeps retrying each tick until startRoosterCrow(true) succeeds; forced only skips the
     * cooldown, so eating, sitting or a target still delays it.
     */
    private void tickForcedWakeCrow() {
        if (!forcedCrowAfterWake) {
            return;
        }

        if (!usesRoosterCrow()) {
            forcedCrowAfterWake = false;
            return;
        }

        if (startRoosterCrow(true)) {
            forcedCrowAfterWake = false;
        }
    }

    /**
     * A timer at or below zero is refilled before counting, so a loaded 0 does not lay at once;
     * with 6000 left, the egg comes on the 6000th eligible tick.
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
     * Every blocker pauses the timer rather than resetting it, including an unmet happiness
     * threshold.
     */
    protected boolean canLayNaturalEgg() {
        return !m_9236_().f_46443_ && m_6084_() && !this.m_6162_() && isFemale() && !m_27593_()
                && !m_9236_().m_46462_() && !isNightLocked() && !isInAirborneFall() && !isManuallySitting()
                && !isOccupyingNest() && broodingNestPos == null && !hasScheduledNestEggDeposit()
                && hasEnoughHappinessForProduction();
    }

    /**
     * With a decorative nest within 6.0 the eggs are only scheduled, and ChickenPlaceEggGoal later
     * places them with their sound; otherwise they drop at once with the laid sound.
     */
    protected void layNaturalEgg() {
        int eggCount = getNaturalEggCount();
        BlockPos nestPos = ChickenEggHelper.findNearestDecorativeNest(this, 6.0);
        if (nestPos != null) {
            // Ovo natural usa a mesma IA de montar no ninho e depositar um ovo por vez.
            scheduleNestEggDeposit(nestPos, null, eggCount);
            return;
        }

        layOffNestBreedingEggs(null, eggCount);
        playEggLaidSound();
    }

    protected int getNaturalEggCount() {
        return 1;
    }

    /**
     * One drop per egg with its own createEggStack call, passing the male through so the helper
     * can build each stack from both parents.
     */
    protected void layOffNestBreedingEggs(@Nullable ChickenEntity male, int eggCount) {
        for (int i = 0; i < eggCount; i++) {
            m_19983_(createEggStack(male));
        }
    }

    /**
     * Hook keeping the bird awake while a nest deposit is pending, so it walks to the nest instead
     * of going to sleep.
     */
    protected boolean shouldStayAwakeForTask() {
        return hasScheduledNestEggDeposit();
    }

    /**
     * Hook; when true the egg display shows 0 and the follow-owner goal stands aside.
     */
    protected boolean isPreparingNaturalEggDeposit() {
        return false;
    }

    /**
     * minSteps = ceil(6000/6000) = 1 and maxSteps = ceil(12000/6000) = 2, so the bound passed is
     * 2; a draw of 0 gives 6000 ticks and 1 gives 12000.
     */
    protected int randomNaturalEggDelay() {
        int minSteps = Math.max(1, (int) Math.ceil(MIN_NATURAL_EGG_TICKS / (double) NATURAL_EGG_STEP_TICKS));
        int maxSteps = Math.max(minSteps, (int) Math.ceil(MAX_NATURAL_EGG_TICKS / (double) NATURAL_EGG_STEP_TICKS));
        return (minSteps + f_19796_.m_188503_(maxSteps - minSteps + 1)) * NATURAL_EGG_STEP_TICKS;
    }

    /**
     * Written every server tick so a reader on the f_46443_ side gets the current countdown
     * through the synced value.
     */
    private void updateEggDisplayData() {
        f_19804_.m_135381_(EGG_DISPLAY_MINUTES, computeEggDisplayMinutes());
    }

    /**
     * Minutes are rounded up from ticks at 1200 per minute and never drop below 1 while waiting:
     * 6000 ticks give 5, 1201 give 2, and 1 or 0 give 1; males and m_6162_() birds get -1.
     */
    private int computeEggDisplayMinutes() {
        if (m_6162_() || !isFemale()) {
            return EGG_DISPLAY_NONE;
        }

        if (broodingNestPos != null || hasScheduledFertilizedNestEggDeposit()) {
            return EGG_DISPLAY_BROODING_FERTILIZED;
        }

        if (hasScheduledNestEggDeposit() || isPreparingNaturalEggDeposit()) {
            return 0;
        }

        return Math.max(1, (int) Math.ceil(Math.max(1, naturalEggTimer) / 1_200.0));
    }

    private boolean hasScheduledFertilizedNestEggDeposit() {
        return hasScheduledNestEggDeposit() && nestDepositMaleUuid != null;
    }

    /**
     * Returns false with no side effects when canRoosterCrow fails, which is what lets
     * tickForcedWakeCrow retry. On success it also records today's day index, so a crow right
     * after waking counts as the morning crow, then stops navigation and horizontal motion and
     * plays the sound at once.
     */
    private boolean startRoosterCrow(boolean forced) {
        if (!canRoosterCrow(forced)) {
            return false;
        }

        lastMorningCrowDay = m_9236_().m_46468_() / 24000L;
        f_19804_.m_135381_(COCKCROW, COCKCROW_TICKS);
        crowCooldown = CROW_COOLDOWN_TICKS;
        hasPlayedCrowSoundThisAnimation = false;
        m_21573_().m_26573_();
        m_20334_(0.0, m_20184_().f_82480_, 0.0);
        playRoosterCrowSoundOnce();
        return true;
    }

    /**
     * Requires an awake, standing, idle, non-female and non-m_6162_() bird on the ground, out of
     * m_20069_(), off a nest and without a target; forced only waives crowCooldown.
     */
    private boolean canRoosterCrow(boolean forced) {
        return usesRoosterCrow() && !m_9236_().f_46443_ && m_6084_() && !isFemale() && !m_6162_()
                && !isInAirborneFall() && !m_20069_() && !isOccupyingNest()
                && getNightState() == NIGHT_AWAKE && !isManuallySitting() && !f_19804_.m_135370_(EATING)
                && !f_19804_.m_135370_(ATTACKING) && m_5448_() == null && !isCrowing()
                && (forced || crowCooldown <= 0);
    }

    /**
     * The flag is cleared wherever a crow ends or is cut off, so each crow plays its sound once.
     */
    private void playRoosterCrowSoundOnce() {
        if (hasPlayedCrowSoundThisAnimation || m_9236_().f_46443_) {
            return;
        }

        hasPlayedCrowSoundThisAnimation = true;
        m_9236_().m_6263_(null, m_20185_(), m_20186_(), m_20189_(),
                ModSounds.CHICKEN_COCKCROW.get(),
                SoundSource.NEUTRAL, 0.65F, 0.95F + f_19796_.m_188501_() * 0.1F);
    }

    /**
     * Only SIT_DOWN and SIT_UP carry a sitTimer, and it pauses while night-locked or airborne;
     * SIT_DOWN ends in SIT_REST and SIT_UP in SIT_STANDING, while SIT_REST is ended elsewhere.
     */
    private void tickManualSitState() {
        if (isNightLocked() || isInAirborneFall() || sitTimer <= 0) {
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
        }
    }

    /**
     * restTicks goes into randomSitTimer: a positive value makes tickRandomActions stand the bird
     * up after that many rest ticks, while 0 keeps it resting until the mode changes.
     */
    protected void startManualSitDown(int restTicks) {
        randomSitTimer = restTicks;
        setSitState(SIT_DOWN);
        sitTimer = DOWN_TICKS;
        m_21573_().m_26573_();
    }

    /**
     * SIT_UP plays for UP_TICKS; tickManualSitState then returns the bird to SIT_STANDING.
     */
    protected void startManualSitUp() {
        setSitState(SIT_UP);
        sitTimer = UP_TICKS;
    }

    // -------------------------------------------------------------------------
    //  GETTERS / SETTERS
    // -------------------------------------------------------------------------
    public boolean isFemale() {
        return f_19804_.m_135370_(FEMALE);
    }

    public void setFemale(boolean female) {
        f_19804_.m_135381_(FEMALE, female);
    }

    public int getVariant() {
        return f_19804_.m_135370_(VARIANT);
    }

    /**
     * Out-of-range ids are clamped rather than rejected: 7 becomes 3 and -2 becomes 0 with four
     * variants.
     */
    public void setVariant(int variant) {
        f_19804_.m_135381_(VARIANT, Math.max(0, Math.min(getVariantCount() - 1, variant)));
    }

    protected int getVariantCount() {
        return VARIANT_COUNT;
    }

    public int getCommandMode() {
        return f_19804_.m_135370_(COMMAND_MODE);
    }

    /**
     * Clamped like the variant, so a saved mode of 5 loads as MODE_SIT.
     */
    protected void setCommandMode(int mode) {
        f_19804_.m_135381_(COMMAND_MODE, Math.max(0, Math.min(getCommandModeCount() - 1, mode)));
    }

    protected int getCommandModeCount() {
        return 3;
    }

    private int getSitState() {
        return f_19804_.m_135370_(SIT_STATE);
    }

    private void setSitState(int state) {
        f_19804_.m_135381_(SIT_STATE, state);
    }

    private int getNightState() {
        return f_19804_.m_135370_(NIGHT_STATE);
    }

    private void setNightState(int state) {
        f_19804_.m_135381_(NIGHT_STATE, state);
    }

    private int getNestSitTicks() {
        return f_19804_.m_135370_(NEST_SIT_TICKS);
    }

    private int getCockcrowTicks() {
        return f_19804_.m_135370_(COCKCROW);
    }

    private boolean isCrowing() {
        return getCockcrowTicks() > 0;
    }

    public boolean isManuallySitting() {
        return getSitState() == SIT_DOWN || getSitState() == SIT_REST || getSitState() == SIT_UP;
    }

    public boolean isNightLocked() {
        return getNightState() != NIGHT_AWAKE;
    }

    // -------------------------------------------------------------------------
    //  INTERAÇÃO
    // -------------------------------------------------------------------------
    @Override
    public InteractionResult m_6071_(Player player, InteractionHand hand) {
        // Checks run in a fixed order: a spyglass in either hand passes; m_21830_(player) with a
        // m_6144_() player cycles the mode; popcorn feeds an m_21824_() bird; a stack in neither
        // ingredient goes to super; a taming or breeding stack then starts a meal.
        ItemStack stack = player.m_21120_(hand);

        if (isHoldingSpyglass(player, stack)) {
            return InteractionResult.PASS;
        }
        // Example of the cycle: MODE_SIT (2) becomes (2 + 1) % 3 = 0, MODE_FOLLOW, and
        // onCommandModeChanged then makes the bird stand up.
        if (m_21830_(player) && player.m_6144_()) {
            if (!m_9236_().f_46443_) {
                int nextMode = (getCommandMode() + 1) % getCommandModeCount();
                setCommandMode(nextMode);
                sendModeMessage(player);
                onCommandModeChanged(nextMode, player);
            }
            return InteractionResult.m_19078_(m_9236_().f_46443_);
        }

        // Pipoca e balde de pipoca: a galinha domesticada só come e ganha felicidade.
        if ((stack.m_150930_(ModItems.POPCORN.get()) || stack.m_150930_(ModItems.POPCORN_BUCKET.get())) && m_21824_()) {
            if (!f_19804_.m_135370_(EATING) && eatTimer <= 0) {
                if (!m_9236_().f_46443_) {
                    wakeForFeedingIfNeeded();
                    startEating();
                    addHappiness(stack.m_150930_(ModItems.POPCORN_BUCKET.get()) ? 18 : 8);
                    m_5496_(getEatingSound(), 0.45F, 1.05F);
                    if (!player.m_150110_().f_35937_) {
                        stack.m_41774_(1);
                    }
                }
                return InteractionResult.m_19078_(m_9236_().f_46443_);
            }
            return InteractionResult.m_19078_(m_9236_().f_46443_);
        }

        if (!TAMING_ITEMS.test(stack) && !BREEDING_ITEMS.test(stack)) {
            return super.m_6071_(player, hand);
        }

        boolean tamingItem = TAMING_ITEMS.test(stack);
        boolean breedingItem = BREEDING_ITEMS.test(stack);

        // An m_6162_() bird that is not m_21824_() accepts only the taming item; breeding items do
        // nothing for it.
        if (m_6162_() && !m_21824_() && !tamingItem) {
            return InteractionResult.PASS;
        }

        // One meal at a time: while a meal runs the click is taken but the stack is kept.
        if (f_19804_.m_135370_(EATING) || eatTimer > 0) {
            return InteractionResult.m_19078_(m_9236_().f_46443_);
        }

        if (!m_9236_().f_46443_) {
            wakeForFeedingIfNeeded();
            startEating();
            m_5496_(getEatingSound(), 0.45F, 0.95F + f_19796_.m_188501_() * 0.12F);

            if (!player.m_150110_().f_35937_) {
                stack.m_41774_(1);
            }

            // Taming succeeds when m_188503_(3) returns 0; success also sets full happiness and
            // MODE_FOLLOW and shows the mode message, and entity event byte 7 or 6 is sent for the
            // two outcomes.
            if (tamingItem && !m_21824_()) {
                if (f_19796_.m_188503_(3) == 0) {
                    m_21828_(player);
                    setHappiness(MAX_HAPPINESS);
                    setCommandMode(MODE_FOLLOW);
                    m_9236_().m_7605_(this, (byte) 7);
                    sendModeMessage(player);
                } else {
                    m_9236_().m_7605_(this, (byte) 6);
                }
            } else if (tamingItem && m_21824_()) {
                m_5634_(3.0F);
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
     * Guards against restarting a meal already in progress, which would stretch eatTimer past
     * EAT_TICKS.
     */
    private void startEating() {
        if (f_19804_.m_135370_(EATING) || eatTimer > 0) {
            return;
        }
        eatTimer = EAT_TICKS;
        f_19804_.m_135381_(EATING, true);
    }


    /**
     * Happiness only applies once m_21824_() is true.
     */
    @Override
    public boolean usesHappiness() {
        return m_21824_();
    }

    @Override
    public int getHappiness() {
        return f_19804_.m_135370_(HAPPINESS);
    }

    @Override
    public void setHappiness(int happiness) {
        f_19804_.m_135381_(HAPPINESS, HappinessHelper.clamp(happiness));
    }

    /**
     * FoodBlockGoal may only run when the bird wants happiness from food and is awake, grounded,
     * standing, off nest duty, not brooding and without a target.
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
     * Any night wake comes first so the meal starts from NIGHT_AWAKE, then navigation stops and
     * the bird looks at the block's center, 0.1 above its base.
     */
    @Override
    public void startFoodBlockEating(BlockPos foodPos) {
        wakeForFeedingIfNeeded();
        m_21573_().m_26573_();
        m_21563_().m_24950_(foodPos.m_123341_() + 0.5, foodPos.m_123342_() + 0.1, foodPos.m_123343_() + 0.5, 30.0F, m_8132_());
        startEating();
    }


    /**
     * A null player is ignored, which lets the panic end restore the mode without a message.
     */
    private void sendModeMessage(@Nullable Player player) {
        if (player == null) {
            return;
        }

        player.m_5661_(
                Component.m_237110_(commandModeKey(getCommandMode()), getCommandDisplayComponent()),
                true
        );
    }

    protected String getCommandDisplayName() {
        return "Galinha";
    }

    /**
     * The translation key comes from the runtime type, tested in the order shown; a type matching
     * none gets the chicken key.
     */
    protected Component getCommandDisplayComponent() {
        if (this instanceof GarnizeEntity) {
            return Component.m_237115_("entity.jjfarms.garnize");
        }
        if (this instanceof TurkenEntity) {
            return Component.m_237115_("entity.jjfarms.turken");
        }
        if (this instanceof TurkeyEntity) {
            return Component.m_237115_("entity.jjfarms.turkey");
        }
        if (this instanceof PigeonEntity) {
            return Component.m_237115_("entity.jjfarms.pigeon");
        }
        if (this instanceof DuckEntity) {
            return Component.m_237115_("entity.jjfarms.duck");
        }
        if (this instanceof GooseEntity) {
            return Component.m_237115_("entity.jjfarms.goose");
        }
        if (this instanceof SwanEntity) {
            return Component.m_237115_("entity.jjfarms.swan");
        }

        return Component.m_237115_("entity.jjfarms.chicken");
    }

    /**
     * Any other value gets the generic updated key.
     */
    protected String commandModeKey(int mode) {
        return switch (mode) {
            case MODE_FOLLOW -> "message.jjfarms.command.entity_following";
            case MODE_WANDER -> "message.jjfarms.command.entity_wandering";
            case MODE_SIT -> "message.jjfarms.command.entity_sitting";
            default -> "message.jjfarms.command.entity_updated";
        };
    }

    /**
     * Entering MODE_SIT sits with no rest limit, and any other mode stands a sitting bird up;
     * player may be null, as when a panic ends.
     */
    protected void onCommandModeChanged(int nextMode, Player player) {
        if (nextMode == MODE_SIT) {
            startManualSitDown(0);
        } else if (isManuallySitting()) {
            startManualSitUp();
        }
    }

    /**
     * True while the m_20202_() entity is a NestSeatEntity, the seat the nest goals create and
     * mount.
     */
    public boolean isOccupyingNest() {
        return m_20202_() instanceof NestSeatEntity;
    }

    /**
     * Clears sit and night state so a seated bird never shows a stale sit or sleep, and sets
     * NEST_SIT_TICKS so the main predicate plays DOWN before REST.
     */
    public void startNestSitAnimation() {
        setSitState(SIT_STANDING);
        setNightState(NIGHT_AWAKE);
        sitTimer = 0;
        randomSitTimer = 0;
        // Toca a animação de descer por alguns ticks antes de descansar no ninho.
        f_19804_.m_135381_(NEST_SIT_TICKS, DOWN_TICKS);
        m_21573_().m_26573_();
    }

    /**
     * Only applies in the m_46462_() period with the bird not awake; it skips the wake-up
     * animations and stands it up at once, marking the wake so it can go back down after eating.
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
        m_21573_().m_26573_();
    }

    /**
     * Goes back to NIGHT_DOWN only if m_46462_() still holds and nothing else claims the bird;
     * otherwise the flag clears and updateNightState decides on the next tick.
     */
    private void finishNightFeedingWakeIfNeeded() {
        if (!nightFeedingWake) {
            return;
        }

        nightFeedingWake = false;
        if (m_9236_().m_46462_() && !isInAirborneFall() && m_5448_() == null && !isHurtPanicking && broodingNestPos == null) {
            startNightDown();
        }
    }

    public void stopNestSitAnimation() {
        f_19804_.m_135381_(NEST_SIT_TICKS, 0);
    }

    /**
     * An eggCount below 1 is raised to 1, and a new call replaces any pending deposit;
     * prepareForPriorityTask then clears the sleep, sit, eat and crow states that would stop
     * ChickenPlaceEggGoal from starting.
     */
    public void scheduleNestEggDeposit(BlockPos nestPos, @Nullable UUID maleUuid, int eggCount) {
        nestDepositTarget = nestPos.m_7949_();
        nestDepositMaleUuid = maleUuid;
        nestEggsToDeposit = Math.max(1, eggCount);
        prepareForPriorityTask();
    }

    protected void prepareForPriorityTask() {
        // Remove bloqueios temporários que atrapalham a tarefa.
        nightFeedingWake = false;
        eatTimer = 0;
        setEating(false);
        if (getNightState() != NIGHT_AWAKE) {
            setNightState(NIGHT_AWAKE);
            nightTimer = 0;
        }
        if (isManuallySitting()) {
            setSitState(SIT_STANDING);
            sitTimer = 0;
            randomSitTimer = 0;
            m_21839_(false);
        }
        if (isCrowing()) {
            f_19804_.m_135381_(COCKCROW, 0);
            hasPlayedCrowSoundThisAnimation = false;
        }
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

    public boolean isNaturalNestEggDeposit() {
        return nestDepositTarget != null && nestEggsToDeposit > 0 && nestDepositMaleUuid == null;
    }

    /**
     * Each placed or dropped egg uses one attempt; with 2 left, two calls reach 0 and the whole
     * schedule is cleared.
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
     * On the m_9236_().f_46443_ side it reads the synced value; elsewhere it computes the value
     * fresh.
     */
    public int getNaturalEggMinutesRemaining() {
        return m_9236_().f_46443_
                ? f_19804_.m_135370_(EGG_DISPLAY_MINUTES)
                : computeEggDisplayMinutes();
    }

    /**
     * The last check reads the synced display, so it also works where the nest fields are not
     * known.
     */
    public boolean isBroodingFertilizedEggs() {
        return broodingNestPos != null
                || hasScheduledFertilizedNestEggDeposit()
                || f_19804_.m_135370_(EGG_DISPLAY_MINUTES) == EGG_DISPLAY_BROODING_FERTILIZED;
    }

    /**
     * Bypasses the timer and most laying rules, refusing only when m_9236_().f_46443_ is set,
     * m_6084_() is false, the bird is m_6162_() or male, or it is brooding. It tries the nearest
     * decorative nest within 6.0 directly and drops the egg if there is none or the nest refuses
     * it, then restarts the natural timer.
     */
    public boolean debugLayInfertileEggNow() {
        if (m_9236_().f_46443_ || !m_6084_() || m_6162_() || !isFemale() || isBroodingFertilizedEggs()) {
            return false;
        }

        ItemStack egg = createEggStack(null);
        BlockPos nestPos = ChickenEggHelper.findNearestDecorativeNest(this, 6.0);
        if (nestPos != null && m_9236_().m_7702_(nestPos) instanceof NestBlockEntity nestEntity && nestEntity.addEggFromAnimal(egg)) {
            playEggLaidSound();
        } else {
            m_19983_(egg);
            playEggLaidSound();
        }

        naturalEggTimer = randomNaturalEggDelay();
        return true;
    }

    /**
     * Only on a ServerLevel and only while the found entity is a ChickenEntity that passes
     * m_6084_(); anything else yields null and the eggs are built without a male.
     */
    @Nullable
    public ChickenEntity resolveNestDepositMale() {
        if (nestDepositMaleUuid == null || !(m_9236_() instanceof ServerLevel serverLevel)) {
            return null;
        }

        Entity entity = serverLevel.m_8791_(nestDepositMaleUuid);
        return entity instanceof ChickenEntity male && male.m_6084_() ? male : null;
    }

    public void setBroodingNest(BlockPos nestPos) {
        broodingNestPos = nestPos.m_7949_();
    }

    public void clearBroodingNest() {
        broodingNestPos = null;
    }

    public void setGuardingNest(BlockPos nestPos) {
        guardingNestPos = nestPos.m_7949_();
    }

    public void clearGuardingNest() {
        guardingNestPos = null;
    }

    public void setMotherUuid(@Nullable UUID motherUuid) {
        this.motherUuid = motherUuid;
    }

    /**
     * Only a male, non-m_6162_() bird responds, and only to a player that is neither m_7500_() nor
     * m_5833_(). It drops every other action, leaves the nest seat, shows the attack for
     * ATTACK_TICKS and the run for 120 ticks, blocks crowing for a full cooldown and paths to the
     * player at 1.35; tickNestDefense keeps the chase going.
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
        runTimer = 120;
        setNightState(NIGHT_AWAKE);
        nightTimer = 0;
        setSitState(SIT_STANDING);
        sitTimer = 0;
        randomSitTimer = 0;
        m_21839_(false);
        setEating(false);
        setAttacking(true);
        f_19804_.m_135381_(COCKCROW, 0);
        // Impede o canto logo depois de partir para defender o ninho.
        crowCooldown = CROW_COOLDOWN_TICKS;
        forcedCrowAfterWake = false;
        hasPlayedCrowSoundThisAnimation = false;
        if (isOccupyingNest()) {
            m_8127_();
        }
        stopNestSitAnimation();
        m_6710_(player);
        m_21573_().m_5624_(player, 1.35);
    }

    /**
     * Non-player targets are left alone. The chase stops when the player fails m_6084_(), is
     * m_7500_() or m_5833_(), is more than 400.0 by m_20238_ from the nest center, or is more than
     * 576.0 by m_20280_ from the bird. Otherwise the run and attack displays are kept at no less
     * than 20 and 8 ticks and the path is renewed.
     */
    private void tickNestDefense() {
        if (guardingNestPos == null) {
            return;
        }

        LivingEntity target = m_5448_();
        if (!(target instanceof Player player)) {
            return;
        }

        if (!target.m_6084_() || player.m_7500_() || player.m_5833_()) {
            m_6710_(null);
            setAttacking(false);
            attackTimer = 0;
            m_21573_().m_26573_();
            return;
        }

        if (player.m_20238_(guardingNestPos.m_252807_()) > 400.0 || m_20280_(player) > 576.0) {
            m_6710_(null);
            setAttacking(false);
            attackTimer = 0;
            m_21573_().m_26573_();
            return;
        }

        runTimer = Math.max(runTimer, 20);
        attackTimer = Math.max(attackTimer, 8);
        setAttacking(true);
        m_21573_().m_5624_(target, 1.35);
    }

    // -------------------------------------------------------------------------
    //  DANO / PÂNICO DO BANDO
    // -------------------------------------------------------------------------
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // The pre-hurt states are captured before super so they describe the bird before this hit,
        // and only when no panic is running, so repeated hits keep the first snapshot.
        Player attackingPlayer = source.m_7639_() instanceof Player player ? player : null;
        if (!m_9236_().f_46443_ && !isHurtPanicking) {
            preHurtNightState = getNightState();
            preHurtSitState = getSitState();
            preHurtCommandMode = getCommandMode();
        }

        boolean hurt = super.m_6469_(source, amount);
        if (hurt && !m_9236_().f_46443_ && attackingPlayer != null) {
            ModAdvancementHelper.award(attackingPlayer, "de_pouco_em_pouco_a_galinha_enche_o_papo", "attacked_bird");
        }
        // A guarding male hit by a player fights back instead of panicking; this branch returns
        // true, which equals hurt here.
        if (hurt && !m_9236_().f_46443_ && !isInAirborneFall() && shouldStartHurtPanic(source, amount)) {
            if (guardingNestPos != null && attackingPlayer != null && !attackingPlayer.m_7500_() && !attackingPlayer.m_5833_()) {
                isHurtPanicking = false;
                runTimer = Math.max(runTimer, 80);
                attackTimer = ATTACK_TICKS;
                setNightState(NIGHT_AWAKE);
                nightTimer = 0;
                setSitState(SIT_STANDING);
                sitTimer = 0;
                randomSitTimer = 0;
                m_21839_(false);
                setEating(false);
                setAttacking(true);
                m_6710_(attackingPlayer);
                m_21573_().m_5624_(attackingPlayer, 1.35);
                return true;
            }

            // The panic lasts 90 ticks of runTimer, during which ChickenPanicGoal keeps choosing
            // random spots; every other activity is cancelled, crowing blocked and the nest seat
            // left.
            isHurtPanicking = true;
            runTimer = 90;
            nightFeedingWake = false;
            eatTimer = 0;
            attackTimer = 0;
            setNightState(NIGHT_AWAKE);
            nightTimer = 0;
            setSitState(SIT_STANDING);
            sitTimer = 0;
            randomSitTimer = 0;
            m_21839_(false);
            setEating(false);
            setAttacking(false);
            f_19804_.m_135381_(COCKCROW, 0);
            crowCooldown = CROW_COOLDOWN_TICKS;
            forcedCrowAfterWake = false;
            hasPlayedCrowSoundThisAnimation = false;
            if (isOccupyingNest()) {
                m_8127_();
            }
            stopNestSitAnimation();
            m_6710_(null);
        }
        return hurt;
    }

    /**
     * Protected entry point for the same reset as a damage panic without any damage; runTimer only
     * grows, so a longer running panic is not shortened.
     */
    protected void startFlockHurtPanic(int ticks) {
        if (m_9236_().f_46443_ || !m_6084_() || isInAirborneFall()) {
            return;
        }

        if (!isHurtPanicking) {
            preHurtNightState = getNightState();
            preHurtSitState = getSitState();
            preHurtCommandMode = getCommandMode();
        }

        isHurtPanicking = true;
        runTimer = Math.max(runTimer, ticks);
        nightFeedingWake = false;
        eatTimer = 0;
        attackTimer = 0;
        setNightState(NIGHT_AWAKE);
        nightTimer = 0;
        setSitState(SIT_STANDING);
        sitTimer = 0;
        randomSitTimer = 0;
        m_21839_(false);
        setEating(false);
        setAttacking(false);
        f_19804_.m_135381_(COCKCROW, 0);
        crowCooldown = CROW_COOLDOWN_TICKS;
        forcedCrowAfterWake = false;
        hasPlayedCrowSoundThisAnimation = false;
        if (isOccupyingNest()) {
            m_8127_();
        }
        stopNestSitAnimation();
        m_6710_(null);
    }

    /**
     * Hook letting a subclass decide per hit whether damage starts a panic.
     */
    protected boolean shouldStartHurtPanic(DamageSource source, float amount) {
        return true;
    }

    protected boolean isHurtPanicking() {
        return isHurtPanicking;
    }

    /**
     * Refused while night-locked; otherwise the attack animation and sound start before
     * delegating, so they show even if super returns false.
     */
    @Override
    public boolean m_7327_(Entity target) {
        if (isNightLocked()) {
            return false;
        }

        setAttacking(true);
        attackTimer = ATTACK_TICKS;
        playAttackSound();
        return super.m_7327_(target);
    }

    // -------------------------------------------------------------------------
    //  HELPERS PARA SUBCLASSES
    // -------------------------------------------------------------------------
    private void setEating(boolean value) {
        f_19804_.m_135381_(EATING, value);
    }

    protected boolean isEating() {
        return f_19804_.m_135370_(EATING);
    }

    protected void setAttacking(boolean value) {
        f_19804_.m_135381_(ATTACKING, value);
    }

    protected void showAttackAnimationFor(int ticks) {
        attackTimer = Math.max(attackTimer, ticks);
        setAttacking(true);
    }

    protected void showRunAnimationFor(int ticks) {
        runTimer = Math.max(runTimer, ticks);
    }

    /**
     * Never locks in m_20069_(), in the air or during nest work, so floating and the nest goals
     * can still move the bird; otherwise it locks for sleep, manual sitting, crowing, a nest seat
     * or a subclass state.
     */
    protected boolean shouldLockMovement() {
        boolean usingNest = hasScheduledNestEggDeposit() || broodingNestPos != null;
        return !m_20069_() && !isInAirborneFall() && !usingNest && (isNightLocked()
                || isManuallySitting()
                || isCrowing()
                || isOccupyingNest()
                || shouldLockMovementForCustomState());
    }

    /**
     * Vertical motion is kept, so only horizontal drift is stopped.
     */
    private void lockMovementIfNeeded() {
        if (!shouldLockMovement()) {
            return;
        }

        m_21573_().m_26573_();
        m_20334_(0.0, m_20184_().f_82480_, 0.0);
    }

    @Override
    public void m_7023_(Vec3 travelVector) {
        if (shouldLockMovement() && !isInAirborneFall()) {
            super.m_7023_(Vec3.f_82478_);
            m_20334_(0.0, m_20184_().f_82480_, 0.0);
            return;
        }

        super.m_7023_(travelVector);
    }

    // -------------------------------------------------------------------------
    //  CICLO DE VIDA
    // -------------------------------------------------------------------------
    @Override
    public boolean m_142535_(float fallDistance, float multiplier, DamageSource source) {
        // m_6162_() birds keep the inherited behaviour.
        if (m_6162_()) {
            return super.m_142535_(fallDistance, multiplier, source);
        }

        // Adultas não sofrem dano por queda.
        return false;
    }

    // -------------------------------------------------------------------------
    //  SONS
    // -------------------------------------------------------------------------
    @Nullable
    @Override
    protected SoundEvent m_7515_() {
        // Silent while night-locked; otherwise the baby or adult hook decides by m_6162_().
        if (isNightLocked()) {
            return null;
        }
        return m_6162_() ? getBabyAmbientSound() : getAdultAmbientSound();
    }

    protected SoundEvent getAdultAmbientSound() {
        return ModSounds.CHICKEN_AMBIENT.get();
    }

    protected SoundEvent getBabyAmbientSound() {
        return ModSounds.CHICKEN_BABY_AMBIENT.get();
    }

    @Nullable
    @Override
    protected SoundEvent m_7975_(DamageSource damageSource) {
        return ModSounds.CHICKEN_HURT.get();
    }

    @Nullable
    @Override
    protected SoundEvent m_5592_() {
        return ModSounds.CHICKEN_DEATH.get();
    }

    protected SoundEvent getEatingSound() {
        return SoundEvents.f_11912_;
    }

    @Override
    protected void m_7355_(BlockPos pos, BlockState state) {
        // No step sound while asleep, sitting or crowing; pitch is 1.35 for m_6162_() birds and
        // 1.0 otherwise.
        if (isNightLocked() || isManuallySitting() || isCrowing()) {
            return;
        }

        m_5496_(SoundEvents.f_11754_, 0.12F, m_6162_() ? 1.35F : 1.0F);
    }

    protected void playAttackSound() {
        m_5496_(SoundEvents.f_11753_, 0.55F, 0.85F + f_19796_.m_188501_() * 0.2F);
    }

    protected void playEggLaidSound() {
        m_5496_(SoundEvents.f_11752_, 0.45F, 0.95F + f_19796_.m_188501_() * 0.1F);
    }

    // -------------------------------------------------------------------------
    //  OVERRIDES PARA MODELOS ESPECIAIS
    // -------------------------------------------------------------------------
    protected boolean canGlide() {
        return true;
    }

    protected boolean shouldUseFlyAnimation() {
        return false;
    }

    protected boolean shouldForceSwimAnimation() {
        return false;
    }

    /**
     * True for the exact ChickenEntity class and for GarnizeEntity and TurkenEntity types; other
     * subclasses never crow unless they override this.
     */
    protected boolean usesRoosterCrow() {
        return getClass() == ChickenEntity.class || this instanceof GarnizeEntity || this instanceof TurkenEntity;
    }

    protected boolean shouldLockMovementForCustomState() {
        return false;
    }

    @Nullable
    protected RawAnimation getCustomPriorityAnimation() {
        return null;
    }

    @Override
    protected void m_7472_(DamageSource source, int lootingMultiplier, boolean allowDrops) {
        super.m_7472_(source, lootingMultiplier, allowDrops);
    }

    @Override
    public boolean m_6898_(ItemStack stack) {
        // Only BREEDING_ITEMS stacks are accepted here.
        return BREEDING_ITEMS.test(stack);
    }

    @Override
    public boolean m_5957_() {
        // Love mode also needs enough happiness and the BreedingLockHelper allowance, checked
        // before the base rule.
        return hasEnoughHappinessForProduction() && BreedingLockHelper.canEnterLove(this) && super.m_5957_();
    }

    @Override
    public boolean m_7848_(Animal otherAnimal) {
        // Mates must be the exact same class and of opposite sex, both happy enough and allowed as
        // a pair by BreedingLockHelper, before the base check runs.
        return otherAnimal instanceof ChickenEntity otherChicken
                && getClass() == otherChicken.getClass()
                && isFemale() != otherChicken.isFemale()
                && hasEnoughHappinessForProduction()
                && otherChicken.hasEnoughHappinessForProduction()
                && BreedingLockHelper.canPair(this, otherChicken)
                && super.m_7848_(otherAnimal);
    }

    @Override
    public void m_27563_(ServerLevel level, Animal mate) {
        // super is not called, so no child is made here; eggs are produced instead. After the pair
        // lock succeeds, the female gets 1 plus m_188503_(3), so 1 to 3 eggs, scheduled for a
        // compatible nest within 6.0 or dropped at once with the male attached. Whichever partner
        // this runs on, the female lays, and finishPair then runs on both paths.
        if (!(mate instanceof ChickenEntity otherChicken) || getClass() != otherChicken.getClass()) {
            return;
        }
        if (!BreedingLockHelper.tryLockPair(level, this, otherChicken)) {
            return;
        }

        ChickenEntity female = isFemale() ? this : otherChicken;
        ChickenEntity male = isFemale() ? otherChicken : this;
        int eggCount = 1 + f_19796_.m_188503_(3);
        BlockPos nestPos = female.findNearestCompatibleNest(6.0);

        if (nestPos != null) {
            female.scheduleNestEggDeposit(nestPos, male.m_20148_(), eggCount);
        } else {
            female.layOffNestBreedingEggs(male, eggCount);
        }

        BreedingLockHelper.finishPair(this, otherChicken);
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

    @Override
    public void jjfarms$setBreedingCooldown(int ticks) {
        // A negative cooldown is stored as 0.
        breedingCooldown = Math.max(0, ticks);
    }

    @Nullable
    @Override
    public AgeableMob m_142606_(ServerLevel level, AgeableMob otherParent) {
        // Sex is random. Equal parent variants pass on unchanged; otherwise a random bit picks one
        // parent's variant, so MARANS with LEGHORN gives either. Without a ChickenEntity partner
        // the child keeps its defaults.
        ChickenEntity child = getOffspringType().m_20615_(level);
        if (child == null || !(otherParent instanceof ChickenEntity otherChicken)) {
            return child;
        }

        child.setFemale(f_19796_.m_188499_());
        // Herança simples para variantes: cada genitor pode passar a variante para o pintinho.
        child.setVariant(getVariant() == otherChicken.getVariant() ? getVariant() : f_19796_.m_188499_() ? getVariant() : otherChicken.getVariant());
        return child;
    }

    protected EntityType<? extends ChickenEntity> getOffspringType() {
        return ModEntities.CHICKEN.get();
    }

    public String getCompatibleNestSize() {
        return "medium";
    }

    protected BlockPos findNearestCompatibleNest(double radius) {
        return ChickenEggHelper.findNearestCompatibleNest(this, radius);
    }

    protected ItemStack createEggStack(@Nullable ChickenEntity male) {
        return ChickenEggHelper.createEggStack(this, male);
    }

    /**
     * After the base setup, a random sex is rolled and the variant is picked from the biome path
     * at the spawn position, replacing the synced defaults.
     */
    @Nullable
    @Override
    public SpawnGroupData m_6518_(
            ServerLevelAccessor level,
            DifficultyInstance difficulty,
            MobSpawnType reason,
            @Nullable SpawnGroupData spawnData,
            @Nullable CompoundTag dataTag
    ) {
        SpawnGroupData groupData = super.m_6518_(level, difficulty, reason, spawnData, dataTag);
        setFemale(f_19796_.m_188499_());
        setVariant(getNaturalVariantForBiome(getBiomePath(level, m_20183_())));
        return groupData;
    }

    /**
     * The order matters: "dark_forest" also contains "forest", so the swamp and dark_forest test
     * must come first. "birch_forest" gives BARNEVELDER, "savanna_plateau" GOLDEN_COMET and
     * "plains" LEGHORN.
     */
    protected int getNaturalVariantForBiome(String biome) {
        if (biome.contains("swamp") || biome.contains("dark_forest")) {
            return VARIANT_MARANS;
        }
        if (biome.contains("forest") || biome.contains("taiga")) {
            return VARIANT_BARNEVELDER;
        }
        if (biome.contains("savanna") || biome.contains("jungle")) {
            return VARIANT_GOLDEN_COMET;
        }

        return VARIANT_LEGHORN;
    }

    protected static String getBiomePath(ServerLevelAccessor level, BlockPos pos) {
        return level.m_204166_(pos).m_203543_()
                .map(key -> key.m_135782_().m_135815_())
                .orElse("");
    }

    // -------------------------------------------------------------------------
    //  NBT
    // -------------------------------------------------------------------------
    @Override
    public void m_7380_(CompoundTag compound) {
        // Sex, variant, mode, sit and night states with their timers, nest duties and counters are
        // written. EATING, ATTACKING, the crow and nest-sit countdowns and the panic and fall
        // fields are not, so they restart from defaults on load. NestDepositMale and
        // NestEggsToDeposit are only written when a deposit target exists.
        super.m_7380_(compound);
        compound.m_128379_("Female", isFemale());
        compound.m_128405_("Variant", getVariant());
        compound.m_128405_("CommandMode", getCommandMode());
        compound.m_128405_("SitState", getSitState());
        compound.m_128405_("NightState", getNightState());
        compound.m_128405_("SitTimer", sitTimer);
        compound.m_128405_("RandomSitTimer", randomSitTimer);
        compound.m_128405_("NightTimer", nightTimer);
        if (motherUuid != null) {
            compound.m_128362_("MotherUuid", motherUuid);
        }
        if (nestDepositTarget != null) {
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
        compound.m_128356_("LastMorningCrowDay", lastMorningCrowDay);
        compound.m_128405_("NaturalEggTimer", naturalEggTimer);
        compound.m_128405_("Happiness", getHappiness());
    }

    @Override
    public void m_7378_(CompoundTag compound) {
        // Absent keys fall back to MODE_WANDER, timers of 0, a fresh random egg delay, full
        // happiness and a lastMorningCrowDay of -1.
        super.m_7378_(compound);
        setFemale(compound.m_128471_("Female"));
        setVariant(compound.m_128451_("Variant"));
        setCommandMode(compound.m_128441_("CommandMode") ? compound.m_128451_("CommandMode") : MODE_WANDER);
        setSitState(compound.m_128451_("SitState"));
        setNightState(compound.m_128451_("NightState"));

        sitTimer = compound.m_128441_("SitTimer") ? compound.m_128451_("SitTimer") : 0;
        randomSitTimer = compound.m_128441_("RandomSitTimer") ? compound.m_128451_("RandomSitTimer") : 0;
        nightTimer = compound.m_128441_("NightTimer") ? compound.m_128451_("NightTimer") : 0;

        // Sem timer salvo durante uma transição, força um tick mínimo
        // para a lógica converter DOWN->REST ou UP->STANDING.
        if (!compound.m_128441_("SitTimer") && (getSitState() == SIT_DOWN || getSitState() == SIT_UP)) {
            sitTimer = 1;
        }
        // A random rest loaded without its timer gets 1, so it ends on the next rest check instead
        // of lasting until commanded.
        if (!compound.m_128441_("RandomSitTimer") && getSitState() == SIT_REST && getCommandMode() != MODE_SIT) {
            randomSitTimer = 1;
        }

        // These countdowns are not saved: a bird loaded on a seat shows REST, and a crow in
        // progress is not resumed.
        f_19804_.m_135381_(NEST_SIT_TICKS, 0);
        f_19804_.m_135381_(COCKCROW, 0);
        motherUuid = compound.m_128403_("MotherUuid") ? compound.m_128342_("MotherUuid") : null;
        nestDepositTarget = compound.m_128441_("NestDepositTarget")
                ? BlockPos.m_122022_(compound.m_128454_("NestDepositTarget"))
                : null;
        nestDepositMaleUuid = compound.m_128403_("NestDepositMale") ? compound.m_128342_("NestDepositMale") : null;
        // Read even when absent; hasScheduledNestEggDeposit still needs NestDepositTarget, so a
        // lone count leaves no deposit.
        nestEggsToDeposit = compound.m_128451_("NestEggsToDeposit");
        broodingNestPos = compound.m_128441_("BroodingNest")
                ? BlockPos.m_122022_(compound.m_128454_("BroodingNest"))
                : null;
        guardingNestPos = compound.m_128441_("GuardingNest")
                ? BlockPos.m_122022_(compound.m_128454_("GuardingNest"))
                : null;
        lastMorningCrowDay = compound.m_128441_("LastMorningCrowDay") ? compound.m_128454_("LastMorningCrowDay") : -1;
        naturalEggTimer = compound.m_128441_("NaturalEggTimer") ? compound.m_128451_("NaturalEggTimer") : randomNaturalEggDelay();
        setHappiness(compound.m_128441_("Happiness") ? compound.m_128451_("Happiness") : MAX_HAPPINESS);
    }

    // -------------------------------------------------------------------------
    //  GECKOLIB
    // -------------------------------------------------------------------------
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Three controllers run side by side: main picks the body state with a 4-tick transition,
        // the eat controller from AnimalAnimationControllers plays EAT while
        // shouldPlayEatAnimation() is true, and the attack controller plays ATTACK with no
        // transition while ATTACKING is set.
        AnimationController<ChickenEntity> main = new AnimationController<>(this, MAIN_CONTROLLER, 4, this::mainPredicate);
        main.transitionLength(4);
        controllers.add(main);

        controllers.add(AnimalAnimationControllers.createEatController(this,
                ChickenEntity::shouldPlayEatAnimation,
                EAT));

        AnimationController<ChickenEntity> attack = new AnimationController<>(this, ATTACK_CONTROLLER, 0, this::attackPredicate);
        attack.transitionLength(0);
        controllers.add(attack);
    }

    /**
     * First match wins: subclass priority clip, nest seat, forced swim, airborne, crow, night
     * states, sit states, m_20069_(), then idle, walk or run by speed. The airborne test comes
     * before crow and night states, so a falling bird shows air clips even while its snapshot
     * holds sleep or sitting.
     */
    private PlayState mainPredicate(AnimationState<ChickenEntity> state) {
        RawAnimation customPriorityAnimation = getCustomPriorityAnimation();
        if (customPriorityAnimation != null) {
            return playIfChanged(state, customPriorityAnimation);
        }

        if (isOccupyingNest()) {
            return playIfChanged(state, getNestSitTicks() > 0 ? DOWN : REST);
        }

        // Modelos que forçam nado usam SWIM sempre que estiverem na água.
        if (shouldForceSwimAnimation() && m_20069_()) {
            return playIfChanged(state, SWIM);
        }

        if (isInAirborneFall()) {
            // Filhote caindo usa SOMENTE animações terrestres baseadas no movimento real.
            // Sem asas, planar ou queda voadora.
            if (m_6162_()) {
                // Falling m_6162_() birds use ground clips by horizontal speed: 0.002 with no
                // movement flag gives IDLE, 0.01 gives WALK, and 0.02 gives the run clip.
                double speed = getHorizontalMovementSpeedSqr();
                if (state.isMoving() || speed > 0.0025) {
                    return playIfChanged(state, speed > 0.015 ? getRunAnimation() : WALK);
                }
                return playIfChanged(state, IDLE);
            }

            // Adultas que voam usam FLY enquanto não estão caindo.
            if (!m_6162_() && shouldUseFlyAnimation() && !m_20164_()) {
                return playIfChanged(state, FLY);
            }

            // Adultas planam só quando a velocidade vertical está negativa, ou seja, ESTÃO caindo.
            if (!m_6162_() && canGlide() && m_20164_()) {
                return playIfChanged(state, GLIDE);
            }

            return playIfChanged(state, IDLE);
        }

        if (usesRoosterCrow() && isCrowing()) {
            return playIfChanged(state, COCKCROW_ANIMATION);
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

        if (getSitState() == SIT_DOWN) {
            return playIfChanged(state, DOWN);
        }
        if (getSitState() == SIT_UP) {
            return playIfChanged(state, UP);
        }
        if (getSitState() == SIT_REST) {
            return playIfChanged(state, REST);
        }

        if (m_20069_()) {
            return playIfChanged(state, SWIM);
        }

        // Example: motion (0.1, 0.05) gives 0.0125, above 0.003, so the bird walks, and it runs
        // only if shouldUseRunAnimation sees a target or runTimer.
        double speed = getHorizontalMovementSpeedSqr();
        if (!state.isMoving() && !(speed > 0.003)) {
            return playIfChanged(state, IDLE);
        }

        return playIfChanged(state, shouldUseRunAnimation(speed) ? getRunAnimation() : WALK);
    }

    /**
     * A target or runTimer forces the run clip even at low speed, so fleeing and chasing read as
     * running.
     */
    protected boolean shouldUseRunAnimation(double speed) {
        // Prioridades: perseguição/ataque > fuga/pânico por player ou dano > velocidade real alta.
        return m_5448_() != null || runTimer > 0 || speed > 0.015;
    }

    protected RawAnimation getRunAnimation() {
        return RUN;
    }

    protected boolean shouldPlayEatAnimation() {
        return f_19804_.m_135370_(EATING);
    }

    /**
     * STOP lets the attack layer fall silent as soon as ATTACKING clears.
     */
    private PlayState attackPredicate(AnimationState<ChickenEntity> state) {
        if (!f_19804_.m_135370_(ATTACKING)) {
            return PlayState.STOP;
        }
        return playIfChanged(state, ATTACK);
    }

    /**
     * Sets the clip only when it differs, so a loop is not restarted every frame and a play-once
     * clip can finish.
     */
    private PlayState playIfChanged(AnimationState<ChickenEntity> state, RawAnimation animation) {
        if (!state.isCurrentAnimation(animation)) {
            state.setAnimation(animation);
        }
        return PlayState.CONTINUE;
    }

    /**
     * Squared horizontal speed, x² + z², so the thresholds above are squares too: 0.015 is about
     * 0.122 blocks per tick.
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
     * Holds MOVE, JUMP and LOOK while shouldLockMovement() is true and stops navigation every
     * tick, keeping goals that need those flags from running during sleep, sitting or crowing.
     */
    private class ChickenLockGoal extends Goal {
        ChickenLockGoal() {
            m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.JUMP, Goal.Flag.LOOK));
        }

        @Override
        public boolean m_8036_() {
            return shouldLockMovement();
        }

        @Override
        public void m_8037_() {
            m_21573_().m_26573_();
        }
    }

    private class ChickenPanicGoal extends Goal {
        private final double speedModifier;
        private double posX;
        private double posY;
        private double posZ;
        private int repathCooldown;

        ChickenPanicGoal(double speedModifier) {
            this.speedModifier = speedModifier;
            m_7021_(EnumSet.of(Goal.Flag.MOVE));
        }

        /**
         * Starts only during a damage panic with runTimer left and when DefaultRandomPos.m_148403_
         * with 8 and 4 finds a spot; with no spot the goal waits for a later tick.
         */
        @Override
        public boolean m_8036_() {
            if (!isHurtPanicking || runTimer <= 0) {
                return false;
            }

            Vec3 targetPos = DefaultRandomPos.m_148403_(ChickenEntity.this, 8, 4);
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
            // 30 plus m_188503_(30), so 30 to 59 ticks pass before an idle re-path is allowed.
            repathCooldown = 30 + f_19796_.m_188503_(30);
        }

        @Override
        public boolean m_8045_() {
            return isHurtPanicking && runTimer > 0;
        }

        @Override
        public void m_8037_() {
            if (repathCooldown > 0) {
                repathCooldown--;
            }

            // && binds tighter than ||, so f_19862_ alone asks for a new path, while
            // m_21573_().m_26571_() only does once the cooldown has run out.
            boolean needsNewPath = f_19862_ || m_21573_().m_26571_() && repathCooldown <= 0;
            if (!needsNewPath) {
                return;
            }

            Vec3 targetPos = DefaultRandomPos.m_148403_(ChickenEntity.this, 8, 4);
            if (targetPos != null) {
                posX = targetPos.f_82479_;
                posY = targetPos.f_82480_;
                posZ = targetPos.f_82481_;
                m_21573_().m_26519_(posX, posY, posZ, speedModifier);
                repathCooldown = 30 + f_19796_.m_188503_(30);
            }
        }

        /**
         * Also called from m_8107_ when runTimer hits zero; the guard makes a second call do
         * nothing. It restores the pre-hurt command mode and, for MODE_SIT, sits the bird again
         * with no rest limit.
         */
        @Override
        public void m_8041_() {
            if (runTimer <= 0 && isHurtPanicking) {
                // Restaura o modo de comando anterior ao dano e volta às ações comuns.
                isHurtPanicking = false;
                setCommandMode(preHurtCommandMode);
                setNightState(NIGHT_AWAKE);
                nightTimer = 0;
                setSitState(SIT_STANDING);
                sitTimer = 0;
                randomSitTimer = 0;
                m_21839_(false);
                if (preHurtCommandMode == MODE_SIT) {
                    onCommandModeChanged(MODE_SIT, null);
                }
            }
        }
    }

    private class ChickenFollowOwnerGoal extends FollowOwnerGoal {
        ChickenFollowOwnerGoal() {
            super(ChickenEntity.this, 1.15, 5.0F, 2.0F, false);
        }

        @Override
        public boolean m_8036_() {
            // Follows only in MODE_FOLLOW while m_21824_() holds and there is no mother nearby,
            // egg task, brooding or manual sit; the continue check repeats these rules except
            // m_21824_().
            return m_21824_()
                    && getCommandMode() == MODE_FOLLOW
                    && !hasValidMother()
                    && !hasScheduledNestEggDeposit()
                    && !isPreparingNaturalEggDeposit()
                    && !isBroodingFertilizedEggs()
                    && !isManuallySitting()
                    && super.m_8036_();
        }

        @Override
        public boolean m_8045_() {
            return getCommandMode() == MODE_FOLLOW
                    && !hasValidMother()
                    && !hasScheduledNestEggDeposit()
                    && !isPreparingNaturalEggDeposit()
                    && !isBroodingFertilizedEggs()
                    && !isManuallySitting()
                    && super.m_8045_();
        }
    }

    /**
     * Walks to the scheduled nest, takes its seat and places one egg every EGG_PLACE_INTERVAL
     * ticks there; after APPROACH_TIMEOUT ticks of failed approach, or when the nest stops being
     * valid, the remaining eggs drop on the ground.
     */
    private class ChickenPlaceEggGoal extends Goal {
        private static final int EGG_PLACE_INTERVAL = 30;
        private static final int APPROACH_TIMEOUT = 220;
        private BlockPos targetNest;
        private int layingTimer;
        private int approachTimer;
        private ChickenEntity cachedMale;

        ChickenPlaceEggGoal() {
            m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK, Goal.Flag.JUMP));
        }

        @Override
        public boolean m_8036_() {
            if (m_6162_() || !isFemale() || isNightLocked() || isInAirborneFall() || isManuallySitting() || isOccupyingNest()) {
                return false;
            }
            return hasScheduledNestEggDeposit();
        }

        @Override
        public boolean m_8045_() {
            // Stops when the schedule runs out or night locks the bird; since the deposit keeps it
            // awake, usually the former.
            return targetNest != null && hasScheduledNestEggDeposit() && !isNightLocked();
        }

        @Override
        public void m_8056_() {
            targetNest = getNestDepositTarget();
            // The male is resolved once at start, so all eggs of this run use that lookup even if
            // he is lost later.
            cachedMale = resolveNestDepositMale();
            layingTimer = 0;
            approachTimer = 0;
        }

        @Override
        public void m_8041_() {
            // A female that has just begun brooding this nest keeps her seat for
            // ChickenBroodNestGoal; otherwise she leaves the seat and frees the nest if it still
            // lists her.
            boolean keepBroodingInNest = targetNest != null && targetNest.equals(broodingNestPos);
            if (keepBroodingInNest) {
                targetNest = null;
                return;
            }

            if (isOccupyingNest()) {
                m_8127_();
                stopNestSitAnimation();
            }

            if (targetNest != null && m_9236_().m_7702_(targetNest) instanceof NestBlockEntity nestEntity && nestEntity.isOccupiedBy(ChickenEntity.this)) {
                nestEntity.clearOccupyingPeacock();
            }
            targetNest = null;
        }

        @Override
        public void m_8037_() {
            if (targetNest == null) {
                return;
            }

            if (!isTargetNestValid()) {
                layRemainingEggsOnGround();
                return;
            }

            // While m_20238_ to the nest center exceeds 2.25 the bird paths and counts approach
            // ticks; 221 such ticks without arriving give up and drop the rest.
            if (m_20238_(targetNest.m_252807_()) > 2.25) {
                if (++approachTimer > APPROACH_TIMEOUT) {
                    layRemainingEggsOnGround();
                    return;
                }
                m_21573_().m_26519_(targetNest.m_123341_() + 0.5, targetNest.m_123342_(), targetNest.m_123343_() + 0.5, 1.0);
                return;
            }

            approachTimer = 0;
            if (m_9236_().m_7702_(targetNest) instanceof NestBlockEntity nestEntity) {
                if (!nestEntity.isOccupiedBy(ChickenEntity.this)) {
                    NestSeatEntity seat = nestEntity.getOrCreateSeat();
                    if (seat != null && m_20329_(seat)) {
                        nestEntity.setOccupyingChicken(ChickenEntity.this);
                        startNestSitAnimation();
                    }
                }

                m_21573_().m_26573_();
                // Example: seated on arrival, the first egg goes in on the 30th tick at the nest
                // and each next one 30 ticks later.
                if (++layingTimer >= EGG_PLACE_INTERVAL) {
                    layingTimer = 0;
                    ItemStack egg = createEggStack(cachedMale);
                    boolean fertilized = EggFertilityHelper.isFertilized(egg);
                    if (nestEntity.addEggFromAnimal(egg)) {
                        m_5496_(SoundEvents.f_11752_, 0.45F, 0.95F + f_19796_.m_188501_() * 0.1F);
                        // A fertilized egg makes this female the brooder and, when the male was
                        // found, him the guard; the goal keeps running for any eggs left, which
                        // isTargetNestValid still allows since she occupies the nest.
                        if (fertilized) {
                            nestEntity.setBroodingChicken(ChickenEntity.this);
                            setBroodingNest(targetNest);
                            nestEntity.setGuardingChicken(cachedMale);
                            if (cachedMale != null) {
                                cachedMale.setGuardingNest(targetNest);
                            }
                        } else {
                            leaveNestAfterDecorativeEgg(nestEntity);
                        }
                        consumeNestEggDepositAttempt();
                    } else {
                        m_19983_(egg);
                        m_5496_(SoundEvents.f_11752_, 0.45F, 0.95F + f_19796_.m_188501_() * 0.1F);
                        consumeNestEggDepositAttempt();
                    }
                }
            }
        }

        private void leaveNestAfterDecorativeEgg(NestBlockEntity nestEntity) {
            if (isOccupyingNest()) {
                m_8127_();
                stopNestSitAnimation();
            }
            if (nestEntity.isOccupiedBy(ChickenEntity.this)) {
                nestEntity.clearOccupyingPeacock();
                nestEntity.removeSeat();
            }
        }

        /**
         * Needs a NestBlockEntity with space. Natural deposits avoid nests holding brooding eggs
         * or held by another bird; fertilized deposits need an empty nest or one this bird already
         * occupies, so a pair never adds to another clutch.
         */
        private boolean isTargetNestValid() {
            boolean naturalDeposit = isNaturalNestEggDeposit();
            return targetNest != null
                    && m_9236_().m_7702_(targetNest) instanceof NestBlockEntity nestEntity
                    && nestEntity.hasSpaceForEgg()
                    && (naturalDeposit
                    ? !nestEntity.hasEggsForBrooding() && (!nestEntity.isOccupied() || nestEntity.isOccupiedBy(ChickenEntity.this))
                    : nestEntity.getEggCount() == 0 || nestEntity.isOccupiedBy(ChickenEntity.this));
        }

        /**
         * Consumes every remaining attempt to count them, then drops that many eggs: with 3 left,
         * the loop runs three times and three eggs fall.
         */
        private void layRemainingEggsOnGround() {
            int eggCount = 0;
            while (hasScheduledNestEggDeposit()) {
                consumeNestEggDepositAttempt();
                eggCount++;
            }
            if (eggCount > 0) {
                layOffNestBreedingEggs(cachedMale, eggCount);
            }
        }
    }

    /**
     * Keeps a female with a broodingNestPos seated on her nest until its brooding eggs are gone; a
     * pending deposit takes precedence.
     */
    private class ChickenBroodNestGoal extends Goal {
        private BlockPos nestPos;

        ChickenBroodNestGoal() {
            m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
        }

        @Override
        public boolean m_8036_() {
            if (m_6162_() || !isFemale() || isInAirborneFall() || hasScheduledNestEggDeposit()) {
                return false;
            }

            nestPos = broodingNestPos;
            return nestPos != null && isNestReadyForBrooding();
        }

        @Override
        public boolean m_8045_() {
            return nestPos != null && broodingNestPos != null && isNestReadyForBrooding();
        }

        @Override
        public void m_8041_() {
            nestPos = null;
        }

        @Override
        public void m_8037_() {
            if (nestPos == null) {
                return;
            }

            // Clearing broodingNestPos here also lets the night cycle and the other goals take
            // over again.
            if (!(m_9236_().m_7702_(nestPos) instanceof NestBlockEntity nestEntity) || !nestEntity.hasEggsForBrooding()) {
                clearBroodingNest();
                return;
            }

            if (m_20238_(nestPos.m_252807_()) > 2.25) {
                m_21573_().m_26519_(nestPos.m_123341_() + 0.5, nestPos.m_123342_(), nestPos.m_123343_() + 0.5, 1.0);
                return;
            }

            if (!nestEntity.isOccupiedBy(ChickenEntity.this)) {
                NestSeatEntity seat = nestEntity.getOrCreateSeat();
                if (seat != null && m_20329_(seat)) {
                    nestEntity.setOccupyingChicken(ChickenEntity.this);
                    nestEntity.setBroodingChicken(ChickenEntity.this);
                    startNestSitAnimation();
                }
            }
            m_21573_().m_26573_();
        }

        /**
         * Clears broodingNestPos as a side effect when the nest block is gone or has no brooding
         * eggs; a nest held by another bird only blocks this tick.
         */
        private boolean isNestReadyForBrooding() {
            if (nestPos == null || !(m_9236_().m_7702_(nestPos) instanceof NestBlockEntity nestEntity)) {
                clearBroodingNest();
                return false;
            }
            if (!nestEntity.hasEggsForBrooding()) {
                clearBroodingNest();
                return false;
            }
            return !nestEntity.isOccupied() || nestEntity.isOccupiedBy(ChickenEntity.this);
        }
    }

    /**
     * Keeps a male near the nest he guards: chases a live target first, else looks at the nest,
     * walks back and takes the seat once close.
     */
    private class ChickenGuardNestGoal extends Goal {
        private static final double CARE_RADIUS_SQ = 36.0;
        private static final double NEAR_NEST_DISTANCE_SQ = 9.0;
        private static final double ENTER_NEST_DISTANCE_SQ = 2.25;
        private BlockPos nestPos;
        private int recalcPathTimer;

        ChickenGuardNestGoal() {
            m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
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

        @Override
        public void m_8037_() {
            if (nestPos == null) {
                return;
            }

            LivingEntity target = m_5448_();
            if (target != null && target.m_6084_()) {
                m_21573_().m_5624_(target, 1.35);
                return;
            }

            m_21563_().m_24946_(nestPos.m_123341_() + 0.5, nestPos.m_123342_() + 0.25, nestPos.m_123343_() + 0.5);

            double distance = m_20238_(nestPos.m_252807_());
            boolean farFromNest = distance > ENTER_NEST_DISTANCE_SQ;
            boolean tooFarFromNest = distance > CARE_RADIUS_SQ;
            boolean outsideNearNest = distance > NEAR_NEST_DISTANCE_SQ;

            // Volta para o ninho; só entra no assento quando estiver bem perto.
            if (farFromNest && (tooFarFromNest || outsideNearNest || --recalcPathTimer <= 0)) {
                // Between 2.25 and 9.0 the path is renewed every 10 ticks; beyond 9.0 every tick,
                // and beyond 36.0 at 1.25 instead of 1.0.
                recalcPathTimer = 10;
                m_21573_().m_26519_(nestPos.m_123341_() + 0.5, nestPos.m_123342_(), nestPos.m_123343_() + 0.5, tooFarFromNest ? 1.25 : 1.0);
                return;
            }

            if (m_9236_().m_7702_(nestPos) instanceof NestBlockEntity nestEntity) {
                if (!nestEntity.isOccupiedBy(ChickenEntity.this)) {
                    NestSeatEntity seat = nestEntity.getOrCreateSeat();
                    if (seat != null && m_20329_(seat)) {
                        nestEntity.setOccupyingChicken(ChickenEntity.this);
                        startNestSitAnimation();
                    }
                }
                m_21573_().m_26573_();
            }
        }

        /**
         * Without brooding eggs the duty lasts only while the target is a player passing m_6084_()
         * who is neither m_7500_() nor m_5833_(); otherwise guardingNestPos is cleared.
         */
        private boolean isNestStillActive() {
            if (nestPos == null || !(m_9236_().m_7702_(nestPos) instanceof NestBlockEntity nestEntity)) {
                clearGuardingNest();
                return false;
            }
            if (!nestEntity.hasEggsForBrooding()) {
                LivingEntity target = m_5448_();
                if (!(target instanceof Player player) || !target.m_6084_() || player.m_7500_() || player.m_5833_()) {
                    clearGuardingNest();
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * Starts beyond 9.0 by m_20280_ and continues until within 6.25, a gap that stops it flipping
     * on and off at one distance.
     */
    private class ChickenFollowMotherGoal extends Goal {
        @Nullable
        private ChickenEntity mother;
        private int recalcPathTimer;

        ChickenFollowMotherGoal() {
            m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
        }

        @Override
        public boolean m_8036_() {
            if (!m_6162_()) {
                return false;
            }

            mother = findMother();
            if (mother == null || m_20280_(mother) <= 9.0) {
                return false;
            }

            // Acorda e cancela as ações atuais para seguir a mãe.
            cancelBabyActionsForMotherFollow();

            return true;
        }

        @Override
        public boolean m_8045_() {
            boolean validMother = mother != null && mother.m_6084_() && !mother.m_213877_();
            if (!validMother) {
                clearMotherReference();
            }
            return m_6162_() && validMother && m_20280_(mother) > 6.25;
        }

        @Override
        public void m_8037_() {
            if (mother == null) {
                return;
            }

            // Re-paths every 10 ticks and renews the 80-tick wake window each time, so the bird
            // cannot fall asleep mid-follow.
            if (--recalcPathTimer <= 0) {
                recalcPathTimer = 10;
                keepBabyAwakeForMotherFollow();
                m_21573_().m_5624_(mother, 1.25);
            }
        }

        /**
         * A mother that failed m_6084_() or was m_213877_() is forgotten; otherwise motherUuid
         * stays for the next start, and the wake window is released either way.
         */
        @Override
        public void m_8041_() {
            if (mother != null && (!mother.m_6084_() || mother.m_213877_())) {
                clearMotherReference();
            }
            mother = null;
            releaseBabyMotherFollowWake();
            m_21573_().m_26573_();
        }

        @Nullable
        private ChickenEntity findMother() {
            return findBabyMother();
        }
    }

    /**
     * Tempts with BREEDING_ITEMS, but stands aside while a mother is present so the follow-mother
     * goal keeps the bird.
     */
    private class ChickenTemptGoal extends TemptGoal {
        ChickenTemptGoal() {
            super(ChickenEntity.this, 1.1, BREEDING_ITEMS, false);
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
}
