// Stand-in for Minecraft 1.20.1's LevelWriter (not served here): only the members jjfarms calls.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;

public interface LevelWriter {
    boolean m_6933_(BlockPos pos, BlockState state, int flags, int recursionLeft); // setBlock

    default boolean m_7731_(BlockPos pos, BlockState state, int flags) { // setBlock
        return m_6933_(pos, state, flags, 512);
    }

    boolean m_7471_(BlockPos pos, boolean isMoving); // removeBlock

    boolean m_7740_(BlockPos pos, boolean dropBlock, Entity entity, int recursionLeft); // destroyBlock

    default boolean m_46961_(BlockPos pos, boolean dropBlock) { // destroyBlock
        return m_46953_(pos, dropBlock, null);
    }

    default boolean m_46953_(BlockPos pos, boolean dropBlock, Entity entity) { // destroyBlock
        return m_7740_(pos, dropBlock, entity, 512);
    }

    default boolean m_7967_(Entity entity) { // addFreshEntity
        return false;
    }
}
