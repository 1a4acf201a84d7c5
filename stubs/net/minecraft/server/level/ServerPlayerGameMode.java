// Stand-in for Minecraft 1.20.1's ServerPlayerGameMode (not served here): the server's handling of a player's right-clicks (on a block or in the air) and breaking a block.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;

public class ServerPlayerGameMode {
    protected final ServerPlayer f_9245_; // player

    public ServerPlayerGameMode(ServerPlayer player) {
        this.f_9245_ = player;
    }

    /**
     * A player breaks the block, as vanilla with Forge: the block's playerWillDestroy, its removal (the liquid it held
     * stays), then, unless the player is in creative, what its loot table drops for the main hand's tool.
     */
    public boolean m_9280_(BlockPos pos) { // destroyBlock
        Level level = f_9245_.m_9236_(); // level
        BlockState state = level.m_8055_(pos);
        BlockEntity blockEntity = level.m_7702_(pos);
        state.m_60734_().m_5707_(level, pos, state, f_9245_); // playerWillDestroy
        boolean removed = level.m_7731_(pos, level.m_6425_(pos).m_76188_(), 3); // setBlock, getFluidState, createLegacyBlock
        if (removed && !f_9245_.m_7500_()) { // isCreative
            Block.m_49881_(state, level, pos, blockEntity, f_9245_, f_9245_.m_21205_().m_41777_()); // dropResources, getMainHandItem, copy
        }
        return removed;
    }
    /**
     * As vanilla with Forge: PlayerInteractEvent.RightClickBlock first (a cancel ends it with the event's result), then the
     * block's use unless the player sneaks holding something, then the held item's useOn.
     */
    public InteractionResult m_7179_(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand, BlockHitResult hit) { // useItemOn
        PlayerInteractEvent.RightClickBlock event = new PlayerInteractEvent.RightClickBlock(player, hand, hit.m_82425_(), hit);
        if (MinecraftForge.EVENT_BUS.post(event)) return event.getCancellationResult();
        BlockState state = level.m_8055_(hit.m_82425_());
        boolean holding = !player.m_21205_().m_41619_() || !player.m_21206_().m_41619_();
        if (!(player.m_6144_() && holding)) {
            InteractionResult result = state.m_60664_(level, player, hand, hit);
            if (result.m_19077_()) return result;
        }
        return stack.m_41619_() ? InteractionResult.PASS : stack.m_41661_(new UseOnContext(player, hand, hit));
    }

    /**
     * useItem, a right-click in the air: the held item's use; the hand takes the stack it hands back (an emptied stack
     * leaves the hand empty).
     */
    public InteractionResult m_6261_(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand) { // useItem
        net.minecraft.world.InteractionResultHolder<ItemStack> result = stack.m_41682_(level, player, hand);
        ItemStack held = result.m_19095_();
        if (held != stack) player.m_21008_(hand, held);
        if (held.m_41619_()) player.m_21008_(hand, ItemStack.f_41583_);
        return result.m_19089_();
    }
}
