// Stand-in for Minecraft 1.20.1's LootTable (not served here): a loot table kept as its JSON form (pools, functions, type).
package net.minecraft.world.level.storage.loot;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSet;
import net.minecraftforge.registries.ForgeRegistries;

public class LootTable {
    public static final LootTable f_79105_ = new LootTable(Map.of()); // EMPTY
    private final Map<String, Object> json;

    private LootTable(Map<String, Object> json) {
        this.json = json;
    }

    public static Builder m_79147_() { // lootTable
        return new Builder();
    }

    /** Host helper: the table as JSON values (maps, lists, strings, numbers). */
    public Map<String, Object> toJson() {
        return json;
    }

    /** Host helper: a table read from a data pack. */
    @SuppressWarnings("unchecked")
    public static LootTable fromJson(JsonElement json) {
        return new LootTable(new Gson().fromJson(json, Map.class));
    }

    /**
     * Vanilla's getRandomItems for a block broken in this state, evaluating what block tables use: item and alternatives
     * entries, the block_state_property and survives_explosion conditions, the apply_bonus (binomial_with_bonus_count)
     * and explosion_decay functions. The stand-in has no explosions and no enchantments: survives_explosion always
     * holds, explosion_decay keeps the count and the bonus enchantment's level is 0.
     */
    public List<ItemStack> getRandomItems(BlockState state, RandomSource random) {
        List<ItemStack> drops = new ArrayList<>();
        for (Map<?, ?> pool : list(json.get("pools"))) {
            if (!test(pool.get("conditions"), state)) continue;
            for (int roll = 0; roll < ((Number) pool.get("rolls")).intValue(); roll++) {
                List<Map<?, ?>> entries = new ArrayList<>();
                for (Map<?, ?> entry : list(pool.get("entries"))) expand(entry, state, entries);
                if (entries.isEmpty()) continue;
                Map<?, ?> entry = entries.get(random.m_188503_(entries.size())); // nextInt: the tables' entries weigh 1
                ItemStack stack = new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation((String) entry.get("name"))));
                for (Object functions : new Object[]{entry.get("functions"), pool.get("functions"), json.get("functions")}) {
                    for (Map<?, ?> function : list(functions)) apply(function, stack, random);
                }
                drops.add(stack);
            }
        }
        return drops;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<?, ?>> list(Object json) {
        return json == null ? List.of() : (List<Map<?, ?>>) json;
    }

    private static boolean expand(Map<?, ?> entry, BlockState state, List<Map<?, ?>> entries) {
        if (!test(entry.get("conditions"), state)) return false;
        switch ((String) entry.get("type")) {
            case "minecraft:item" -> {
                return entries.add(entry);
            }
            case "minecraft:alternatives" -> {
                for (Map<?, ?> child : list(entry.get("children"))) {
                    if (expand(child, state, entries)) return true;
                }
                return false;
            }
            default -> throw new IllegalArgumentException("Unknown loot entry type " + entry.get("type"));
        }
    }

    private static boolean test(Object conditions, BlockState state) {
        for (Map<?, ?> condition : list(conditions)) {
            switch ((String) condition.get("condition")) {
                case "minecraft:survives_explosion" -> {
                }
                case "minecraft:block_state_property" -> {
                    if (!new ResourceLocation((String) condition.get("block")).equals(ForgeRegistries.BLOCKS.getKey(state.m_60734_()))) return false;
                    Map<?, ?> properties = (Map<?, ?>) condition.get("properties");
                    for (Property<?> property : state.m_61147_()) { // getProperties
                        Object value = properties == null ? null : properties.get(property.m_61708_()); // getName
                        if (value != null && !value.equals(valueName(state, property))) return false;
                    }
                }
                default -> throw new IllegalArgumentException("Unknown loot condition " + condition.get("condition"));
            }
        }
        return true;
    }

    private static <T extends Comparable<T>> String valueName(BlockState state, Property<T> property) {
        return property.m_6940_(state.m_61143_(property)); // getName, getValue
    }

    private static void apply(Map<?, ?> function, ItemStack stack, RandomSource random) {
        switch ((String) function.get("function")) {
            case "minecraft:explosion_decay" -> {
            }
            case "minecraft:apply_bonus" -> {
                if (!"minecraft:binomial_with_bonus_count".equals(function.get("formula"))) {
                    throw new IllegalArgumentException("Unknown bonus formula " + function.get("formula"));
                }
                Map<?, ?> parameters = (Map<?, ?>) function.get("parameters");
                int count = stack.m_41613_(); // getCount
                for (int i = 0; i < ((Number) parameters.get("extra")).intValue(); i++) {
                    if (random.m_188501_() < ((Number) parameters.get("probability")).floatValue()) count++; // nextFloat
                }
                stack.m_41764_(count); // setCount
            }
            default -> throw new IllegalArgumentException("Unknown loot function " + function.get("function"));
        }
    }

    public static class Builder {
        private final List<Object> pools = new ArrayList<>();
        private final List<Object> functions = new ArrayList<>();
        private LootContextParamSet paramSet;

        /** Host helper: adds a pool given in its JSON form (the stand-in has no LootPool type). */
        public Builder withPool(Map<String, Object> pool) {
            pools.add(pool);
            return this;
        }

        /** Host helper: adds a table-wide loot function given in its JSON form. */
        public Builder apply(Map<String, Object> function) {
            functions.add(function);
            return this;
        }

        public Builder m_79165_(LootContextParamSet paramSet) { // setParamSet
            this.paramSet = paramSet;
            return this;
        }

        public LootTable m_79167_() { // build
            Map<String, Object> json = new LinkedHashMap<>();
            if (paramSet != null) json.put("type", paramSet.getId().toString());
            if (!functions.isEmpty()) json.put("functions", new ArrayList<>(functions));
            if (!pools.isEmpty()) json.put("pools", new ArrayList<>(pools));
            return new LootTable(json);
        }
    }
}
