// Stand-in for Minecraft 1.20.1's FloatGoal (not served here): only the members jjfarms calls.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.world.entity.Mob;

/** Keeps a mob swimming up in water. */
public class FloatGoal extends Goal {
    private final Mob mob;

    public FloatGoal(Mob mob) {
        this.mob = mob;
        this.m_7021_(EnumSet.of(Goal.Flag.JUMP));
        mob.m_21573_().m_7008_(true);
    }

    @Override
    public boolean m_8036_() { // canUse
        return this.mob.m_20069_();
    }

    @Override
    public boolean m_183429_() { // requiresUpdateEveryTick
        return true;
    }

    @Override
    public void m_8037_() { // tick
        this.mob.m_6862_(this.mob.m_217043_().m_188501_() < 0.8F);
    }

    @Override
    public void m_8041_() { // stop
        this.mob.m_6862_(false);
    }
}
