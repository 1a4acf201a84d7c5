// Stand-in for Minecraft 1.20.1's LevelHeightAccessor (not served here): only the members jjfarms calls.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;

public interface LevelHeightAccessor {
    int m_141928_(); // getHeight

    int m_141937_(); // getMinBuildHeight

    default int m_151558_() { // getMaxBuildHeight
        return m_141937_() + m_141928_();
    }

    default boolean m_151570_(BlockPos pos) { // isOutsideBuildHeight
        return pos.m_123342_() < m_141937_() || pos.m_123342_() >= m_151558_();
    }
}
