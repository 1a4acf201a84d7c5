// Stand-in for Minecraft 1.20.1's Item (not served here): only the members jjfarms calls.
package net.minecraft.world.item;

public class Item {
}
