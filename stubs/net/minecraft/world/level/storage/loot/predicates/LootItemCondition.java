// Stand-in for Minecraft 1.20.1's LootItemCondition (not served here): a loot condition, kept as its JSON form.
package net.minecraft.world.level.storage.loot.predicates;

import java.util.Map;

public interface LootItemCondition {
    /** Host helper: the condition as JSON values. */
    Map<String, Object> toJson();

    interface Builder {
        LootItemCondition m_6409_(); // build
    }
}
