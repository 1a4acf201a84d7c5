// Stand-in for Minecraft 1.20.1's BuiltInLootTables (not served here): only the empty table's id.
package net.minecraft.world.level.storage.loot;

import net.minecraft.resources.ResourceLocation;

public class BuiltInLootTables {
    public static final ResourceLocation f_78712_ = new ResourceLocation("empty"); // EMPTY
}
