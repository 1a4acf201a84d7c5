// Stand-in for Minecraft 1.20.1's BlockPathTypes (not served here): only the members jjfarms calls.
package net.minecraft.world.level.pathfinder;

public enum BlockPathTypes {
    DANGER_FIRE,
    DAMAGE_FIRE
}
