// Stand-in for Minecraft 1.20.1's EntityType (not served here): only the members jjfarms calls.
package net.minecraft.world.entity;

public class EntityType<T> {
}
