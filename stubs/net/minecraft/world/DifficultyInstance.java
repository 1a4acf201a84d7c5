// Stand-in for Minecraft 1.20.1's DifficultyInstance (not served here): only the members jjfarms calls.
package net.minecraft.world;

/** The local difficulty that the level hands to finalizeSpawn; the mod only passes it on. */
public class DifficultyInstance {
}
