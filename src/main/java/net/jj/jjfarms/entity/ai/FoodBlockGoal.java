/*
 * Drives a mob to a nearby food block, either corn foliage or a wheat feed trough, and eats from
 * it. The start check picks the nearest block in range that still has food and reserves it under
 * the animal's UUID. Continuing requires that block to stay valid and still be reserved by this
 * animal. Each tick walks toward the block and then eats, corn after a timed count and a trough at
 * once. Eating, like stopping, releases the reservation and clears the target, so another animal
 * can claim the block.
 */
package net.jj.jjfarms.entity.ai;

import java.util.EnumSet;

import net.jj.jjfarms.block.ModBlocks;
import net.jj.jjfarms.block.custom.CornFoliageBlockEntity;
import net.jj.jjfarms.block.custom.WheatFeedTroughBlockEntity;
import net.jj.jjfarms.entity.HappyAnimal;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * T must be both a pathfinding mob and a HappyAnimal, so one object can be steered by navigation
 * and also receive the food-eating and happiness hooks.
 */
public class FoodBlockGoal<T extends PathfinderMob & HappyAnimal> extends Goal {
    /**
     * Selects which block and block entity class count as food, the eating distance, and whether
     * eating is timed or immediate.
     */
    public enum FoodType {
        CORN_FOLIAGE,
        WHEAT_FEEDER
    }

    /**
     * Half-height of the search box, which spans searchRange each way horizontally; for example
     * searchRange 8 scans 17 x 7 x 17 = 2023 positions.
     */
    private static final int SEARCH_VERTICAL_RANGE = 3;
    /**
     * Both limits are compared against the squared distance to the block center, so 12.25 lets a
     * trough be eaten from 3.5 blocks away while corn needs the animal almost on top of the block.
     */
    private static final double CORN_EAT_DISTANCE_SQR = 0.90D;
    private static final double TROUGH_EAT_DISTANCE_SQR = 12.25D;
    private static final int CORN_EAT_TICKS = 40;

    private final T animal;
    private final FoodType foodType;
    private final double speedModifier;
    private final int searchRange;

    /**
     * Null means no target; it is cleared after a successful meal and when the goal stops.
     */
    @Nullable
    private BlockPos targetPos;
    private int eatTicks;
    /**
     * Counts down ticks until the path to the target is re-requested.
     */
    private int repathCooldown;

