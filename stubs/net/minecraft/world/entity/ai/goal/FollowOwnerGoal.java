// Stand-in for Minecraft 1.20.1's FollowOwnerGoal (not served here): only the members jjfarms calls.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;

/** Follows the owner once farther than the start distance, until within the stop distance; teleports next to an owner 12+ blocks away. */
public class FollowOwnerGoal extends Goal {
    private final TamableAnimal tamable;
    private final double speedModifier;
    private final float startDistance;
    private final float stopDistance;
    private final boolean canFly;
    private LivingEntity owner;
    private int timeToRecalcPath;

    public FollowOwnerGoal(TamableAnimal tamable, double speedModifier, float startDistance, float stopDistance, boolean canFly) {
        this.tamable = tamable;
        this.speedModifier = speedModifier;
        this.startDistance = startDistance;
        this.stopDistance = stopDistance;
        this.canFly = canFly;
        this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }

    @Override
    public boolean m_8036_() { // canUse
        LivingEntity candidate = this.tamable.m_269323_();
        // Leashing does not stop following here, whereas Minecraft also skips the goal while the
        // animal is leashed.
        if (candidate == null || candidate.m_5833_() || this.unableToMove()) {
            return false;
        }
        if (this.tamable.m_20280_(candidate) < (double) (this.startDistance * this.startDistance)) {
            return false;
        }
        this.owner = candidate;
        return true;
    }

    @Override
    public boolean m_8045_() { // canContinueToUse
        if (this.owner == null || this.tamable.m_21573_().m_26571_() || this.unableToMove()) {
            return false;
        }
        return this.tamable.m_20280_(this.owner) > (double) (this.stopDistance * this.stopDistance);
    }

    private boolean unableToMove() {
        return this.tamable.m_21827_() || this.tamable.m_20159_();
    }

    @Override
    public void m_8056_() { // start
        // The water pathfinding cost is left alone here, whereas Minecraft sets it to zero while
        // following and restores it in stop.
        this.timeToRecalcPath = 0;
    }

    @Override
    public void m_8041_() { // stop
        this.owner = null;
        this.tamable.m_21573_().m_26573_();
    }

    @Override
    public void m_8037_() { // tick
        if (this.owner == null) {
            return;
        }
        this.tamable.m_21563_().m_24960_(this.owner, 10.0F, (float) this.tamable.m_8132_());
        if (--this.timeToRecalcPath <= 0) {
            this.timeToRecalcPath = this.adjustedDelay(10);
            if (this.tamable.m_20280_(this.owner) >= 144.0D) {
                this.teleportToOwner();
            } else {
                this.tamable.m_21573_().m_5624_(this.owner, this.speedModifier);
            }
        }
    }

    /** A free spot 2-3 blocks from the owner, standing on something solid (or anywhere free for flyers). */
    private void teleportToOwner() {
        BlockPos ownerPos = this.owner.m_20183_();
        for (int attempt = 0; attempt < 10; attempt++) {
            int dx = this.tamable.m_217043_().m_188503_(7) - 3;
            int dz = this.tamable.m_217043_().m_188503_(7) - 3;
            int dy = this.tamable.m_217043_().m_188503_(3) - 1;
            if (Math.abs(dx) < 2 && Math.abs(dz) < 2) {
                continue;
            }
            BlockPos pos = ownerPos.m_7918_(dx, dy, dz);
            // Tests only for air at the two blocks and under them, whereas Minecraft requires a
            // walkable path type, no leaves below for non-flyers, and room for the animal's box.
            boolean free = this.tamable.m_9236_().m_8055_(pos).m_60795_() && this.tamable.m_9236_().m_8055_(pos.m_7494_()).m_60795_();
            boolean ground = this.canFly || !this.tamable.m_9236_().m_8055_(pos.m_7495_()).m_60795_();
            if (free && ground) {
                this.tamable.m_7678_(pos.m_123341_() + 0.5D, pos.m_123342_(), pos.m_123343_() + 0.5D, this.tamable.m_146908_(), this.tamable.m_146909_());
                this.tamable.m_21573_().m_26573_();
                return;
            }
        }
    }
}
