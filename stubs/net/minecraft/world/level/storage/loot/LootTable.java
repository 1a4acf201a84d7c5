// Stand-in for Minecraft 1.20.1's LootTable (not served here): a loot table kept as its JSON form (pools, functions, type).
package net.minecraft.world.level.storage.loot;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSet;

public class LootTable {
    private final Map<String, Object> json;

    private LootTable(Map<String, Object> json) {
        this.json = json;
    }

    public static Builder m_79147_() { // lootTable
        return new Builder();
    }

    /** Host helper: the table as JSON values (maps, lists, strings, numbers). */
    public Map<String, Object> toJson() {
        return json;
    }

    public static class Builder {
        private final List<Object> pools = new ArrayList<>();
        private final List<Object> functions = new ArrayList<>();
        private LootContextParamSet paramSet;

        /** Host helper: adds a pool given in its JSON form (the stand-in has no LootPool type). */
        public Builder withPool(Map<String, Object> pool) {
            pools.add(pool);
            return this;
        }

        /** Host helper: adds a table-wide loot function given in its JSON form. */
        public Builder apply(Map<String, Object> function) {
            functions.add(function);
            return this;
        }

        public Builder m_79165_(LootContextParamSet paramSet) { // setParamSet
            this.paramSet = paramSet;
            return this;
        }

        public LootTable m_79167_() { // build
            Map<String, Object> json = new LinkedHashMap<>();
            if (paramSet != null) json.put("type", paramSet.getId().toString());
            if (!functions.isEmpty()) json.put("functions", new ArrayList<>(functions));
            if (!pools.isEmpty()) json.put("pools", new ArrayList<>(pools));
            return new LootTable(json);
        }
    }
}
