/*
 * Runs a female peacock's scheduled egg deposit: she walks to the scheduled nest, mounts its seat,
 * lays eggs at timed intervals, then leaves, and falls back to dropping eggs on the ground when no
 * nest can be used. Progress is held in a small phase machine advanced by the tick method, with
 * timeInPhase reset on each phase change. Starting copies the nest, egg count and mate from the
 * peacock's schedule. Stopping clears that schedule, dismounts her unless she now broods that
 * nest, and resets every field. A fertilized egg makes her brood the nest and sets the mate as its
 * guard.
 */
package net.jj.jjfarms.entity.ai;

import java.util.EnumSet;
import java.util.UUID;

import net.jj.jjfarms.block.custom.NestBlock;
import net.jj.jjfarms.block.custom.NestBlockEntity;
import net.jj.jjfarms.entity.custom.NestSeatEntity;
import net.jj.jjfarms.entity.custom.PeacockEntity;
import net.jj.jjfarms.util.EggFertilityHelper;
import net.jj.jjfarms.util.PeacockEggHelper;
import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

public class PeacockPlaceEggGoal extends Goal {

    private static final double MALE_SEARCH_RADIUS = 16.0D;
    /**
     * Compared against the squared distance to the nest's top center, so 6 lets her mount from
     * about 2.45 blocks away.
     */
    private static final int ENTER_DISTANCE_SQ = 6;
    /**
     * In the nest, egg n (counting from 0) is due at tick 40 + 35n, so the first three come at
     * ticks 40, 75 and 110.
     */
    private static final int TICKS_BEFORE_FIRST_EGG = 40;
    private static final int TICKS_BETWEEN_EGGS = 35;
    private static final int TICKS_AFTER_LAST_EGG = 30;
    /**
     * Ticks allowed to reach and mount the nest before falling back to ground laying.
     */
    private static final int APPROACH_TIMEOUT = 200;

    private final PeacockEntity peacock;

    /**
     * ORIGIN serves as the no-nest value and is checked alongside null throughout.
     */
    private BlockPos targetNest = BlockPos.f_121853_;
    private int timeInPhase;
    private int eggsLaidInSession;
    private int eggsToLayTotal;
    private Phase phase = Phase.APPROACH;
    private boolean scheduledDeposit;
    /**
     * Decides whether she stays seated after laying: set when a fertilized egg went into the nest.
     */
    private boolean laidFertilizedEgg;

    /**
     * The mate resolved at start; the UUID is only used to tell whether a mate existed at start.
     */
    @Nullable
    private PeacockEntity cachedMale;
    @Nullable
    private UUID cachedMaleUuid;

    public PeacockPlaceEggGoal(PeacockEntity peacock) {
        this.peacock = peacock;
        this.m_7021_(EnumSet.of(Flag.MOVE, Goal.Flag.LOOK));
    }

    /**
     * Only scheduled deposits start this goal, and only for an adult female that is not falling,
     * night-locked, manually sitting or already in a nest.
     */
    @Override
    public boolean m_8036_() {
        if (peacock.m_6162_()
            || !peacock.isFemale()
            || peacock.isInAirborneFall()
            || peacock.isNightLocked()
            || peacock.isManuallySitting()
            || peacock.isOccupyingNest()) {
            return false;
        }

        return peacock.hasScheduledNestEggDeposit();
    }

    /**
     * With no nest, only the GROUND phase runs, for 5 ticks, though ground eggs are all dropped on
     * its first tick. LEAVE lasts 30 ticks and IN_NEST runs until all eggs are laid or the nest
     * becomes invalid. APPROACH always continues and relies on its own timeout.
     */
    @Override
    public boolean m_8045_() {
        if (targetNest == null || targetNest.equals(BlockPos.f_121853_)) {
            return phase == Phase.GROUND && timeInPhase < 5;
        }

        if (phase == Phase.GROUND) {
            return timeInPhase < 5;
        }

        if (phase == Phase.LEAVE) {
            return timeInPhase < TICKS_AFTER_LAST_EGG;
        }

        if (phase == Phase.IN_NEST) {
            return eggsLaidInSession < eggsToLayTotal && isTargetNestValid();
        }

        return true;
    }

    /**
     * Copies the schedule; a missing nest position sends the goal straight to GROUND. Otherwise
     * phase is APPROACH, left over from the reset in the stop method, and a path is requested at
     * once.
     */
    @Override
    public void m_8056_() {
        timeInPhase = 0;
        eggsLaidInSession = 0;
        laidFertilizedEgg = false;
        scheduledDeposit = peacock.hasScheduledNestEggDeposit();

        if (scheduledDeposit) {
            BlockPos scheduled = peacock.getNestDepositTarget();
            targetNest = scheduled != null ? scheduled.m_7949_() : BlockPos.f_121853_;
            eggsToLayTotal = peacock.getNestEggsToDeposit();
            cachedMale = peacock.resolveNestDepositMale();
            cachedMaleUuid = cachedMale != null ? cachedMale.m_20148_() : null;
            phase = targetNest.equals(BlockPos.f_121853_) ? Phase.GROUND : Phase.APPROACH;
        }

        if (phase == Phase.APPROACH && !targetNest.equals(BlockPos.f_121853_)) {
            moveToNest();
        }
    }

