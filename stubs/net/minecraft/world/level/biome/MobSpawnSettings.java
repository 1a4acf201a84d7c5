// Stand-in for Minecraft 1.20.1's MobSpawnSettings (not served here): only its SpawnerData, a biome's weighted spawn entry.
package net.minecraft.world.level.biome;

import net.minecraft.world.entity.EntityType;

public class MobSpawnSettings {
    /** A type that spawns naturally, by weight, in groups of minCount to maxCount. */
    public record SpawnerData(EntityType<?> type, int weight, int minCount, int maxCount) {
    }
}
