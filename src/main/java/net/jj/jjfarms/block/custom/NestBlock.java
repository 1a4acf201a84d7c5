/*
 * Nest block in four sizes that share one class. The size string fixes the collision shape, EGGS
 * shows how many eggs the NestBlockEntity holds, clicks open its menu on the server, and replacing
 * the nest with another block drops its items and removes its seat. Only the server gets a ticker.
 */
package net.jj.jjfarms.block.custom;

import net.jj.jjfarms.block.entity.ModBlockEntities;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.network.NetworkHooks;

import org.jetbrains.annotations.Nullable;

public class NestBlock extends BaseEntityBlock {
    // Set by NestBlockEntity to the number of eggs it holds
    public static final IntegerProperty EGGS = IntegerProperty.m_61631_("eggs", 0, 3);

    /**
     * Shapes are in pixels of a 16-wide block: large fills the footprint 5 high, medium is 14x14
     * and 4 high, small is 10x10 and 3 high, and crow is 8x8 and 3 high, each centered.
     */
    private static final VoxelShape LARGE_SHAPE = Block.m_49796_(0, 0, 0, 16, 5, 16);
    private static final VoxelShape MEDIUM_SHAPE = Block.m_49796_(1, 0, 1, 15, 4, 15);
    private static final VoxelShape SMALL_SHAPE = Block.m_49796_(3, 0, 3, 13, 3, 13);
    private static final VoxelShape CROW_SHAPE = Block.m_49796_(4, 0, 4, 12, 3, 12);

    // "large", "medium", "small" or "crow": which birds use the nest
    private final String nestSize;

    public NestBlock(BlockBehaviour.Properties properties, String nestSize) {
        super(properties);
        this.nestSize = nestSize;
        // Every nest starts empty, and EGGS runs from 0 to 3.
        this.m_49959_(this.f_49792_.m_61090_().m_61124_(EGGS, 0));
    }

    public String getNestSize() {
        return nestSize;
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(EGGS);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Any string other than large, medium or crow, including a misspelled one, falls back to
        // the small shape.
        return switch (nestSize) {
            case "large" -> LARGE_SHAPE;
            case "medium" -> MEDIUM_SHAPE;
            case "crow" -> CROW_SHAPE;
            default -> SMALL_SHAPE;
        };
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
                                     InteractionHand hand, BlockHitResult hit) {
        if (!level.f_46443_ && level.m_7702_(pos) instanceof NestBlockEntity nest
                && player instanceof ServerPlayer serverPlayer) {
            // NestMenu reads the position back on the client
            NetworkHooks.openScreen(serverPlayer, nest, pos);
        }
        // As in IncubatorBlock, the result depends only on the side flag.
        return InteractionResult.m_19078_(level.f_46443_);
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
        // Only a change to a different block clears the nest, so EGGS updates, which keep the same
        // block, never drop the eggs or remove the seat.
        if (state.m_60734_() != newState.m_60734_() && level.m_7702_(pos) instanceof NestBlockEntity nest) {
            nest.dropItems();
            nest.removeSeat();
        }
        // super runs last because it removes the block entity that dropItems and removeSeat use.
        super.m_6810_(state, level, pos, newState, isMoving);
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new NestBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // No ticker is given on the client. On the server, the helper gives
        // NestBlockEntity::serverTick only for the nest entity type.
        return level.f_46443_ ? null : m_152132_(type, ModBlockEntities.NEST_BLOCK_ENTITY.get(), NestBlockEntity::serverTick);
    }
}
