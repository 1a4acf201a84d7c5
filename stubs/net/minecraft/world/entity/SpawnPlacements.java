// Stand-in for Minecraft 1.20.1's SpawnPlacements (not served here): only the members jjfarms calls.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.MobSpawnSettings;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.common.world.ForgeBiomeModifiers;

public class SpawnPlacements {
    private static final Map<EntityType<?>, Data> DATA_BY_TYPE = new HashMap<>();

    /**
     * Keeps a type's placement rule (Minecraft registers its own privately; Forge's SpawnPlacementRegisterEvent
     * hands the mod's rules in through here, replacing any earlier rule for the type).
     */
    public static <T extends Entity> void register(EntityType<T> type, Type placement, Heightmap.Types heightmap, SpawnPredicate<T> predicate) {
        DATA_BY_TYPE.put(type, new Data(placement, heightmap, predicate));
    }

    /** checkSpawnRules: the type's registered rule, or true when none was registered. */
    @SuppressWarnings("unchecked")
    public static <T extends Entity> boolean m_217074_(EntityType<T> type, ServerLevelAccessor level, MobSpawnType reason, BlockPos pos, RandomSource random) {
        Data data = DATA_BY_TYPE.get(type);
        return data == null || ((SpawnPredicate<T>) data.predicate).test(type, level, reason, pos, random);
    }

    /**
     * Host-side helper (not in Minecraft; NaturalSpawner's job there): checks the type's placement rule at pos and,
     * if it allows, creates the mob there, runs its finalizeSpawn with NATURAL and adds it to the level. Returns it, or null.
     */
    public static Mob spawnNaturally(EntityType<?> type, ServerLevel level, BlockPos pos) {
        List<Mob> spawned = spawnGroupNaturally(type, level, pos, 1);
        return spawned.isEmpty() ? null : spawned.get(0);
    }

    /**
     * Host-side helper (not in Minecraft; NaturalSpawner's group): spawnNaturally up to count times at pos, handing the
     * SpawnGroupData each finalizeSpawn returns to the next member's, as vanilla does within a group. Returns those spawned.
     */
    public static List<Mob> spawnGroupNaturally(EntityType<?> type, ServerLevel level, BlockPos pos, int count) {
        List<Mob> group = new ArrayList<>();
        SpawnGroupData groupData = null;
        for (int i = 0; i < count; i++) {
            if (!m_217074_(type, level, MobSpawnType.NATURAL, pos, level.f_46441_)
                    || !(type.m_20615_(level) instanceof Mob mob)) {
                continue;
            }
            mob.m_7678_(pos.m_123341_() + 0.5D, pos.m_123342_(), pos.m_123343_() + 0.5D, level.f_46441_.m_188501_() * 360.0F, 0.0F);
            if (!mob.m_6914_(level)) {
                continue;
            }
            groupData = mob.m_6518_(level, level.m_6436_(pos), MobSpawnType.NATURAL, groupData, null);
            level.m_7967_(mob);
            group.add(mob);
        }
        return group;
    }

    /**
     * Host-side helper (not in Minecraft; NaturalSpawner's spawn of one creature group there): picks by weight one of the
     * spawners the server's biome modifiers add to the biome at pos, a group size from its minCount to its maxCount, and
     * spawns the group with spawnGroupNaturally. Returns those spawned (none where no spawner fits or the rule refuses).
     */
    public static List<Mob> spawnBiomeGroupNaturally(ServerLevel level, BlockPos pos) {
        ResourceKey<Biome> biome = level.m_204166_(pos).m_203543_().orElseThrow(); // getBiome, unwrapKey
        List<MobSpawnSettings.SpawnerData> spawners = new ArrayList<>();
        for (ForgeBiomeModifiers.AddSpawnsBiomeModifier modifier : level.m_7654_().getBiomeModifiers()) { // getServer
            if (modifier.holds(level, biome)) spawners.addAll(modifier.spawners());
        }
        int total = spawners.stream().mapToInt(MobSpawnSettings.SpawnerData::weight).sum();
        if (total == 0) return List.of();
        int roll = level.f_46441_.m_188503_(total); // nextInt
        for (MobSpawnSettings.SpawnerData spawner : spawners) {
            roll -= spawner.weight();
            if (roll < 0) {
                int size = spawner.minCount() + level.f_46441_.m_188503_(1 + spawner.maxCount() - spawner.minCount()); // nextInt
                return spawnGroupNaturally(spawner.type(), level, pos, size);
            }
        }
        throw new IllegalStateException("no spawner under " + total);
    }

    @FunctionalInterface
    public interface SpawnPredicate<T extends Entity> {
        boolean test(EntityType<T> type, ServerLevelAccessor level, MobSpawnType reason, BlockPos pos, RandomSource random);
    }

    public enum Type {
        ON_GROUND,
        NO_RESTRICTIONS
    }

    private record Data(Type placement, Heightmap.Types heightmap, SpawnPredicate<?> predicate) {
    }
}
