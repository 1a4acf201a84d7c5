// Stand-in for Minecraft 1.20.1's AbstractContainerMenu (not served here): holds slots and data slots; clicks, shift-clicks
// and moving stacks behave as Minecraft's (drag-splitting, QUICK_CRAFT, is not done by the stand-in).
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import net.minecraft.core.NonNullList;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import org.jetbrains.annotations.Nullable;

public abstract class AbstractContainerMenu {
    public static final int f_150387_ = -999; // SLOT_CLICKED_OUTSIDE
    public final NonNullList<Slot> f_38839_ = NonNullList.m_122779_(); // slots
    private final List<DataSlot> dataSlots = new ArrayList<>();
    @Nullable
    private final MenuType<?> menuType;
    public final int f_38840_; // containerId
    private ItemStack carried = ItemStack.f_41583_;

    protected AbstractContainerMenu(@Nullable MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.f_38840_ = containerId;
    }

    public MenuType<?> m_6772_() { // getType
        if (menuType == null) throw new UnsupportedOperationException("Unable to construct this menu by type");
        return menuType;
    }

    protected static boolean m_38889_(ContainerLevelAccess access, Player player, Block block) { // stillValid
        return access.m_39292_((level, pos) -> level.m_8055_(pos).m_60713_(block)
                && player.m_20275_(pos.m_123341_() + 0.5D, pos.m_123342_() + 0.5D, pos.m_123343_() + 0.5D) <= 64.0D, true);
    }

    public abstract boolean m_6875_(Player player); // stillValid

    public abstract ItemStack m_7648_(Player player, int index); // quickMoveStack

    protected Slot m_38897_(Slot slot) { // addSlot
        slot.f_40219_ = f_38839_.size();
        f_38839_.add(slot);
        return slot;
    }

    protected DataSlot m_38895_(DataSlot dataSlot) { // addDataSlot
        dataSlots.add(dataSlot);
        return dataSlot;
    }

    protected void m_38884_(ContainerData data) { // addDataSlots
        for (int i = 0; i < data.m_6499_(); i++) m_38895_(DataSlot.m_39401_(data, i));
    }

    public Slot m_38853_(int index) { // getSlot
        return f_38839_.get(index);
    }

    public ItemStack m_142621_() { // getCarried
        return carried;
    }

    public void m_142503_(ItemStack stack) { // setCarried
        this.carried = stack;
    }

    /** The menu is closed: what the player carries goes back to the inventory, or is dropped. */
    public void m_6877_(Player player) { // removed
        // This stub returns the carried stack on either side and for any player. Minecraft does
        // this only for a server player, and puts the stack back into the inventory only while
        // that player is alive and connected, dropping it otherwise.
        if (!carried.m_41619_()) {
            if (!player.m_150109_().m_36054_(carried)) player.m_36176_(carried, false);
            carried = ItemStack.f_41583_;
        }
    }

