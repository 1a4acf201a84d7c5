// Stand-in for Minecraft 1.20.1's RunAroundLikeCrazyGoal (not served here): only the members jjfarms calls.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.util.DefaultRandomPos;
import net.minecraft.world.entity.animal.horse.AbstractHorse;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

/** An untamed horse with a rider runs about; now and then it is tamed by the rider (chance grows with temper) or throws it off. */
public class RunAroundLikeCrazyGoal extends Goal {
    private final AbstractHorse horse;
    private final double speedModifier;
    private Vec3 runTo;

    public RunAroundLikeCrazyGoal(AbstractHorse horse, double speedModifier) {
        this.horse = horse;
        this.speedModifier = speedModifier;
        this.m_7021_(EnumSet.of(Goal.Flag.MOVE));
    }

    @Override
    public boolean m_8036_() { // canUse
        if (this.horse.m_30614_() || !this.horse.m_20160_()) {
            return false;
        }
        this.runTo = DefaultRandomPos.m_148403_(this.horse, 5, 4);
        return this.runTo != null;
    }

    @Override
    public void m_8056_() { // start
        this.horse.m_21573_().m_26519_(this.runTo.f_82479_, this.runTo.f_82480_, this.runTo.f_82481_, this.speedModifier);
    }

    @Override
    public boolean m_8045_() { // canContinueToUse
        return !this.horse.m_30614_() && !this.horse.m_21573_().m_26571_() && this.horse.m_20160_();
    }

    @Override
    public void m_8037_() { // tick
        if (this.horse.m_30614_() || this.horse.m_217043_().m_188503_(this.adjustedDelay(50)) != 0) {
            return;
        }
        Entity rider = this.horse.m_146895_();
        if (rider == null) {
            return;
        }
        if (rider instanceof Player player) {
            int temper = this.horse.m_30624_();
            int maxTemper = this.horse.m_7555_();
            if (maxTemper > 0 && this.horse.m_217043_().m_188503_(maxTemper) < temper) {
                // Taming fires no Forge animal-tame event here, unlike Forge, where a cancelled
                // event stops it.
                this.horse.m_30637_(player);
                return;
            }
            this.horse.m_30653_(5);
        }
        this.horse.m_20153_();
        this.horse.m_7564_();
        this.horse.m_9236_().m_7605_(this.horse, (byte) 6);
    }
}
