// Stand-in for Forge 1.20.1's ForgeBiomeModifiers (not served here): only forge:add_spawns, read from the data packs on the classpath.
package net.minecraftforge.common.world;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.MobSpawnSettings;
import net.minecraftforge.registries.ForgeRegistries;

public class ForgeBiomeModifiers {
    /**
     * Host-side: the forge:add_spawns modifiers of data/NAMESPACE/forge/biome_modifier/*.json (Forge loads them as a
     * data pack registry when the server starts).
     */
    public static List<AddSpawnsBiomeModifier> readAddSpawns() {
        List<AddSpawnsBiomeModifier> modifiers = new ArrayList<>();
        for (JsonElement json : SimpleJsonResourceReloadListener.scanDirectory("forge/biome_modifier").values()) {
            JsonObject modifier = json.getAsJsonObject();
            if (!modifier.get("type").getAsString().equals("forge:add_spawns")) continue;
            List<String> biomes = new ArrayList<>();
            for (JsonElement biome : oneOrMany(modifier.get("biomes"))) biomes.add(biome.getAsString());
            List<MobSpawnSettings.SpawnerData> spawners = new ArrayList<>();
            for (JsonElement entry : oneOrMany(modifier.get("spawners"))) {
                JsonObject spawner = entry.getAsJsonObject();
                spawners.add(new MobSpawnSettings.SpawnerData(ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation(spawner.get("type").getAsString())),
                        spawner.get("weight").getAsInt(), spawner.get("minCount").getAsInt(), spawner.get("maxCount").getAsInt()));
            }
            modifiers.add(new AddSpawnsBiomeModifier(biomes, spawners));
        }
        return modifiers;
    }

    /** Forge's codecs take one value or a list of them. */
    private static Iterable<JsonElement> oneOrMany(JsonElement json) {
        return json.isJsonArray() ? json.getAsJsonArray() : List.of(json);
    }

    /** Adds the spawners to the creature spawns of the biomes named: biome ids, or a tag ("#minecraft:is_overworld"). */
    public record AddSpawnsBiomeModifier(List<String> biomes, List<MobSpawnSettings.SpawnerData> spawners) {
        /** Whether the biome is one of those named; the stand-in has no tag data, so is_overworld holds every biome of the overworld level. */
        public boolean holds(Level level, ResourceKey<Biome> biome) {
            for (String name : biomes) {
                if (name.startsWith("#") ? name.equals("#minecraft:is_overworld") && level.m_46472_() == Level.f_46428_ // dimension, OVERWORLD
                        : new ResourceLocation(name).equals(biome.m_135782_())) { // location
                    return true;
                }
            }
            return false;
        }
    }
}
