// Stand-in for Minecraft 1.20.1's Container (not served here): only the members jjfarms calls, and those a Slot needs.
package net.minecraft.world;

import net.minecraft.world.item.ItemStack;

public interface Container {
    int m_6643_(); // getContainerSize

    boolean m_7983_(); // isEmpty

    ItemStack m_8020_(int slot); // getItem

    ItemStack m_7407_(int slot, int amount); // removeItem

    void m_6836_(int slot, ItemStack stack); // setItem

    void m_6596_(); // setChanged

    default int m_6893_() { // getMaxStackSize
        return 64;
    }
}
