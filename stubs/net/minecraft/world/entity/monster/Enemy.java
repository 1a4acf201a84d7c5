// Stand-in for Minecraft 1.20.1's Enemy (not served here): only the members jjfarms calls.
package net.minecraft.world.entity.monster;

/** Marks hostile mobs. */
public interface Enemy {
}
