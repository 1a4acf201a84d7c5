// Stand-in for Minecraft 1.20.1's TooltipFlag (not served here): only what jjfarms and the host need.
package net.minecraft.world.item;

public interface TooltipFlag {
    TooltipFlag f_256752_ = () -> false; // NORMAL

    boolean m_7050_(); // isAdvanced
}
