// Stand-in for Minecraft 1.20.1's Block (not served here): only the members jjfarms calls.
package net.minecraft.world.level.block;

public class Block {
}
