// Stand-in for Minecraft 1.20.1's LootTableProvider (not served here): writes the sub providers' tables as data/<ns>/loot_tables/<path>.json.
package net.minecraft.data.loot;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.function.Supplier;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSet;

/**
 * Builds each sub provider's tables under that provider's parameter set and writes one JSON file
 * per table id.
 */
public class LootTableProvider implements DataProvider {
    private final PackOutput output;
    private final Set<ResourceLocation> requiredTables;
    private final List<SubProviderEntry> subProviders;

    public LootTableProvider(PackOutput output, Set<ResourceLocation> requiredTables, List<SubProviderEntry> subProviders) {
        this.output = output;
        this.requiredTables = requiredTables;
        this.subProviders = subProviders;
    }

    @Override
    public CompletableFuture<?> m_213708_(CachedOutput cache) { // run
        Map<ResourceLocation, LootTable> tables = new LinkedHashMap<>();
        for (SubProviderEntry entry : subProviders) {
            entry.provider().get().m_245126_((id, builder) -> { // generate
                if (tables.put(id, builder.m_79165_(entry.paramSet()).m_79167_()) != null) { // setParamSet, build
                    throw new IllegalStateException("Duplicate loot table " + id);
                }
            });
        }
        // Minecraft validates every table and reports all problems before failing; this stub
        // checks only the required ids and throws at the first missing one.
        for (ResourceLocation required : requiredTables) {
            if (!tables.containsKey(required)) throw new IllegalStateException("Missing built-in table: " + required);
        }
        List<CompletableFuture<?>> writes = new ArrayList<>();
        tables.forEach((id, table) -> {
            Map<String, Object> json = new LinkedHashMap<>(table.toJson());
            json.put("random_sequence", id.toString());
            Path path = output.m_245114_().resolve("data").resolve(id.m_135827_()).resolve("loot_tables") // getOutputFolder, getNamespace
                    .resolve(id.m_135815_() + ".json"); // getPath
            writes.add(DataProvider.m_253162_(cache, json, path)); // saveStable
        });
        return CompletableFuture.allOf(writes.toArray(CompletableFuture[]::new));
    }

    @Override
    public String m_6055_() { // getName
        return "Loot Tables";
    }

    public record SubProviderEntry(Supplier<LootTableSubProvider> provider, LootContextParamSet paramSet) {
    }
}
