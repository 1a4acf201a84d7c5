// Stand-in for Minecraft 1.20.1's Rarity (not served here): only the members jjfarms calls.
package net.minecraft.world.item;

public enum Rarity {
    COMMON,
    UNCOMMON,
    RARE,
    EPIC
}