    @Override
    public void m_8037_() {
        timeInPhase++;

        // Any phase other than GROUND that finds no nest turns the remaining eggs into ground
        // eggs.
        if (phase != Phase.GROUND && (targetNest == null || targetNest.equals(BlockPos.f_121853_))) {
            finishWithGroundEggs();
            return;
        }

        switch (phase) {
            case APPROACH -> tickApproach();
            case IN_NEST -> tickInNest();
            case LEAVE -> tickLeave();
            case GROUND -> layEggsOnGround();
        }
    }

    /**
     * Clears the peacock's schedule on stop whether or not every egg was laid.
     */
    @Override
    public void m_8041_() {
        if (!shouldStayBroodingInNest()) {
            leaveNest();
        }

        if (scheduledDeposit) {
            peacock.clearNestEggDepositSchedule();
        }

        targetNest = BlockPos.f_121853_;
        timeInPhase = 0;
        eggsLaidInSession = 0;
        eggsToLayTotal = 0;
        cachedMale = null;
        cachedMaleUuid = null;
        scheduledDeposit = false;
        laidFertilizedEgg = false;
        phase = Phase.APPROACH;
        peacock.m_21573_().m_26573_();
    }

    /**
     * Gives up after the timeout or when the nest becomes invalid; a failed mount just retries
     * next tick until then.
     */
    private void tickApproach() {
        if (!isTargetNestValid() || timeInPhase > APPROACH_TIMEOUT) {
            finishWithGroundEggs();
            return;
        }

        if (distanceToNest() > ENTER_DISTANCE_SQ) {
            moveToNest();
            return;
        }

        if (peacock.m_9236_().m_7702_(targetNest) instanceof NestBlockEntity nestEntity) {
            NestSeatEntity seat = nestEntity.getOrCreateSeat();
            if (seat != null && peacock.m_20329_(seat)) {
                nestEntity.setOccupyingPeacock(peacock);
                peacock.startNestSitAnimation();
                peacock.m_21573_().m_26573_();
                phase = Phase.IN_NEST;
                timeInPhase = 0;
            }
        }
    }

    private void tickInNest() {
        peacock.m_21573_().m_26573_();

        int nextLayTick = TICKS_BEFORE_FIRST_EGG + (eggsLaidInSession * TICKS_BETWEEN_EGGS);
        if (timeInPhase >= nextLayTick && eggsLaidInSession < eggsToLayTotal) {
            tryLayOneEgg();
        }

        // After a fertilized egg she enters LEAVE without dismounting, so she stays seated on the
        // nest.
        if (eggsLaidInSession >= eggsToLayTotal || !isTargetNestValid()) {
            phase = Phase.LEAVE;
            timeInPhase = 0;
            if (!laidFertilizedEgg) {
                leaveNest();
            }
        }
    }

    private void tickLeave() {
        peacock.m_21573_().m_26573_();
    }

    /**
     * When the nest entity is missing or refuses the egg, the egg is dropped at the peacock
     * instead and still counts as laid.
     */
    private void tryLayOneEgg() {
        PeacockEntity male = resolveMale();
        ItemStack egg = PeacockEggHelper.createEggStack(peacock, male);
        boolean fertilized = EggFertilityHelper.isFertilized(egg);

        if (!(peacock.m_9236_().m_7702_(targetNest) instanceof NestBlockEntity nestEntity)
            || !nestEntity.addEggFromPeacock(egg)) {
            peacock.m_19983_(egg);
            peacock.m_5496_(SoundEvents.f_11752_, 0.5F, 0.9F + peacock.m_217043_().m_188501_() * 0.1F);
            eggsLaidInSession++;
            if (scheduledDeposit) {
                peacock.consumeNestEggDepositAttempt();
            }
            return;
        }

        peacock.m_5496_(SoundEvents.f_11752_, 0.5F, 0.9F + peacock.m_217043_().m_188501_() * 0.1F);

        // A fertilized egg makes this peacock the brooder and the mate the guard; the guard is set
        // even when no mate was found.
        if (fertilized) {
            laidFertilizedEgg = true;
            nestEntity.setBroodingPeacock(peacock);
            peacock.setBroodingNest(targetNest);
            nestEntity.setGuardingPeacock(male);
            if (male != null) {
                male.setGuardingNest(targetNest);
            }
        } else {
            // An unfertilized egg in the nest ends the session at once, whatever the planned
            // count.
            eggsLaidInSession = eggsToLayTotal;
            phase = Phase.LEAVE;
            timeInPhase = 0;
            leaveNest();
        }

        eggsLaidInSession++;
        if (scheduledDeposit) {
            peacock.consumeNestEggDepositAttempt();
        }
    }

