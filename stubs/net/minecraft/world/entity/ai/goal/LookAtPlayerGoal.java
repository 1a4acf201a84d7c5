// Stand-in for Minecraft 1.20.1's LookAtPlayerGoal (not served here): only the members jjfarms calls.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

/** Now and then (2% of passes) looks at the nearest entity of the class within the distance for 2-4 seconds. */
public class LookAtPlayerGoal extends Goal {
    private final Mob mob;
    private final Class<? extends LivingEntity> lookAtType;
    private final float lookDistance;
    private LivingEntity lookAt;
    private int lookTime;

    public LookAtPlayerGoal(Mob mob, Class<? extends LivingEntity> lookAtType, float lookDistance) {
        this.mob = mob;
        this.lookAtType = lookAtType;
        this.lookDistance = lookDistance;
        this.m_7021_(EnumSet.of(Goal.Flag.LOOK));
    }

    @Override
    public boolean m_8036_() { // canUse
        if (this.mob.m_217043_().m_188501_() >= 0.02F) {
            return false;
        }
        // Unlike Minecraft, which looks first at the mob's current target when it has one and also
        // requires line of sight, this stub ignores the target and filters only spectators and
        // distance.
        this.lookAt = null;
        double best = (double) (this.lookDistance * this.lookDistance);
        for (LivingEntity candidate : this.mob.m_9236_().m_45976_(this.lookAtType, this.mob.m_20191_().m_82377_(this.lookDistance, 3.0D, this.lookDistance))) {
            double distance = this.mob.m_20280_(candidate);
            if (candidate != this.mob && !candidate.m_5833_() && distance <= best) {
                this.lookAt = candidate;
                best = distance;
            }
        }
        return this.lookAt != null;
    }

    @Override
    public boolean m_8045_() { // canContinueToUse
        if (!this.lookAt.m_6084_() || this.mob.m_20280_(this.lookAt) > (double) (this.lookDistance * this.lookDistance)) {
            return false;
        }
        return this.lookTime > 0;
    }

    @Override
    public void m_8056_() { // start
        this.lookTime = this.adjustedDelay(40 + this.mob.m_217043_().m_188503_(40));
    }

    @Override
    public void m_8041_() { // stop
        this.lookAt = null;
    }

    @Override
    public void m_8037_() { // tick
        if (this.lookAt.m_6084_()) {
            this.mob.m_21563_().m_24946_(this.lookAt.m_20185_(), this.lookAt.m_146892_().f_82480_, this.lookAt.m_20189_());
            this.lookTime--;
        }
    }
}
