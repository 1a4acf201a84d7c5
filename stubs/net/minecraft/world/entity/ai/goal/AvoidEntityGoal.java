// Stand-in for Minecraft 1.20.1's AvoidEntityGoal (not served here): only the members jjfarms calls.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import java.util.function.Predicate;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.util.DefaultRandomPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

/** Runs away from the nearest entity of a class (matching the predicate, not a creative or spectating player) within range. */
public class AvoidEntityGoal<T extends LivingEntity> extends Goal {
    private final PathfinderMob mob;
    private final Class<T> avoidClass;
    private final float maxDist;
    private final double walkSpeedModifier;
    private final double sprintSpeedModifier;
    private final Predicate<LivingEntity> predicateOnAvoidEntity;
    private T toAvoid;
    private Vec3 fleeTo;

    public AvoidEntityGoal(PathfinderMob mob, Class<T> avoidClass, float maxDist, double walkSpeedModifier, double sprintSpeedModifier,
            Predicate<LivingEntity> predicateOnAvoidEntity) {
        this.mob = mob;
        this.avoidClass = avoidClass;
        this.maxDist = maxDist;
        this.walkSpeedModifier = walkSpeedModifier;
        this.sprintSpeedModifier = sprintSpeedModifier;
        this.predicateOnAvoidEntity = predicateOnAvoidEntity;
        this.m_7021_(EnumSet.of(Goal.Flag.MOVE));
    }

    @Override
    public boolean m_8036_() { // canUse
        this.toAvoid = null;
        double best = (double) (this.maxDist * this.maxDist);
        for (T candidate : this.mob.m_9236_().m_45976_(this.avoidClass, this.mob.m_20191_().m_82377_(this.maxDist, 3.0D, this.maxDist))) {
            double distance = this.mob.m_20280_(candidate);
            // No line-of-sight test here, whereas Minecraft also requires the mob to see the
            // entity it avoids.
            if (candidate != this.mob && candidate.m_6084_() && distance <= best && this.avoidable(candidate)) {
                this.toAvoid = candidate;
                best = distance;
            }
        }
        if (this.toAvoid == null) {
            return false;
        }
        Vec3 pos = DefaultRandomPos.m_148407_(this.mob, 16, 7, this.toAvoid.m_20182_());
        // No path is built here, whereas Minecraft also fails when it finds no path to the flee
        // spot and then follows that path in start.
        if (pos == null || this.toAvoid.m_20238_(pos) < this.toAvoid.m_20280_(this.mob)) {
            return false;
        }
        this.fleeTo = pos;
        return true;
    }

    private boolean avoidable(T candidate) {
        if (candidate instanceof Player player && (player.m_5833_() || player.m_7500_())) {
            return false;
        }
        return this.predicateOnAvoidEntity.test(candidate);
    }

    @Override
    public boolean m_8045_() { // canContinueToUse
        return !this.mob.m_21573_().m_26571_();
    }

    @Override
    public void m_8056_() { // start
        this.mob.m_21573_().m_26519_(this.fleeTo.f_82479_, this.fleeTo.f_82480_, this.fleeTo.f_82481_, this.walkSpeedModifier);
    }

    @Override
    public void m_8041_() { // stop
        this.toAvoid = null;
    }

    /** Sprints while the avoided entity is within 7 blocks. */
    @Override
    public void m_8037_() { // tick
        double speed = this.mob.m_20280_(this.toAvoid) < 49.0D ? this.sprintSpeedModifier : this.walkSpeedModifier;
        if (!this.mob.m_21573_().m_26571_()) {
            this.mob.m_21573_().m_26519_(this.fleeTo.f_82479_, this.fleeTo.f_82480_, this.fleeTo.f_82481_, speed);
        }
    }
}
