// Stand-in for Minecraft 1.20.1's MobSpawnType (not served here): only the members jjfarms calls.
package net.minecraft.world.entity;

public enum MobSpawnType {
    NATURAL,
    CHUNK_GENERATION,
    STRUCTURE,
    MOB_SUMMONED,
    SPAWN_EGG
}
