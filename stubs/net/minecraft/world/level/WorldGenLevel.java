// Stand-in for Minecraft 1.20.1's WorldGenLevel (not served here): only the members jjfarms calls.
package net.minecraft.world.level;

public interface WorldGenLevel extends ServerLevelAccessor {
    long m_7328_(); // getSeed
}
