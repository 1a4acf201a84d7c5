// Stand-in for Minecraft 1.20.1's LootContextParamSets (not served here): the loot table kinds a data run needs.
package net.minecraft.world.level.storage.loot.parameters;

import net.minecraft.resources.ResourceLocation;

public class LootContextParamSets {
    public static final LootContextParamSet f_81421_ = new LootContextParamSet(new ResourceLocation("block")); // BLOCK
}
