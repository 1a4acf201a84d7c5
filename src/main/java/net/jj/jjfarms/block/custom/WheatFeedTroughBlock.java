/*
 * Implements a three-block trough that is placed, shaped, filled and broken as one unit. Placement
 * puts the center (PART 1) at the chosen spot. Once both neighbours along FACING pass the check,
 * it writes PART 0 behind the center and PART 2 ahead of it. getCenterPos and getPartPos convert
 * between a part's position and the center's. Clicks and removal from any part therefore reach the
 * one block entity at the center, which holds the food count. Breaking any part drops the stored
 * food and removes the other two parts.
 */
package net.jj.jjfarms.block.custom;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class WheatFeedTroughBlock extends BaseEntityBlock {
    public static final DirectionProperty FACING = HorizontalDirectionalBlock.f_54117_;
    /**
     * Written by the block entity from its food count (food plus one), so 1 is empty and 4 is
     * full; the same value is copied to all three parts.
     */
    public static final IntegerProperty STAGE = IntegerProperty.m_61631_("stage", 1, 4);
    /**
     * PART 0 sits one step opposite FACING from the center, 1 is the center, and 2 sits one step
     * toward FACING.
     */
    public static final IntegerProperty PART = IntegerProperty.m_61631_("part", 0, 2);

    /**
     * Sizes are in sixteenths of a block: 12 wide across the trough, the full 16 along it, and 12
     * high.
     */
    private static final VoxelShape SHAPE = Block.m_49796_(2, 0, 0, 14, 12, 16);
    private static final VoxelShape SHAPE_EAST_WEST = Block.m_49796_(0, 0, 2, 16, 12, 14);

    public WheatFeedTroughBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // The default state is PART 1, which getCenterPos and getPartPos treat as the center.
        this.m_49959_(this.f_49792_.m_61090_()
                .m_61124_(FACING, Direction.NORTH)
                .m_61124_(STAGE, 1)
                .m_61124_(PART, 1));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(FACING, STAGE, PART);
    }

    @Nullable
    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        // FACING is the opposite of the direction the context reports.
        Direction facing = context.m_8125_().m_122424_();
        BlockPos center = context.m_8083_();
        // Both end positions must pass the check before the center may go in; returning null here
        // places nothing, so a half-built trough never appears.
        if (!canPlacePart(context.m_43725_(), center.m_121945_(facing.m_122424_())) || !canPlacePart(context.m_43725_(), center.m_121945_(facing))) {
            return null;
        }
        return this.m_49966_().m_61124_(FACING, facing).m_61124_(PART, 1);
    }

    private boolean canPlacePart(Level level, BlockPos pos) {
        return level.m_8055_(pos).m_247087_();
    }

    @Override
    public void m_6402_(@NotNull Level level, @NotNull BlockPos pos, @NotNull BlockState state,
                            @Nullable LivingEntity placer, @NotNull ItemStack stack) {
        // The ends are written only on the server; flag 3 on each write also updates neighbours
        // and sends the change to clients.
        if (level.f_46443_) {
            return;
        }
        // Only a center state spawns the ends.
        if (state.m_61143_(PART) != 1) {
            return;
        }
        Direction facing = state.m_61143_(FACING);
        // Each end is a copy of the center state with a new PART, so it keeps the same FACING and
        // STAGE.
        level.m_7731_(pos.m_121945_(facing.m_122424_()), state.m_61124_(PART, 0), 3);
        level.m_7731_(pos.m_121945_(facing), state.m_61124_(PART, 2), 3);
    }

    @Override
    public @NotNull BlockState m_6843_(@NotNull BlockState state, @NotNull Rotation rotation) {
        return state.m_61124_(FACING, rotation.m_55954_(state.m_61143_(FACING)));
    }

    @Override
    public @NotNull BlockState m_6943_(@NotNull BlockState state, @NotNull Mirror mirror) {
        return state.m_60717_(mirror.m_54846_(state.m_61143_(FACING)));
    }

    @Override
    public @NotNull VoxelShape m_5940_(@NotNull BlockState state, @NotNull BlockGetter level, @NotNull BlockPos pos, @NotNull CollisionContext context) {
        return getShapeForFacing(state.m_61143_(FACING));
    }

    /**
     * Uses the same shape as the method above, so collision matches the outline.
     */
    @Override
    public @NotNull VoxelShape m_5939_(@NotNull BlockState state, @NotNull BlockGetter level, @NotNull BlockPos pos, @NotNull CollisionContext context) {
        return getShapeForFacing(state.m_61143_(FACING));
    }

    private VoxelShape getShapeForFacing(Direction facing) {
        // The trough runs along the facing axis, so east/west needs the shape turned a quarter
        if (facing == Direction.EAST || facing == Direction.WEST) {
            return SHAPE_EAST_WEST;
        }
        return SHAPE;
    }

    @Override
    public @NotNull InteractionResult m_6227_(@NotNull BlockState state, @NotNull Level level,
                                          @NotNull BlockPos pos, @NotNull Player player,
                                          @NotNull InteractionHand hand, @NotNull BlockHitResult hit) {
        ItemStack stack = player.m_21120_(hand);
        // Only the feed item is handled; anything else is passed on.
        if (!stack.m_150930_(Items.f_42405_)) {
            return InteractionResult.PASS;
        }

        // A click on an end is routed to the center, the only block entity whose count is used.
        BlockPos centerPos = getCenterPos(pos, state);
        BlockEntity be = level.m_7702_(centerPos);
        // A missing block entity or a full trough (3 servings) returns the same side-dependent
        // result as a success, so the click is not passed on even though nothing is taken from the
        // hand.
        if (!(be instanceof WheatFeedTroughBlockEntity trough) || !trough.addWheat()) {
            return InteractionResult.m_19078_(level.f_46443_);
        }

        // addWheat has already run on both sides; only the server takes one item and plays the
        // sound, and the item is kept when player.m_150110_().f_35937_ is set.
        if (!level.f_46443_) {
            if (!player.m_150110_().f_35937_) {
                stack.m_41774_(1);
            }
            level.m_5594_(null, pos, SoundEvents.f_11991_, SoundSource.BLOCKS, 0.7f, 0.9f);
        }
        return InteractionResult.m_19078_(level.f_46443_);
    }

    @Override
    public @NotNull RenderShape m_7514_(@NotNull BlockState state) {
        return RenderShape.MODEL;
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(@NotNull BlockPos pos, @NotNull BlockState state) {
        return new WheatFeedTroughBlockEntity(pos, state);
    }

    /**
     * Example: center (0,64,0) facing north puts PART 0 at (0,64,1); from there one step north
     * gives back (0,64,0).
     */
    public static BlockPos getCenterPos(BlockPos pos, BlockState state) {
        // A state without these properties is treated as its own center.
        if (!state.m_61138_(PART) || !state.m_61138_(FACING)) {
            return pos;
        }
        Direction facing = state.m_61143_(FACING);
        return switch (state.m_61143_(PART)) {
            case 0 -> pos.m_121945_(facing);
            case 2 -> pos.m_121945_(facing.m_122424_());
            default -> pos;
        };
    }

    /**
     * Inverse of getCenterPos; any part other than 0 or 2 maps to the center itself.
     */
    public static BlockPos getPartPos(BlockPos center, Direction facing, int part) {
        return switch (part) {
            case 0 -> center.m_121945_(facing.m_122424_());
            case 2 -> center.m_121945_(facing);
            default -> center;
        };
    }

    @Override
    public void m_6810_(@NotNull BlockState state, @NotNull Level level, @NotNull BlockPos pos,
                         @NotNull BlockState newState, boolean isMoving) {
        // Only a change to a different block counts as removal; STAGE updates from syncStage keep
        // the same block and skip all of this.
        if (state.m_60734_() != newState.m_60734_()) {
            if (!level.f_46443_ && state.m_61138_(PART) && state.m_61138_(FACING)) {
                BlockPos center = getCenterPos(pos, state);
                // The block entity is read before super runs, while it is still in place;
                // dropStoredWheat zeroes the count, so removals of the other parts drop nothing
                // more.
                BlockEntity be = level.m_7702_(center);
                if (be instanceof WheatFeedTroughBlockEntity trough) {
                    trough.dropStoredWheat();
                }

                Direction facing = state.m_61143_(FACING);
                // Removing each other part re-enters this method for that part; the check that the
                // position still holds this block skips parts already cleared and unrelated
                // blocks.
                for (int part = 0; part <= 2; part++) {
                    BlockPos partPos = getPartPos(center, facing, part);
                    if (!partPos.equals(pos) && level.m_8055_(partPos).m_60713_(this)) {
                        level.m_7471_(partPos, false);
                    }
                }
            }
            level.m_46717_(pos, this);
        }
        super.m_6810_(state, level, pos, newState, isMoving);
    }
}