    /**
     * Drops every remaining egg in a single tick, resolving the mate for each one.
     */
    private void layEggsOnGround() {
        while (eggsLaidInSession < eggsToLayTotal) {
            peacock.m_19983_(PeacockEggHelper.createEggStack(peacock, resolveMale()));
            eggsLaidInSession++;
            if (scheduledDeposit) {
                peacock.consumeNestEggDepositAttempt();
            }
        }
    }

    /**
     * Eggs already laid are subtracted out: for example 2 of 5 laid leaves a new total of 3,
     * counted from zero in GROUND.
     */
    private void finishWithGroundEggs() {
        leaveNest();
        int remaining = eggsToLayTotal - eggsLaidInSession;
        if (remaining <= 0) {
            phase = Phase.LEAVE;
            timeInPhase = 0;
            return;
        }

        eggsToLayTotal = remaining;
        eggsLaidInSession = 0;
        phase = Phase.GROUND;
        timeInPhase = 0;
    }

    /**
     * Dismounts only if she occupies a nest, but still clears the nest's occupant and seat
     * whenever a target nest exists.
     */
    private void leaveNest() {
        if (peacock.isOccupyingNest()) {
            peacock.m_8127_();
            peacock.stopNestSitAnimation();
        }
        if (targetNest != null && !targetNest.equals(BlockPos.f_121853_)
            && peacock.m_9236_().m_7702_(targetNest) instanceof NestBlockEntity nestEntity) {
            nestEntity.clearOccupyingPeacock();
            nestEntity.removeSeat();
        }
    }

    /**
     * True only when the target nest is the one she now broods, set when a fertilized egg was laid
     * there.
     */
    private boolean shouldStayBroodingInNest() {
        return targetNest != null
            && !targetNest.equals(BlockPos.f_121853_)
            && targetNest.equals(peacock.getBroodingNestPos());
    }

    /**
     * Returns the cached mate while he is alive; otherwise, if a mate existed at start, looks up
     * the nearest male within 16 blocks; with no mate at start it stays null.
     */
    @Nullable
    private PeacockEntity resolveMale() {
        if (cachedMale != null && cachedMale.m_6084_()) {
            return cachedMale;
        }
        if (cachedMaleUuid != null) {
            cachedMale = PeacockEggHelper.findNearestMaleMate(peacock.m_9236_(), peacock, MALE_SEARCH_RADIUS);
        }
        return cachedMale;
    }

    private void moveToNest() {
        if (targetNest == null || targetNest.equals(BlockPos.f_121853_)) {
            return;
        }

        peacock.m_21573_().m_26519_(
            targetNest.m_123341_() + 0.5D,
            targetNest.m_123342_(),
            targetNest.m_123343_() + 0.5D,
            1.0D
        );
    }

    private double distanceToNest() {
        if (targetNest == null || targetNest.equals(BlockPos.f_121853_)) {
            return Double.MAX_VALUE;
        }

        return peacock.m_20275_(
            targetNest.m_123341_() + 0.5D,
            targetNest.m_123342_(),
            targetNest.m_123343_() + 0.5D
        );
    }

    /**
     * The nest must be a NestBlock of compatible size with room for an egg. A natural deposit also
     * needs no brooding eggs and a nest that is free or already hers; any other deposit needs an
     * empty nest or one she occupies.
     */
    private boolean isTargetNestValid() {
        if (targetNest == null || targetNest.equals(BlockPos.f_121853_)) {
            return false;
        }

        BlockState state = peacock.m_9236_().m_8055_(targetNest);
        if (!(state.m_60734_() instanceof NestBlock nest)) {
            return false;
        }

        if (!PeacockEggHelper.isNestCompatible(peacock, nest.getNestSize())) {
            return false;
        }

        boolean naturalDeposit = peacock.isNaturalNestEggDeposit();
        return peacock.m_9236_().m_7702_(targetNest) instanceof NestBlockEntity nestEntity
            && nestEntity.hasSpaceForEgg()
            && (naturalDeposit
                ? !nestEntity.hasEggsForBrooding() && (!nestEntity.isOccupied() || nestEntity.isOccupiedBy(peacock))
                : nestEntity.getEggCount() == 0 || nestEntity.isOccupiedBy(peacock));
    }

    @Nullable
    private BlockPos findCompatibleNestWithinRange() {
        return PeacockEggHelper.findNearestCompatibleNest(peacock, ENTER_DISTANCE_SQ);
    }

    /**
     * APPROACH walks to the nest, IN_NEST lays eggs while seated, LEAVE waits out the exit, and
     * GROUND drops eggs without a nest.
     */
    private enum Phase {
        APPROACH,
        IN_NEST,
        LEAVE,
        GROUND
    }
}
