// Stand-in for Minecraft 1.20.1's ServerLevelAccessor (not served here): only the members jjfarms calls.
package net.minecraft.world.level;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;

public interface ServerLevelAccessor extends LevelAccessor {
    ServerLevel m_6018_(); // getLevel

    default void m_47205_(Entity entity) { // addFreshEntityWithPassengers
        m_7967_(entity);
        for (Entity passenger : entity.m_20197_()) m_47205_(passenger);
    }
}
