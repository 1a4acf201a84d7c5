// Stand-in for Minecraft 1.20.1's RandomStandGoal (not served here): only the members jjfarms calls.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.animal.horse.AbstractHorse;

/** Now and then makes an idle horse rear up. */
public class RandomStandGoal extends Goal {
    private final AbstractHorse horse;
    private int nextStand;

    public RandomStandGoal(AbstractHorse horse) {
        this.horse = horse;
        this.resetStandInterval();
    }

    @Override
    public boolean m_8036_() { // canUse
        this.nextStand++;
        if (this.nextStand > 0 && this.horse.m_217043_().m_188503_(1000) < this.nextStand) {
            this.resetStandInterval();
            return this.horse.m_6084_() && !this.horse.m_20160_() && this.horse.m_217043_().m_188503_(10) == 0;
        }
        return false;
    }

    @Override
    public boolean m_8045_() { // canContinueToUse
        return false;
    }

    @Override
    public void m_8056_() { // start
        this.horse.m_30665_(true);
    }

    private void resetStandInterval() {
        this.nextStand = -this.horse.m_8100_();
    }
}
