// Stand-in for Minecraft 1.20.1's HasCustomInventoryScreen (not served here): only the members jjfarms calls.
package net.minecraft.world.entity;

import net.minecraft.world.entity.player.Player;

public interface HasCustomInventoryScreen {
    void m_213583_(Player player); // openCustomInventoryScreen
}
