// Stand-in for Minecraft 1.20.1's RenderShape (not served here): only the members jjfarms calls.
package net.minecraft.world.level.block;

public enum RenderShape {
    INVISIBLE,
    ENTITYBLOCK_ANIMATED,
    MODEL
}
