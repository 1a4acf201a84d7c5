// Stand-in for Minecraft 1.20.1's EntityGetter (not served here): only the members jjfarms calls.
package net.minecraft.world.level;

import java.util.List;
import java.util.function.Predicate;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;

public interface EntityGetter {
    List<Entity> m_6249_(Entity except, AABB box, Predicate<? super Entity> predicate); // getEntities

    <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> predicate); // getEntitiesOfClass

    List<? extends Player> m_6907_(); // players

    default <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) { // getEntitiesOfClass
        return m_6443_(type, box, entity -> !entity.m_5833_());
    }

    default Player m_45930_(Entity entity, double maxDistance) { // getNearestPlayer
        Player nearest = null;
        double best = -1.0D;
        for (Player player : m_6907_()) {
            // Removed players are skipped here as well as spectators, whereas vanilla's
            // getNearestPlayer(Entity, double) filters out only spectators.
            if (player.m_5833_() || player.m_213877_()) continue;
            double distance = player.m_20182_().m_82557_(entity.m_20182_());
            if ((maxDistance < 0.0D || distance < maxDistance * maxDistance) && (best == -1.0D || distance < best)) {
                best = distance;
                nearest = player;
            }
        }
        return nearest;
    }
}
