// Stand-in for Minecraft 1.20.1's LootContextParamSet (not served here): the kind of loot table ("minecraft:block", ...).
package net.minecraft.world.level.storage.loot.parameters;

import net.minecraft.resources.ResourceLocation;

public class LootContextParamSet {
    private final ResourceLocation id;

    public LootContextParamSet(ResourceLocation id) {
        this.id = id;
    }

    /** Host helper: the id written as a loot table's "type". */
    public ResourceLocation getId() {
        return id;
    }
}
