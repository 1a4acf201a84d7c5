// Stand-in for Minecraft 1.20.1's LootItemBlockStatePropertyCondition (not served here): "the broken block is B with these properties".
package net.minecraft.world.level.storage.loot.predicates;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.advancements.critereon.StatePropertiesPredicate;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Only keeps the block and predicate so they can be written as JSON. Vanilla's condition also
 * tests a loot context against them, but this stub has no test method.
 */
public class LootItemBlockStatePropertyCondition implements LootItemCondition {
    private final Block block;
    private final StatePropertiesPredicate properties;

    private LootItemBlockStatePropertyCondition(Block block, StatePropertiesPredicate properties) {
        this.block = block;
        this.properties = properties;
    }

    public static Builder m_81769_(Block block) { // hasBlockStateProperties
        return new Builder(block);
    }

    @Override
    public Map<String, Object> toJson() {
        ResourceLocation id = ForgeRegistries.BLOCKS.getKey(block);
        if (id == null) throw new IllegalStateException("Block " + block + " is not registered");
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("condition", "minecraft:block_state_property");
        json.put("block", id.toString());
        if (properties != null) json.put("properties", new LinkedHashMap<>(properties.toJson()));
        return json;
    }

    public static class Builder implements LootItemCondition.Builder {
        private final Block block;
        private StatePropertiesPredicate properties;

        public Builder(Block block) {
            this.block = block;
        }

        public Builder m_81784_(StatePropertiesPredicate.Builder properties) { // setProperties
            this.properties = properties.m_67706_(); // build
            return this;
        }

        @Override
        public LootItemCondition m_6409_() { // build
            return new LootItemBlockStatePropertyCondition(block, properties);
        }
    }
}
