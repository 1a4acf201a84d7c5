// Stand-in for Minecraft 1.20.1's ComposterBlock (not served here): only the members jjfarms calls.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

/** The composter; its fill level (0-8) is a block state property. */
public class ComposterBlock extends Block {
    public static final IntegerProperty f_51913_ = BlockStateProperties.f_61418_; // LEVEL

    public ComposterBlock(BlockBehaviour.Properties properties) {
        super(properties);
        m_49959_(f_49792_.m_61090_().m_61124_(f_51913_, 0));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) { // createBlockStateDefinition
        builder.m_61104_(f_51913_);
    }
}
