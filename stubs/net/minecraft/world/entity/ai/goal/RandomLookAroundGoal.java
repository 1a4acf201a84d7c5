// Stand-in for Minecraft 1.20.1's RandomLookAroundGoal (not served here): only the members jjfarms calls.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.world.entity.Mob;

/** Now and then looks in a random direction for 1-2 seconds. */
public class RandomLookAroundGoal extends Goal {
    private final Mob mob;
    private double relX;
    private double relZ;
    private int lookTime;

    public RandomLookAroundGoal(Mob mob) {
        this.mob = mob;
        this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }

    @Override
    public boolean m_8036_() { // canUse
        return this.mob.m_217043_().m_188501_() < 0.02F;
    }

    @Override
    public boolean m_8045_() { // canContinueToUse
        return this.lookTime >= 0;
    }

    @Override
    public void m_8056_() { // start
        double angle = (Math.PI * 2.0D) * this.mob.m_217043_().m_188500_();
        this.relX = Math.cos(angle);
        this.relZ = Math.sin(angle);
        this.lookTime = 20 + this.mob.m_217043_().m_188503_(20);
    }

    @Override
    public boolean m_183429_() { // requiresUpdateEveryTick
        return true;
    }

    @Override
    public void m_8037_() { // tick
        this.lookTime--;
        this.mob.m_21563_().m_24946_(this.mob.m_20185_() + this.relX, this.mob.m_146892_().f_82480_, this.mob.m_20189_() + this.relZ);
    }
}
