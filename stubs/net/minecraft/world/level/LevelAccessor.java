// Stand-in for Minecraft 1.20.1's LevelAccessor (not served here): only the members jjfarms calls.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.player.Player;

public interface LevelAccessor extends EntityGetter, LevelReader, LevelWriter {
    DifficultyInstance m_6436_(BlockPos pos); // getCurrentDifficultyAt

    MinecraftServer m_7654_(); // getServer

    RandomSource m_213780_(); // getRandom

    void m_5898_(Player player, int type, BlockPos pos, int data); // levelEvent

    default void m_46796_(int type, BlockPos pos, int data) { // levelEvent
        m_5898_(null, type, pos, data);
    }
}
