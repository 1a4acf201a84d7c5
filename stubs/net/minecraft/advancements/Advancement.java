// Stand-in for Minecraft 1.20.1's Advancement (not served here): only the members jjfarms calls.
package net.minecraft.advancements;

import java.util.Set;
import net.minecraft.resources.ResourceLocation;

/** An advancement read from a data pack: its id and the names of its criteria (all needed to be done). */
public class Advancement {
    private final ResourceLocation id;
    private final Set<String> criteria;

    public Advancement(ResourceLocation id, Set<String> criteria) {
        this.id = id;
        this.criteria = Set.copyOf(criteria);
    }

    /** Host-side: the names of the criteria (vanilla's getCriteria keys). */
    public Set<String> criteria() {
        return criteria;
    }

    @Override
    public String toString() {
        return "Advancement{" + id + "}";
    }
}
