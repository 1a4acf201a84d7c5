// Stand-in for Minecraft 1.20.1's HurtByTargetGoal (not served here): only the members jjfarms calls.
package net.minecraft.world.entity.ai.goal.target;

import java.util.EnumSet;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;

/** Targets whoever last hurt the mob (unless of an ignored class), and keeps the target while it is alive and within follow range. */
public class HurtByTargetGoal extends Goal {
    private final PathfinderMob mob;
    private final Class<?>[] toIgnoreDamage;
    private int timestamp;

    public HurtByTargetGoal(PathfinderMob mob, Class<?>... toIgnoreDamage) {
        this.mob = mob;
        this.toIgnoreDamage = toIgnoreDamage;
        this.m_7021_(EnumSet.of(Goal.Flag.TARGET));
    }

    @Override
    public boolean m_8036_() { // canUse
        LivingEntity attacker = this.mob.m_21188_();
        if (this.mob.m_21213_() == this.timestamp || attacker == null) {
            return false;
        }
        for (Class<?> ignored : this.toIgnoreDamage) {
            if (ignored.isAssignableFrom(attacker.getClass())) {
                return false;
            }
        }
        return attackable(attacker);
    }

    @Override
    public void m_8056_() { // start
        this.mob.m_6710_(this.mob.m_21188_());
        this.timestamp = this.mob.m_21213_();
    }

    @Override
    public boolean m_8045_() { // canContinueToUse
        LivingEntity target = this.mob.m_5448_();
        if (target == null || !attackable(target)) {
            return false;
        }
        double range = this.mob.m_21133_(Attributes.f_22277_);
        return this.mob.m_20280_(target) <= range * range;
    }

    @Override
    public void m_8041_() { // stop
        this.mob.m_6710_(null);
    }

    private static boolean attackable(LivingEntity target) {
        return target.m_6084_() && !(target instanceof Player player && (player.m_5833_() || player.m_7500_()));
    }
}
