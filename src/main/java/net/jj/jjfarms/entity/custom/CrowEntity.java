/*
 * A bird mob that walks, flies to chosen blocks, glides down, runs a sleep cycle driven by
 * m_46462_(), sits on command, steals from chests, raids crops, eats corn from foliage and lays
 * eggs on the ground or in nests. The per-tick method m_8107_ runs the timers, flight steering,
 * gliding, the night-state machine and the movement lock in a fixed order, while the goals
 * registered in m_8099_ pick tasks and call back into shared fields and helpers such as
 * startFlightTo, canMoveNormally and isStateLocked. Values that mainPredicate reads (variant, sex,
 * command mode, night and sit states, flying, gliding, eating, scratching and the beak item) live
 * in synched data, while countdowns and nest positions are plain fields saved in m_7380_ and
 * restored in m_7378_. Breeding and the natural egg timer schedule nest deposits that
 * CrowPlaceEggGoal carries out, after which fertilized eggs set the female's brooding nest for
 * CrowBroodNestGoal and the male's guarded nest for CrowGuardNestGoal.
 */
package net.jj.jjfarms.entity.custom;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.jj.jjfarms.block.ModBlocks;
import net.jj.jjfarms.block.custom.CornFoliageBlockEntity;
import net.jj.jjfarms.block.custom.NestBlock;
import net.jj.jjfarms.block.custom.NestBlockEntity;
import net.jj.jjfarms.entity.BreedingLockable;
import net.jj.jjfarms.entity.ModEntities;
import net.jj.jjfarms.item.ModItems;
import net.jj.jjfarms.sound.ModSounds;
import net.jj.jjfarms.util.AnimalAnimationControllers;
import net.jj.jjfarms.util.BreedingLockHelper;
import net.jj.jjfarms.util.CrowEggHelper;
import net.jj.jjfarms.util.EggFertilityHelper;
import net.jj.jjfarms.util.WormDropHelper;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetEntityDataPacket;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.ItemTags;
import net.minecraft.util.Mth;
import net.minecraft.world.Container;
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
import net.minecraft.world.entity.ai.control.FlyingMoveControl;
import net.minecraft.world.entity.ai.goal.AvoidEntityGoal;
import net.minecraft.world.entity.ai.goal.BreedGoal;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.FollowOwnerGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.TemptGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.navigation.FlyingPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.ai.util.DefaultRandomPos;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.animal.FlyingAnimal;
import net.minecraft.world.entity.animal.ShoulderRidingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.pathfinder.BlockPathTypes;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.Tags;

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
 * Besides entity behaviour, the class supplies GeckoLib animation through registerControllers and
 * getAnimatableInstanceCache, and stores the breeding partner UUID and cooldown that
 * BreedingLockHelper reaches through the jjfarms$ accessors near the end.
 */
public class CrowEntity extends ShoulderRidingEntity implements GeoEntity, FlyingAnimal, BreedingLockable {
    /**
     * Variant ids run from 0 without gaps; setVariant clamps any value into 0..2 and m_6518_ draws
     * nextInt(VARIANT_COUNT), so adding a variant means raising VARIANT_COUNT and moving the clamp
     * bound in setVariant together.
     */
    public static final int VARIANT_BLACK = 0;
    public static final int VARIANT_BROWN_NECKED = 1;
    public static final int VARIANT_PIED = 2;
    public static final int VARIANT_COUNT = 3;

    /**
     * Modes are cycled by cycleCommandMode as (mode + 1) % 3, so the numbering must stay 0..2;
     * setCommandMode clamps into MODE_FOLLOW..MODE_SIT, and MODE_WANDER is the default both in
     * m_8097_ and when a save lacks the key.
     */
    public static final int MODE_FOLLOW = 0;
    public static final int MODE_WANDER = 1;
    public static final int MODE_SIT = 2;

    /**
     * Night states form one cycle: AWAKE goes to DOWN for DOWN_TICKS, then FALL_SLEEP for
     * FALL_SLEEP_TICKS, then SLEEP with no timer; once m_46462_() turns false, WAKE_UP runs
     * WAKE_UP_TICKS, then UP runs UP_TICKS and returns to AWAKE. Every state other than AWAKE
     * counts as night-locked.
     */
    private static final int NIGHT_AWAKE = 0;
    private static final int NIGHT_DOWN = 1;
    private static final int NIGHT_FALL_SLEEP = 2;
    private static final int NIGHT_SLEEP = 3;
    private static final int NIGHT_WAKE_UP = 4;
    private static final int NIGHT_UP = 5;

    /**
     * Sit states advance through sitTimer in tickTimers: DOWN lasts DOWN_TICKS and becomes REST,
     * UP lasts UP_TICKS and becomes STANDING; DOWN, REST and UP all make isStateLocked true.
     */
    private static final int SIT_STANDING = 0;
    private static final int SIT_DOWN = 1;
    private static final int SIT_REST = 2;
    private static final int SIT_UP = 3;

    /**
     * Durations in ticks. DOWN_TICKS and UP_TICKS are shared by the night, sit and nest-sit
     * transitions, so changing them alters all three; MAX_FLIGHT_TICKS ends a single updateFlight
     * trip even when the landing point is never reached.
     */
    private static final int DOWN_TICKS = 15;
    private static final int FALL_SLEEP_TICKS = 10;
    private static final int WAKE_UP_TICKS = 10;
    private static final int UP_TICKS = 15;
    private static final int EAT_TICKS = 46;
    private static final int SCRATCH_TICKS = 24;
    private static final int MAX_FLIGHT_TICKS = 140;
    /**
     * Horizontal half-widths of cubic block scans; each scan fixes its own vertical span, so
     * CROP_RAID_RADIUS 12 with -2..+3 covers 25 by 6 by 25 blocks.
     */
    private static final int SCARECROW_RADIUS = 12;
    private static final int CHEST_STEAL_RADIUS = 10;
    private static final int CROP_RAID_RADIUS = 12;
    /**
     * Counted down once per tick in tickTimers; a successful steal blocks further stealing for 700
     * ticks and a reveal blocks the next one for 1200 ticks.
     */
    private static final int STEAL_COOLDOWN_TICKS = 700;
    private static final int FLEE_WITH_ITEM_TICKS = 160;
    private static final int REVEAL_COOLDOWN_TICKS = 1200;
    private static final int REVEAL_DURATION_TICKS = 160;
    /**
     * REVEAL_RADIUS inflates the crow's bounding box for the hostile search, and
     * REVEAL_MAX_TARGETS stops the loop after eight entities even when more are in range.
     */
    private static final int REVEAL_RADIUS = 24;
    private static final int REVEAL_MAX_TARGETS = 8;
    /**
     * randomNaturalEggDelay draws from MIN..MAX inclusive, 6000 to 12000 ticks;
     * NATURAL_EGG_STEP_TICKS is the shorter retry set first in tickNaturalEggLaying, so a crow
     * that cannot lay when its timer ends tries again 6000 ticks later.
     */
    private static final int NATURAL_EGG_STEP_TICKS = 6000;
    private static final int MIN_NATURAL_EGG_TICKS = 6000;
    private static final int MAX_NATURAL_EGG_TICKS = 12000;
    /**
     * Nest search half-width; findNestWithinRange scans -16..16 horizontally and -3..+4
     * vertically, which is 33 * 33 * 8 = 8712 block positions per call.
     */
    private static final int NEST_USE_DISTANCE = 16;
    /**
     * Bit OR'd into the shared entity-flags byte by sendGlowPacket; turning the glow off sends the
     * byte as read, without masking this bit out.
     */
    private static final int FLAG_GLOWING = 1 << 6;

    /**
     * Name of the main animation controller; the eat controller is built separately in
     * registerControllers.
     */
    private static final String MAIN_CONTROLLER = "main_controller";