    public FoodBlockGoal(T animal, FoodType foodType, double speedModifier, int searchRange) {
        this.animal = animal;
        this.foodType = foodType;
        this.speedModifier = speedModifier;
        this.searchRange = searchRange;
        // Claims movement and look control, so other goals needing those flags cannot run at the
        // same time.
        this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    /**
     * Start check: the animal must be allowed to use this food type, then a random gate passes,
     * then the nearest food block is found and reserved; if another animal already holds the
     * reservation, the start is refused.
     */
    public boolean m_8036_() {
        if (!this.canAnimalUseFood()) {
            return false;
        }
        // nextInt(20) is zero about once in twenty calls, so the costly block scan runs only
        // occasionally.
        if (this.animal.m_217043_().m_188503_(20) != 0) {
            return false;
        }
        this.targetPos = this.findTarget();
        return this.targetPos != null && this.reserveTarget();
    }

    /**
     * Ends the goal once the target is cleared by eating, the animal fails its state checks, the
     * block loses its food, or the reservation belongs to someone else.
     */
    public boolean m_8045_() {
        return this.targetPos != null
            && this.canAnimalContinueEating()
            && this.isTargetValid()
            && this.isReservedByAnimal();
    }

    public void m_8056_() {
        this.eatTicks = 0;
        this.repathCooldown = 0;
    }

    public void m_8037_() {
        if (this.targetPos == null) {
            return;
        }

        Vec3 center = this.targetPos.m_252807_();
        this.animal.m_21563_().m_24950_(center.f_82479_, center.f_82480_, center.f_82481_, 30.0F, this.animal.m_8132_());
        // Leaving eating range resets progress, so corn needs 40 consecutive ticks within range.
        if (!this.isCloseEnough(center)) {
            this.eatTicks = 0;
            // Pre-decrement means the cooldown of 0 set at start becomes -1 and paths on the first
            // tick; afterwards the path is refreshed every 20 ticks or as soon as navigation
            // reports it is done.
            if (--this.repathCooldown <= 0 || this.animal.m_21573_().m_26571_()) {
                this.animal.m_21573_().m_26519_(center.f_82479_, center.f_82480_, center.f_82481_, this.speedModifier);
                this.repathCooldown = 20;
            }
            return;
        }

        this.animal.m_21573_().m_26573_();
        // Zeroes only horizontal velocity and keeps the vertical part, so the animal stops sliding
        // but still falls normally.
        this.animal.m_20334_(0.0D, this.animal.m_20184_().f_82480_, 0.0D);

        if (this.foodType == FoodType.CORN_FOLIAGE) {
            // Fires the eating hook once per 40-tick cycle rather than on every tick.
            if (this.eatTicks == 0) {
                this.animal.startFoodBlockEating(this.targetPos);
            }

            this.eatTicks++;
            if (this.eatTicks >= CORN_EAT_TICKS) {
                this.consumeFood();
                this.eatTicks = 0;
            }
            return;
        }

        // Troughs are eaten on the first tick in range; if no serving is consumed, the target
        // stays and the attempt repeats next tick.
        this.animal.startFoodBlockEating(this.targetPos);
        this.consumeFood();
    }

    /**
     * Releases the reservation before nulling targetPos, because releaseTarget needs the position
     * to find the block entity.
     */
    public void m_8041_() {
        this.releaseTarget();
        this.animal.stopFoodBlockEating();
        this.targetPos = null;
        this.eatTicks = 0;
        this.repathCooldown = 0;
    }

    private boolean canAnimalUseFood() {
        // Besides the animal's own food permissions, two entity state checks must pass; the same
        // pair of checks is all that continuing requires.
        if (!this.animal.m_6084_() || this.animal.m_20159_() || !this.animal.canUseFoodBlock()) {
            return false;
        }

        return this.foodType == FoodType.CORN_FOLIAGE
            ? this.animal.canUseCornFoliage()
            : this.animal.canUseWheatFeeder();
    }

    private boolean canAnimalContinueEating() {
        return this.animal.m_6084_() && !this.animal.m_20159_();
    }

    /**
     * Scans every position in the box and keeps the strictly nearest one with food, by squared
     * distance to its center, so on ties the first position scanned wins; returns null when none
     * qualifies.
     */
    @Nullable
    private BlockPos findTarget() {
        BlockPos origin = this.animal.m_20183_();
        BlockPos best = null;
        double bestDistance = Double.MAX_VALUE;

        for (BlockPos mutable : BlockPos.m_121940_(
                origin.m_7918_(-this.searchRange, -SEARCH_VERTICAL_RANGE, -this.searchRange),
                origin.m_7918_(this.searchRange, SEARCH_VERTICAL_RANGE, this.searchRange))) {
            // The iterator reuses one mutable position, so a fixed copy is required before it is
            // stored as best.
            BlockPos immutable = mutable.m_7949_();
            if (!this.isTargetAvailable(immutable)) {
                continue;
            }

            double distance = this.animal.m_20238_(immutable.m_252807_());
            if (distance < bestDistance) {
                bestDistance = distance;
                best = immutable;
            }
        }

        return best;
    }

    private boolean isTargetValid() {
        return this.targetPos != null && this.isTargetValid(this.targetPos);
    }

    /**
     * As well as checking the block and its food, this re-reserves a block that has become free,
     * so continuing only fails on reservation when another animal holds it.
     */
    private boolean isTargetValid(BlockPos pos) {
        if (this.foodType == FoodType.CORN_FOLIAGE) {
            return this.animal.m_9236_().m_8055_(pos).m_60713_(ModBlocks.CORN_FOLIAGE.get())
                && this.animal.m_9236_().m_7702_(pos) instanceof CornFoliageBlockEntity foliage
                && foliage.hasFood()
                && (foliage.isReservedBy(this.animal.m_20148_()) || foliage.reserve(this.animal.m_20148_()));
        }

        return this.animal.m_9236_().m_8055_(pos).m_60713_(ModBlocks.WHEAT_FEED_TROUGH.get())
            && this.animal.m_9236_().m_7702_(pos) instanceof WheatFeedTroughBlockEntity trough
            && trough.hasFood()
            && (trough.isReservedBy(this.animal.m_20148_()) || trough.reserve(this.animal.m_20148_()));
    }

    /**
     * Same block and food test without touching reservations, so the scan also sees blocks held by
     * others; reserveTarget then decides.
     */
    private boolean isTargetAvailable(BlockPos pos) {
        if (this.foodType == FoodType.CORN_FOLIAGE) {
            return this.animal.m_9236_().m_8055_(pos).m_60713_(ModBlocks.CORN_FOLIAGE.get())
                && this.animal.m_9236_().m_7702_(pos) instanceof CornFoliageBlockEntity foliage
                && foliage.hasFood();
        }

        return this.animal.m_9236_().m_8055_(pos).m_60713_(ModBlocks.WHEAT_FEED_TROUGH.get())
            && this.animal.m_9236_().m_7702_(pos) instanceof WheatFeedTroughBlockEntity trough
            && trough.hasFood();
    }

    /**
     * Returns what the block entity's reserve call reports, and false when the entity at the
     * target is not the type this food type expects.
     */
    private boolean reserveTarget() {
        if (this.targetPos == null) {
            return false;
        }

        var uuid = this.animal.m_20148_();
        if (this.foodType == FoodType.CORN_FOLIAGE
            && this.animal.m_9236_().m_7702_(this.targetPos) instanceof CornFoliageBlockEntity foliage) {
            return foliage.reserve(uuid);
        }

        if (this.foodType == FoodType.WHEAT_FEEDER
            && this.animal.m_9236_().m_7702_(this.targetPos) instanceof WheatFeedTroughBlockEntity trough) {
            return trough.reserve(uuid);
        }

        return false;
    }

    private boolean isReservedByAnimal() {
        if (this.targetPos == null) {
            return false;
        }

        var uuid = this.animal.m_20148_();
        if (this.foodType == FoodType.CORN_FOLIAGE
            && this.animal.m_9236_().m_7702_(this.targetPos) instanceof CornFoliageBlockEntity foliage) {
            return foliage.isReservedBy(uuid);
        }

        if (this.foodType == FoodType.WHEAT_FEEDER
            && this.animal.m_9236_().m_7702_(this.targetPos) instanceof WheatFeedTroughBlockEntity trough) {
            return trough.isReservedBy(uuid);
        }

        return false;
    }

    private void releaseTarget() {
        if (this.targetPos == null) {
            return;
        }

        var uuid = this.animal.m_20148_();
        if (this.foodType == FoodType.CORN_FOLIAGE
            && this.animal.m_9236_().m_7702_(this.targetPos) instanceof CornFoliageBlockEntity foliage) {
            foliage.release(uuid);
            return;
        }

        if (this.foodType == FoodType.WHEAT_FEEDER
            && this.animal.m_9236_().m_7702_(this.targetPos) instanceof WheatFeedTroughBlockEntity trough) {
            trough.release(uuid);
        }
    }

    /**
     * Corn consumes unconditionally and gives 25 happiness; a trough gives 45 only when
     * consumeServing succeeds. Both release and clear the target, which makes the continue check
     * fail and ends the goal.
     */
    private void consumeFood() {
        if (this.targetPos == null) {
            return;
        }

        if (this.foodType == FoodType.CORN_FOLIAGE
            && this.animal.m_9236_().m_7702_(this.targetPos) instanceof CornFoliageBlockEntity foliage) {
            foliage.consumeOne();
            this.animal.addHappiness(25);
            this.releaseTarget();
            this.targetPos = null;
            return;
        }

        if (this.foodType == FoodType.WHEAT_FEEDER
            && this.animal.m_9236_().m_7702_(this.targetPos) instanceof WheatFeedTroughBlockEntity trough
            && trough.consumeServing()) {
            this.animal.addHappiness(45);
            this.releaseTarget();
            this.targetPos = null;
        }
    }

    /**
     * Chooses the distance limit by food type; the corn limit also applies to any type that is not
     * WHEAT_FEEDER.
     */
    private boolean isCloseEnough(Vec3 center) {
        double distance = this.animal.m_20238_(center);
        return this.foodType == FoodType.WHEAT_FEEDER
            ? distance <= TROUGH_EAT_DISTANCE_SQR
            : distance <= CORN_EAT_DISTANCE_SQR;
    }
}
