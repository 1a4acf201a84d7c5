// Stand-in for Minecraft 1.20.1's MenuType (not served here): only the members jjfarms calls.
package net.minecraft.world.inventory;

public class MenuType<T> {
}
