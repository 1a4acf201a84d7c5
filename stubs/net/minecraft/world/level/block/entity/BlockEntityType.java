// Stand-in for Minecraft 1.20.1's BlockEntityType (not served here): only the members jjfarms calls.
package net.minecraft.world.level.block.entity;

public class BlockEntityType<T> {
}
