// Stand-in for Minecraft 1.20.1's Goal (not served here): only the members jjfarms calls.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

public abstract class Goal {
    private final EnumSet<Flag> goalFlags = EnumSet.noneOf(Flag.class);

    public abstract boolean m_8036_(); // canUse

    public boolean m_8045_() { // canContinueToUse
        return this.m_8036_();
    }

    public void m_8056_() { // start
    }

    public void m_8041_() { // stop
    }

    public boolean m_183429_() { // requiresUpdateEveryTick
        return false;
    }

    public void m_8037_() { // tick
    }

    public void m_7021_(EnumSet<Flag> flags) { // setFlags
        this.goalFlags.clear();
        this.goalFlags.addAll(flags);
    }

    /** adjustedTickDelay: goals that are not ticked every tick count their delays in selector passes (every other tick). */
    int adjustedDelay(int ticks) {
        return this.m_183429_() ? ticks : reducedDelay(ticks);
    }

    /** reducedTickDelay. */
    static int reducedDelay(int ticks) {
        return (ticks + 1) / 2;
    }

    /** The goal's flags (getFlags); package-private so the mod's inner goal classes never see it. */
    EnumSet<Flag> flagSet() {
        return this.goalFlags;
    }

    public enum Flag {
        MOVE,
        LOOK,
        JUMP,
        TARGET
    }
}
