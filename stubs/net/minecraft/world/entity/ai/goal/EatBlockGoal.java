// Stand-in for Minecraft 1.20.1's EatBlockGoal (not served here): only the members jjfarms calls.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;

/** Now and then a mob standing on grass lowers its head for 40 ticks, turns the grass block to dirt (if mob griefing) and calls ate(). */
public class EatBlockGoal extends Goal {
    private final Mob mob;
    private final Level level;
    private int eatAnimationTick;

    public EatBlockGoal(Mob mob) {
        this.mob = mob;
        this.level = mob.m_9236_();
        this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK, Goal.Flag.JUMP));
    }

    @Override
    public boolean m_8036_() { // canUse
        if (this.mob.m_217043_().m_188503_(this.mob.m_6162_() ? 50 : 1000) != 0) {
            return false;
        }
        return this.level.m_8055_(this.mob.m_20183_().m_7495_()).m_60713_(Blocks.f_50440_);
    }

    @Override
    public void m_8056_() { // start
        this.eatAnimationTick = this.adjustedDelay(40);
        this.level.m_7605_(this.mob, (byte) 10);
        this.mob.m_21573_().m_26573_();
    }

    @Override
    public void m_8041_() { // stop
        this.eatAnimationTick = 0;
    }

    @Override
    public boolean m_8045_() { // canContinueToUse
        return this.eatAnimationTick > 0;
    }

    public int m_25213_() { // getEatAnimationTick
        return this.eatAnimationTick;
    }

    @Override
    public void m_8037_() { // tick
        this.eatAnimationTick = Math.max(0, this.eatAnimationTick - 1);
        if (this.eatAnimationTick == this.adjustedDelay(4)) {
            BlockPos below = this.mob.m_20183_().m_7495_();
            if (this.level.m_8055_(below).m_60713_(Blocks.f_50440_)) {
                if (this.level.m_46469_().m_46207_(GameRules.f_46132_)) {
                    this.level.m_7731_(below, Blocks.f_50493_.m_49966_(), 2);
                }
                this.mob.m_8035_();
            }
        }
    }
}
