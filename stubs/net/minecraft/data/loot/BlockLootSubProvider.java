// Stand-in for Minecraft 1.20.1's BlockLootSubProvider (not served here): only the members jjfarms calls and overrides.
package net.minecraft.data.loot;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.storage.loot.BuiltInLootTables;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Collects the tables a subclass adds, keyed by loot-table id, and hands them out per known block;
 * its drop-self and crop-drop tables are written directly as JSON maps instead of being built from
 * loot entry objects.
 */
public abstract class BlockLootSubProvider implements LootTableSubProvider {
    protected final Set<Item> explosionResistant;
    protected final FeatureFlagSet enabledFeatures;
    protected final Map<ResourceLocation, LootTable.Builder> map = new HashMap<>();

    protected BlockLootSubProvider(Set<Item> explosionResistant, FeatureFlagSet enabledFeatures) {
        this.explosionResistant = explosionResistant;
        this.enabledFeatures = enabledFeatures;
    }

    protected abstract void m_245660_(); // generate

    /** Forge: the blocks whose loot tables this provider makes (vanilla: every block). */
    protected Iterable<Block> getKnownBlocks() {
        return ForgeRegistries.BLOCKS.getValues();
    }

    /**
     * Collects the tables the subclass declares and hands out one per known block, as vanilla does: a known block
     * whose loot table is not the empty one must have a table, or generation stops.
     */
    @Override
    public void m_245126_(BiConsumer<ResourceLocation, LootTable.Builder> output) { // generate
        map.clear();
        m_245660_(); // generate
        Set<ResourceLocation> seen = new HashSet<>();
        // Unlike Minecraft, which skips any block that enabledFeatures does not enable, this stub
        // walks every known block, so the stored feature flags never affect which tables are
        // required.
        for (Block block : getKnownBlocks()) {
            ResourceLocation id = block.m_60589_(); // getLootTable
            if (id == BuiltInLootTables.f_78712_ || !seen.add(id)) continue; // EMPTY
            LootTable.Builder builder = map.remove(id);
            if (builder == null) {
                throw new IllegalStateException("Missing loottable '" + id + "' for '" + ForgeRegistries.BLOCKS.getKey(block) + "'");
            }
            output.accept(id, builder);
        }
        if (!map.isEmpty()) throw new IllegalStateException("Created block loot tables for non-blocks: " + map.keySet());
    }

    protected void m_247577_(Block block, LootTable.Builder builder) { // add
        map.put(block.m_60589_(), builder); // getLootTable
    }

    protected void m_245724_(Block block) { // dropSelf
        Item item = block.m_5456_(); // asItem
        ResourceLocation itemId = item == null ? null : ForgeRegistries.ITEMS.getKey(item);
        Map<String, Object> pool = pool(List.of(itemEntry(itemId != null ? itemId.toString() : blockId(block).toString())));
        if (!explosionResistant.contains(item)) pool.put("conditions", List.of(Map.of("condition", "minecraft:survives_explosion")));
        m_247577_(block, LootTable.m_79147_().withPool(pool)); // add, lootTable
    }

    protected LootTable.Builder m_245238_(Block block, Item grownCropItem, Item seedsItem, LootItemCondition.Builder dropGrownCropCondition) { // createCropDrops
        String crop = itemId(grownCropItem);
        String seeds = itemId(seedsItem);
        Map<String, Object> condition = dropGrownCropCondition.m_6409_().toJson(); // build
        Map<String, Object> grown = itemEntry(crop);
        grown.put("conditions", List.of(condition));
        Map<String, Object> alternatives = new LinkedHashMap<>();
        alternatives.put("type", "minecraft:alternatives");
        alternatives.put("children", List.of(grown, itemEntry(seeds)));
        Map<String, Object> bonus = new LinkedHashMap<>();
        bonus.put("function", "minecraft:apply_bonus");
        bonus.put("enchantment", "minecraft:fortune");
        bonus.put("formula", "minecraft:binomial_with_bonus_count");
        bonus.put("parameters", Map.of("extra", 3, "probability", 0.5714286F));
        Map<String, Object> bonusSeeds = itemEntry(seeds);
        bonusSeeds.put("functions", List.of(bonus));
        Map<String, Object> seedPool = pool(List.of(bonusSeeds));
        seedPool.put("conditions", List.of(condition));
        return LootTable.m_79147_() // lootTable
                .withPool(pool(List.of(alternatives)))
                .withPool(seedPool)
                .apply(Map.of("function", "minecraft:explosion_decay"));
    }

    private static Map<String, Object> pool(List<Object> entries) {
        Map<String, Object> pool = new LinkedHashMap<>();
        pool.put("rolls", 1.0);
        pool.put("bonus_rolls", 0.0);
        pool.put("entries", entries);
        return pool;
    }

    private static Map<String, Object> itemEntry(String item) {
        Map<String, Object> entry = new LinkedHashMap<>();
        entry.put("type", "minecraft:item");
        entry.put("name", item);
        return entry;
    }

    private static String itemId(Item item) {
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(item);
        if (id == null) throw new IllegalStateException("Item " + item + " is not registered");
        return id.toString();
    }

    private static ResourceLocation blockId(Block block) {
        ResourceLocation id = ForgeRegistries.BLOCKS.getKey(block);
        if (id == null) throw new IllegalStateException("Block " + block + " is not registered");
        return id;
    }
}
