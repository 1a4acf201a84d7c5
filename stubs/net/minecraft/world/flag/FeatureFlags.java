// Stand-in for Minecraft 1.20.1's FeatureFlags (not served here): only the members jjfarms calls.
package net.minecraft.world.flag;

import java.util.List;
import net.minecraft.resources.ResourceLocation;

public class FeatureFlags {
    public static final FeatureFlagRegistry f_244280_ = new FeatureFlagRegistry(List.of( // REGISTRY
            new ResourceLocation("minecraft", "vanilla"), new ResourceLocation("minecraft", "bundle")));
}
