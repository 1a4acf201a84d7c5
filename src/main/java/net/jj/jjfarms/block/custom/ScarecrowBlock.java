/*
 * Makes a two-block scarecrow: a lower half that is placed and an upper half added above it, both
 * sharing a horizontal facing. The neighbour-update and survival rules replace either half when
 * its partner or support is gone, and breaking one half breaks the other. Outline shapes depend on
 * half and on whether the facing lies on the X axis.
 */
package net.jj.jjfarms.block.custom;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

public class ScarecrowBlock extends HorizontalDirectionalBlock {
    public static final EnumProperty<DoubleBlockHalf> HALF = BlockStateProperties.f_61401_;
    /**
     * Coordinates are in pixels of a 16-unit block: a 2x2 post 8 high, topped by an 8-wide, 4-deep
     * body from height 8 to 16.
     */
    private static final VoxelShape LOWER_NORTH_SOUTH_SHAPE = Shapes.m_83110_(
            Block.m_49796_(7.0, 0.0, 7.0, 9.0, 8.0, 9.0),
            Block.m_49796_(4.0, 8.0, 6.0, 12.0, 16.0, 10.0)
    );
    /**
     * Same as the north-south lower shape with X and Z swapped, so the 8-wide body runs along Z.
     */
    private static final VoxelShape LOWER_EAST_WEST_SHAPE = Shapes.m_83110_(
            Block.m_49796_(7.0, 0.0, 7.0, 9.0, 8.0, 9.0),
            Block.m_49796_(6.0, 8.0, 4.0, 10.0, 16.0, 12.0)
    );
    /**
     * A 16-wide crossbar 3 high along X, plus a 10-wide, 8-deep head from height 3 to the top.
     */
    private static final VoxelShape UPPER_NORTH_SOUTH_SHAPE = Shapes.m_83110_(
            Block.m_49796_(0.0, 0.0, 6.0, 16.0, 3.0, 10.0),
            Block.m_49796_(3.0, 3.0, 4.0, 13.0, 16.0, 12.0)
    );
    private static final VoxelShape UPPER_EAST_WEST_SHAPE = Shapes.m_83110_(
            Block.m_49796_(6.0, 0.0, 0.0, 10.0, 3.0, 16.0),
            Block.m_49796_(4.0, 3.0, 3.0, 12.0, 16.0, 13.0)
    );

    public ScarecrowBlock(BlockBehaviour.Properties properties) {
        super(properties);
        m_49959_(f_49792_.m_61090_()
                .m_61124_(f_54117_, Direction.NORTH)
                .m_61124_(HALF, DoubleBlockHalf.LOWER));
    }

    @Override
    @Nullable
    public BlockState m_5573_(BlockPlaceContext context) {
        BlockPos pos = context.m_8083_();
        Level level = context.m_43725_();
        // Placement needs room above: the position must be below the build limit minus one and the
        // block above must pass m_60629_ for this context, otherwise null cancels placement.
        if (pos.m_123342_() < level.m_151558_() - 1 && level.m_8055_(pos.m_7494_()).m_60629_(context)) {
            return m_49966_()
                    .m_61124_(f_54117_, context.m_8125_().m_122424_())
                    .m_61124_(HALF, DoubleBlockHalf.LOWER);
        }
        return null;
    }

    @Override
    public void m_6402_(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        // Only the lower state is placed by the placement logic; the upper half is added here with
        // the same facing.
        level.m_7731_(pos.m_7494_(), state.m_61124_(HALF, DoubleBlockHalf.UPPER), 3);
    }

    @Override
    public BlockState m_7417_(BlockState state, Direction direction, BlockState neighborState,
                              LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        DoubleBlockHalf half = state.m_61143_(HALF);
        // A lower half whose block above is no longer this block's upper half is replaced with the
        // default state of Blocks.f_50016_.
        if (direction == Direction.UP && half == DoubleBlockHalf.LOWER
                && (!neighborState.m_60713_(this) || neighborState.m_61143_(HALF) != DoubleBlockHalf.UPPER)) {
            return Blocks.f_50016_.m_49966_();
        }
        // The upper half likewise needs this block's lower half directly beneath it.
        if (direction == Direction.DOWN && half == DoubleBlockHalf.UPPER
                && (!neighborState.m_60713_(this) || neighborState.m_61143_(HALF) != DoubleBlockHalf.LOWER)) {
            return Blocks.f_50016_.m_49966_();
        }
        if (!state.m_60710_(level, pos)) {
            return Blocks.f_50016_.m_49966_();
        }
        return super.m_7417_(state, direction, neighborState, level, pos, neighborPos);
    }

    @Override
    public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) {
        if (state.m_61143_(HALF) == DoubleBlockHalf.UPPER) {
            BlockState below = level.m_8055_(pos.m_7495_());
            return below.m_60713_(this) && below.m_61143_(HALF) == DoubleBlockHalf.LOWER;
        }
        // The lower half needs the block below to pass m_60783_ on its upward face.
        return level.m_8055_(pos.m_7495_()).m_60783_(level, pos.m_7495_(), Direction.UP);
    }

    @Override
    public void m_5707_(Level level, BlockPos pos, BlockState state, Player player) {
        if (!level.f_46443_) {
            DoubleBlockHalf half = state.m_61143_(HALF);
            BlockPos otherPos = half == DoubleBlockHalf.LOWER ? pos.m_7494_() : pos.m_7495_();
            BlockState otherState = level.m_8055_(otherPos);
            if (otherState.m_60713_(this) && otherState.m_61143_(HALF) != half) {
                // The partner half is broken with drops only when the player breaks the upper half
                // and fails m_7500_; breaking the lower half removes the upper one without its own
                // drops.
                level.m_46961_(otherPos, half == DoubleBlockHalf.UPPER && !player.m_7500_());
            }
        }
        super.m_5707_(level, pos, state, player);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // North and south facings use one pair of shapes and east and west the X-Z-swapped pair.
        boolean eastWest = state.m_61143_(f_54117_).m_122434_() == Direction.Axis.X;
        if (state.m_61143_(HALF) == DoubleBlockHalf.UPPER) {
            return eastWest ? UPPER_EAST_WEST_SHAPE : UPPER_NORTH_SOUTH_SHAPE;
        }
        return eastWest ? LOWER_EAST_WEST_SHAPE : LOWER_NORTH_SOUTH_SHAPE;
    }

    @Override
    public BlockState m_6843_(BlockState state, Rotation rotation) {
        return state.m_61124_(f_54117_, rotation.m_55954_(state.m_61143_(f_54117_)));
    }

    @Override
    public BlockState m_6943_(BlockState state, Mirror mirror) {
        // Mirroring is handled as the rotation mirror.m_54846_ returns for the current facing.
        return state.m_60717_(mirror.m_54846_(state.m_61143_(f_54117_)));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(f_54117_, HALF);
    }
}
