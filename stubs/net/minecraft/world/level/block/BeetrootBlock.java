// Stand-in for Minecraft 1.20.1's BeetrootBlock (not served here): the crop whose max age is 3.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

/**
 * Growth here is plain CropBlock's, unlike vanilla beetroot, which lets only two random ticks in
 * three through and divides the bonemeal age increase by three.
 */
public class BeetrootBlock extends CropBlock {
    public static final IntegerProperty f_49657_ = BlockStateProperties.f_61407_; // AGE

    public BeetrootBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected IntegerProperty m_7959_() { // getAgeProperty
        return f_49657_;
    }

    @Override
    public int m_7419_() { // getMaxAge
        return 3;
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) { // createBlockStateDefinition
        builder.m_61104_(f_49657_);
    }
}
