// Stand-in for Minecraft 1.20.1's GoalSelector (not served here): only the members jjfarms calls.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class GoalSelector {
    private final Set<WrappedGoal> availableGoals = new LinkedHashSet<>();
    private final Map<Goal.Flag, WrappedGoal> lockedFlags = new EnumMap<>(Goal.Flag.class);

    public void m_25352_(int priority, Goal goal) { // addGoal
        this.availableGoals.add(new WrappedGoal(priority, goal));
    }

    /** One full selector pass as Minecraft does it: stop what cannot continue, start what can use a free or lower-priority slot, tick the running goals. */
    public void tick() {
        for (WrappedGoal wrapped : this.availableGoals) {
            if (wrapped.running && !wrapped.goal.m_8045_()) {
                wrapped.stop();
            }
        }
        this.lockedFlags.entrySet().removeIf(entry -> !entry.getValue().running);
        for (WrappedGoal wrapped : this.availableGoals) {
            if (!wrapped.running && this.canReplaceAll(wrapped) && wrapped.goal.m_8036_()) {
                for (Goal.Flag flag : wrapped.goal.flagSet()) {
                    WrappedGoal holder = this.lockedFlags.get(flag);
                    if (holder != null) {
                        holder.stop();
                    }
                    this.lockedFlags.put(flag, wrapped);
                }
                wrapped.start();
            }
        }
        this.tickRunningGoals(true);
    }

    /** Ticks the running goals; on the in-between ticks (tickAll false) only those that require an update every tick. */
    public void tickRunningGoals(boolean tickAll) {
        for (WrappedGoal wrapped : this.availableGoals) {
            if (wrapped.running && (tickAll || wrapped.goal.m_183429_())) {
                wrapped.goal.m_8037_();
            }
        }
    }

    private boolean canReplaceAll(WrappedGoal wrapped) {
        for (Goal.Flag flag : wrapped.goal.flagSet()) {
            WrappedGoal holder = this.lockedFlags.get(flag);
            if (holder != null && !(wrapped.priority < holder.priority)) {
                return false;
            }
        }
        return true;
    }

    private static final class WrappedGoal {
        private final int priority;
        private final Goal goal;
        private boolean running;

        private WrappedGoal(int priority, Goal goal) {
            this.priority = priority;
            this.goal = goal;
        }

        private void start() {
            if (!this.running) {
                this.running = true;
                this.goal.m_8056_();
            }
        }

        private void stop() {
            if (this.running) {
                this.running = false;
                this.goal.m_8041_();
            }
        }
    }
}
