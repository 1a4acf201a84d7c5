/*
 * Container menu for an incubator block entity. It has ten egg slots, one fuel slot and one water
 * slot backed by the block entity's item handler, followed by 27 player inventory slots and 9
 * hotbar slots. The buffer constructor reads a block position and looks up the incubator there. If
 * none is found, the slots use a detached handler and m_6875_ returns false. IncubatorData exposes
 * three ints (status, fuel ticks and fuel maximum) that the menu registers for syncing. The
 * shift-click ranges in m_7648_ treat the handler's slot constants as menu indices, so incubator
 * slots must be added first and in handler order.
 */
package net.jj.jjfarms.menu;

import net.jj.jjfarms.block.custom.IncubatorBlockEntity;
import net.jj.jjfarms.util.EggFertilityHelper;
import net.jj.jjfarms.util.ModAdvancementHelper;
import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.items.ItemStackHandler;
import net.minecraftforge.items.SlotItemHandler;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class IncubatorMenu extends AbstractContainerMenu {
    private final IncubatorBlockEntity blockEntity;
    private final ContainerLevelAccess levelAccess;
    private final ContainerData data;

    public IncubatorMenu(int pContainerId, Inventory playerInventory, FriendlyByteBuf extraData) {
        // On the client, the position sent with the menu selects the incubator in the client's
        // level, and null is used if none is there.
        this(pContainerId, playerInventory, resolveIncubator(playerInventory, extraData.m_130135_()));
    }

    public IncubatorMenu(int pContainerId, Inventory playerInventory, @Nullable IncubatorBlockEntity blockEntity) {
        super(ModMenus.INCUBATOR_MENU.get(), pContainerId);
        this.blockEntity = blockEntity;

        // Without a block entity, the origin position only serves to build the access object.
        BlockPos pos = blockEntity != null ? blockEntity.m_58899_() : BlockPos.f_121853_;
        this.levelAccess = ContainerLevelAccess.m_39289_(playerInventory.f_35978_.m_9236_(), pos);
        // The client passes null, so IncubatorData returns the values synced from the server
        // rather than reading its local block entity.
        this.data = new IncubatorData(playerInventory.f_35978_.m_9236_().f_46443_ ? null : blockEntity);
        // Registering the data lets changes to the three values be sent to the client.
        m_38884_(data);

        // A detached handler of TOTAL_SLOTS size keeps every slot index valid when no incubator
        // was found.
        ItemStackHandler handler = blockEntity != null ? blockEntity.getItemHandler() : new ItemStackHandler(IncubatorBlockEntity.TOTAL_SLOTS);

        // Ten egg slots in two rows of five
        for (int idx = 0; idx < IncubatorBlockEntity.EGG_SLOTS; idx++) {
            // For example, idx 7 falls in column 2 of row 1, at x 62 and y 38.
            int x = 26 + (idx % 5) * 18;
            int y = 20 + (idx / 5) * 18;
            this.m_38897_(new IncubatorEggSlot(handler, idx, x, y));
        }

        this.m_38897_(new IncubatorFuelSlot(handler, IncubatorBlockEntity.FUEL_SLOT, 130, 20));
        this.m_38897_(new IncubatorWaterSlot(handler, IncubatorBlockEntity.WATER_SLOT, 130, 44));

        addPlayerInventory(playerInventory);
        addPlayerHotbar(playerInventory);
    }

    @Nullable
    private static IncubatorBlockEntity resolveIncubator(Inventory playerInventory, BlockPos pos) {
        BlockEntity blockEntity = playerInventory.f_35978_.m_9236_().m_7702_(pos);
        return blockEntity instanceof IncubatorBlockEntity incubator ? incubator : null;
    }

    private void addPlayerInventory(Inventory playerInventory) {
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // Inventory indices 9 to 35 form the main grid. The hotbar (0 to 8) is added after
                // it, so in the menu the hotbar comes last.
                this.m_38897_(new Slot(playerInventory, col + row * 9 + 9, 8 + col * 18, 88 + row * 18));
            }
        }
    }

    private void addPlayerHotbar(Inventory playerInventory) {
        for (int col = 0; col < 9; col++) {
            this.m_38897_(new Slot(playerInventory, col, 8 + col * 18, 146));
        }
    }

    public Component getStatusText() {
        // Any id other than the three listed statuses, including the empty status, shows the empty
        // text.
        return switch (getStatusId()) {
            case IncubatorBlockEntity.STATUS_INCUBATING -> Component.m_237115_("container.jjfarms.incubator.status.incubating");
            case IncubatorBlockEntity.STATUS_SOME_READY -> Component.m_237115_("container.jjfarms.incubator.status.some_ready");
            case IncubatorBlockEntity.STATUS_ALL_READY -> Component.m_237115_("container.jjfarms.incubator.status.all_ready");
            default -> Component.m_237115_("container.jjfarms.incubator.status.empty");
        };
    }

    public int getStatusId() {
        return data.m_6413_(0);
    }

    public int getFuelTicks() {
        return data.m_6413_(1);
    }

    public int getFuelTicksMax() {
        // Clamped to at least 1, so a ratio of fuel ticks to this value stays defined even if the
        // reported maximum is 0.
        return Math.max(1, data.m_6413_(2));
    }

    @Override
    public @NotNull ItemStack m_7648_(@NotNull Player player, int index) {
        Slot sourceSlot = this.f_38839_.get(index);
        if (!sourceSlot.m_6657_()) {
            return ItemStack.f_41583_;
        }

        ItemStack sourceStack = sourceSlot.m_7993_();
        ItemStack copy = sourceStack.m_41777_();

        // Slots 0-11 belong to the incubator, the player inventory starts at 12
        if (index < IncubatorBlockEntity.TOTAL_SLOTS) {
            if (!this.m_38903_(sourceStack, IncubatorBlockEntity.TOTAL_SLOTS, this.f_38839_.size(), true)) {
                return ItemStack.f_41583_;
            }
            // Calling the take hook lets a ready egg removed by shift-click still grant the
            // advancement.
            sourceSlot.m_142406_(player, copy);
        } else if (IncubatorBlockEntity.isEggAllowed(sourceStack)) {
            // Each egg slot holds one item, so a stack of four eggs is spread over up to four
            // empty egg slots.
            if (!this.m_38903_(sourceStack, 0, IncubatorBlockEntity.EGG_SLOTS, false)) {
                return ItemStack.f_41583_;
            }
        } else if (IncubatorBlockEntity.isFuelAllowed(sourceStack)) {
            if (!this.m_38903_(sourceStack, IncubatorBlockEntity.FUEL_SLOT, IncubatorBlockEntity.WATER_SLOT, false)) {
                return ItemStack.f_41583_;
            }
        } else if (IncubatorBlockEntity.isWaterAllowed(sourceStack)) {
            if (!this.m_38903_(sourceStack, IncubatorBlockEntity.WATER_SLOT, IncubatorBlockEntity.TOTAL_SLOTS, false)) {
                return ItemStack.f_41583_;
            }
        } else {
            return ItemStack.f_41583_;
        }

        // A fully moved stack clears the slot. A partial move marks the slot changed so the
        // remaining count is saved.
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
        // Valid only while the player is close enough to the position and the block there is still
        // the incubator's block.
        return m_38889_(this.levelAccess, pPlayer, blockEntity.m_58900_().m_60734_());
    }

    /**
     * Accepts only allowed eggs, one per slot, and awards an advancement when a ready egg is taken
     * out.
     */
    private static class IncubatorEggSlot extends SlotItemHandler {
        IncubatorEggSlot(ItemStackHandler itemHandler, int index, int xPosition, int yPosition) {
            super(itemHandler, index, xPosition, yPosition);
        }

        @Override
        public boolean m_5857_(@NotNull ItemStack stack) {
            return IncubatorBlockEntity.isEggAllowed(stack);
        }

        @Override
        public int m_6641_() {
            return 1;
        }

        @Override
        public void m_142406_(@NotNull Player player, @NotNull ItemStack stack) {
            super.m_142406_(player, stack);
            // The award depends on the state of the egg as it is removed.
            if (EggFertilityHelper.isReady(stack)) {
                ModAdvancementHelper.award(player, "criando_vida", "hatched_incubator_egg");
            }
        }
    }

    private static class IncubatorFuelSlot extends SlotItemHandler {
        IncubatorFuelSlot(ItemStackHandler itemHandler, int index, int xPosition, int yPosition) {
            super(itemHandler, index, xPosition, yPosition);
        }

        @Override
        public boolean m_5857_(@NotNull ItemStack stack) {
            return IncubatorBlockEntity.isFuelAllowed(stack);
        }
    }

    /**
     * Accepts only allowed water items, one at a time.
     */
    private static class IncubatorWaterSlot extends SlotItemHandler {
        IncubatorWaterSlot(ItemStackHandler itemHandler, int index, int xPosition, int yPosition) {
            super(itemHandler, index, xPosition, yPosition);
        }

        @Override
        public boolean m_5857_(@NotNull ItemStack stack) {
            return IncubatorBlockEntity.isWaterAllowed(stack);
        }

        @Override
        public int m_6641_() {
            return 1;
        }
    }

    // Reads live values from the block entity on the server, synced values on the client
    private static class IncubatorData implements ContainerData {
        @Nullable
        private final IncubatorBlockEntity blockEntity;
        /**
         * Until the first values arrive, the client sees status 0, no fuel and a maximum of 1.
         */
        private int syncedStatus = 0;
        private int syncedFuelTicks = 0;
        private int syncedFuelMax = 1;

        IncubatorData(@Nullable IncubatorBlockEntity blockEntity) {
            this.blockEntity = blockEntity;
        }

        @Override
        public int m_6413_(int index) {
            if (blockEntity != null) {
                // Any index other than 1 or 2 reads the status, which covers index 0 used by
                // getStatusId.
                return switch (index) {
                    case 1 -> blockEntity.getFuelTicks();
                    case 2 -> blockEntity.getFuelTicksPerCoal();
                    default -> blockEntity.getStatus();
                };
            }

            return switch (index) {
                case 1 -> syncedFuelTicks;
                case 2 -> syncedFuelMax;
                default -> syncedStatus;
            };
        }

        @Override
        public void m_8050_(int index, int value) {
            if (index == 1) {
                syncedFuelTicks = value;
            } else if (index == 2) {
                syncedFuelMax = value;
            } else {
                syncedStatus = value;
            }
        }

        @Override
        public int m_6499_() {
            // Three values: 0 is the status, 1 is the fuel ticks and 2 is the fuel maximum.
            return 3;
        }
    }
}
