// Stand-in for Minecraft 1.20.1's MobCategory (not served here): only the members jjfarms calls.
package net.minecraft.world.entity;

public enum MobCategory {
    CREATURE,
    MONSTER,
    MISC
}
