// Stand-in for Minecraft 1.20.1's Biome (not served here): only the members jjfarms calls.
package net.minecraft.world.level.biome;

/** A biome; the stand-in keeps no climate, only the key the level's Holder carries. */
public final class Biome {
}