    /**
     * Synched accessors hold only state that mainPredicate and rendering read, and each one needs
     * a default in m_8097_ before its getter or setter is used. Timers such as eatTimer stay plain
     * fields; EATING is rewritten from eatTimer > 0 at the end of tickTimers.
     */
    private static final EntityDataAccessor<Integer> VARIANT = SynchedEntityData.m_135353_(CrowEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Boolean> EATING = SynchedEntityData.m_135353_(CrowEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Integer> COMMAND_MODE = SynchedEntityData.m_135353_(CrowEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> NIGHT_STATE = SynchedEntityData.m_135353_(CrowEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> SIT_STATE = SynchedEntityData.m_135353_(CrowEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Boolean> FEMALE = SynchedEntityData.m_135353_(CrowEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> FLYING = SynchedEntityData.m_135353_(CrowEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> GLIDING = SynchedEntityData.m_135353_(CrowEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> SCRATCHING = SynchedEntityData.m_135353_(CrowEntity.class, EntityDataSerializers.f_135035_);
    /**
     * BEAK_ITEM carries a copy of carriedItem for display; the field carriedItem is what gets
     * saved, dropped and tested by hasCarriedItem.
     */
    private static final EntityDataAccessor<ItemStack> BEAK_ITEM = SynchedEntityData.m_135353_(CrowEntity.class, EntityDataSerializers.f_135033_);

    /**
     * thenLoop clips repeat while selected; thenPlay clips (eat, scratch and the down, up,
     * fall-asleep and wake-up transitions) play through once each time they are chosen.
     */
    private static final RawAnimation IDLE = RawAnimation.begin().thenLoop("animation.idle");
    private static final RawAnimation WALK = RawAnimation.begin().thenLoop("animation.walk");
    private static final RawAnimation RUN = RawAnimation.begin().thenLoop("animation.run");
    private static final RawAnimation FLY = RawAnimation.begin().thenLoop("animation.fly");
    private static final RawAnimation GLIDE = RawAnimation.begin().thenLoop("animation.glide");
    private static final RawAnimation EAT = RawAnimation.begin().thenPlay("animation.eat");
    private static final RawAnimation SCRATCH = RawAnimation.begin().thenPlay("animation.scratch");
    private static final RawAnimation DOWN = RawAnimation.begin().thenPlay("animation.down");
    private static final RawAnimation REST = RawAnimation.begin().thenLoop("animation.rest");
    private static final RawAnimation UP = RawAnimation.begin().thenPlay("animation.up");
    private static final RawAnimation FALL_SLEEP = RawAnimation.begin().thenPlay("animation.fall_sleep");
    private static final RawAnimation SLEEP = RawAnimation.begin().thenLoop("animation.sleep");
    private static final RawAnimation WAKE_UP = RawAnimation.begin().thenPlay("animation.wake_up");

    /**
     * Per-instance GeckoLib cache handed out by getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    // Entity id -> remaining ticks of the owner-only glow effect
    private final Map<Integer, Integer> ownerGlowTargets = new HashMap<>();

    /**
     * Written only through setCarriedItem, clearCarriedItem and m_7378_, and each of them also
     * writes BEAK_ITEM, so the displayed beak item follows this field.
     */
    private ItemStack carriedItem = ItemStack.f_41583_;
    /**
     * Countdown fields: a value above zero means the action is running, and tickTimers lowers each
     * of them except nightTimer, which updateNightState drives.
     */
    private int eatTimer;
    private int nightTimer;
    private int sitTimer;
    /**
     * Counts the DOWN clip after mounting a nest seat; mainPredicate shows DOWN while it is above
     * zero and REST afterwards.
     */
    private int nestSitTicks;
    /**
     * Forces the RUN clip in mainPredicate while above zero, even at low ground speed; fleeing,
     * scarecrow escape and nest defense set it.
     */
    private int runTimer;
    /**
     * Counts steering ticks since startFlightTo; updateFlight ends the trip once it passes
     * MAX_FLIGHT_TICKS.
     */
    private int flightTicks;
    private int stealCooldown;
    private int cropCooldown;
    private int fleeWithItemTicks;
    private int revealCooldown;
    /**
     * scratchTimer runs the SCRATCH clip; scratchCheckTimer counts eligible idle ticks toward the
     * next scratch roll.
     */
    private int scratchTimer;
    private int scratchCheckTimer;
    /**
     * Refreshed to 80 while following the mother; while above zero on a crow with m_6162_(),
     * updateNightState leaves the night state alone.
     */
    private int babyMotherFollowWakeTicks;
    /**
     * Ticks until the next natural egg; it only counts down while tickNaturalEggLaying's
     * preconditions hold, so it pauses during night lock, carrying and pending deposits.
     */
    private int naturalEggTimer;
    /**
     * Eggs still owed to nestDepositTarget; hasScheduledNestEggDeposit needs both this count above
     * zero and a non-null target.
     */
    private int nestEggsToDeposit;
    /**
     * Stored only through the BreedingLockable accessors and saved under BreedingCooldown; no code
     * in this class counts it down.
     */
    private int breedingCooldown;
    /**
     * Calls left before findNearestScarecrow rescans for the radius held in cachedScarecrowRadius.
     */
    private int scarecrowScanCooldown;
    /**
     * Height held while more than 3.5 blocks from the landing point; set in startFlightTo and
     * reset to 0 when the flight stops.
     */
    private double flightCruiseY;
    /**
     * Set when feeding wakes a night-locked crow; while set and eatTimer runs, updateNightState
     * does nothing, and when eating ends the crow is sent back down if m_46462_() still holds.
     */
    private boolean nightFeedingWake;
    /**
     * Last scan result, returned without rescanning while it is still a scarecrow block inside the
     * requested radius.
     */
    @Nullable private BlockPos cachedScarecrow;
    private int cachedScarecrowRadius;
    /**
     * A non-null flightTarget is what makes updateFlight steer; stopFlight and keepBabyGrounded
     * set it back to null.
     */
    @Nullable private BlockPos flightTarget;
    /**
     * Point to flee from; tickTimers clears it on every tick that fleeWithItemTicks is zero.
     */
    @Nullable private Vec3 fleeSource;
    /**
     * UUID of the crow followed by CrowFollowMotherGoal; findBabyMother replaces it with the
     * nearest adult female when the recorded one is not found nearby.
     */
    @Nullable private UUID motherUuid;
    @Nullable private UUID breedingPartnerUuid;
    /**
     * Father of a pending deposit; null marks a natural deposit, which isNaturalNestEggDeposit and
     * isBroodingFertilizedEggs depend on.
     */
    @Nullable private UUID nestDepositMaleUuid;
    @Nullable private BlockPos nestDepositTarget;
    /**
     * While either nest position is set, canMoveNormally is false, so wandering, flights,
     * tempting, stealing and raiding stop until the nest goals clear it.
     */
    @Nullable private BlockPos broodingNestPos;
    @Nullable private BlockPos guardingNestPos;

    /**
     * The move control is replaced before any goal runs, the natural egg timer gets a random first
     * delay that m_7378_ replaces when a saved value exists, and two fire path types get -1
     * through m_21441_.
     */
    public CrowEntity(EntityType<? extends CrowEntity> entityType, Level level) {
        super(entityType, level);
        this.f_21342_ = new FlyingMoveControl(this, 12, false);
        this.naturalEggTimer = randomNaturalEggDelay();
        this.m_21441_(BlockPathTypes.DANGER_FIRE, -1.0F);
        this.m_21441_(BlockPathTypes.DAMAGE_FIRE, -1.0F);
    }

    /**
     * Returns the ShoulderRidingEntity base builder with five attribute values added.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return ShoulderRidingEntity.m_21552_()
                .m_22268_(Attributes.f_22276_, 10.0D)
                .m_22268_(Attributes.f_22279_, 0.24D)
                .m_22268_(Attributes.f_22280_, 0.45D)
                .m_22268_(Attributes.f_22277_, 24.0D)
                .m_22268_(Attributes.f_22281_, 1.0D);
    }

    /**
     * Registers a default for each of the ten accessors above. The defaults make a fresh crow
     * female, wandering, VARIANT_BLACK, awake and standing with an empty beak until m_6518_ or
     * m_7378_ overwrite them.
     */
    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(VARIANT, VARIANT_BLACK);
        this.f_19804_.m_135372_(EATING, false);
        this.f_19804_.m_135372_(COMMAND_MODE, MODE_WANDER);
        this.f_19804_.m_135372_(NIGHT_STATE, NIGHT_AWAKE);
        this.f_19804_.m_135372_(SIT_STATE, SIT_STANDING);
        this.f_19804_.m_135372_(FEMALE, true);
        this.f_19804_.m_135372_(FLYING, false);
        this.f_19804_.m_135372_(GLIDING, false);
        this.f_19804_.m_135372_(SCRATCHING, false);
        this.f_19804_.m_135372_(BEAK_ITEM, ItemStack.f_41583_);
    }

    /**
     * In the goal selector a lower number wins when goals share a flag, so CrowLockGoal at 0
     * holding MOVE, JUMP and LOOK shuts out every movement goal while isStateLocked is true.
     * Several goals share priorities 4 and 6; among those, flags and each goal's own start checks
     * decide which runs.
     */
    @Override
    protected void m_8099_() {
        this.f_21345_.m_25352_(0, new CrowLockGoal());
        this.f_21345_.m_25352_(1, new FloatGoal(this));
        this.f_21345_.m_25352_(2, new CrowAvoidScarecrowGoal());
        // The predicate delegates to shouldFleePlayer, so crows with m_21824_(), crows carrying an
        // item and crows that cannot move normally ignore players.
        this.f_21345_.m_25352_(3, new AvoidEntityGoal<>(this, Player.class, 9.0F, 1.35D, 1.75D,
                entity -> entity instanceof Player player && shouldFleePlayer(player)));
        this.f_21345_.m_25352_(4, new CrowEatGroundCornGoal());
        this.f_21345_.m_25352_(4, new CrowSitGoal());
        this.f_21345_.m_25352_(5, new CrowFollowOwnerGoal());
        this.f_21345_.m_25352_(6, new CrowFollowMotherGoal());
        this.f_21345_.m_25352_(6, new CrowPlaceEggGoal());
        this.f_21345_.m_25352_(6, new CrowBroodNestGoal());
        this.f_21345_.m_25352_(6, new CrowGuardNestGoal());
        // Flee-with-item is ranked above stealing and raiding, so once an item is held the escape
        // outranks another steal or raid.
        this.f_21345_.m_25352_(7, new CrowFleeWithItemGoal());
        this.f_21345_.m_25352_(8, new CrowStealChestGoal());
        this.f_21345_.m_25352_(9, new CrowRaidCropGoal());
        // BreedGoal relies on m_6898_ for food and on the overridden m_7848_ and m_27563_ below,
        // which turn a pairing into an egg rather than a child entity.
        this.f_21345_.m_25352_(10, new BreedGoal(this, 1.0D));
        this.f_21345_.m_25352_(11, new CrowTemptGoal());
        this.f_21345_.m_25352_(12, new CrowNaturalFlightGoal());
        this.f_21345_.m_25352_(13, new CrowWanderGoal());
        this.f_21345_.m_25352_(14, new LookAtPlayerGoal(this, Player.class, 6.0F));
        this.f_21345_.m_25352_(15, new RandomLookAroundGoal(this));
    }

    @Override
    protected PathNavigation m_6037_(Level level) {
        FlyingPathNavigation navigation = new FlyingPathNavigation(this, level);
        navigation.m_26440_(false);
        navigation.m_7008_(true);
        navigation.m_26443_(true);
        return navigation;
    }

    @Override
    public boolean m_29897_() {
        return false;
    }

    @Override
    public boolean m_29895_(ServerPlayer player) {
        return false;
    }

    /**
     * keepBabyGrounded runs first and again after the other updates so any flight or glide state
     * set in between is undone for crows with m_6162_(); lockMovementIfNeeded runs after
     * updateNightState so a lock entered this tick zeroes motion at once. Owner glow, natural eggs
     * and nest defense run only when f_46443_ is false.
     */
    @Override
    public void m_8107_() {
        super.m_8107_();
        this.keepBabyGrounded();
        this.tickTimers();
        this.updateFlight();
        this.updateGlide();
        this.normalizeGravityState();
        this.prepareBabyForDistantMother();
        this.updateNightState();
        this.lockMovementIfNeeded();
        this.keepBabyGrounded();
        if (!this.m_9236_().f_46443_) {
            this.tickOwnerGlowTargets();
            this.tickNaturalEggLaying();
            this.tickNestDefense();
        }
    }

    /**
     * Every countdown below is advanced only when f_46443_ is false; the changes reach
     * mainPredicate through the synched setters called here.
     */
    private void tickTimers() {
        if (this.m_9236_().f_46443_) {
            return;
        }

        // When the eat timer reaches zero, EATING is cleared, a feeding wake may send the crow
        // back down for the night, and the command mode that applyCommandModeIfReady skipped while
        // eating is applied now.
        if (this.eatTimer > 0 && --this.eatTimer == 0) {
            this.setEating(false);
            this.finishNightFeedingWakeIfNeeded();
            applyCommandModeIfReady();
        }
        // Sit transitions end here: DOWN becomes REST with m_21839_(true), UP becomes STANDING
        // with m_21839_(false); a timer ending in any other sit state changes nothing.
        if (this.sitTimer > 0 && --this.sitTimer == 0) {
            if (getSitState() == SIT_DOWN) {
                setSitState(SIT_REST);
                this.m_21839_(true);
            } else if (getSitState() == SIT_UP) {
                setSitState(SIT_STANDING);
                this.m_21839_(false);
            }
        }
        if (nestSitTicks > 0) {
            --nestSitTicks;
        }
        if (this.runTimer > 0) {
            --this.runTimer;
        }
        if (this.stealCooldown > 0) {
            --this.stealCooldown;
        }
        if (this.cropCooldown > 0) {
            --this.cropCooldown;
        }
        // On every tick that fleeWithItemTicks is zero, fleeSource is cleared and any carried item
        // is dropped at the crow through m_19983_, so a stolen item is let go when the 160-tick
        // flee window runs out.
        if (this.fleeWithItemTicks > 0) {
            --this.fleeWithItemTicks;
        } else {
            this.fleeSource = null;
            if (hasCarriedItem()) {
                this.m_19983_(this.carriedItem);
                clearCarriedItem();
            }
        }
        if (this.revealCooldown > 0) {
            --this.revealCooldown;
        }
        if (this.scratchTimer > 0 && --this.scratchTimer == 0) {
            this.setScratching(false);
        }
        if (this.babyMotherFollowWakeTicks > 0) {
            --this.babyMotherFollowWakeTicks;
        }
        // The closing setEating re-derives EATING from eatTimer, so paths that zero eatTimer
        // without calling setEating still end with the flag off.
        BreedingLockHelper.tick(this);
        tickRandomScratch();
        this.setEating(this.eatTimer > 0);
    }

    /**
     * Needs 220 consecutive eligible ticks before each 1-in-5 roll, and any ineligible tick resets
     * the count, so an undisturbed crow scratches about once per 1100 ticks on average.
     */
    private void tickRandomScratch() {
        if (this.m_6162_() || this.m_9236_().m_46462_() || !this.m_20096_() || !canIdleScratch()) {
            this.scratchCheckTimer = 0;
            return;
        }

        if (++this.scratchCheckTimer < 220) {
            return;
        }

        this.scratchCheckTimer = 0;
        if (this.f_19796_.m_188503_(5) == 0) {
            startScratchAnimation();
        }
    }

    /**
     * Skipped while airborne, flying, carrying an item or while isBabyFollowingMotherAwake holds,
     * so the night cycle never begins in mid-air or mid-escape.
     */
    private void updateNightState() {
        if (this.m_9236_().f_46443_ || isInAirborneFall() || m_29443_() || hasCarriedItem() || isBabyFollowingMotherAwake()) {
            return;
        }

        // A crow woken for feeding stays awake until its eat timer ends;
        // finishNightFeedingWakeIfNeeded then decides whether it goes back down.
        if (this.nightFeedingWake && this.eatTimer > 0) {
            return;
        }

        // The cycle starts only from AWAKE and not in MODE_SIT; when m_46462_() turns false during
        // DOWN, FALL_SLEEP or SLEEP the wake-up begins at once, while WAKE_UP and UP are left to
        // finish.
        if (this.m_9236_().m_46462_() && getNightState() == NIGHT_AWAKE && getCommandMode() != MODE_SIT) {
            startNightDown();
        } else if (!this.m_9236_().m_46462_() && (getNightState() == NIGHT_DOWN || getNightState() == NIGHT_FALL_SLEEP || getNightState() == NIGHT_SLEEP)) {
            startNightWakeUp();
        }

        int state = getNightState();
        // AWAKE and SLEEP have no timer and the short-circuit leaves nightTimer untouched for
        // them; every other state decrements it and advances at zero. Example: DOWN for 15 ticks,
        // FALL_SLEEP for 10, then SLEEP, so the crow is asleep about 25 ticks after the cycle
        // begins.
        if (state == NIGHT_AWAKE || state == NIGHT_SLEEP || --this.nightTimer > 0) {
            return;
        }

        if (state == NIGHT_DOWN) {
            setNightState(NIGHT_FALL_SLEEP);
            this.nightTimer = FALL_SLEEP_TICKS;
        } else if (state == NIGHT_FALL_SLEEP) {
            setNightState(NIGHT_SLEEP);
        } else if (state == NIGHT_WAKE_UP) {
            setNightState(NIGHT_UP);
            this.nightTimer = UP_TICKS;
        } else if (state == NIGHT_UP) {
            // Reaching AWAKE re-applies the command mode, so a crow in MODE_SIT goes straight into
            // its sit-down transition after waking.
            setNightState(NIGHT_AWAKE);
            applyCommandModeIfReady();
        }
    }

    /**
     * Cancels eating, scratching, flight and running and forces SIT_STANDING, so when the night
     * cycle ends the crow is standing and applyCommandModeIfReady can start a fresh sit-down.
     */
    private void startNightDown() {
        cancelActiveActions();
        setSitState(SIT_STANDING);
        this.m_21839_(false);
        setNightState(NIGHT_DOWN);
        this.nightTimer = DOWN_TICKS;
    }

    private void startNightWakeUp() {
        cancelActiveActions();
        setNightState(NIGHT_WAKE_UP);
        this.nightTimer = WAKE_UP_TICKS;
    }

    /**
     * Acts only while m_46462_() holds and the crow is not AWAKE: it jumps straight to AWAKE with
     * no wake-up clip, drops any sit state and path, and marks the wake so the crow returns to
     * sleep when eating ends.
     */
    private void wakeForFeedingIfNeeded() {
        if (!this.m_9236_().m_46462_() || getNightState() == NIGHT_AWAKE) {
            return;
        }

        this.nightFeedingWake = true;
        setNightState(NIGHT_AWAKE);
        this.nightTimer = 0;
        setSitState(SIT_STANDING);
        this.sitTimer = 0;
        this.m_21839_(false);
        this.m_21573_().m_26573_();
    }

    /**
     * The mark is cleared in every case, but the night cycle restarts only if m_46462_() still
     * holds, the crow is not falling and it is not in MODE_SIT; otherwise it stays awake.
     */
    private void finishNightFeedingWakeIfNeeded() {
        if (!this.nightFeedingWake) {
            return;
        }

        this.nightFeedingWake = false;
        if (this.m_9236_().m_46462_() && !isInAirborneFall() && getCommandMode() != MODE_SIT) {
            startNightDown();
        }
    }

    /**
     * Steers by setting velocity directly each tick instead of through navigation; the trip ends
     * when canMoveNormally fails, when the crow is within 0.8 blocks horizontally and 1.1
     * vertically of the landing point, or once the tick counter passes MAX_FLIGHT_TICKS.
     */
    private void updateFlight() {
        if (this.m_9236_().f_46443_ || this.flightTarget == null) {
            return;
        }

        if (!canMoveNormally()) {
            stopFlight();
            return;
        }

        // horizontal keeps only the x and z offset to the landing point, so horizontalDistance
        // ignores height differences.
        Vec3 landing = Vec3.m_82512_(this.flightTarget);
        Vec3 horizontal = new Vec3(landing.f_82479_ - this.m_20185_(), 0.0D, landing.f_82481_ - this.m_20189_());
        double horizontalDistance = horizontal.m_82553_();
        // The counter is compared before its increment and only advances while not arrived, so the
        // flight stops on the check where its old value is 141.
        if ((horizontalDistance < 0.8D && Math.abs(landing.f_82480_ - this.m_20186_()) < 1.1D) || this.flightTicks++ > MAX_FLIGHT_TICKS) {
            stopFlight();
            return;
        }

        // Cruise above the start height while far away, then descend toward the landing spot
        double desiredY = horizontalDistance > 3.5D ? this.flightCruiseY : landing.f_82480_;
        // Vertical speed is 0.12 of the height error, clamped to -0.16..0.22. Example: 5 blocks
        // below cruise height gives 0.6, clamped to 0.22; 0.5 blocks above the landing point gives
        // -0.06.
        double vertical = Mth.m_14008_((desiredY - this.m_20186_()) * 0.12D, -0.16D, 0.22D);
        if (horizontalDistance > 2.0D) {
            // Beyond 2 blocks a sine wobble of at most 0.035 is added, phased by tick count plus
            // entity id so crows flying together bob out of step, and the sum is clamped again.
            vertical = Mth.m_14008_(vertical + Math.sin((this.f_19797_ + this.m_19879_()) * 0.22D) * 0.035D, -0.16D, 0.22D);
        }
        // Horizontal speed is a fixed 0.27 along the normalized offset; below 0.01 blocks the
        // offset is not normalized and the horizontal move is zero.
        Vec3 horizontalMove = horizontalDistance > 0.01D ? horizontal.m_82541_().m_82490_(0.27D) : Vec3.f_82478_;
        Vec3 movement = new Vec3(horizontalMove.f_82479_, vertical, horizontalMove.f_82481_);
        // Yaw comes from Mth.m_14136_ of the z and x movement, converted to degrees and shifted by
        // -90; every rotation field below receives the same value so body and head point along the
        // movement.
        float yaw = (float) (Mth.m_14136_(movement.f_82481_, movement.f_82479_) * (180.0F / (float) Math.PI)) - 90.0F;
        this.m_146922_(yaw);
        this.f_20883_ = yaw;
        this.f_20885_ = yaw;
        this.f_19859_ = yaw;
        this.f_20884_ = yaw;
        this.f_20886_ = yaw;
        this.m_20256_(movement);
        setFlying(true);
        setGliding(false);
        // Navigation is stopped on every steering tick because this method owns the velocity; a
        // running path would otherwise pull the crow elsewhere.
        this.m_21563_().m_24946_(landing.f_82479_, landing.f_82480_, landing.f_82481_);
        this.m_21573_().m_26573_();
        this.m_20242_(true);
        this.f_19812_ = true;
    }

    /**
     * Crows with m_6162_() never glide and lose any flight; a flying crow is left to updateFlight;
     * water, a state lock, eating or ground contact turn gliding off. Otherwise gliding follows
     * downward speed: below -0.04 the fall is scaled by 0.6 and pushed 0.03 along the look vector,
     * so -0.2 becomes -0.12.
     */
    private void updateGlide() {
        if (m_6162_()) {
            stopFlight();
            return;
        }

        if (m_29443_()) {
            return;
        }

        if (m_20069_() || isStateLocked() || isEating()) {
            setGliding(false);
            this.m_20242_(false);
            return;
        }

        if (this.m_20096_()) {
            setGliding(false);
            this.m_20242_(false);
            return;
        }

        Vec3 movement = this.m_20184_();
        Vec3 look = this.m_20154_();
        boolean descending = movement.f_82480_ < -0.04D;
        setGliding(descending);

        if (descending) {
            this.m_20334_(movement.f_82479_ + look.f_82479_ * 0.03D, movement.f_82480_ * 0.6D, movement.f_82481_ + look.f_82481_ * 0.03D);
        }
        this.m_20242_(false);
    }

    /**
     * Whenever the crow is neither flying nor gliding and f_46443_ is false, m_20242_(false) is
     * reapplied so the true value set by updateFlight does not linger.
     */
    private void normalizeGravityState() {
        if (!this.m_9236_().f_46443_ && !m_29443_() && !isGliding()) {
            this.m_20242_(false);
        }
    }

    /**
     * Refuses and returns false when canMoveNormally fails or m_6162_() holds, so callers can fall
     * back to ground paths. Cruise height is the higher of 2.25 above the crow and 2 above the
     * target: from y 64 to a target at 62 it is max(66.25, 64) = 66.25.
     */
    public boolean startFlightTo(BlockPos target) {
        if (!canMoveNormally() || this.m_6162_()) {
            return false;
        }

        this.flightTarget = target.m_7949_();
        this.flightCruiseY = Math.max(this.m_20186_() + 2.25D, target.m_123342_() + 2.0D);
        this.flightTicks = 0;
        setFlying(true);
        setGliding(false);
        this.m_21573_().m_26573_();
        return true;
    }

    /**
     * Raises the target's block by minLift, then tries it and up to extraLift blocks higher for a
     * spot where that block and the one above both pass m_46859_; the first match wins and
     * otherwise the base is returned. A negative extraLift still tests the base once. Example:
     * minLift 1 and extraLift 4 test five heights, 1..5 above the target.
     */
    private BlockPos findAirFlightTarget(Vec3 target, int minLift, int extraLift) {
        BlockPos base = BlockPos.m_274561_(target.f_82479_, target.f_82480_, target.f_82481_).m_6630_(minLift);
        int maxLift = Math.max(0, extraLift);
        for (int i = 0; i <= maxLift; ++i) {
            BlockPos candidate = base.m_6630_(i);
            if (this.m_9236_().m_46859_(candidate) && this.m_9236_().m_46859_(candidate.m_7494_())) {
                return candidate;
            }
        }
        return base;
    }

    private boolean startFlightToward(Vec3 target, int minLift, int extraLift) {
        return startFlightTo(findAirFlightTarget(target, minLift, extraLift));
    }

    /**
     * Clears the trip and chooses what follows: crows with m_6162_() just fall, a crow still
     * dropping faster than 0.03 and not state-locked switches to gliding, and anything else lands
     * plainly.
     */
    private void stopFlight() {
        this.flightTarget = null;
        this.flightTicks = 0;
        this.flightCruiseY = 0.0D;
        setFlying(false);
        if (m_6162_()) {
            setGliding(false);
            this.m_20242_(false);
            return;
        }
        if (!this.m_20096_() && this.m_20184_().f_82480_ < -0.03D && !isStateLocked()) {
            setGliding(true);
            this.m_20242_(false);
        } else {
            setGliding(false);
            this.m_20242_(false);
        }
    }

    /**
     * Runs twice per tick for crows with m_6162_(): any flight is cancelled; on ground or in water
     * upward speed above 0.02 is cut to 0, and in the air navigation stops and downward speed is
     * raised to at least 0.08.
     */
    private void keepBabyGrounded() {
        if (!m_6162_()) {
            return;
        }

        this.flightTarget = null;
        this.flightTicks = 0;
        this.flightCruiseY = 0.0D;
        setFlying(false);
        setGliding(false);
        this.m_20242_(false);

        Vec3 movement = this.m_20184_();
        if (this.m_20096_() || this.m_20069_()) {
            if (movement.f_82480_ > 0.02D) {
                this.m_20334_(movement.f_82479_, 0.0D, movement.f_82481_);
                this.f_19812_ = true;
            }
            return;
        }

        this.m_21573_().m_26573_();
        if (movement.f_82480_ > -0.08D) {
            this.m_20334_(movement.f_82479_, -0.08D, movement.f_82481_);
            this.f_19812_ = true;
        }
    }

    /**
     * Clears every state that would hold the crow in place (eating, scratching, night, sitting,
     * carrying, flight, path) so CrowFollowMotherGoal can move it at once; the wake timer is
     * refreshed first so updateNightState does not put it back down.
     */
    private void cancelBabyActionsForMotherFollow() {
        keepBabyAwakeForMotherFollow();
        stopFlight();
        this.setEating(false);
        this.setScratching(false);
        this.eatTimer = 0;
        this.scratchTimer = 0;
        this.nightTimer = 0;
        this.sitTimer = 0;
        setNightState(NIGHT_AWAKE);
        setSitState(SIT_STANDING);
        this.m_21839_(false);
        clearCarriedItem();
        this.m_21573_().m_26573_();
    }

    private boolean isBabyFollowingMotherAwake() {
        return m_6162_() && this.babyMotherFollowWakeTicks > 0;
    }

    private void keepBabyAwakeForMotherFollow() {
        if (m_6162_()) {
            this.babyMotherFollowWakeTicks = 80;
        }
    }

    private void releaseBabyMotherFollowWake() {
        this.babyMotherFollowWakeTicks = 0;
    }

    /**
     * Runs every tick: when a crow with m_6162_() is held by eating, scratching, night lock,
     * sitting, carrying or m_21827_(), and its mother is more than 3 blocks away (squared distance
     * above 9), those holds are cleared so it can follow.
     */
    private void prepareBabyForDistantMother() {
        CrowEntity mother = findBabyMother();
        boolean blocked = this.isEating()
                || this.isScratching()
                || this.isNightLocked()
                || getSitState() == SIT_DOWN
                || getSitState() == SIT_REST
                || this.hasCarriedItem()
                || this.m_21827_();
        if (m_6162_()
                && blocked
                && mother != null
                && this.m_20280_(mother) > 9.0D) {
            cancelBabyActionsForMotherFollow();
        }
    }

    /**
     * Returns the remembered mother if she is alive and inside the box inflated by 12 blocks;
     * otherwise adopts the nearest adult female there and records her UUID, so later calls keep
     * following her while she stays in range. With no candidate, the reference and the wake timer
     * are cleared.
     */
    @Nullable
    private CrowEntity findBabyMother() {
        if (!m_6162_()) {
            return null;
        }

        AABB area = this.m_20191_().m_82400_(12.0D);
        if (this.motherUuid != null) {
            List<CrowEntity> nearby = this.m_9236_().m_6443_(CrowEntity.class, area,
                    crow -> crow.m_6084_() && !crow.m_213877_() && crow.m_20148_().equals(this.motherUuid));
            if (!nearby.isEmpty()) {
                return nearby.get(0);
            }
        }

        // No known mother nearby: adopt the closest adult female
        CrowEntity adoptiveMother = findNearestAdultFemale(area);
        if (adoptiveMother == null) {
            clearMotherReference();
            return null;
        }
        this.motherUuid = adoptiveMother.m_20148_();
        return adoptiveMother;
    }

    /**
     * A plain linear minimum over squared distance; equal distances keep the first entity from the
     * search.
     */
    @Nullable
    private CrowEntity findNearestAdultFemale(AABB area) {
        List<CrowEntity> nearby = this.m_9236_().m_6443_(CrowEntity.class, area,
                crow -> crow.m_6084_() && !crow.m_213877_() && !crow.m_6162_() && crow.isFemale());
        CrowEntity closest = null;
        double closestDistance = Double.MAX_VALUE;
        for (CrowEntity candidate : nearby) {
            double distance = this.m_20280_(candidate);
            if (distance < closestDistance) {
                closestDistance = distance;
                closest = candidate;
            }
        }
        return closest;
    }

    /**
     * Returns false at once for crows without m_6162_(), so the tempt and wander goals that test
     * it are never blocked for them; for the rest the call can adopt a mother as a side effect.
     */
    private boolean hasValidMother() {
        return m_6162_() && findBabyMother() != null;
    }

    private void clearMotherReference() {
        this.motherUuid = null;
        releaseBabyMotherFollowWake();
    }

    public void setMotherUuid(@Nullable UUID motherUuid) {
        this.motherUuid = motherUuid;
    }

    /**
     * Walks down from the target's block while it and the block below pass m_46859_, stopping at
     * m_141937_() + 1, then steps up once if the final block fails m_46859_. Example: a mother
     * hovering at y 70 over solid ground at 63 yields y 64.
     */
    private Vec3 getGroundFollowTarget(Entity target) {
        BlockPos pos = target.m_20183_();
        while (pos.m_123342_() > this.m_9236_().m_141937_() + 1
                && this.m_9236_().m_46859_(pos)
                && this.m_9236_().m_46859_(pos.m_7495_())) {
            pos = pos.m_7495_();
        }

        if (!this.m_9236_().m_46859_(pos)) {
            pos = pos.m_7494_();
        }
        return Vec3.m_82539_(pos);
    }

    /**
     * Fall damage is handled only when m_6162_() holds; for other crows false is returned without
     * calling the parent.
     */
    @Override
    public boolean m_142535_(float fallDistance, float multiplier, DamageSource source) {
        return m_6162_() && super.m_142535_(fallDistance, multiplier, source);
    }

    @Override
    protected void m_7840_(double y, boolean onGround, BlockState state, BlockPos pos) {
        if (m_6162_()) {
            super.m_7840_(y, onGround, state, pos);
        }
    }

    /**
     * Crows with m_6162_() travel normally. A state-locked crow on ground or in water travels with
     * a zero vector and then has horizontal velocity zeroed, keeping vertical speed; a locked crow
     * in the air keeps full travel so it can come down.
     */
    @Override
    public void m_7023_(Vec3 travelVector) {
        if (m_6162_()) {
            super.m_7023_(travelVector);
            return;
        }

        if (isStateLocked() && !isInAirborneFall()) {
            super.m_7023_(Vec3.f_82478_);
            this.m_20334_(0.0D, this.m_20184_().f_82480_, 0.0D);
            return;
        }

        super.m_7023_(travelVector);
    }

    /**
     * Shared by m_8107_ and CrowLockGoal: stops navigation, drops the target and zeroes horizontal
     * velocity, keeping vertical speed only while falling so a lock in mid-air does not hang the
     * crow there.
     */
    private void lockMovementIfNeeded() {
        if (!isStateLocked()) {
            return;
        }
        this.m_21573_().m_26573_();
        this.m_6710_(null);
        Vec3 movement = this.m_20184_();
        this.m_20334_(0.0D, isInAirborneFall() ? movement.f_82480_ : 0.0D, 0.0D);
    }

    /**
     * Stops navigation, flight, eating, scratching and running; sit and night states are left to
     * the caller.
     */
    private void cancelActiveActions() {
        this.m_21573_().m_26573_();
        stopFlight();
        setGliding(false);
        this.eatTimer = 0;
        this.runTimer = 0;
        this.scratchTimer = 0;
        this.setEating(false);
        this.setScratching(false);
    }

    /**
     * Checks run in a fixed order: a spyglass in any hand passes, the owner with m_6144_() cycles
     * the mode, corn foods are eaten, and the owner's valuable items buy a hostile reveal;
     * anything else goes to the parent. Each branch returns on both sides, but state changes
     * happen only where f_46443_ is false.
     */
    @Override
    public InteractionResult m_6071_(Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (isHoldingSpyglass(player, stack)) {
            return InteractionResult.PASS;
        }

        if (m_21830_(player) && player.m_6144_()) {
            if (!this.m_9236_().f_46443_) {
                cycleCommandMode(player);
            }
            return InteractionResult.m_19078_(this.m_9236_().f_46443_);
        }

        if (m_6898_(stack) || stack.m_150930_(ModItems.CORN_SEEDS.get())) {
            boolean cornSeeds = stack.m_150930_(ModItems.CORN_SEEDS.get());
            boolean corn = stack.m_150930_(ModItems.CORN.get());

            // Feeding while an eat timer runs is refused without using the item.
            if (isEating() || this.eatTimer > 0) {
                return InteractionResult.m_19078_(this.m_9236_().f_46443_);
            }

            if (!this.m_9236_().f_46443_) {
                wakeForFeedingIfNeeded();
                startEating();
                // One item is taken from the stack unless the player's abilities flag f_35937_ is
                // set.
                if (!player.m_150110_().f_35937_) {
                    stack.m_41774_(1);
                }

                // Corn seeds on a crow without m_21824_() succeed on a 1-in-3 roll (nextInt(3) ==
                // 0): the crow is given to the player through m_21828_, switched to MODE_FOLLOW,
                // stood up and the mode shown; entity event 7 is broadcast on success and 6 on
                // failure.
                if (cornSeeds && !m_21824_()) {
                    if (this.f_19796_.m_188503_(3) == 0) {
                        m_21828_(player);
                        setCommandMode(MODE_FOLLOW);
                        startManualSitUp();
                        this.m_9236_().m_7605_(this, (byte) 7);
                        sendModeMessage(player);
                    } else {
                        this.m_9236_().m_7605_(this, (byte) 6);
                    }
                } else if (corn && m_21824_() && m_146764_() == 0 && m_5957_()) {
                    m_27595_(player);
                } else if (m_21824_()) {
                    m_5634_(3.0F);
                }
            }
            return InteractionResult.m_19078_(this.m_9236_().f_46443_);
        }

        // Owners can trade a valuable item for a short reveal of nearby hostiles
        if (m_21830_(player) && isValuableItem(stack)) {
            // A reveal is refused while eating, and the item is kept unless the cooldown has run
            // out and at least one hostile was found.
            if (isEating() || this.eatTimer > 0) {
                return InteractionResult.m_19078_(this.m_9236_().f_46443_);
            }
            if (!this.m_9236_().f_46443_ && this.revealCooldown <= 0 && revealHostilesForOwner(player)) {
                this.revealCooldown = REVEAL_COOLDOWN_TICKS;
                if (!player.m_150110_().f_35937_) {
                    stack.m_41774_(1);
                }
                startEating();
            }
            return InteractionResult.m_19078_(this.m_9236_().f_46443_);
        }

        return super.m_6071_(player, hand);
    }

    /**
     * A spyglass in the used stack or in either hand makes the crow pass on the whole interaction.
     */
    private static boolean isHoldingSpyglass(Player player, ItemStack stack) {
        return stack.m_150930_(Items.f_151059_)
                || player.m_21205_().m_150930_(Items.f_151059_)
                || player.m_21206_().m_150930_(Items.f_151059_);
    }

    /**
     * Returns at once if eating is already under way, so repeated calls never restart the 46-tick
     * timer; any scratch is cancelled and the sound pitch lands between 1.05 and 1.20.
     */
    private void startEating() {
        if (isEating() || this.eatTimer > 0) {
            return;
        }
        this.eatTimer = EAT_TICKS;
        this.scratchTimer = 0;
        this.setScratching(false);
        this.setEating(true);
        this.m_5496_(SoundEvents.f_11912_, 0.35F, 1.05F + this.f_19796_.m_188501_() * 0.15F);
    }

    /**
     * Advances FOLLOW, WANDER, SIT and back: from SIT (2) the next mode is (2 + 1) % 3 = 0. The
     * player is told the new mode before it takes effect, since applyCommandModeIfReady may defer
     * it.
     */
    private void cycleCommandMode(Player player) {
        int next = (getCommandMode() + 1) % 3;
        setCommandMode(next);
        sendModeMessage(player);
        applyCommandModeIfReady();
    }

    /**
     * Deferred while eating or night-locked; tickTimers calls it again when eating ends and
     * updateNightState when the crow reaches AWAKE, so a mode chosen mid-meal or at night still
     * applies.
     */
    private void applyCommandModeIfReady() {
        if (isEating() || isNightLocked()) {
            return;
        }
        if (getCommandMode() == MODE_SIT) {
            startManualSitDown();
        } else {
            startManualSitUp();
        }
    }

    /**
     * Ignored while night-locked or already down or resting; otherwise actions are cancelled,
     * m_21839_(true) is set at once, and the crow spends DOWN_TICKS in SIT_DOWN before tickTimers
     * moves it to SIT_REST.
     */
    private void startManualSitDown() {
        if (isNightLocked() || getSitState() == SIT_DOWN || getSitState() == SIT_REST) {
            return;
        }
        cancelActiveActions();
        this.m_21839_(true);
        setSitState(SIT_DOWN);
        this.sitTimer = DOWN_TICKS;
    }

    /**
     * Always sets m_21839_(false), but the UP transition starts only from DOWN or REST; standing,
     * rising or night-locked crows stop there. From a rest the crow is SIT_UP for UP_TICKS before
     * standing.
     */
    private void startManualSitUp() {
        if (isNightLocked() || getSitState() == SIT_STANDING || getSitState() == SIT_UP) {
            this.m_21839_(false);
            return;
        }
        this.m_21839_(false);
        setSitState(SIT_UP);
        this.sitTimer = UP_TICKS;
        this.m_21573_().m_26573_();
    }

    /**
     * A null player is ignored; the message uses the translation key for the current mode with the
     * crow's name as its argument.
     */
    private void sendModeMessage(@Nullable Player player) {
        if (player == null) {
            return;
        }
        player.m_5661_(Component.m_237110_(commandModeKey(getCommandMode()),
                Component.m_237115_("entity.jjfarms.crow")), true);
    }

    /**
     * Any value other than FOLLOW or SIT maps to the wandering message.
     */
    private static String commandModeKey(int mode) {
        return switch (mode) {
            case MODE_FOLLOW -> "message.jjfarms.command.entity_following";
            case MODE_SIT -> "message.jjfarms.command.entity_sitting";
            default -> "message.jjfarms.command.entity_wandering";
        };
    }

    /**
     * Corn and corn seeds are the only accepted foods; m_6071_ uses this test to enter its feeding
     * branch.
     */
    @Override
    public boolean m_6898_(ItemStack stack) {
        return stack.m_150930_(ModItems.CORN.get()) || stack.m_150930_(ModItems.CORN_SEEDS.get());
    }

    @Override
    public boolean m_6087_() {
        return this.m_6084_();
    }

    /**
     * An empty stack is never valuable; otherwise four Forge tags, one vanilla item tag, the
     * m_41614_() check and three listed items qualify.
     */
    private static boolean isValuableItem(ItemStack stack) {
        return !stack.m_41619_() && (
                stack.m_204117_(Tags.Items.INGOTS)
                        || stack.m_204117_(Tags.Items.GEMS)
                        || stack.m_204117_(Tags.Items.NUGGETS)
                        || stack.m_204117_(Tags.Items.ORES)
                        || stack.m_204117_(ItemTags.f_144311_)
                        || stack.m_41614_()
                        || stack.m_150930_(Items.f_42415_)
                        || stack.m_150930_(Items.f_42616_)
                        || stack.m_150930_(Items.f_42436_)
        );
    }

    /**
     * Fleeing needs normal movement, no m_21824_(), an empty beak and a player for whom m_7500_()
     * and m_5833_() are both false.
     */
    public boolean shouldFleePlayer(Player player) {
        return canMoveNormally() && !m_21824_() && !player.m_7500_() && !player.m_5833_() && !hasCarriedItem();
    }

    /**
     * Central gate for voluntary movement: it fails for dead or riding crows, state locks,
     * MODE_SIT, m_21827_(), a pending nest deposit, or a set brooding or guarding nest. Flights,
     * wandering, tempting, stealing, raiding and owner following all require it, so a condition
     * added here stops every one of them.
     */
    private boolean canMoveNormally() {
        return m_6084_()
                && !m_20159_()
                && !isStateLocked()
                && getCommandMode() != MODE_SIT
                && !m_21827_()
                && !hasScheduledNestEggDeposit()
                && this.broodingNestPos == null
                && this.guardingNestPos == null;
    }

    /**
     * Scarecrow avoidance also skips crows with m_6162_() and any crow already flying or gliding.
     */
    private boolean canFleeScarecrow() {
        return canMoveNormally() && !m_6162_() && !m_29443_() && !isGliding();
    }

    /**
     * Scratching needs a living, unlocked crow without m_6162_(), not flying or gliding, with no
     * target, a finished path and an m_165925_() motion value below 0.0025.
     */
    private boolean canIdleScratch() {
        return m_6084_()
                && !m_6162_()
                && !isStateLocked()
                && !m_29443_()
                && !isGliding()
                && m_5448_() == null
                && this.m_21573_().m_26571_()
                && this.m_20184_().m_165925_() < 0.0025D;
    }

    /**
     * Stealing and raiding are limited to crows without m_21824_() or m_6162_() that can move and
     * find no scarecrow within 12 blocks; the lookup goes through the cache in
     * findNearestScarecrow.
     */
    private boolean canRaidOrSteal() {
        return !m_21824_() && !m_6162_() && canMoveNormally() && !isNearScarecrow();
    }

    public boolean isFemale() {
        return this.f_19804_.m_135370_(FEMALE);
    }

    public void setFemale(boolean female) {
        this.f_19804_.m_135381_(FEMALE, female);
    }

    /**
     * Sitting in a nest counts as a lock except while a deposit is pending; that exception keeps
     * CrowLockGoal at priority 0 from taking MOVE and LOOK away from CrowPlaceEggGoal while it
     * seats the crow and lays.
     */
    private boolean isStateLocked() {
        return isScratching() || isNightLocked() || getSitState() == SIT_DOWN || getSitState() == SIT_REST || getSitState() == SIT_UP
                || (isOccupyingNest() && !hasScheduledNestEggDeposit());
    }

    /**
     * True whenever the crow is neither on ground nor in water, which includes controlled flight.
     */
    public boolean isInAirborneFall() {
        return !this.m_20096_() && !this.m_20069_();
    }

    public boolean isNightLocked() {
        return getNightState() != NIGHT_AWAKE;
    }

    public boolean isEating() {
        return f_19804_.m_135370_(EATING);
    }

    private void setEating(boolean eating) {
        this.f_19804_.m_135381_(EATING, eating);
    }

    public boolean m_29443_() {
        return f_19804_.m_135370_(FLYING);
    }

    private void setFlying(boolean flying) {
        this.f_19804_.m_135381_(FLYING, flying);
    }

    public boolean isGliding() {
        return f_19804_.m_135370_(GLIDING);
    }

    private void setGliding(boolean gliding) {
        this.f_19804_.m_135381_(GLIDING, gliding);
    }

    /**
     * Nest occupation is expressed only as riding a NestSeatEntity; dismounting ends it.
     */
    public boolean isOccupyingNest() {
        return m_20202_() instanceof NestSeatEntity;
    }

    /**
     * Cancels actions and starts the 15-tick DOWN clip; mainPredicate switches to REST once
     * nestSitTicks reaches 0.
     */
    public void startNestSitAnimation() {
        cancelActiveActions();
        nestSitTicks = DOWN_TICKS;
    }

    public void stopNestSitAnimation() {
        nestSitTicks = 0;
    }

    public void setBroodingNest(BlockPos nestPos) {
        this.broodingNestPos = nestPos.m_7949_();
    }

    public void clearBroodingNest() {
        this.broodingNestPos = null;
    }

    public void setGuardingNest(BlockPos nestPos) {
        this.guardingNestPos = nestPos.m_7949_();
    }

    public void clearGuardingNest() {
        this.guardingNestPos = null;
    }

    /**
     * Players for whom m_7500_() or m_5833_() holds are ignored. Otherwise the nest becomes the
     * guarded one, the player the target, the run clip is forced for 60 ticks and a sitting crow
     * rises, which CrowGuardNestGoal then turns into a chase.
     */
    public void defendNestFrom(Player player, BlockPos nestPos) {
        if (player.m_7500_() || player.m_5833_()) {
            return;
        }

        setGuardingNest(nestPos);
        m_6710_(player);
        this.runTimer = 60;
        this.m_21839_(false);
        if (getSitState() == SIT_DOWN || getSitState() == SIT_REST) {
            startManualSitUp();
        }
    }

    /**
     * Only a Player target under a guarded nest is checked; 400.0 is a squared distance, so the
     * chase ends 20 blocks from the nest center.
     */
    private void tickNestDefense() {
        if (this.guardingNestPos == null || !(m_5448_() instanceof Player player)) {
            return;
        }
        // Give up the chase once the intruder is gone or has left the nest area
        if (!player.m_6084_()
                || player.m_7500_()
                || player.m_5833_()
                || player.m_20238_(this.guardingNestPos.m_252807_()) > 400.0D) {
            this.m_6710_(null);
            clearGuardingNest();
        }
    }

    /**
     * Records where, with which father and how many eggs (at least 1, so 0 or a negative count
     * still means one egg), then clears eating, flight, scratching, night and sit states so
     * CrowPlaceEggGoal can start; a null father marks a natural deposit.
     */
    public void scheduleNestEggDeposit(BlockPos nestPos, @Nullable UUID maleUuid, int eggCount) {
        this.nestDepositTarget = nestPos.m_7949_();
        this.nestDepositMaleUuid = maleUuid;
        this.nestEggsToDeposit = Math.max(1, eggCount);
        prepareForPriorityTask();
    }

    /**
     * Wakes the crow straight to AWAKE without the wake-up clip and drops the feeding-wake mark,
     * so the end of eating cannot send it back down mid-task; a sitting crow is told to rise.
     */
    private void prepareForPriorityTask() {
        this.nightFeedingWake = false;
        this.eatTimer = 0;
        setEating(false);
        stopFlight();
        setGliding(false);
        setScratching(false);
        if (getNightState() != NIGHT_AWAKE) {
            setNightState(NIGHT_AWAKE);
            this.nightTimer = 0;
        }
        if (getSitState() == SIT_DOWN || getSitState() == SIT_REST) {
            startManualSitUp();
        }
        this.m_21573_().m_26573_();
    }

    public boolean hasScheduledNestEggDeposit() {
        return this.nestDepositTarget != null && this.nestEggsToDeposit > 0;
    }

    // -1: not applicable, -2: brooding, 0: laying now, otherwise minutes until the next egg
    public int getNaturalEggMinutesRemaining() {
        if (m_6162_() || !isFemale()) {
            return -1;
        }
        if (isBroodingFertilizedEggs()) {
            return -2;
        }
        if (hasScheduledNestEggDeposit()) {
            return 0;
        }
        // Minutes are ticks over 1200 rounded up, with a floor of 1. Example: 6001 ticks gives
        // ceil(5.0008) = 6; a timer of 0 or below gives 1.
        return Math.max(1, (int) Math.ceil(Math.max(1, this.naturalEggTimer) / 1200.0D));
    }

    /**
     * Either a brooding nest is set or a deposit with a known father is pending;
     * getNaturalEggMinutesRemaining reports -2 in both cases.
     */
    public boolean isBroodingFertilizedEggs() {
        return this.broodingNestPos != null
                || (hasScheduledNestEggDeposit() && this.nestDepositMaleUuid != null);
    }

    @Nullable
    public BlockPos getNestDepositTarget() {
        return this.nestDepositTarget;
    }

    public boolean isNaturalNestEggDeposit() {
        return hasScheduledNestEggDeposit() && this.nestDepositMaleUuid == null;
    }

    /**
     * Each attempt lowers the count, and at zero the whole schedule is cleared, which ends
     * hasScheduledNestEggDeposit and with it CrowPlaceEggGoal. Example: a schedule of 1 is cleared
     * after the first egg.
     */
    private void consumeNestEggDepositAttempt() {
        if (this.nestEggsToDeposit > 0) {
            --this.nestEggsToDeposit;
        }
        if (this.nestEggsToDeposit <= 0) {
            clearNestEggDepositSchedule();
        }
    }

    private void clearNestEggDepositSchedule() {
        this.nestDepositTarget = null;
        this.nestDepositMaleUuid = null;
        this.nestEggsToDeposit = 0;
    }

    /**
     * Resolves the father by UUID through the ServerLevel lookup; returns null for natural
     * deposits, when the level is not a ServerLevel, or when the entity is missing, not a crow or
     * not alive, and eggs are then made with a null father.
     */
    @Nullable
    private CrowEntity resolveNestDepositMale() {
        if (this.nestDepositMaleUuid == null || !(this.m_9236_() instanceof ServerLevel serverLevel)) {
            return null;
        }
        Entity entity = serverLevel.m_8791_(this.nestDepositMaleUuid);
        return entity instanceof CrowEntity crow && crow.m_6084_() ? crow : null;
    }

    public boolean isScratching() {
        return this.f_19804_.m_135370_(SCRATCHING);
    }

    private void setScratching(boolean scratching) {
        this.f_19804_.m_135381_(SCRATCHING, scratching);
    }

    /**
     * Re-checks canIdleScratch, stops the path and starts the 24-tick clip; the worm drop is
     * attempted once at the start of each scratch.
     */
    private void startScratchAnimation() {
        if (!canIdleScratch()) {
            return;
        }
        this.m_21573_().m_26573_();
        this.scratchTimer = SCRATCH_TICKS;
        setScratching(true);
        WormDropHelper.tryDropWormsFromPecking(this);
    }

    public int getVariant() {
        return this.f_19804_.m_135370_(VARIANT);
    }

    /**
     * Out-of-range ids are clamped: 5 becomes 2 and -1 becomes 0, including values read from
     * saves.
     */
    public void setVariant(int variant) {
        this.f_19804_.m_135381_(VARIANT, Mth.m_14045_(variant, VARIANT_BLACK, VARIANT_PIED));
    }

    public int getCommandMode() {
        return this.f_19804_.m_135370_(COMMAND_MODE);
    }

    /**
     * Clamped to 0..2, so a saved value of 7 loads as MODE_SIT.
     */
    public void setCommandMode(int mode) {
        this.f_19804_.m_135381_(COMMAND_MODE, Mth.m_14045_(mode, MODE_FOLLOW, MODE_SIT));
    }

    private int getNightState() {
        return this.f_19804_.m_135370_(NIGHT_STATE);
    }

    /**
     * The night and sit setters do not clamp, so m_7378_ writes saved values as they are.
     */
    private void setNightState(int state) {
        this.f_19804_.m_135381_(NIGHT_STATE, state);
    }

    private int getSitState() {
        return this.f_19804_.m_135370_(SIT_STATE);
    }

    private void setSitState(int state) {
        this.f_19804_.m_135381_(SIT_STATE, state);
    }

    public ItemStack getBeakDisplayStack() {
        return this.f_19804_.m_135370_(BEAK_ITEM);
    }

    private boolean hasCarriedItem() {
        return !this.carriedItem.m_41619_();
    }

    /**
     * carriedItem and BEAK_ITEM are written together here, as in clearCarriedItem and m_7378_, and
     * the display accessor gets its own copy of the stored stack.
     */
    private void setCarriedItem(ItemStack stack) {
        this.carriedItem = stack.m_255036_(1);
        this.f_19804_.m_135381_(BEAK_ITEM, this.carriedItem.m_41777_());
    }

    private void clearCarriedItem() {
        this.carriedItem = ItemStack.f_41583_;
        this.f_19804_.m_135381_(BEAK_ITEM, ItemStack.f_41583_);
    }

    /**
     * With a null source the flee point is the crow's position minus its look vector, a point just
     * behind it, so the escape heads forward. Sets 160 ticks of fleeing and 80 of the run clip.
     */
    private void startFleeing(@Nullable Vec3 source) {
        this.fleeWithItemTicks = FLEE_WITH_ITEM_TICKS;
        this.fleeSource = source != null ? source : this.m_20182_().m_82546_(this.m_20154_());
        this.runTimer = 80;
    }

    /**
     * Needs a ServerPlayer; searches the box inflated by 24 for living Enemy entities other than
     * the crow, marks at most eight for 160 ticks each and sends the glow to that player only. A
     * target already marked is reset to 160. The returned flag decides whether the item and
     * cooldown are spent.
     */
    private boolean revealHostilesForOwner(Player player) {
        if (!(player instanceof ServerPlayer owner)) {
            return false;
        }

        int count = 0;
        for (LivingEntity entity : this.m_9236_().m_6443_(LivingEntity.class, this.m_20191_().m_82400_(REVEAL_RADIUS), this::isRevealableHostile)) {
            this.ownerGlowTargets.put(entity.m_19879_(), REVEAL_DURATION_TICKS);
            sendGlowPacket(owner, entity, true);
            if (++count >= REVEAL_MAX_TARGETS) {
                break;
            }
        }
        return count > 0;
    }

    private boolean isRevealableHostile(LivingEntity entity) {
        return entity.m_6084_() && entity != this && entity instanceof Enemy;
    }

    /**
     * Empties the map when m_269323_() is not a ServerPlayer. Otherwise every count drops by one,
     * and entries at zero or whose entity is no longer found are collected and removed after the
     * loop so the map is not changed while iterated; a still-present entity first gets its
     * unglowed flags sent. A 160-tick mark therefore expires on its 160th tick.
     */
    private void tickOwnerGlowTargets() {
        if (!(m_269323_() instanceof ServerPlayer owner) || this.ownerGlowTargets.isEmpty()) {
            this.ownerGlowTargets.clear();
            return;
        }

        List<Integer> expired = new ArrayList<>();
        this.ownerGlowTargets.replaceAll((id, ticks) -> ticks - 1);
        for (Map.Entry<Integer, Integer> entry : this.ownerGlowTargets.entrySet()) {
            Entity entity = ((ServerLevel) this.m_9236_()).m_6815_(entry.getKey());
            if (entry.getValue() <= 0 || entity == null) {
                if (entity != null) {
                    sendGlowPacket(owner, entity, false);
                }
                expired.add(entry.getKey());
            }
        }
        expired.forEach(this.ownerGlowTargets::remove);
    }

    // Sends a shared-flags update only to the owner, so the glow is visible to them alone
    private void sendGlowPacket(ServerPlayer owner, Entity entity, boolean glowing) {
        // Reads the entity's current flags and sends them to this one player; with glowing false
        // the byte goes out as read, giving that player the server's value again. Example: flags 0
        // are sent as 64 while glowing.
        byte flags = entity.m_20088_().m_135370_(Entity.f_19805_);
        byte updated = glowing ? (byte) (flags | FLAG_GLOWING) : flags;
        List<SynchedEntityData.DataValue<?>> values = List.of(
                SynchedEntityData.DataValue.m_252847_(Entity.f_19805_, updated)
        );
        owner.f_8906_.m_9829_(new ClientboundSetEntityDataPacket(entity.m_19879_(), values));
    }

    private boolean isNearScarecrow() {
        return findNearestScarecrow(SCARECROW_RADIUS) != null;
    }

    /**
     * Resets every timed and locked state, stands the crow up and moves MODE_SIT to MODE_WANDER,
     * because canMoveNormally would otherwise refuse the escape flight. startFleeing then sets
     * fleeSource to the scarecrow center; CrowFleeWithItemGoal only uses it when an item is
     * carried.
     */
    private void scareFromScarecrow(BlockPos scarecrow) {
        this.m_21573_().m_26573_();
        this.m_6710_(null);
        stopFlight();
        setGliding(false);
        this.eatTimer = 0;
        this.scratchTimer = 0;
        this.nightTimer = 0;
        this.sitTimer = 0;
        this.setEating(false);
        this.setScratching(false);
        setNightState(NIGHT_AWAKE);
        setSitState(SIT_STANDING);
        this.m_21839_(false);
        if (getCommandMode() == MODE_SIT) {
            setCommandMode(MODE_WANDER);
        }
        startFleeing(Vec3.m_82512_(scarecrow));
    }

    /**
     * nextInt(6001) plus 6000 gives 6000..12000 ticks inclusive.
     */
    private int randomNaturalEggDelay() {
        return MIN_NATURAL_EGG_TICKS + this.f_19796_.m_188503_(MAX_NATURAL_EGG_TICKS - MIN_NATURAL_EGG_TICKS + 1);
    }

    /**
     * Counts down only for a female crow without m_6162_() that is awake, not carrying, with
     * m_20160_() false and no pending deposit; any failed condition pauses the timer rather than
     * resetting it.
     */
    private void tickNaturalEggLaying() {
        if (m_6162_()
                || !isFemale()
                || isNightLocked()
                || m_20160_()
                || hasCarriedItem()
                || hasScheduledNestEggDeposit()) {
            return;
        }

        if (--this.naturalEggTimer > 0) {
            return;
        }

        // On expiry the 6000-tick retry is set first, so a crow that cannot move or is airborne
        // tries again later instead of on every following tick.
        this.naturalEggTimer = NATURAL_EGG_STEP_TICKS;
        if (!canMoveNormally() || m_29443_() || isGliding() || isInAirborneFall()) {
            return;
        }

        // A decorative nest in range gets a one-egg natural deposit and the timer stays at 6000
        // until CrowPlaceEggGoal replaces it; with no nest an egg is dropped here and a fresh
        // random delay begins.
        BlockPos nestPos = findDecorativeNestWithinRange();
        if (nestPos != null) {
            scheduleNestEggDeposit(nestPos, null, 1);
            return;
        }

        placeEgg(CrowEggHelper.createEggStack(this, null));
        this.naturalEggTimer = randomNaturalEggDelay();
    }

    /**
     * Needs two distinct crows of opposite sex, neither with m_6162_(), both passing m_27593_(),
     * neither tied to a pending deposit, nest seat or brooding nest, plus
     * BreedingLockHelper.canPair and the parent check; m_27563_ calls this again before acting.
     */
    @Override
    public boolean m_7848_(Animal otherAnimal) {
        if (!(otherAnimal instanceof CrowEntity mate)) {
            return false;
        }
        return otherAnimal != this
                && this.isFemale() != mate.isFemale()
                && !this.m_6162_()
                && !mate.m_6162_()
                && this.m_27593_()
                && mate.m_27593_()
                && !this.hasScheduledNestEggDeposit()
                && !mate.hasScheduledNestEggDeposit()
                && !this.isOccupyingNest()
                && !mate.isOccupyingNest()
                && this.broodingNestPos == null
                && mate.broodingNestPos == null
                && BreedingLockHelper.canPair(this, mate)
                && super.m_7848_(otherAnimal);
    }

    /**
     * Refused while BreedingLockHelper forbids it or any nest task is pending, on top of the
     * parent rules.
     */
    @Override
    public boolean m_5957_() {
        return BreedingLockHelper.canEnterLove(this)
                && !hasScheduledNestEggDeposit()
                && !isOccupyingNest()
                && this.broodingNestPos == null
                && super.m_5957_();
    }

    /**
     * Re-validates the pair and takes the lock from BreedingLockHelper first, so a pair failing
     * either check produces nothing. No child entity is created here; the result is an egg from
     * the female.
     */
    @Override
    public void m_27563_(ServerLevel level, Animal partner) {
        if (!(partner instanceof CrowEntity mate) || !m_7848_(mate)) {
            return;
        }
        if (!BreedingLockHelper.tryLockPair(level, this, mate)) {
            return;
        }

        // The female lays the egg, in a free nest if one is nearby
        CrowEntity mother = this.isFemale() ? this : mate;
        // With a free compatible nest the father's UUID is stored so CrowPlaceEggGoal can resolve
        // him later and make him the guard; otherwise an egg made with both parents is dropped now
        // and her natural timer restarts.
        CrowEntity father = mother == this ? mate : this;
        BlockPos nestPos = mother.findCompatibleNestWithinRange();
        if (nestPos != null) {
            mother.scheduleNestEggDeposit(nestPos, father.m_20148_(), 1);
        } else {
            mother.placeEgg(CrowEggHelper.createEggStack(mother, father));
            mother.naturalEggTimer = randomNaturalEggDelay();
        }
        BreedingLockHelper.finishPair(this, mate);
        level.m_7605_(this, (byte) 18);
    }

    /**
     * Drops the egg at the crow through m_19983_ and plays the laying sound at pitch 0.95..1.05.
     */
    private void placeEgg(ItemStack egg) {
        this.m_19983_(egg);
        this.m_5496_(SoundEvents.f_11752_, 0.45F, 0.95F + this.f_19796_.m_188501_() * 0.1F);
    }

    @Nullable
    private BlockPos findCompatibleNestWithinRange() {
        return findNestWithinRange(false);
    }

    @Nullable
    private BlockPos findDecorativeNestWithinRange() {
        return findNestWithinRange(true);
    }

    /**
     * Considers only NestBlocks reporting the "crow" size that carry a NestBlockEntity; decorative
     * mode asks canAcceptDecorativeEggDeposit, otherwise canStartEggDeposit. The smallest
     * m_123331_ distance wins and ties keep the first position in scan order.
     */
    @Nullable
    private BlockPos findNestWithinRange(boolean decorative) {
        BlockPos origin = this.m_20183_();
        BlockPos best = null;
        double bestDistance = Double.MAX_VALUE;
        for (BlockPos pos : BlockPos.m_121940_(origin.m_7918_(-NEST_USE_DISTANCE, -3, -NEST_USE_DISTANCE), origin.m_7918_(NEST_USE_DISTANCE, 4, NEST_USE_DISTANCE))) {
            BlockState state = this.m_9236_().m_8055_(pos);
            if (!(state.m_60734_() instanceof NestBlock) || !"crow".equals(((NestBlock) state.m_60734_()).getNestSize())) {
                continue;
            }
            if (!(this.m_9236_().m_7702_(pos) instanceof NestBlockEntity nestEntity)) {
                continue;
            }
            boolean canUseNest = decorative ? nestEntity.canAcceptDecorativeEggDeposit() : nestEntity.canStartEggDeposit();
            if (!canUseNest) {
                continue;
            }
            double distance = pos.m_123331_(origin);
            if (distance < bestDistance) {
                bestDistance = distance;
                best = pos.m_7949_();
            }
        }
        return best;
    }

    /**
     * A cached scarecrow is returned without scanning while the radius matches, the cooldown is
     * above zero, the block is still a scarecrow and its squared distance is within radius
     * squared, computed as a long.
     */
    @Nullable
    private BlockPos findNearestScarecrow(int radius) {
        if (this.cachedScarecrow != null
                && this.cachedScarecrowRadius == radius
                && this.scarecrowScanCooldown > 0
                && this.m_9236_().m_8055_(this.cachedScarecrow).m_60713_(ModBlocks.SCARECROW.get())
                && this.cachedScarecrow.m_123331_(this.m_20183_()) <= (long) radius * radius) {
            return this.cachedScarecrow;
        }

        // Rescan the area at most once every 20 calls for the same radius
        if (this.scarecrowScanCooldown > 0 && this.cachedScarecrowRadius == radius) {
            --this.scarecrowScanCooldown;
            return null;
        }
        // A miss while the cooldown runs returns null without scanning, even if the crow has moved
        // near another scarecrow; a new radius or an expired count scans 25 by 9 by 25 blocks for
        // radius 12 and restarts the count at 20. A hit leaves the count untouched, so a valid
        // cached scarecrow is reused with no further scans.
        this.scarecrowScanCooldown = 20;
        this.cachedScarecrowRadius = radius;

        BlockPos origin = this.m_20183_();
        BlockPos nearest = null;
        double best = Double.MAX_VALUE;
        for (BlockPos pos : BlockPos.m_121940_(origin.m_7918_(-radius, -3, -radius), origin.m_7918_(radius, 5, radius))) {
            if (this.m_9236_().m_8055_(pos).m_60713_(ModBlocks.SCARECROW.get())) {
                double distance = pos.m_123331_(origin);
                if (distance < best) {
                    best = distance;
                    nearest = pos.m_7949_();
                }
            }
        }
        this.cachedScarecrow = nearest;
        return nearest;
    }

    /**
     * Nearest mature crop in 25 by 6 by 25 blocks around the crow, ties keeping scan order.
     */
    @Nullable
    private BlockPos findMatureCrop() {
        BlockPos origin = this.m_20183_();
        BlockPos best = null;
        double bestDistance = Double.MAX_VALUE;
        for (BlockPos pos : BlockPos.m_121940_(origin.m_7918_(-CROP_RAID_RADIUS, -2, -CROP_RAID_RADIUS), origin.m_7918_(CROP_RAID_RADIUS, 3, CROP_RAID_RADIUS))) {
            BlockState state = this.m_9236_().m_8055_(pos);
            if (isMatureCrop(state)) {
                double distance = pos.m_123331_(origin);
                if (distance < bestDistance) {
                    bestDistance = distance;
                    best = pos.m_7949_();
                }
            }
        }
        return best;
    }

    /**
     * CropBlock decides through m_52307_; any other block counts when its first integer property
     * named "age" is at the largest of its values, so an age of 0..3 is mature at 3. Blocks
     * without such a property are never mature.
     */
    private static boolean isMatureCrop(BlockState state) {
        Block block = state.m_60734_();
        if (block instanceof CropBlock crop) {
            return crop.m_52307_(state);
        }
        // Other crops count as mature when their "age" property is at its maximum
        for (Property<?> property : state.m_61147_()) {
            if (property instanceof IntegerProperty age && "age".equals(property.m_61708_())) {
                return state.m_61143_(age) >= age.m_6908_().stream().mapToInt(Integer::intValue).max().orElse(0);
            }
        }
        return false;
    }

    /**
     * Collects every chest block whose block entity is a Container with m_7983_() false within 21
     * by 6 by 21 blocks, and picks one at random rather than the nearest.
     */
    @Nullable
    private BlockPos findStealableChest() {
        BlockPos origin = this.m_20183_();
        List<BlockPos> chests = new ArrayList<>();
        for (BlockPos pos : BlockPos.m_121940_(origin.m_7918_(-CHEST_STEAL_RADIUS, -2, -CHEST_STEAL_RADIUS), origin.m_7918_(CHEST_STEAL_RADIUS, 3, CHEST_STEAL_RADIUS))) {
            BlockState state = this.m_9236_().m_8055_(pos);
            if (!(state.m_60734_() instanceof ChestBlock) || !(this.m_9236_().m_7702_(pos) instanceof Container container) || container.m_7983_()) {
                continue;
            }
            chests.add(pos.m_7949_());
        }
        return chests.isEmpty() ? null : chests.get(this.f_19796_.m_188503_(chests.size()));
    }

    /**
     * When the parent reports damage and f_46443_ is false, the carried item is dropped as an
     * ItemEntity 0.25 above the crow with m_32010_(20), the beak is emptied and fleeWithItemTicks
     * is zeroed so the flee goal stops.
     */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        boolean hurt = super.m_6469_(source, amount);
        if (hurt && !this.m_9236_().f_46443_ && hasCarriedItem()) {
            ItemEntity drop = new ItemEntity(this.m_9236_(), this.m_20185_(), this.m_20186_() + 0.25D, this.m_20189_(), this.carriedItem.m_41777_());
            drop.m_32010_(20);
            this.m_9236_().m_7967_(drop);
            clearCarriedItem();
            this.fleeWithItemTicks = 0;
        }
        return hurt;
    }

    /**
     * Silent while night-locked; crows with m_6162_() use the baby ambient sound.
     */
    @Nullable
    protected SoundEvent m_7515_() {
        return isNightLocked() ? null : (m_6162_() ? ModSounds.CROW_BABY_AMBIENT.get() : ModSounds.CROW_AMBIENT.get());
    }

    @Nullable
    protected SoundEvent m_7975_(DamageSource source) {
        return ModSounds.CROW_HURT.get();
    }

    @Nullable
    protected SoundEvent m_5592_() {
        return ModSounds.CROW_DEATH.get();
    }

    /**
     * Crows without m_6162_() add one PCARNE and 1 + nextInt(2 + looting) of a second item: 1..2
     * at looting 0, 1..5 at looting 3.
     */
    @Override
    protected void m_7472_(DamageSource source, int lootingMultiplier, boolean allowDrops) {
        super.m_7472_(source, lootingMultiplier, allowDrops);
        if (!m_6162_()) {
            this.m_19983_(new ItemStack(ModItems.PCARNE.get(), 1));
            this.m_19983_(new ItemStack(Items.f_42402_, 1 + this.f_19796_.m_188503_(2 + lootingMultiplier)));
        }
    }

    /**
     * Sex is random and the variant comes from either parent with equal odds; if the other parent
     * is not a crow, the child keeps the defaults from m_8097_.
     */
    @Nullable
    public AgeableMob m_142606_(ServerLevel level, AgeableMob otherParent) {
        CrowEntity child = ModEntities.CROW.get().m_20615_(level);
        if (child != null && otherParent instanceof CrowEntity otherCrow) {
            child.setFemale(this.f_19796_.m_188499_());
            child.setVariant(this.f_19796_.m_188499_() ? this.getVariant() : otherCrow.getVariant());
        }
        return child;
    }

    /**
     * Runs after the parent, so every new spawn gets a random variant 0..2 and a random sex
     * regardless of reason.
     */
    @Nullable
    @Override
    public SpawnGroupData m_6518_(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType reason, @Nullable SpawnGroupData spawnData, @Nullable CompoundTag dataTag) {
        spawnData = super.m_6518_(level, difficulty, reason, spawnData, dataTag);
        this.setVariant(this.f_19796_.m_188503_(VARIANT_COUNT));
        this.setFemale(this.f_19796_.m_188499_());
        return spawnData;
    }

    /**
     * Optional values (UUIDs, nest positions, carried item) are written only when present, and the
     * deposit father and egg count only together with a deposit target; m_7378_ reads the absent
     * optional keys back as null.
     */
    @Override
    public void m_7380_(CompoundTag compound) {
        super.m_7380_(compound);
        compound.m_128405_("Variant", this.getVariant());
        compound.m_128379_("Female", this.isFemale());
        compound.m_128405_("CommandMode", this.getCommandMode());
        compound.m_128405_("NightState", this.getNightState());
        compound.m_128405_("SitState", this.getSitState());
        compound.m_128405_("SitTimer", this.sitTimer);
        compound.m_128405_("NestSitTicks", this.nestSitTicks);
        compound.m_128405_("NightTimer", this.nightTimer);
        compound.m_128405_("StealCooldown", this.stealCooldown);
        compound.m_128405_("RevealCooldown", this.revealCooldown);
        compound.m_128405_("ScratchCheckTimer", this.scratchCheckTimer);
        compound.m_128405_("NaturalEggTimer", this.naturalEggTimer);
        compound.m_128405_("BreedingCooldown", this.breedingCooldown);
        if (this.motherUuid != null) {
            compound.m_128362_("MotherUuid", this.motherUuid);
        }
        if (this.breedingPartnerUuid != null) {
            compound.m_128362_("BreedingPartner", this.breedingPartnerUuid);
        }
        if (this.nestDepositTarget != null) {
            compound.m_128356_("NestDepositTarget", this.nestDepositTarget.m_121878_());
            if (this.nestDepositMaleUuid != null) {
                compound.m_128362_("NestDepositMale", this.nestDepositMaleUuid);
            }
            compound.m_128405_("NestEggsToDeposit", this.nestEggsToDeposit);
        }
        if (this.broodingNestPos != null) {
            compound.m_128356_("BroodingNest", this.broodingNestPos.m_121878_());
        }
        if (this.guardingNestPos != null) {
            compound.m_128356_("GuardingNest", this.guardingNestPos.m_121878_());
        }
        if (!this.carriedItem.m_41619_()) {
            compound.m_128365_("CarriedItem", this.carriedItem.m_41739_(new CompoundTag()));
        }
    }

    /**
     * A missing Female key loads as female, a missing CommandMode as MODE_WANDER and a missing
     * NaturalEggTimer as a new random delay; the other numeric keys are read without a presence
     * check.
     */
    @Override
    public void m_7378_(CompoundTag compound) {
        super.m_7378_(compound);
        this.setVariant(compound.m_128451_("Variant"));
        this.setFemale(!compound.m_128441_("Female") || compound.m_128471_("Female"));
        this.setCommandMode(compound.m_128441_("CommandMode") ? compound.m_128451_("CommandMode") : MODE_WANDER);
        this.setNightState(compound.m_128451_("NightState"));
        this.setSitState(compound.m_128451_("SitState"));
        this.sitTimer = compound.m_128451_("SitTimer");
        this.nestSitTicks = compound.m_128451_("NestSitTicks");
        this.nightTimer = compound.m_128451_("NightTimer");
        this.stealCooldown = compound.m_128451_("StealCooldown");
        this.revealCooldown = compound.m_128451_("RevealCooldown");
        this.scratchCheckTimer = compound.m_128451_("ScratchCheckTimer");
        this.naturalEggTimer = compound.m_128441_("NaturalEggTimer") ? compound.m_128451_("NaturalEggTimer") : randomNaturalEggDelay();
        this.breedingCooldown = compound.m_128451_("BreedingCooldown");
        this.motherUuid = compound.m_128403_("MotherUuid") ? compound.m_128342_("MotherUuid") : null;
        this.breedingPartnerUuid = compound.m_128403_("BreedingPartner") ? compound.m_128342_("BreedingPartner") : null;
        this.nestDepositTarget = compound.m_128441_("NestDepositTarget") ? BlockPos.m_122022_(compound.m_128454_("NestDepositTarget")) : null;
        this.nestDepositMaleUuid = compound.m_128403_("NestDepositMale") ? compound.m_128342_("NestDepositMale") : null;
        this.nestEggsToDeposit = compound.m_128451_("NestEggsToDeposit");
        this.broodingNestPos = compound.m_128441_("BroodingNest") ? BlockPos.m_122022_(compound.m_128454_("BroodingNest")) : null;
        this.guardingNestPos = compound.m_128441_("GuardingNest") ? BlockPos.m_122022_(compound.m_128454_("GuardingNest")) : null;
        this.carriedItem = compound.m_128441_("CarriedItem") ? ItemStack.m_41712_(compound.m_128469_("CarriedItem")) : ItemStack.f_41583_;
        this.f_19804_.m_135381_(BEAK_ITEM, this.carriedItem.m_41777_());
        // A crow saved in MODE_SIT while standing is put straight into SIT_REST with
        // m_21839_(true), skipping the sit-down clip after loading.
        if (getCommandMode() == MODE_SIT && getSitState() == SIT_STANDING) {
            setSitState(SIT_REST);
            this.m_21839_(true);
        }
    }

    /**
     * The main controller blends over 4 ticks and is driven by mainPredicate; eating plays on its
     * own controller from AnimalAnimationControllers, gated by shouldPlayEatAnimation, so it runs
     * beside whatever the main clip is.
     */
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        AnimationController<CrowEntity> main = new AnimationController<>(this, MAIN_CONTROLLER, 4, this::mainPredicate);
        main.transitionLength(4);
        controllers.add(main);
        controllers.add(AnimalAnimationControllers.createEatController(this, CrowEntity::shouldPlayEatAnimation, EAT));
    }

    /**
     * Checks run from strongest to weakest: nest seat, scratching, each night state, sit states,
     * airborne motion, flight, gliding, then ground movement and idle; the first match wins, so a
     * new state must be inserted at the right rank.
     */
    private PlayState mainPredicate(AnimationState<CrowEntity> state) {
        if (this.isOccupyingNest()) {
            return playIfChanged(state, this.nestSitTicks > 0 ? DOWN : REST);
        }
        if (this.isScratching()) {
            return playIfChanged(state, SCRATCH);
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
        // In the airborne branch, crows with m_6162_() pick idle, walk or run from horizontal
        // motion; others show FLY while flying or not dropping faster than 0.04, and GLIDE below
        // that.
        if (this.isInAirborneFall()) {
            if (this.m_6162_()) {
                double speed = this.m_20184_().m_165925_();
                if (!state.isMoving() && speed <= 0.0025D) {
                    return playIfChanged(state, IDLE);
                }
                return playIfChanged(state, speed > 0.03D ? RUN : WALK);
            }
            if (this.m_29443_() || this.m_20184_().f_82480_ >= -0.04D) {
                return playIfChanged(state, FLY);
            }
            if (this.isGliding() || this.m_20184_().f_82480_ < -0.04D) {
                return playIfChanged(state, GLIDE);
            }
            return playIfChanged(state, FLY);
        }

        if (this.m_29443_()) {
            return playIfChanged(state, FLY);
        }
        // Reached only on ground or in water; a glide flag, or a descent faster than 0.03 without
        // ground contact, still selects GLIDE.
        if (this.isGliding() || (!this.m_20096_() && this.m_20184_().f_82480_ < -0.03D)) {
            return playIfChanged(state, GLIDE);
        }
        // RUN is chosen while runTimer is above zero or the m_165925_() value passes 0.03, WALK
        // while moving above 0.0025, and IDLE otherwise.
        double speed = this.m_20184_().m_165925_();
        if (state.isMoving() || speed > 0.0025D) {
            return playIfChanged(state, this.runTimer > 0 || speed > 0.03D ? RUN : WALK);
        }
        return playIfChanged(state, IDLE);
    }

    /**
     * The animation is set only when it differs from the current one, and the predicate always
     * returns CONTINUE.
     */
    private PlayState playIfChanged(AnimationState<CrowEntity> state, RawAnimation animation) {
        if (!state.isCurrentAnimation(animation)) {
            state.setAnimation(animation);
        }
        return PlayState.CONTINUE;
    }

    /**
     * Eating shows only while the crow is not airborne, flying or gliding, even though the eat
     * timer keeps running in the air.
     */
    private boolean shouldPlayEatAnimation() {
        return this.isEating() && !this.isInAirborneFall() && !this.m_29443_() && !this.isGliding();
    }

    @Nullable
    @Override
    public UUID jjfarms$getBreedingPartner() {
        return this.breedingPartnerUuid;
    }

    @Override
    public void jjfarms$setBreedingPartner(@Nullable UUID partner) {
        this.breedingPartnerUuid = partner;
    }

    @Override
    public int jjfarms$getBreedingCooldown() {
        return this.breedingCooldown;
    }

    /**
     * Negative cooldowns are stored as 0.
     */
    @Override
    public void jjfarms$setBreedingCooldown(int ticks) {
        this.breedingCooldown = Math.max(0, ticks);
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }

    /**
     * Runs only for crows with m_21824_() in MODE_FOLLOW that can move normally, on top of the
     * base goal's own checks.
     */
    private class CrowFollowOwnerGoal extends FollowOwnerGoal {
        CrowFollowOwnerGoal() {
            super(CrowEntity.this, 1.12D, 6.0F, 2.0F, true);
        }

        @Override
        public boolean m_8036_() {
            return CrowEntity.this.m_21824_()
                    && CrowEntity.this.getCommandMode() == MODE_FOLLOW
                    && CrowEntity.this.canMoveNormally()
                    && super.m_8036_();
        }

        @Override
        public boolean m_8045_() {
            return CrowEntity.this.m_21824_()
                    && CrowEntity.this.getCommandMode() == MODE_FOLLOW
                    && CrowEntity.this.canMoveNormally()
                    && super.m_8045_();
        }

        @Override
        public void m_8037_() {
            super.m_8037_();
            LivingEntity owner = CrowEntity.this.m_269323_();
            // Fly to a spot near the owner when more than 8 blocks away
            if (owner != null && !CrowEntity.this.m_29443_() && CrowEntity.this.m_20280_(owner) > 64.0D) {
                // The landing spot is offset -3..3 blocks on x and z from the owner, then lifted 2
                // blocks and up to 4 more to find two free blocks; if startFlightTo refuses, the
                // base goal's path following from super.m_8037_ carries on.
                BlockPos target = owner.m_20183_()
                        .m_7918_(CrowEntity.this.f_19796_.m_188503_(7) - 3, 0, CrowEntity.this.f_19796_.m_188503_(7) - 3);
                CrowEntity.this.startFlightTo(CrowEntity.this.findAirFlightTarget(Vec3.m_82512_(target), 2, 4));
            }
        }
    }

    /**
     * Holds MOVE, JUMP and LOOK while the crow has m_21824_(), is in MODE_SIT and is awake,
     * keeping lower goals still; starting it begins the sit-down, and it stops as soon as the same
     * conditions fail.
     */
    private class CrowSitGoal extends Goal {
        CrowSitGoal() {
            this.m_7021_(EnumSet.of(Flag.MOVE, Flag.JUMP, Flag.LOOK));
        }

        @Override
        public boolean m_8036_() {
            return CrowEntity.this.m_21824_()
                    && CrowEntity.this.getCommandMode() == MODE_SIT
                    && !CrowEntity.this.isNightLocked();
        }

        @Override
        public boolean m_8045_() {
            return this.m_8036_();
        }

        @Override
        public void m_8056_() {
            CrowEntity.this.startManualSitDown();
        }
    }

    /**
     * Checks at most every 8..15 ticks; finds the nearest scarecrow within 12 blocks and an escape
     * point from DefaultRandomPos.m_148407_ with 14 and 5, falling back to 10 blocks straight away
     * and 2.5 up. A crow standing right over the scarecrow's center has no direction and the goal
     * does not start.
     */
    private class CrowAvoidScarecrowGoal extends Goal {
        @Nullable private BlockPos scarecrow;
        @Nullable private Vec3 escape;
        private int cooldown;

        CrowAvoidScarecrowGoal() {
            this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK, Flag.JUMP));
        }

        @Override
        public boolean m_8036_() {
            // The cooldown is post-decremented and keeps falling below zero until reset, which
            // happens only when the crow is allowed to flee.
            if (this.cooldown-- > 0 || !CrowEntity.this.canFleeScarecrow()) {
                return false;
            }
            this.cooldown = 8 + CrowEntity.this.f_19796_.m_188503_(8);
            this.scarecrow = CrowEntity.this.findNearestScarecrow(SCARECROW_RADIUS);
            if (this.scarecrow == null) {
                return false;
            }
            this.escape = DefaultRandomPos.m_148407_(CrowEntity.this, 14, 5, Vec3.m_82512_(this.scarecrow));
            if (this.escape == null) {
                // Fall back to a point straight away from the scarecrow
                Vec3 away = CrowEntity.this.m_20182_().m_82546_(Vec3.m_82512_(this.scarecrow));
                if (away.m_165925_() > 0.01D) {
                    Vec3 direction = away.m_82541_();
                    this.escape = CrowEntity.this.m_20182_().m_82549_(direction.m_82490_(10.0D)).m_82520_(0.0D, 2.5D, 0.0D);
                }
            }
            return this.escape != null;
        }

        /**
         * scareFromScarecrow runs first so MODE_SIT is lifted before startFlightToward checks
         * canMoveNormally; a refused flight falls back to a ground path at speed 1.35.
         */
        @Override
        public void m_8056_() {
            CrowEntity.this.scareFromScarecrow(this.scarecrow);
            CrowEntity.this.runTimer = 60;
            if (!CrowEntity.this.startFlightToward(this.escape, 1, 4)) {
                CrowEntity.this.m_21573_().m_26519_(this.escape.f_82479_, this.escape.f_82480_, this.escape.f_82481_, 1.35D);
            }
        }

        /**
         * Continues while within 12 blocks of the scarecrow (squared 144), still allowed to flee,
         * and while m_26571_() is false.
         */
        @Override
        public boolean m_8045_() {
            return this.scarecrow != null
                    && CrowEntity.this.canFleeScarecrow()
                    && CrowEntity.this.m_20238_(Vec3.m_82512_(this.scarecrow)) < 144.0D
                    && !CrowEntity.this.m_21573_().m_26571_();
        }

        @Override
        public void m_8041_() {
            this.scarecrow = null;
            this.escape = null;
        }
    }

    /**
     * Rolls 1 in 20 per check, picks the nearest foliage block entity with food within 10 blocks,
     * and must reserve it under the crow's UUID before starting. It walks to within squared
     * distance 0.9 of the block center, eats for 40 ticks, then takes one unit; the reservation is
     * released when the goal stops.
     */
    private class CrowEatGroundCornGoal extends Goal {
        private static final int SEARCH_RANGE = 10;
        /**
         * This 40-tick count shadows the outer EAT_TICKS of 46: the corn unit is taken at 40 while
         * the eating state started by startEating runs to 46.
         */
        private static final int EAT_TICKS = 40;
        private static final double EAT_DISTANCE_SQR = 0.9D;
        @Nullable private BlockPos cornPos;
        private int eatTicks;
        private int repathCooldown;

        CrowEatGroundCornGoal() {
            this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
        }

        @Override
        public boolean m_8036_() {
            if (!CrowEntity.this.canMoveNormally() || CrowEntity.this.hasCarriedItem() || CrowEntity.this.f_19796_.m_188503_(20) != 0) {
                return false;
            }
            this.cornPos = findNearestCorn();
            return this.cornPos != null && reserveCorn();
        }

        /**
         * Continuation does not test canMoveNormally, only life, not riding and that the corn is
         * still valid, so a lock beginning mid-meal does not end this goal by itself.
         */
        @Override
        public boolean m_8045_() {
            return this.cornPos != null
                    && CrowEntity.this.m_6084_()
                    && !CrowEntity.this.m_20159_()
                    && isCornValid();
        }

        /**
         * Any flight is ended so the approach to the corn uses a ground path.
         */
        @Override
        public void m_8056_() {
            this.eatTicks = 0;
            this.repathCooldown = 0;
            CrowEntity.this.stopFlight();
        }

        /**
         * Out of range the eat count resets and a new path is requested every 20 ticks or when the
         * last one is done; in range horizontal motion is frozen, eating starts on the first tick
         * and the unit is consumed on the 40th.
         */
        @Override
        public void m_8037_() {
            if (this.cornPos == null) {
                return;
            }
            Vec3 center = this.cornPos.m_252807_();
            CrowEntity.this.m_21563_().m_24950_(center.f_82479_, this.cornPos.m_123342_() + 0.10D, center.f_82481_, 30.0F, CrowEntity.this.m_8132_());
            if (CrowEntity.this.m_20238_(center) > EAT_DISTANCE_SQR) {
                this.eatTicks = 0;
                if (--this.repathCooldown <= 0 || CrowEntity.this.m_21573_().m_26571_()) {
                    CrowEntity.this.m_21573_().m_26519_(center.f_82479_, center.f_82480_, center.f_82481_, 1.0D);
                    this.repathCooldown = 20;
                }
                return;
            }

            CrowEntity.this.stopFlight();
            CrowEntity.this.m_21573_().m_26573_();
            CrowEntity.this.m_20334_(0.0D, CrowEntity.this.m_20184_().f_82480_, 0.0D);
            if (this.eatTicks == 0) {
                CrowEntity.this.startEating();
            }
            if (++this.eatTicks >= EAT_TICKS) {
                consumeCorn();
            }
        }

        @Override
        public void m_8041_() {
            releaseCorn();
            this.cornPos = null;
            this.eatTicks = 0;
            this.repathCooldown = 0;
        }

        /**
         * Scans 21 by 7 by 21 blocks and ranks by squared distance to block centers; reserved
         * foliage is not skipped here, so reserveCorn decides whether the goal can start.
         */
        @Nullable
        private BlockPos findNearestCorn() {
            BlockPos origin = CrowEntity.this.m_20183_();
            BlockPos best = null;
            double bestDistance = Double.MAX_VALUE;
            for (BlockPos mutable : BlockPos.m_121940_(origin.m_7918_(-SEARCH_RANGE, -3, -SEARCH_RANGE), origin.m_7918_(SEARCH_RANGE, 3, SEARCH_RANGE))) {
                BlockPos pos = mutable.m_7949_();
                if (!(CrowEntity.this.m_9236_().m_7702_(pos) instanceof CornFoliageBlockEntity foliage) || !foliage.hasFood()) {
                    continue;
                }
                double distance = CrowEntity.this.m_20238_(pos.m_252807_());
                if (distance < bestDistance) {
                    bestDistance = distance;
                    best = pos;
                }
            }
            return best;
        }

        private boolean reserveCorn() {
            return this.cornPos != null
                    && CrowEntity.this.m_9236_().m_7702_(this.cornPos) instanceof CornFoliageBlockEntity foliage
                    && foliage.reserve(CrowEntity.this.m_20148_());
        }

        /**
         * The block must still be corn foliage with food, and a reservation not held is taken
         * again, so the goal survives only while reserve succeeds.
         */
        private boolean isCornValid() {
            return this.cornPos != null
                    && CrowEntity.this.m_9236_().m_8055_(this.cornPos).m_60713_(ModBlocks.CORN_FOLIAGE.get())
                    && CrowEntity.this.m_9236_().m_7702_(this.cornPos) instanceof CornFoliageBlockEntity foliage
                    && foliage.hasFood()
                    && (foliage.isReservedBy(CrowEntity.this.m_20148_()) || foliage.reserve(CrowEntity.this.m_20148_()));
        }

        private void releaseCorn() {
            if (this.cornPos != null && CrowEntity.this.m_9236_().m_7702_(this.cornPos) instanceof CornFoliageBlockEntity foliage) {
                foliage.release(CrowEntity.this.m_20148_());
            }
        }

        /**
         * Clearing cornPos makes the next continuation check fail; m_8041_ then finds cornPos null
         * and skips the release call.
         */
        private void consumeCorn() {
            if (this.cornPos != null && CrowEntity.this.m_9236_().m_7702_(this.cornPos) instanceof CornFoliageBlockEntity foliage) {
                foliage.consumeOne();
            }
            this.cornPos = null;
        }
    }

    /**
     * Only crows without m_21824_() and without a nearby mother can be tempted, and only when they
     * can move normally; hasValidMother is false for crows without m_6162_(), so the mother test
     * never blocks them.
     */
    private class CrowTemptGoal extends TemptGoal {
        CrowTemptGoal() {
            super(CrowEntity.this, 1.0D, Ingredient.m_43929_(ModItems.CORN_SEEDS.get(), ModItems.CORN.get()), false);
        }

        @Override
        public boolean m_8036_() {
            return !CrowEntity.this.hasValidMother()
                    && !CrowEntity.this.m_21824_()
                    && CrowEntity.this.canMoveNormally()
                    && super.m_8036_();
        }

        @Override
        public boolean m_8045_() {
            return !CrowEntity.this.hasValidMother()
                    && !CrowEntity.this.m_21824_()
                    && CrowEntity.this.canMoveNormally()
                    && super.m_8045_();
        }
    }

    /**
     * Starts when the mother is more than 3 blocks away (squared 9) and stops within 2.5 blocks
     * (squared 6.25), so the crow does not flicker between start and stop at one boundary.
     * Starting clears all holding states through cancelBabyActionsForMotherFollow.
     */
    private class CrowFollowMotherGoal extends Goal {
        @Nullable private CrowEntity mother;
        private int recalcPathTimer;

        CrowFollowMotherGoal() {
            this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
        }

        @Override
        public boolean m_8036_() {
            if (!CrowEntity.this.m_6162_()) {
                return false;
            }
            this.mother = CrowEntity.this.findBabyMother();
            if (this.mother == null || CrowEntity.this.m_20280_(this.mother) <= 9.0D) {
                return false;
            }
            CrowEntity.this.cancelBabyActionsForMotherFollow();
            return true;
        }

        @Override
        public boolean m_8045_() {
            // A dead or removed mother is forgotten here, which lets findBabyMother adopt another
            // female next time.
            boolean validMother = this.mother != null && this.mother.m_6084_() && !this.mother.m_213877_();
            if (!validMother) {
                CrowEntity.this.clearMotherReference();
            }
            return CrowEntity.this.m_6162_()
                    && validMother
                    && CrowEntity.this.m_20280_(this.mother) > 6.25D;
        }

        @Override
        public void m_8037_() {
            // recalcPathTimer is not reset on start, so it may already be at or below zero and
            // path at once; later paths come every 10 ticks toward the ground beneath the mother
            // at speed 1.12, each refreshing the 80-tick wake.
            if (this.mother == null || --this.recalcPathTimer > 0) {
                return;
            }
            this.recalcPathTimer = 10;
            CrowEntity.this.keepBabyAwakeForMotherFollow();
            Vec3 target = CrowEntity.this.getGroundFollowTarget(this.mother);
            CrowEntity.this.m_21573_().m_26519_(target.f_82479_, target.f_82480_, target.f_82481_, 1.12D);
            CrowEntity.this.m_21563_().m_24960_(this.mother, 30.0F, CrowEntity.this.m_8132_());
        }

        /**
         * The mother reference is cleared only when she is gone; a normal stop keeps it but drops
         * the wake timer so the night cycle can resume.
         */
        @Override
        public void m_8041_() {
            if (this.mother != null && (!this.mother.m_6084_() || this.mother.m_213877_())) {
                CrowEntity.this.clearMotherReference();
            }
            this.mother = null;
            CrowEntity.this.releaseBabyMotherFollowWake();
            CrowEntity.this.m_21573_().m_26573_();
        }
    }

    /**
     * Wander speed 0.82; crows with m_21824_() wander only in MODE_WANDER, and no crow wanders
     * while carrying an item or while a mother is near.
     */
    private class CrowWanderGoal extends WaterAvoidingRandomStrollGoal {
        CrowWanderGoal() {
            super(CrowEntity.this, 0.82D);
        }

        @Override
        public boolean m_8036_() {
            return !CrowEntity.this.hasValidMother()
                    && CrowEntity.this.canMoveNormally()
                    && (!CrowEntity.this.m_21824_() || CrowEntity.this.getCommandMode() == MODE_WANDER)
                    && !CrowEntity.this.hasCarriedItem()
                    && super.m_8036_();
        }

        @Override
        public boolean m_8045_() {
            return !CrowEntity.this.hasValidMother()
                    && CrowEntity.this.canMoveNormally()
                    && (!CrowEntity.this.m_21824_() || CrowEntity.this.getCommandMode() == MODE_WANDER)
                    && !CrowEntity.this.hasCarriedItem()
                    && super.m_8045_();
        }
    }

    /**
     * Rechecks every 35..89 ticks, then with a 1-in-3 chance flies to a point from
     * DefaultRandomPos.m_148403_ with 14 and 7, lifted 1..5 blocks into free air. The flight
     * starts inside the check itself; updateFlight does the steering, and the goal stays active
     * only while that flight lasts.
     */
    private class CrowNaturalFlightGoal extends Goal {
        private int checkCooldown;

        CrowNaturalFlightGoal() {
            this.m_7021_(EnumSet.of(Flag.MOVE, Flag.JUMP, Flag.LOOK));
        }

        @Override
        public boolean m_8036_() {
            if (this.checkCooldown > 0) {
                --this.checkCooldown;
                return false;
            }
            this.checkCooldown = 35 + CrowEntity.this.f_19796_.m_188503_(55);
            // Skipped for crows with m_6162_(), while m_46462_() holds, near a scarecrow, or while
            // carrying an item.
            if (!CrowEntity.this.canMoveNormally()
                    || CrowEntity.this.m_6162_()
                    || CrowEntity.this.m_9236_().m_46462_()
                    || CrowEntity.this.isNearScarecrow()
                    || CrowEntity.this.hasCarriedItem()
                    || CrowEntity.this.f_19796_.m_188503_(3) != 0) {
                return false;
            }

            Vec3 target = DefaultRandomPos.m_148403_(CrowEntity.this, 14, 7);
            if (target == null) {
                return false;
            }

            return CrowEntity.this.startFlightToward(target, 1, 4);
        }

        @Override
        public boolean m_8045_() {
            return CrowEntity.this.m_29443_()
                    && CrowEntity.this.flightTarget != null
                    && CrowEntity.this.canMoveNormally();
        }
    }

    /**
     * Active while an item is carried, flee ticks remain and a flee source exists. Each tick a
     * point away from the source is chosen, but travel starts only when m_26571_() is true: first
     * as a flight lifted 1..4 blocks, else as a ground path at 1.35.
     */
    private class CrowFleeWithItemGoal extends Goal {
        CrowFleeWithItemGoal() {
            this.m_7021_(EnumSet.of(Flag.MOVE, Flag.JUMP, Flag.LOOK));
        }

        @Override
        public boolean m_8036_() {
            return CrowEntity.this.hasCarriedItem()
                    && CrowEntity.this.fleeWithItemTicks > 0
                    && CrowEntity.this.fleeSource != null;
        }

        @Override
        public void m_8037_() {
            Vec3 target = DefaultRandomPos.m_148407_(CrowEntity.this, 14, 6, CrowEntity.this.fleeSource);
            if (target != null && CrowEntity.this.m_21573_().m_26571_()) {
                if (!CrowEntity.this.startFlightToward(target, 1, 3)) {
                    CrowEntity.this.m_21573_().m_26519_(target.f_82479_, target.f_82480_, target.f_82481_, 1.35D);
                }
            }
        }
    }

    /**
     * Searches every 60..139 ticks once stealCooldown is over and the beak is empty, then walks to
     * a random stocked chest; within squared distance 3 it steals, and it gives up after 160 ticks
     * or once the crow holds something.
     */
    private class CrowStealChestGoal extends Goal {
        @Nullable private BlockPos chestPos;
        private int useTicks;
        private int searchCooldown;

        CrowStealChestGoal() {
            this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
        }

        @Override
        public boolean m_8036_() {
            if (this.searchCooldown > 0) {
                --this.searchCooldown;
                return false;
            }
            this.searchCooldown = 60 + CrowEntity.this.f_19796_.m_188503_(80);
            if (CrowEntity.this.stealCooldown > 0 || CrowEntity.this.hasCarriedItem() || !CrowEntity.this.canRaidOrSteal()) {
                return false;
            }
            this.chestPos = CrowEntity.this.findStealableChest();
            return this.chestPos != null;
        }

        @Override
        public boolean m_8045_() {
            return this.chestPos != null
                    && CrowEntity.this.canRaidOrSteal()
                    && !CrowEntity.this.hasCarriedItem()
                    && this.useTicks < 160;
        }

        @Override
        public void m_8037_() {
            ++this.useTicks;
            if (this.chestPos == null) {
                return;
            }
            CrowEntity.this.m_21563_().m_24946_(this.chestPos.m_123341_() + 0.5D, this.chestPos.m_123342_() + 0.5D, this.chestPos.m_123343_() + 0.5D);
            if (CrowEntity.this.m_20238_(Vec3.m_82512_(this.chestPos)) > 3.0D) {
                CrowEntity.this.m_21573_().m_26519_(this.chestPos.m_123341_() + 0.5D, this.chestPos.m_123342_(), this.chestPos.m_123343_() + 0.5D, 1.05D);
                return;
            }
            stealOneItem();
        }

        // Takes one item from a random non-empty slot and flees with it
        private void stealOneItem() {
            // A chest that lost its container or has no stocked slot ends the attempt by clearing
            // chestPos.
            if (!(CrowEntity.this.m_9236_().m_7702_(this.chestPos) instanceof Container container)) {
                this.chestPos = null;
                return;
            }

            List<Integer> slots = new ArrayList<>();
            for (int i = 0; i < container.m_6643_(); ++i) {
                if (!container.m_8020_(i).m_41619_()) {
                    slots.add(i);
                }
            }
            if (slots.isEmpty()) {
                this.chestPos = null;
                return;
            }

            // The slot is chosen uniformly among stocked ones; only a non-empty removal marks the
            // container changed, starts the 700-tick steal cooldown and the flee away from the
            // chest center.
            int slot = slots.get(CrowEntity.this.f_19796_.m_188503_(slots.size()));
            ItemStack stolen = container.m_7407_(slot, 1);
            if (!stolen.m_41619_()) {
                container.m_6596_();
                CrowEntity.this.setCarriedItem(stolen);
                CrowEntity.this.stealCooldown = STEAL_COOLDOWN_TICKS;
                CrowEntity.this.startFleeing(Vec3.m_82512_(this.chestPos));
            }
            this.chestPos = null;
        }

        @Override
        public void m_8041_() {
            this.useTicks = 0;
            this.chestPos = null;
        }
    }

    /**
     * Searches every 45..104 ticks once cropCooldown is over, the crow may raid and the game rule
     * GameRules.f_46132_ is on. Within squared distance 2.6 it starts eating, destroys the crop
     * through m_46953_ and waits 160 ticks before another raid; it gives up after 140 ticks or
     * when the crop is no longer mature.
     */
    private class CrowRaidCropGoal extends Goal {
        @Nullable private BlockPos cropPos;
        private int useTicks;
        private int searchCooldown;

        CrowRaidCropGoal() {
            this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
        }

        @Override
        public boolean m_8036_() {
            if (this.searchCooldown > 0) {
                --this.searchCooldown;
                return false;
            }
            this.searchCooldown = 45 + CrowEntity.this.f_19796_.m_188503_(60);
            if (CrowEntity.this.cropCooldown > 0 || !CrowEntity.this.canRaidOrSteal() || !CrowEntity.this.m_9236_().m_46469_().m_46207_(GameRules.f_46132_)) {
                return false;
            }
            this.cropPos = CrowEntity.this.findMatureCrop();
            return this.cropPos != null;
        }

        @Override
        public boolean m_8045_() {
            return this.cropPos != null
                    && CrowEntity.this.canRaidOrSteal()
                    && this.useTicks < 140
                    && CrowEntity.isMatureCrop(CrowEntity.this.m_9236_().m_8055_(this.cropPos));
        }

        @Override
        public void m_8037_() {
            ++this.useTicks;
            if (this.cropPos == null) {
                return;
            }
            CrowEntity.this.m_21563_().m_24946_(this.cropPos.m_123341_() + 0.5D, this.cropPos.m_123342_() + 0.5D, this.cropPos.m_123343_() + 0.5D);
            if (CrowEntity.this.m_20238_(Vec3.m_82512_(this.cropPos)) > 2.6D) {
                CrowEntity.this.m_21573_().m_26519_(this.cropPos.m_123341_() + 0.5D, this.cropPos.m_123342_(), this.cropPos.m_123343_() + 0.5D, 1.0D);
                return;
            }
            CrowEntity.this.startEating();
            CrowEntity.this.m_9236_().m_46953_(this.cropPos, true, CrowEntity.this);
            CrowEntity.this.cropCooldown = 160;
            this.cropPos = null;
        }

        @Override
        public void m_8041_() {
            this.useTicks = 0;
            this.cropPos = null;
        }
    }

    /**
     * Runs for crows that are not female, lack m_6162_(), are awake and have a guarded nest. A
     * live target is chased at 1.25; otherwise the crow faces the nest, stands still within 3
     * blocks (squared 9), paths every tick beyond 16 blocks (squared 256) and every 10th tick in
     * between, stopping navigation on the other ticks.
     */
    private class CrowGuardNestGoal extends Goal {
        private static final double CARE_RADIUS_SQ = 256.0D;
        private static final double NEAR_NEST_DISTANCE_SQ = 9.0D;
        @Nullable private BlockPos nestPos;
        private int recalcPathTimer;

        CrowGuardNestGoal() {
            this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
        }

        @Override
        public boolean m_8036_() {
            if (CrowEntity.this.m_6162_()
                    || CrowEntity.this.isFemale()
                    || CrowEntity.this.guardingNestPos == null
                    || CrowEntity.this.isNightLocked()) {
                return false;
            }
            this.nestPos = CrowEntity.this.guardingNestPos;
            return this.isNestStillActive();
        }

        @Override
        public boolean m_8045_() {
            return this.nestPos != null
                    && CrowEntity.this.guardingNestPos != null
                    && this.isNestStillActive();
        }

        @Override
        public void m_8056_() {
            this.recalcPathTimer = 0;
        }

        @Override
        public void m_8041_() {
            this.nestPos = null;
            CrowEntity.this.m_21573_().m_26573_();
        }

        @Override
        public void m_8037_() {
            if (this.nestPos == null) {
                return;
            }
            Entity target = CrowEntity.this.m_5448_();
            if (target != null && target.m_6084_()) {
                CrowEntity.this.stopFlight();
                CrowEntity.this.m_21573_().m_5624_(target, 1.25D);
                return;
            }

            Vec3 center = this.nestPos.m_252807_();
            CrowEntity.this.m_21563_().m_24950_(center.f_82479_, center.f_82480_, center.f_82481_, 30.0F, CrowEntity.this.m_8132_());

            double distance = CrowEntity.this.m_20238_(center);
            if (distance <= NEAR_NEST_DISTANCE_SQ) {
                CrowEntity.this.m_21573_().m_26573_();
                return;
            }

            if (distance > CARE_RADIUS_SQ || --this.recalcPathTimer <= 0) {
                this.recalcPathTimer = 10;
                CrowEntity.this.stopFlight();
                CrowEntity.this.m_21573_().m_26519_(this.nestPos.m_123341_() + 0.5D, this.nestPos.m_123342_(), this.nestPos.m_123343_() + 0.5D, 1.0D);
                return;
            }
            CrowEntity.this.m_21573_().m_26573_();
        }

        // The nest stays guarded while it holds eggs or while an intruder is still targeted
        private boolean isNestStillActive() {
            // A missing nest block entity, or an egg-free nest with no live eligible Player
            // target, clears guardingNestPos on the crow, which also frees canMoveNormally for the
            // other goals.
            if (this.nestPos == null || !(CrowEntity.this.m_9236_().m_7702_(this.nestPos) instanceof NestBlockEntity nestEntity)) {
                CrowEntity.this.clearGuardingNest();
                return false;
            }
            if (nestEntity.hasEggsForBrooding()) {
                return true;
            }

            Entity target = CrowEntity.this.m_5448_();
            if (target instanceof Player player && target.m_6084_() && !player.m_7500_() && !player.m_5833_()) {
                return true;
            }

            CrowEntity.this.clearGuardingNest();
            return false;
        }
    }

    /**
     * Female crows without m_6162_(), not airborne, flying or gliding and with no pending deposit
     * return to broodingNestPos while it holds eggs and is free or already theirs; within 1.5
     * blocks (squared 2.25) the crow mounts the nest seat and registers as occupant and brooder.
     */
    private class CrowBroodNestGoal extends Goal {
        @Nullable private BlockPos nestPos;

        CrowBroodNestGoal() {
            this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
        }

        @Override
        public boolean m_8036_() {
            if (CrowEntity.this.m_6162_()
                    || !CrowEntity.this.isFemale()
                    || CrowEntity.this.isInAirborneFall()
                    || CrowEntity.this.m_29443_()
                    || CrowEntity.this.isGliding()
                    || CrowEntity.this.hasScheduledNestEggDeposit()) {
                return false;
            }
            this.nestPos = CrowEntity.this.broodingNestPos;
            return this.nestPos != null && this.isNestReadyForBrooding();
        }

        @Override
        public boolean m_8045_() {
            return this.nestPos != null
                    && CrowEntity.this.broodingNestPos != null
                    && this.isNestReadyForBrooding();
        }

        @Override
        public void m_8041_() {
            this.nestPos = null;
        }

        @Override
        public void m_8037_() {
            if (this.nestPos == null) {
                return;
            }
            // Once the eggs are gone the brooding nest is cleared, which ends this goal at the
            // next check and frees canMoveNormally.
            if (!(CrowEntity.this.m_9236_().m_7702_(this.nestPos) instanceof NestBlockEntity nestEntity)
                    || !nestEntity.hasEggsForBrooding()) {
                CrowEntity.this.clearBroodingNest();
                return;
            }

            Vec3 center = this.nestPos.m_252807_();
            CrowEntity.this.m_21563_().m_24950_(center.f_82479_, center.f_82480_, center.f_82481_, 30.0F, CrowEntity.this.m_8132_());
            if (CrowEntity.this.m_20238_(center) > 2.25D) {
                CrowEntity.this.stopFlight();
                CrowEntity.this.m_21573_().m_26519_(this.nestPos.m_123341_() + 0.5D, this.nestPos.m_123342_(), this.nestPos.m_123343_() + 0.5D, 1.0D);
                return;
            }

            if (!nestEntity.isOccupiedBy(CrowEntity.this)) {
                NestSeatEntity seat = nestEntity.getOrCreateSeat();
                // The nest is marked only after m_7998_ returns true, so a failed mount leaves the
                // nest untouched and is retried on the next tick.
                if (seat != null && CrowEntity.this.m_7998_(seat, true)) {
                    nestEntity.setOccupyingCrow(CrowEntity.this);
                    nestEntity.setBroodingCrow(CrowEntity.this);
                    CrowEntity.this.startNestSitAnimation();
                }
            }
            CrowEntity.this.m_21573_().m_26573_();
        }

        private boolean isNestReadyForBrooding() {
            if (this.nestPos == null || !(CrowEntity.this.m_9236_().m_7702_(this.nestPos) instanceof NestBlockEntity nestEntity)) {
                CrowEntity.this.clearBroodingNest();
                return false;
            }
            if (!nestEntity.hasEggsForBrooding()) {
                CrowEntity.this.clearBroodingNest();
                return false;
            }
            return !nestEntity.isOccupied() || nestEntity.isOccupiedBy(CrowEntity.this);
        }
    }

    /**
     * Carries out a pending deposit: walks to the nest, drops every owed egg on the ground after
     * 220 approach ticks, otherwise mounts the seat and lays one egg every 30 ticks. Start
     * requires the crow not already seated, but continuation does not, so mounting mid-goal keeps
     * it running.
     */
    private class CrowPlaceEggGoal extends Goal {
        private static final int EGG_PLACE_INTERVAL = 30;
        private static final int APPROACH_TIMEOUT = 220;
        @Nullable private BlockPos targetNest;
        @Nullable private CrowEntity cachedMale;
        private int layingTimer;
        private int approachTimer;

        CrowPlaceEggGoal() {
            this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK, Flag.JUMP));
        }

        @Override
        public boolean m_8036_() {
            return !CrowEntity.this.m_6162_()
                    && CrowEntity.this.isFemale()
                    && CrowEntity.this.hasScheduledNestEggDeposit()
                    && !CrowEntity.this.isNightLocked()
                    && !CrowEntity.this.isInAirborneFall()
                    && !CrowEntity.this.m_29443_()
                    && !CrowEntity.this.isGliding()
                    && !CrowEntity.this.isOccupyingNest();
        }

        @Override
        public boolean m_8045_() {
            return this.targetNest != null
                    && CrowEntity.this.hasScheduledNestEggDeposit()
                    && !CrowEntity.this.isNightLocked();
        }

        @Override
        public void m_8056_() {
            // Nest and father are captured once at start, and that father is passed to
            // createEggStack for every egg of this run.
            this.targetNest = CrowEntity.this.getNestDepositTarget();
            this.cachedMale = CrowEntity.this.resolveNestDepositMale();
            this.layingTimer = 0;
            this.approachTimer = 0;
            CrowEntity.this.stopFlight();
        }

        @Override
        public void m_8037_() {
            if (this.targetNest == null) {
                return;
            }
            // If the nest stops accepting this deposit, all remaining eggs are dropped on the
            // ground at once and the schedule ends.
            if (!isTargetNestValid()) {
                layRemainingEggsOnGround();
                return;
            }

            Vec3 center = this.targetNest.m_252807_();
            CrowEntity.this.m_21563_().m_24950_(center.f_82479_, center.f_82480_, center.f_82481_, 30.0F, CrowEntity.this.m_8132_());
            if (CrowEntity.this.m_20238_(center) > 2.25D) {
                if (++this.approachTimer > APPROACH_TIMEOUT) {
                    layRemainingEggsOnGround();
                    return;
                }
                CrowEntity.this.m_21573_().m_26519_(this.targetNest.m_123341_() + 0.5D, this.targetNest.m_123342_(), this.targetNest.m_123343_() + 0.5D, 1.0D);
                return;
            }
            this.approachTimer = 0;

            if (CrowEntity.this.m_9236_().m_7702_(this.targetNest) instanceof NestBlockEntity nestEntity) {
                if (!nestEntity.isOccupiedBy(CrowEntity.this)) {
                    NestSeatEntity seat = nestEntity.getOrCreateSeat();
                    if (seat != null && CrowEntity.this.m_7998_(seat, true)) {
                        nestEntity.setOccupyingCrow(CrowEntity.this);
                        CrowEntity.this.startNestSitAnimation();
                    }
                }
                CrowEntity.this.m_21573_().m_26573_();
                // Every 30 seated ticks one egg is made with the cached father, and
                // EggFertilityHelper is asked about it before the egg goes to the nest.
                if (++this.layingTimer >= EGG_PLACE_INTERVAL) {
                    this.layingTimer = 0;
                    ItemStack egg = CrowEggHelper.createEggStack(CrowEntity.this, this.cachedMale);
                    boolean fertilized = EggFertilityHelper.isFertilized(egg);
                    if (nestEntity.addEggFromAnimal(egg)) {
                        CrowEntity.this.m_5496_(SoundEvents.f_11752_, 0.45F, 0.95F + CrowEntity.this.f_19796_.m_188501_() * 0.1F);
                        // Fertilized eggs keep the female brooding and the male guarding
                        if (fertilized) {
                            // The female stays seated as brooder and the father, if resolved, is
                            // told to guard; the nest's guard is set even when cachedMale is null.
                            nestEntity.setBroodingCrow(CrowEntity.this);
                            CrowEntity.this.setBroodingNest(this.targetNest);
                            nestEntity.setGuardingCrow(this.cachedMale);
                            if (this.cachedMale != null) {
                                this.cachedMale.setGuardingNest(this.targetNest);
                            }
                        } else {
                            // An unfertilized egg ends the sitting right away so the crow leaves
                            // the nest.
                            leaveNestAfterDecorativeEgg(nestEntity);
                        }
                    } else {
                        // When the nest rejects the egg it is dropped beside the crow instead, and
                        // the attempt still counts.
                        CrowEntity.this.m_19983_(egg);
                        CrowEntity.this.m_5496_(SoundEvents.f_11752_, 0.45F, 0.95F + CrowEntity.this.f_19796_.m_188501_() * 0.1F);
                    }
                    CrowEntity.this.consumeNestEggDepositAttempt();
                    // After the last owed egg a fresh random natural delay starts, replacing the
                    // 6000-tick retry left by tickNaturalEggLaying.
                    if (!CrowEntity.this.hasScheduledNestEggDeposit()) {
                        CrowEntity.this.naturalEggTimer = CrowEntity.this.randomNaturalEggDelay();
                    }
                }
            }
        }

        /**
         * Unless the crow is staying on as brooder of this same nest, it dismounts, the nest-sit
         * clip stops and the nest drops its occupant and seat; a brooder stays seated.
         */
        @Override
        public void m_8041_() {
            boolean keepBroodingInNest = this.targetNest != null && this.targetNest.equals(CrowEntity.this.broodingNestPos);
            if (!keepBroodingInNest && CrowEntity.this.isOccupyingNest()) {
                CrowEntity.this.m_8127_();
                CrowEntity.this.stopNestSitAnimation();
            }
            if (!keepBroodingInNest && this.targetNest != null && CrowEntity.this.m_9236_().m_7702_(this.targetNest) instanceof NestBlockEntity nestEntity && nestEntity.isOccupiedBy(CrowEntity.this)) {
                nestEntity.clearOccupyingPeacock();
                nestEntity.removeSeat();
            }
            this.targetNest = null;
            this.cachedMale = null;
            this.layingTimer = 0;
            this.approachTimer = 0;
        }

        /**
         * Natural deposits need space, no eggs for brooding and a nest free or held by this crow;
         * bred deposits need space and either an empty nest or one this crow already holds.
         */
        private boolean isTargetNestValid() {
            boolean naturalDeposit = CrowEntity.this.isNaturalNestEggDeposit();
            return this.targetNest != null
                    && CrowEntity.this.m_9236_().m_7702_(this.targetNest) instanceof NestBlockEntity nestEntity
                    && nestEntity.hasSpaceForEgg()
                    && (naturalDeposit
                    ? !nestEntity.hasEggsForBrooding() && (!nestEntity.isOccupied() || nestEntity.isOccupiedBy(CrowEntity.this))
                    : nestEntity.getEggCount() == 0 || nestEntity.isOccupiedBy(CrowEntity.this));
        }

        private void leaveNestAfterDecorativeEgg(NestBlockEntity nestEntity) {
            if (CrowEntity.this.isOccupyingNest()) {
                CrowEntity.this.m_8127_();
                CrowEntity.this.stopNestSitAnimation();
            }
            if (nestEntity.isOccupiedBy(CrowEntity.this)) {
                nestEntity.clearOccupyingPeacock();
                nestEntity.removeSeat();
            }
        }

        /**
         * Each pass drops one egg and lowers the count, so the loop ends after exactly the owed
         * number; the cleared schedule fails the next continuation check, and a new random delay
         * starts.
         */
        private void layRemainingEggsOnGround() {
            while (CrowEntity.this.hasScheduledNestEggDeposit()) {
                CrowEntity.this.placeEgg(CrowEggHelper.createEggStack(CrowEntity.this, this.cachedMale));
                CrowEntity.this.consumeNestEggDepositAttempt();
            }
            CrowEntity.this.naturalEggTimer = CrowEntity.this.randomNaturalEggDelay();
        }
    }

    /**
     * Priority 0 with MOVE, JUMP and LOOK: while isStateLocked holds it keeps every movement goal
     * from running and reapplies the motion lock each tick, alongside the call in m_8107_.
     */
    private class CrowLockGoal extends Goal {
        CrowLockGoal() {
            this.m_7021_(EnumSet.of(Flag.MOVE, Flag.JUMP, Flag.LOOK));
        }

        @Override
        public boolean m_8036_() {
            return CrowEntity.this.isStateLocked();
        }

        @Override
        public boolean m_8045_() {
            return this.m_8036_();
        }

        @Override
        public void m_8037_() {
            CrowEntity.this.lockMovementIfNeeded();
        }
    }
}
