// Stand-in for Minecraft 1.20.1's TemptGoal (not served here): only the members jjfarms calls.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.crafting.Ingredient;

/** Follows the nearest player (within 10 blocks) who holds a tempting item, stopping 2.5 blocks short. */
public class TemptGoal extends Goal {
    private final PathfinderMob mob;
    private final double speedModifier;
    private final Ingredient items;
    private final boolean canScare;
    private Player player;
    private int calmDown;

    public TemptGoal(PathfinderMob mob, double speedModifier, Ingredient items, boolean canScare) {
        this.mob = mob;
        this.speedModifier = speedModifier;
        this.items = items;
        this.canScare = canScare;
        this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }

    @Override
    public boolean m_8036_() { // canUse
        if (this.calmDown > 0) {
            this.calmDown--;
            return false;
        }
        this.player = null;
        double best = 100.0D;
        for (Player candidate : this.mob.m_9236_().m_45976_(Player.class, this.mob.m_20191_().m_82400_(10.0D))) {
            double distance = this.mob.m_20280_(candidate);
            if (!candidate.m_5833_() && candidate.m_6084_() && distance <= best && this.tempts(candidate)) {
                this.player = candidate;
                best = distance;
            }
        }
        return this.player != null;
    }

    private boolean tempts(Player candidate) {
        return this.items.test(candidate.m_21205_()) || this.items.test(candidate.m_21206_());
    }

    @Override
    public boolean m_8045_() { // canContinueToUse
        // canScare is never read here; in Minecraft a scaring goal also gives up when the player,
        // within 6 blocks, moves or turns.
        return this.m_8036_();
    }

    @Override
    public void m_8041_() { // stop
        this.player = null;
        this.mob.m_21573_().m_26573_();
        this.calmDown = reducedDelay(100);
    }

    @Override
    public void m_8037_() { // tick
        this.mob.m_21563_().m_24960_(this.player, (float) (this.mob.m_8132_() + 20), (float) this.mob.m_8132_());
        if (this.mob.m_20280_(this.player) < 6.25D) {
            this.mob.m_21573_().m_26573_();
        } else {
            this.mob.m_21573_().m_5624_(this.player, this.speedModifier);
        }
    }
}
