// Stand-in for Minecraft 1.20.1's ItemSupplier (not served here): an entity shown as an item (thrown items).
package net.minecraft.world.entity.projectile;

import net.minecraft.world.item.ItemStack;

public interface ItemSupplier {
    ItemStack m_7846_(); // getItem
}
