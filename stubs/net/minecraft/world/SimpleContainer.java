// Stand-in for Minecraft 1.20.1's SimpleContainer (not served here): a plain list of stacks (SlotItemHandler's empty one).
package net.minecraft.world;

import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;

public class SimpleContainer implements Container {
    private final int size;
    public final NonNullList<ItemStack> f_19147_; // items

    public SimpleContainer(int size) {
        this.size = size;
        this.f_19147_ = NonNullList.m_122780_(size, ItemStack.f_41583_);
    }

    @Override
    public int m_6643_() { // getContainerSize
        return size;
    }

    @Override
    public boolean m_7983_() { // isEmpty
        for (ItemStack stack : f_19147_) {
            if (!stack.m_41619_()) return false;
        }
        return true;
    }

    @Override
    public ItemStack m_8020_(int slot) { // getItem
        return slot >= 0 && slot < f_19147_.size() ? f_19147_.get(slot) : ItemStack.f_41583_;
    }

    @Override
    public ItemStack m_7407_(int slot, int amount) { // removeItem
        if (slot < 0 || slot >= f_19147_.size() || f_19147_.get(slot).m_41619_() || amount <= 0) return ItemStack.f_41583_;
        ItemStack removed = f_19147_.get(slot).m_41620_(amount);
        if (!removed.m_41619_()) m_6596_();
        return removed;
    }

    @Override
    public void m_6836_(int slot, ItemStack stack) { // setItem
        f_19147_.set(slot, stack);
        if (!stack.m_41619_() && stack.m_41613_() > m_6893_()) stack.m_41764_(m_6893_());
        m_6596_();
    }

    /**
     * Empty here, where Minecraft's setChanged tells each listener added through addListener.
     */
    @Override
    public void m_6596_() { // setChanged
    }
}
