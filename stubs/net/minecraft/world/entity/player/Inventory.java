// Stand-in for Minecraft 1.20.1's Inventory (not served here): only the members jjfarms calls; 36 slots, armor and offhand.
package net.minecraft.world.entity.player;

import java.util.List;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    public static final int INVENTORY_SIZE = 36;
    public final NonNullList<ItemStack> f_35974_ = NonNullList.m_122780_(INVENTORY_SIZE, ItemStack.f_41583_); // items
    public final NonNullList<ItemStack> f_35975_ = NonNullList.m_122780_(4, ItemStack.f_41583_); // armor
    public final NonNullList<ItemStack> f_35976_ = NonNullList.m_122780_(1, ItemStack.f_41583_); // offhand
    private final List<NonNullList<ItemStack>> compartments = List.of(f_35974_, f_35975_, f_35976_);
    public int f_35977_; // selected
    public final Player f_35978_; // player

    public Inventory(Player player) {
        this.f_35978_ = player;
    }

    public ItemStack m_36056_() { // getSelected
        return f_35977_ >= 0 && f_35977_ < 9 ? f_35974_.get(f_35977_) : ItemStack.f_41583_;
    }

    /** Adds the stack to matching stacks first, then to free slots; shrinks it by what fit (creative players take all). */
    public boolean m_36054_(ItemStack stack) { // add
        if (stack.m_41619_()) return false;
        int before = stack.m_41613_();
        for (int pass = 0; pass < 2 && !stack.m_41619_(); pass++) {
            for (int slot = 0; slot < f_35974_.size() && !stack.m_41619_(); slot++) {
                ItemStack present = f_35974_.get(slot);
                // Only the 36 main slots are searched, in order. Vanilla first tries the selected
                // hotbar slot and the offhand for a matching stack.
                if (pass == 0 && !present.m_41619_() && present.m_41720_() == stack.m_41720_()
                        && java.util.Objects.equals(present.m_41783_(), stack.m_41783_()) && present.m_41613_() < present.m_41741_()) {
                    int moved = Math.min(stack.m_41613_(), present.m_41741_() - present.m_41613_());
                    present.m_41769_(moved);
                    stack.m_41774_(moved);
                } else if (pass == 1 && present.m_41619_()) {
                    int moved = Math.min(stack.m_41613_(), stack.m_41741_());
                    f_35974_.set(slot, stack.m_255036_(moved));
                    stack.m_41774_(moved);
                }
            }
        }
        // Creative players take what does not fit, as in vanilla: the stack is emptied and true is
        // returned even if nothing was placed.
        if (!stack.m_41619_() && f_35978_.m_150110_().f_35937_) {
            stack.m_41764_(0);
            return true;
        }
        return stack.m_41613_() < before;
    }

    public int m_6643_() { // getContainerSize
        return f_35974_.size() + f_35975_.size() + f_35976_.size();
    }

    public boolean m_7983_() { // isEmpty
        for (NonNullList<ItemStack> list : compartments) {
            for (ItemStack stack : list) if (!stack.m_41619_()) return false;
        }
        return true;
    }

    public ItemStack m_8020_(int slot) { // getItem
        for (NonNullList<ItemStack> list : compartments) {
            if (slot < list.size()) return list.get(slot);
            slot -= list.size();
        }
        return ItemStack.f_41583_;
    }

    public ItemStack m_7407_(int slot, int amount) { // removeItem
        ItemStack stack = m_8020_(slot);
        if (stack.m_41619_() || amount <= 0) return ItemStack.f_41583_;
        ItemStack taken = stack.m_255036_(Math.min(amount, stack.m_41613_()));
        stack.m_41774_(taken.m_41613_());
        if (stack.m_41619_()) m_6836_(slot, ItemStack.f_41583_);
        return taken;
    }

    public void m_6836_(int slot, ItemStack stack) { // setItem
        for (NonNullList<ItemStack> list : compartments) {
            if (slot < list.size()) {
                list.set(slot, stack);
                return;
            }
            slot -= list.size();
        }
    }

    /**
     * Does nothing in this stub, while vanilla counts each change.
     */
    public void m_6596_() { // setChanged
    }

    /** Saves the non-empty slots by slot number (vanilla writes the same content as a list). */
    public CompoundTag m_36026_(CompoundTag tag) { // save
        for (int slot = 0; slot < m_6643_(); slot++) {
            ItemStack stack = m_8020_(slot);
            if (!stack.m_41619_()) tag.m_128365_(Integer.toString(slot), stack.m_41739_(new CompoundTag()));
        }
        return tag;
    }

    public void m_36035_(CompoundTag tag) { // load
        for (int slot = 0; slot < m_6643_(); slot++) {
            String key = Integer.toString(slot);
            m_6836_(slot, tag.m_128441_(key) ? ItemStack.m_41712_(tag.m_128469_(key)) : ItemStack.f_41583_);
        }
    }
}
