// Stand-in for Minecraft 1.20.1's MoverType (not served here): only the members jjfarms calls.
package net.minecraft.world.entity;

public enum MoverType {
    SELF
}
