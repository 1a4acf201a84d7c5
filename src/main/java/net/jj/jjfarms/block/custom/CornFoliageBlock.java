/*
 * Thin floor block whose USES state counts the servings left, while its block entity tracks which
 * animal has claimed it.
 */
package net.jj.jjfarms.block.custom;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

// Corn scattered on the ground by the corn bucket; animals eat it one use at a time
public class CornFoliageBlock extends BaseEntityBlock {
    /**
     * USES ranges from 1 to 3 and defaults to 3. There is no 0 state, so CornFoliageBlockEntity
     * removes the block when the last serving goes instead of lowering USES.
     */
    public static final IntegerProperty USES = IntegerProperty.m_61631_("uses", 1, 3);

    /**
     * Full 16x16 footprint, one pixel tall, returned for every USES value.
     */
    private static final VoxelShape SHAPE = Block.m_49796_(0, 0, 0, 16, 1, 16);

    public CornFoliageBlock(BlockBehaviour.Properties properties) {
        super(properties);
        this.m_49959_(this.f_49792_.m_61090_().m_61124_(USES, 3));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(USES);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        // BaseEntityBlock renders nothing by default, so MODEL is needed for the block model to
        // show.
        return RenderShape.MODEL;
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new CornFoliageBlockEntity(pos, state);
    }
}
