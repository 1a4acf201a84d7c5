// Stand-in for Minecraft 1.20.1's FeatureFlagRegistry (not served here): only the members jjfarms calls.
package net.minecraft.world.flag;

import java.util.LinkedHashSet;
import java.util.List;
import net.minecraft.resources.ResourceLocation;

public class FeatureFlagRegistry {
    private final FeatureFlagSet allFlags;

    FeatureFlagRegistry(List<ResourceLocation> flags) {
        this.allFlags = new FeatureFlagSet(new LinkedHashSet<>(flags));
    }

    public FeatureFlagSet m_247355_() { // allFlags
        return allFlags;
    }
}
