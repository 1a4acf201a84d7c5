/*
 * Block that opens the incubator's screen for the clicking server player, spills the block
 * entity's items when it is replaced by another block, and gives IncubatorBlockEntity a ticker
 * only on the server side. LIT defaults to false.
 */
package net.jj.jjfarms.block.custom;

import net.jj.jjfarms.block.entity.ModBlockEntities;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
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
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.network.NetworkHooks;

import org.jetbrains.annotations.Nullable;

public class IncubatorBlock extends BaseEntityBlock {
    // Set by IncubatorBlockEntity while it has eggs to warm and heat to warm them
    public static final BooleanProperty LIT = BlockStateProperties.f_61443_;

    public IncubatorBlock(BlockBehaviour.Properties properties) {
        super(properties);
        this.m_49959_(this.f_49792_.m_61090_().m_61124_(LIT, false));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(LIT);
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        // BaseEntityBlock's default render shape is invisible, so MODEL is required to draw the
        // block.
        return RenderShape.MODEL;
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
                                     InteractionHand hand, BlockHitResult hit) {
        // The screen opens only on the server and only for a ServerPlayer. NetworkHooks.openScreen
        // also writes pos into the packet for the client-side menu.
        if (!level.f_46443_ && level.m_7702_(pos) instanceof IncubatorBlockEntity incubator
                && player instanceof ServerPlayer serverPlayer) {
            NetworkHooks.openScreen(serverPlayer, incubator, pos);
        }
        // The result is picked from the side flag alone, whether or not a screen was opened.
        return InteractionResult.m_19078_(level.f_46443_);
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
        // Comparing blocks rather than states means a LIT change, which keeps the same block,
        // never drops the contents.
        if (state.m_60734_() != newState.m_60734_() && level.m_7702_(pos) instanceof IncubatorBlockEntity incubator) {
            incubator.dropItems();
        }
        // super removes the block entity, which is why dropItems has to run first.
        super.m_6810_(state, level, pos, newState, isMoving);
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new IncubatorBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // The helper returns serverTick only when type is the incubator's own block entity type,
        // and returns null otherwise.
        return level.f_46443_ ? null : m_152132_(type, ModBlockEntities.INCUBATOR_BLOCK_ENTITY.get(), IncubatorBlockEntity::serverTick);
    }
}
