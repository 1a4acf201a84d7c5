/*
 * Menu for a nest block entity with three take-only nest slots above the player's 27 inventory and
 * 9 hotbar slots. The buffer constructor finds the nest at the sent position. Without a nest, a
 * detached three-slot handler backs the slots and the menu reports itself invalid. Taking an item
 * from a nest slot, by hand or by shift-click, passes the player and stack to the nest's
 * onEggTaken.
 */
package net.jj.jjfarms.menu;

import net.jj.jjfarms.block.custom.NestBlockEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.items.IItemHandlerModifiable;
import net.minecraftforge.items.ItemStackHandler;
import net.minecraftforge.items.SlotItemHandler;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class NestMenu extends AbstractContainerMenu {
    private static final int NEST_SLOTS = 3;

    private final NestBlockEntity blockEntity;
    private final ContainerLevelAccess levelAccess;

    public NestMenu(int pContainerId, Inventory playerInventory, FriendlyByteBuf extraData) {
        // This is null when the position holds no nest block entity.
        this(pContainerId, playerInventory, resolveNest(playerInventory, extraData.m_130135_()));
    }

    public NestMenu(int pContainerId, Inventory playerInventory, @Nullable NestBlockEntity blockEntity) {
        super(ModMenus.NEST_MENU.get(), pContainerId);
        this.blockEntity = blockEntity;

        BlockPos pos = blockEntity != null ? blockEntity.m_58899_() : BlockPos.f_121853_;
        this.levelAccess = ContainerLevelAccess.m_39289_(playerInventory.f_35978_.m_9236_(), pos);

        // The handler must have at least NEST_SLOTS slots, since each menu slot indexes into it.
        IItemHandlerModifiable handler = blockEntity != null ? blockEntity.getMenuHandler() : new ItemStackHandler(NEST_SLOTS);
        for (int slot = 0; slot < NEST_SLOTS; slot++) {
            // The slots sit 18 pixels apart: x 62, 80 and 98.
            this.m_38897_(new NestExtractSlot(blockEntity, handler, slot, 62 + slot * 18, 20));
        }

        addPlayerInventory(playerInventory);
        addPlayerHotbar(playerInventory);
    }

    @Nullable
    private static NestBlockEntity resolveNest(Inventory playerInventory, BlockPos pos) {
        BlockEntity blockEntity = playerInventory.f_35978_.m_9236_().m_7702_(pos);
        return blockEntity instanceof NestBlockEntity nest ? nest : null;
    }

    private void addPlayerInventory(Inventory playerInventory) {
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // The layout matches the incubator's player grid, only 37 pixels higher.
                this.m_38897_(new Slot(playerInventory, col + row * 9 + 9, 8 + col * 18, 51 + row * 18));
            }
        }
    }

    private void addPlayerHotbar(Inventory playerInventory) {
        for (int col = 0; col < 9; col++) {
            this.m_38897_(new Slot(playerInventory, col, 8 + col * 18, 109));
        }
    }

    // Only moves items out of the nest; nothing can be shift-clicked into it
    @Override
    public @NotNull ItemStack m_7648_(@NotNull Player player, int index) {
        Slot sourceSlot = this.f_38839_.get(index);
        if (!sourceSlot.m_6657_()) {
            return ItemStack.f_41583_;
        }

        ItemStack sourceStack = sourceSlot.m_7993_();
        ItemStack copy = sourceStack.m_41777_();

        // Menu indices 0 to 2 are the nest, and the player slots follow.
        if (index < NEST_SLOTS) {
            // Filling from the end places items into the hotbar first.
            if (!this.m_38903_(sourceStack, NEST_SLOTS, this.f_38839_.size(), true)) {
                return ItemStack.f_41583_;
            }
            // The take hook reports the removal to the nest.
            sourceSlot.m_142406_(player, copy);
        } else {
            // Player items are never moved into the nest.
            return ItemStack.f_41583_;
        }

        // A fully moved stack clears the slot, and a partial move only marks it changed.
        if (sourceStack.m_41619_()) {
            sourceSlot.m_5852_(ItemStack.f_41583_);
        } else {
            sourceSlot.m_6654_();
        }

        return copy;
    }

    @Override
    public boolean m_6875_(@NotNull Player pPlayer) {
        if (blockEntity == null) {
            return false;
        }
        // Valid only while the player is near the position and the block there is still the nest's
        // block.
        return m_38889_(this.levelAccess, pPlayer, blockEntity.m_58900_().m_60734_());
    }

    private static class NestExtractSlot extends SlotItemHandler {
        @Nullable
        private final NestBlockEntity blockEntity;

        NestExtractSlot(@Nullable NestBlockEntity blockEntity, IItemHandlerModifiable itemHandler, int index, int xPosition, int yPosition) {
            super(itemHandler, index, xPosition, yPosition);
            this.blockEntity = blockEntity;
        }

        @Override
        public boolean m_5857_(@NotNull ItemStack stack) {
            // Rejecting every insert keeps items from being placed or dragged into the nest.
            return false;
        }

        @Override
        public int m_6641_() {
            return 1;
        }

        @Override
        public void m_142406_(@NotNull Player player, @NotNull ItemStack stack) {
            super.m_142406_(player, stack);
            // Skipped for the detached handler used when no nest was found.
            if (blockEntity != null) {
                blockEntity.onEggTaken(player, stack);
            }
        }
    }
}