    /** A click on slot slotId (-999 outside the menu) with mouse button or hotbar key button, as Minecraft does it. */
    public void m_150399_(int slotId, int button, ClickType clickType, Player player) { // clicked
        Inventory inventory = player.m_150109_();
        if ((clickType == ClickType.PICKUP || clickType == ClickType.QUICK_MOVE) && (button == 0 || button == 1)) {
            boolean primary = button == 0;
            if (slotId == f_150387_) {
                if (!carried.m_41619_()) {
                    if (primary) {
                        player.m_36176_(carried, true);
                        carried = ItemStack.f_41583_;
                    } else {
                        player.m_36176_(carried.m_41620_(1), true);
                    }
                }
            } else if (clickType == ClickType.QUICK_MOVE) {
                if (slotId < 0) return;
                Slot slot = f_38839_.get(slotId);
                if (!slot.m_8010_(player)) return;
                ItemStack moved = m_7648_(player, slotId);
                while (!moved.m_41619_() && ItemStack.m_41656_(slot.m_7993_(), moved)) moved = m_7648_(player, slotId);
            } else {
                if (slotId < 0) return;
                Slot slot = f_38839_.get(slotId);
                // Minecraft first offers the click to the carried item's and the slot item's own
                // click handlers, as bundles use, and skips the placing and taking below when one
                // of them takes it. This stub goes straight to the plain placing and taking.
                ItemStack inSlot = slot.m_7993_();
                ItemStack held = carried;
                if (inSlot.m_41619_()) {
                    if (!held.m_41619_()) m_142503_(slot.m_150656_(held, primary ? held.m_41613_() : 1));
                } else if (slot.m_8010_(player)) {
                    if (held.m_41619_()) {
                        int count = primary ? inSlot.m_41613_() : (inSlot.m_41613_() + 1) / 2;
                        Optional<ItemStack> taken = slot.m_150641_(count, Integer.MAX_VALUE, player);
                        taken.ifPresent(stack -> {
                            m_142503_(stack);
                            slot.m_142406_(player, stack);
                        });
                    } else if (slot.m_5857_(held)) {
                        if (ItemStack.m_150942_(inSlot, held)) {
                            m_142503_(slot.m_150656_(held, primary ? held.m_41613_() : 1));
                        } else if (held.m_41613_() <= slot.m_5866_(held)) {
                            m_142503_(inSlot);
                            slot.m_269060_(held);
                        }
                    } else if (ItemStack.m_150942_(inSlot, held)) {
                        Optional<ItemStack> taken = slot.m_150641_(inSlot.m_41613_(), held.m_41741_() - held.m_41613_(), player);
                        taken.ifPresent(stack -> {
                            held.m_41769_(stack.m_41613_());
                            slot.m_142406_(player, stack);
                        });
                    }
                }
                slot.m_6654_();
            }
        } else if (clickType == ClickType.SWAP) {
            Slot slot = f_38839_.get(slotId);
            ItemStack hotbar = inventory.m_8020_(button);
            ItemStack inSlot = slot.m_7993_();
            if (hotbar.m_41619_() && inSlot.m_41619_()) return;
            if (hotbar.m_41619_()) {
                if (slot.m_8010_(player)) {
                    // Before emptying the slot, Minecraft also calls the slot's onSwapCraft with
                    // the moved count, which crafting result slots rely on; this stub does not.
                    inventory.m_6836_(button, inSlot);
                    slot.m_269060_(ItemStack.f_41583_);
                    slot.m_142406_(player, inSlot);
                }
            } else if (inSlot.m_41619_()) {
                if (slot.m_5857_(hotbar)) {
                    int max = slot.m_5866_(hotbar);
                    if (hotbar.m_41613_() > max) {
                        slot.m_269060_(hotbar.m_41620_(max));
                    } else {
                        inventory.m_6836_(button, ItemStack.f_41583_);
                        slot.m_269060_(hotbar);
                    }
                }
            } else if (slot.m_8010_(player) && slot.m_5857_(hotbar)) {
                int max = slot.m_5866_(hotbar);
                if (hotbar.m_41613_() > max) {
                    slot.m_269060_(hotbar.m_41620_(max));
                    slot.m_142406_(player, inSlot);
                    if (!inventory.m_36054_(inSlot)) player.m_36176_(inSlot, true);
                } else {
                    inventory.m_6836_(button, inSlot);
                    slot.m_269060_(hotbar);
                    slot.m_142406_(player, inSlot);
                }
            }
        } else if (clickType == ClickType.CLONE && player.m_150110_().f_35937_ && carried.m_41619_() && slotId >= 0) {
            Slot slot = f_38839_.get(slotId);
            if (slot.m_6657_()) m_142503_(slot.m_7993_().m_255036_(slot.m_7993_().m_41741_()));
        } else if (clickType == ClickType.THROW && carried.m_41619_() && slotId >= 0) {
            Slot slot = f_38839_.get(slotId);
            int count = button == 0 ? 1 : slot.m_7993_().m_41613_();
            player.m_36176_(slot.m_150647_(count, Integer.MAX_VALUE, player), true);
        } else if (clickType == ClickType.PICKUP_ALL && slotId >= 0) {
            Slot clicked = f_38839_.get(slotId);
            ItemStack held = carried;
            if (!held.m_41619_() && (!clicked.m_6657_() || !clicked.m_8010_(player))) {
                int start = button == 0 ? 0 : f_38839_.size() - 1;
                int step = button == 0 ? 1 : -1;
                for (int pass = 0; pass < 2; pass++) {
                    for (int i = start; i >= 0 && i < f_38839_.size() && held.m_41613_() < held.m_41741_(); i += step) {
                        Slot slot = f_38839_.get(i);
                        // Minecraft also asks the menu's canTakeItemForPickAll, which menus
                        // override to keep slots such as crafting results out of a double-click
                        // gather. This stub has no such check, so it gathers from every matching
                        // slot the player may take from.
                        if (slot.m_6657_() && ItemStack.m_150942_(slot.m_7993_(), held) && slot.m_8010_(player)) {
                            ItemStack present = slot.m_7993_();
                            if (pass != 0 || present.m_41613_() != present.m_41741_()) {
                                held.m_41769_(slot.m_150647_(present.m_41613_(), held.m_41741_() - held.m_41613_(), player).m_41613_());
                            }
                        }
                    }
                }
            }
        }
    }

    /** Moves as much of the stack as fits into slots start..end-1 (backwards if reverse): first onto equal stacks,
     * then into the first empty slot that takes it. */
    protected boolean m_38903_(ItemStack stack, int start, int end, boolean reverse) { // moveItemStackTo
        boolean moved = false;
        int i = reverse ? end - 1 : start;
        if (stack.m_41753_()) {
            while (!stack.m_41619_() && (reverse ? i >= start : i < end)) {
                Slot slot = f_38839_.get(i);
                ItemStack present = slot.m_7993_();
                if (!present.m_41619_() && ItemStack.m_150942_(stack, present)) {
                    int total = present.m_41613_() + stack.m_41613_();
                    int max = Math.min(slot.m_6641_(), stack.m_41741_());
                    if (total <= max) {
                        stack.m_41764_(0);
                        present.m_41764_(total);
                        slot.m_6654_();
                        moved = true;
                    } else if (present.m_41613_() < max) {
                        stack.m_41774_(max - present.m_41613_());
                        present.m_41764_(max);
                        slot.m_6654_();
                        moved = true;
                    }
                }
                i += reverse ? -1 : 1;
            }
        }
        if (!stack.m_41619_()) {
            i = reverse ? end - 1 : start;
            while (reverse ? i >= start : i < end) {
                Slot slot = f_38839_.get(i);
                if (slot.m_7993_().m_41619_() && slot.m_5857_(stack)) {
                    slot.m_269060_(stack.m_41620_(Math.min(stack.m_41613_(), slot.m_6641_())));
                    slot.m_6654_();
                    moved = true;
                    break;
                }
                i += reverse ? -1 : 1;
            }
        }
        return moved;
    }
}
