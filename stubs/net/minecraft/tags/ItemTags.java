// Stand-in for Minecraft 1.20.1's ItemTags (not served here): only the tags jjfarms names.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public final class ItemTags {
    /** A vanilla item tag of shiny items (which one is not identified here; the survey guessed gold ores or piglin loved). */
    public static final TagKey<Item> f_144311_ = TagKey.m_203882_(Registries.f_256913_, new ResourceLocation("minecraft", "unidentified_f_144311"));

    private ItemTags() {
    }
}
