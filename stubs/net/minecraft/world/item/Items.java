// Stand-in for Minecraft 1.20.1's Items (not served here): only the items jjfarms names, registered under their
// Minecraft ids. Ids marked "guess" are SRG fields whose item the survey could not name; the id is inferred.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.food.FoodProperties;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Each field registers its item with Forge's item registry under the minecraft namespace at class
 * load. Apart from the spyglass, every item is a plain Item. Minecraft instead gives the wools,
 * flowers, terracotta, concrete, seeds, bed and banner block-placing item classes, and the
 * buckets, saddle, name tag, shears and soup their own item classes.
 */
public class Items {
    public static final Item f_41852_ = register("air", new Item(new Item.Properties())); // AIR
    public static final Item f_41870_ = register("white_wool", new Item(new Item.Properties())); // WHITE_WOOL
    public static final Item f_41935_ = register("brown_wool", new Item(new Item.Properties())); // BROWN_WOOL (guess)
    public static final Item f_41937_ = register("red_wool", new Item(new Item.Properties())); // RED_WOOL (guess)
    public static final Item f_41938_ = register("black_wool", new Item(new Item.Properties())); // BLACK_WOOL (guess)
    public static final Item f_41940_ = register("poppy", new Item(new Item.Properties())); // POPPY (guess)
    public static final Item f_41944_ = register("red_tulip", new Item(new Item.Properties())); // RED_TULIP (guess)
    public static final Item f_42153_ = register("red_terracotta", new Item(new Item.Properties())); // RED_TERRACOTTA (guess)
    public static final Item f_42197_ = register("red_concrete", new Item(new Item.Properties())); // RED_CONCRETE (guess)
    public static final Item f_42398_ = register("stick", new Item(new Item.Properties())); // STICK
    public static final Item f_42402_ = register("feather", new Item(new Item.Properties())); // FEATHER
    public static final Item f_42404_ = register("wheat_seeds", new Item(new Item.Properties())); // WHEAT_SEEDS
    public static final Item f_42405_ = register("wheat", new Item(new Item.Properties())); // WHEAT
    public static final Item f_42410_ = register("apple", new Item(new Item.Properties().m_41489_(food(4, 0.3F)))); // APPLE
    public static final Item f_42413_ = register("coal", new Item(new Item.Properties())); // COAL
    public static final Item f_42414_ = register("charcoal", new Item(new Item.Properties())); // CHARCOAL
    public static final Item f_42415_ = register("diamond", new Item(new Item.Properties())); // DIAMOND
    /**
     * Minecraft's golden apple also grants regeneration and absorption when eaten; no effects are
     * set here.
     */
    public static final Item f_42436_ = register("golden_apple", new Item(new Item.Properties().m_41497_(Rarity.RARE)
            .m_41489_(new FoodProperties.Builder().m_38760_(4).m_38758_(1.2F).m_38765_().m_38767_()))); // GOLDEN_APPLE (guess)
    public static final Item f_42446_ = register("bucket", new Item(new Item.Properties().m_41487_(16))); // BUCKET
    public static final Item f_42447_ = register("water_bucket", new Item(new Item.Properties().m_41487_(1))); // WATER_BUCKET
    public static final Item f_42450_ = register("saddle", new Item(new Item.Properties().m_41487_(1))); // SADDLE
    public static final Item f_42451_ = register("redstone", new Item(new Item.Properties())); // REDSTONE (guess)
    public static final Item f_42454_ = register("leather", new Item(new Item.Properties())); // LEATHER
    public static final Item f_42455_ = register("milk_bucket", new Item(new Item.Properties().m_41487_(1))); // MILK_BUCKET
    public static final Item f_42570_ = register("red_bed", new Item(new Item.Properties().m_41487_(1))); // RED_BED (guess)
    public static final Item f_42574_ = register("shears", new Item(new Item.Properties().m_41503_(238))); // SHEARS
    public static final Item f_42616_ = register("emerald", new Item(new Item.Properties())); // EMERALD
    public static final Item f_42619_ = register("carrot", new Item(new Item.Properties().m_41489_(food(3, 0.6F)))); // CARROT
    public static final Item f_42620_ = register("potato", new Item(new Item.Properties().m_41489_(food(1, 0.3F)))); // POTATO
    public static final Item f_42656_ = register("name_tag", new Item(new Item.Properties())); // NAME_TAG
    public static final Item f_42727_ = register("red_banner", new Item(new Item.Properties().m_41487_(16))); // RED_BANNER (guess)
    public static final Item f_42732_ = register("beetroot", new Item(new Item.Properties().m_41489_(food(1, 0.6F)))); // BEETROOT
    public static final Item f_42734_ = register("beetroot_soup", new Item(new Item.Properties().m_41487_(1)
            .m_41489_(food(6, 0.6F)))); // BEETROOT_SOUP (guess)
    public static final Item f_151059_ = register("spyglass", new SpyglassItem(new Item.Properties().m_41487_(1))); // SPYGLASS

    private static FoodProperties food(int nutrition, float saturation) {
        return new FoodProperties.Builder().m_38760_(nutrition).m_38758_(saturation).m_38767_();
    }

    private static Item register(String id, Item item) {
        ForgeRegistries.ITEMS.register(new ResourceLocation("minecraft", id), item);
        return item;
    }
}
