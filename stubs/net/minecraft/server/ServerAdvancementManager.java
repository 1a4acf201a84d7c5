// Stand-in for Minecraft 1.20.1's ServerAdvancementManager (not served here): only the members jjfarms calls.
package net.minecraft.server;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import net.minecraft.advancements.Advancement;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;

/** The advancements read from data/NAMESPACE/advancements/**.json on the classpath, as the server's data pack loader does. */
public class ServerAdvancementManager {
    private final Map<ResourceLocation, Advancement> advancements = new LinkedHashMap<>();

    public ServerAdvancementManager() {
        SimpleJsonResourceReloadListener.scanDirectory("advancements").forEach((id, json) -> {
            if (!json.isJsonObject()) throw new IllegalArgumentException("Advancement " + id + " is not a JSON object");
            Set<String> criteria = json.getAsJsonObject().has("criteria") ? json.getAsJsonObject().getAsJsonObject("criteria").keySet() : Set.of();
            advancements.put(id, new Advancement(id, criteria));
        });
    }

    public Advancement m_136041_(ResourceLocation id) { // getAdvancement
        return advancements.get(id);
    }

    public Collection<Advancement> m_136028_() { // getAllAdvancements
        return Collections.unmodifiableCollection(advancements.values());
    }
}
