// Stand-in for Minecraft 1.20.1's ClickType (not served here): how a slot is clicked (AbstractContainerMenu.clicked).
package net.minecraft.world.inventory;

public enum ClickType {
    PICKUP,
    QUICK_MOVE,
    SWAP,
    CLONE,
    THROW,
    QUICK_CRAFT,
    PICKUP_ALL
}
