// Stand-in for Minecraft 1.20.1's NearestAttackableTargetGoal (not served here): only the members jjfarms calls.
package net.minecraft.world.entity.ai.goal.target;

import java.util.EnumSet;
import java.util.function.Predicate;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;

/**
 * Now and then (one pass in randomInterval/2) targets the nearest entity of the class within follow range that the predicate
 * accepts (not a creative or spectating player), and keeps it while it stays alive and in range.
 */
public class NearestAttackableTargetGoal<T extends LivingEntity> extends Goal {
    private final Mob mob;
    private final Class<T> targetType;
    private final int randomInterval;
    /**
     * mustSee and mustReach are never read here, whereas Minecraft then requires line of sight and
     * a path to the target; team and canAttack checks are also absent.
     */
    private final boolean mustSee;
    private final boolean mustReach;
    private final Predicate<LivingEntity> targetPredicate;
    private LivingEntity found;

    public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, int randomInterval, boolean mustSee, boolean mustReach,
            Predicate<LivingEntity> targetPredicate) {
        this.mob = mob;
        this.targetType = targetType;
        this.randomInterval = (randomInterval + 1) / 2;
        this.mustSee = mustSee;
        this.mustReach = mustReach;
        this.targetPredicate = targetPredicate;
        this.m_7021_(EnumSet.of(Goal.Flag.TARGET));
    }

    @Override
    public boolean m_8036_() { // canUse
        if (this.randomInterval > 0 && this.mob.m_217043_().m_188503_(this.randomInterval) != 0) {
            return false;
        }
        double range = this.followDistance();
        this.found = null;
        double best = range * range;
        for (T candidate : this.mob.m_9236_().m_45976_(this.targetType, this.mob.m_20191_().m_82377_(range, 4.0D, range))) {
            double distance = this.mob.m_20280_(candidate);
            if (candidate != this.mob && distance <= best && this.attackable(candidate)) {
                this.found = candidate;
                best = distance;
            }
        }
        return this.found != null;
    }

    @Override
    public void m_8056_() { // start
        this.mob.m_6710_(this.found);
    }

    @Override
    public boolean m_8045_() { // canContinueToUse
        LivingEntity target = this.mob.m_5448_();
        if (target == null) {
            target = this.found;
        }
        if (target == null || !target.m_6084_() || target instanceof Player player && (player.m_5833_() || player.m_7500_())) {
            return false;
        }
        double range = this.followDistance();
        if (this.mob.m_20280_(target) > range * range) {
            return false;
        }
        this.mob.m_6710_(target);
        return true;
    }

    @Override
    public void m_8041_() { // stop
        this.mob.m_6710_(null);
        this.found = null;
    }

    private boolean attackable(LivingEntity candidate) {
        if (!candidate.m_6084_() || candidate instanceof Player player && (player.m_5833_() || player.m_7500_())) {
            return false;
        }
        return this.targetPredicate == null || this.targetPredicate.test(candidate);
    }

    private double followDistance() {
        return this.mob.m_21133_(Attributes.f_22277_);
    }
}
