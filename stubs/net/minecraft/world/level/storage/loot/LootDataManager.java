// Stand-in for Minecraft 1.20.1's LootDataManager (not served here): the loot tables of the data packs on the classpath.
package net.minecraft.world.level.storage.loot;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;

public class LootDataManager {
    private final Map<ResourceLocation, LootTable> tables = new HashMap<>();

    /** Reads data/NAMESPACE/loot_tables/**.json, as the server does when it loads its data packs. */
    public LootDataManager() {
        SimpleJsonResourceReloadListener.scanDirectory("loot_tables").forEach((id, json) -> tables.put(id, LootTable.fromJson(json)));
    }

    public LootTable m_278676_(ResourceLocation id) { // getLootTable
        return tables.getOrDefault(id, LootTable.f_79105_); // EMPTY
    }
}
