// Stand-in for Minecraft 1.20.1's ChestBlockEntity (not served here): the chest's 27 slots, a Container the crow can rob.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

public class ChestBlockEntity extends BlockEntity implements Container {
    private final ItemStack[] items = new ItemStack[27];

    public ChestBlockEntity(BlockPos pos, BlockState state) {
        super(BlockEntityType.f_58918_, pos, state);
        java.util.Arrays.fill(items, ItemStack.f_41583_);
    }

    @Override
    public int m_6643_() { // getContainerSize
        return items.length;
    }

    @Override
    public boolean m_7983_() { // isEmpty
        for (ItemStack stack : items) if (!stack.m_41619_()) return false;
        return true;
    }

    @Override
    public ItemStack m_8020_(int slot) { // getItem
        return items[slot];
    }

    @Override
    public ItemStack m_7407_(int slot, int amount) { // removeItem
        if (slot < 0 || slot >= items.length || items[slot].m_41619_() || amount <= 0) return ItemStack.f_41583_;
        ItemStack taken = items[slot].m_41620_(amount);
        if (items[slot].m_41619_()) items[slot] = ItemStack.f_41583_;
        m_6596_();
        return taken;
    }

    @Override
    public void m_6836_(int slot, ItemStack stack) { // setItem
        // Stores the stack as given; Minecraft first rolls any pending loot table and trims the
        // count to the container's max stack size.
        items[slot] = stack;
        m_6596_();
    }

    @Override
    public void m_6596_() { // setChanged
        super.m_6596_();
    }

    @Override
    public void m_142466_(CompoundTag tag) { // load
        // Reads only Items; the Minecraft chest also reads CustomName and a LootTable reference in
        // place of items.
        super.m_142466_(tag);
        java.util.Arrays.fill(items, ItemStack.f_41583_);
        ListTag list = tag.m_128437_("Items", 10);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag entry = list.m_128728_(i);
            int slot = entry.m_128445_("Slot") & 255;
            if (slot < items.length) items[slot] = ItemStack.m_41712_(entry);
        }
    }

    @Override
    protected void m_183515_(CompoundTag tag) { // saveAdditional
        super.m_183515_(tag);
        ListTag list = new ListTag();
        for (int slot = 0; slot < items.length; slot++) {
            if (items[slot].m_41619_()) continue;
            CompoundTag entry = new CompoundTag();
            entry.m_128344_("Slot", (byte) slot);
            items[slot].m_41739_(entry);
            list.add(entry);
        }
        tag.m_128365_("Items", list);
    }
}
