// Stand-in for Minecraft 1.20.1's WaterAvoidingRandomStrollGoal (not served here): only the members jjfarms calls.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.util.DefaultRandomPos;
import net.minecraft.world.phys.Vec3;

/** Now and then (about every 120 ticks) walks to a random spot within 10 blocks (Minecraft's RandomStrollGoal folded in). */
public class WaterAvoidingRandomStrollGoal extends Goal {
    private final PathfinderMob mob;
    private final double speedModifier;
    private Vec3 wanted;

    public WaterAvoidingRandomStrollGoal(PathfinderMob mob, double speedModifier) {
        this.mob = mob;
        this.speedModifier = speedModifier;
        this.m_7021_(EnumSet.of(Goal.Flag.MOVE));
    }

    @Override
    public boolean m_8036_() { // canUse
        if (this.mob.m_20160_() || this.mob.m_217043_().m_188503_(reducedDelay(120)) != 0) {
            return false;
        }
        this.wanted = DefaultRandomPos.m_148403_(this.mob, 10, 7);
        return this.wanted != null;
    }

    @Override
    public boolean m_8045_() { // canContinueToUse
        return !this.mob.m_21573_().m_26571_() && !this.mob.m_20160_();
    }

    @Override
    public void m_8056_() { // start
        this.mob.m_21573_().m_26519_(this.wanted.f_82479_, this.wanted.f_82480_, this.wanted.f_82481_, this.speedModifier);
    }

    @Override
    public void m_8041_() { // stop
        this.mob.m_21573_().m_26573_();
    }
}
