/*
 * Declares the items of the jjfarms namespace as static RegistryObject fields that all come from
 * one DeferredRegister, so no item is built when the class loads: each lambda is only a supplier,
 * and the register runs it once the item registry event fires on the bus handed to register. The
 * entries are foods built with ModFoods constants, plain items, a block-placing seed item, custom
 * bucket and egg classes, and spawn eggs of VariantSpawnEggItem. Each spawn egg pairs an entity
 * type from ModEntities with a setVariant method reference and an array of translation keys. The
 * horse egg, registered under the id cavalo_spawn_egg, lists 25 keys: 24 join a breed key and a
 * color key with '+', and the last is a single key. register must run during mod setup, and get()
 * on any field only works after the registry event. ModcreativeModTabs reads these fields by name.
 */
package net.jj.jjfarms.item;

import net.jj.jjfarms.block.ModBlocks;
import net.jj.jjfarms.entity.ModEntities;
import net.jj.jjfarms.entity.custom.AbstractCattleEntity;
import net.jj.jjfarms.entity.custom.ChickenEntity;
import net.jj.jjfarms.entity.custom.CrowEntity;
import net.jj.jjfarms.entity.custom.DuckEntity;
import net.jj.jjfarms.entity.custom.GooseEntity;
import net.jj.jjfarms.entity.custom.HorseEntity;
import net.jj.jjfarms.entity.custom.PeacockEntity;
import net.jj.jjfarms.entity.custom.PigEntity;
import net.jj.jjfarms.entity.custom.PigeonEntity;
import net.jj.jjfarms.entity.custom.SheepEntity;
import net.jj.jjfarms.item.custom.ChickenEggItem;
import net.jj.jjfarms.item.custom.CornBucketItem;
import net.jj.jjfarms.item.custom.CrowEggItem;
import net.jj.jjfarms.item.custom.DuckEggItem;
import net.jj.jjfarms.item.custom.GarnizeEggItem;
import net.jj.jjfarms.item.custom.GooseEggItem;
import net.jj.jjfarms.item.custom.GuineaFowlEggItem;
import net.jj.jjfarms.item.custom.PeacockEggItem;
import net.jj.jjfarms.item.custom.PigeonEggItem;
import net.jj.jjfarms.item.custom.PopcornBucketItem;
import net.jj.jjfarms.item.custom.SwanEggItem;
import net.jj.jjfarms.item.custom.TurkenEggItem;
import net.jj.jjfarms.item.custom.TurkeyEggItem;
import net.jj.jjfarms.item.custom.VariantSpawnEggItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemNameBlockItem;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Every member is static, and the string passed first to ITEMS.register, not the field name, is
 * the id the game and the resource files use, so HORSE_SPAWN_EGG is known as cavalo_spawn_egg.
 */
public class ModItems {
    /**
     * The namespace "jjfarms" prefixes each id below, so "corn" becomes jjfarms:corn; a repeated
     * id within this register would clash, so each string here must stay unique.
     */
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "jjfarms");

    /**
     * The raw meats share one pattern: a plain Item whose Properties get m_41489_ with the
     * ModFoods constant of the same name, so changing what one of them does means changing that
     * ModFoods entry, not this line.
     */
    public static final RegistryObject<Item> GCARNE = ITEMS.register("gcarne",
            () -> new Item(new Item.Properties().m_41489_(ModFoods.GCARNE)));
    public static final RegistryObject<Item> MCARNE = ITEMS.register("mcarne",
            () -> new Item(new Item.Properties().m_41489_(ModFoods.MCARNE)));
    public static final RegistryObject<Item> PCARNE = ITEMS.register("pcarne",
            () -> new Item(new Item.Properties().m_41489_(ModFoods.PCARNE)));
    public static final RegistryObject<Item> BACON_CRU = ITEMS.register("bacon_cru",
            () -> new Item(new Item.Properties().m_41489_(ModFoods.BACON_CRU)));
    /**
     * The cooked meats mirror the raw ones above one for one, each passing its own ModFoods
     * constant; nothing in this file links a raw item to its cooked form.
     */
    public static final RegistryObject<Item> GCARNE_ASSADA = ITEMS.register("gcarne_assada",
            () -> new Item(new Item.Properties().m_41489_(ModFoods.GCARNE_ASSADA)));
    public static final RegistryObject<Item> MCARNE_ASSADA = ITEMS.register("mcarne_assada",
            () -> new Item(new Item.Properties().m_41489_(ModFoods.MCARNE_ASSADA)));
    public static final RegistryObject<Item> PCARNE_ASSADA = ITEMS.register("pcarne_assada",
            () -> new Item(new Item.Properties().m_41489_(ModFoods.PCARNE_ASSADA)));
    public static final RegistryObject<Item> BACON_ASSADO = ITEMS.register("bacon_assado",
            () -> new Item(new Item.Properties().m_41489_(ModFoods.BACON_ASSADO)));

    /**
     * CORN is a plain Item with ModFoods.CORN; it is a separate item from CORN_SEEDS, which is
     * what places the crop.
     */
    public static final RegistryObject<Item> CORN = ITEMS.register("corn",
            () -> new Item(new Item.Properties().m_41489_(ModFoods.CORN)));

    /**
     * ItemNameBlockItem ties this item to the CORN_CROP block, and ModBlocks.CORN_CROP.get() runs
     * inside the supplier rather than at class load, which works because Forge fires block
     * registration before item registration; calling get() outside the lambda would throw when
     * ModItems loads.
     */
    public static final RegistryObject<Item> CORN_SEEDS = ITEMS.register("corn_seeds",
            () -> new ItemNameBlockItem(ModBlocks.CORN_CROP.get(), new Item.Properties()));

    /**
     * WORM has default Properties and no ModFoods entry, so this file gives it no settings of its
     * own.
     */
    public static final RegistryObject<Item> WORM = ITEMS.register("worm",
            () -> new Item(new Item.Properties()));

    // O emblema da fazenda
    public static final RegistryObject<Item> FARM_EMBLEM = ITEMS.register("farm_emblem",
            () -> new Item(new Item.Properties().m_41487_(1)));

    // spawn egg
    public static final RegistryObject<Item> PEACOCK_SPAWN_EGG = ITEMS.register("peacock_spawn_egg",
            () -> new VariantSpawnEggItem<>(
                    new Item.Properties(),
                    ModEntities.PEACOCK,
                    PeacockEntity::setVariant,
                    new String[]{
                            "variant.jjfarms.peacock.default",
                            "variant.jjfarms.peacock.albino",
                            "variant.jjfarms.peacock.marrow"
                    }
            )
    );
    /**
     * Unlike the other buckets, the corn bucket passes both m_41487_(1) and m_41503_(7) to its
     * Properties, and none of the ModFoods constants, to CornBucketItem.
     */
    public static final RegistryObject<Item> CORN_BUCKET = ITEMS.register("corn_bucket",
            () -> new CornBucketItem(new Item.Properties().m_41487_(1).m_41503_(7)));
    /**
     * POPCORN is a plain Item with ModFoods.POPCORN, distinct from the bucket item below, which
     * uses its own constant.
     */
    public static final RegistryObject<Item> POPCORN = ITEMS.register("popcorn",
            () -> new Item(new Item.Properties().m_41489_(ModFoods.POPCORN)));
    /**
     * PopcornBucketItem gets the same m_41487_(1) as CORN_BUCKET plus ModFoods.POPCORN_BUCKET, so
     * it is both a custom class and tied to a ModFoods entry.
     */
    public static final RegistryObject<Item> POPCORN_BUCKET = ITEMS.register("popcorn_bucket",
            () -> new PopcornBucketItem(new Item.Properties().m_41487_(1).m_41489_(ModFoods.POPCORN_BUCKET)));


    /**
     * PIERCING is a plain Item with default Properties, with nothing set here beyond its id.
     */
    public static final RegistryObject<Item> PIERCING = ITEMS.register("piercing",
            () -> new Item(new Item.Properties()));




    /**
     * The diamond makes the compiler infer VariantSpawnEggItem's type argument from
     * ModEntities.CHICKEN and ChickenEntity::setVariant, so both must fit the same entity type or
     * this declaration will not compile; the four keys are passed in the order listed.
     */
    public static final RegistryObject<Item> CHICKEN_SPAWN_EGG = ITEMS.register("chicken_spawn_egg",
            () -> new VariantSpawnEggItem<>(
                    new Item.Properties(),
                    ModEntities.CHICKEN,
                    ChickenEntity::setVariant,
                    new String[]{
                            "variant.jjfarms.chicken.leghorn",
                            "variant.jjfarms.chicken.barnevelder",
                            "variant.jjfarms.chicken.marans",
                            "variant.jjfarms.chicken.golden_comet"
                    }
            )
    );
    /**
     * The crow egg gets CrowEntity::setVariant with three keys; the crow's own egg item follows
     * straight after, while most other egg items are grouped at the end of the class.
     */
    public static final RegistryObject<Item> CROW_SPAWN_EGG = ITEMS.register("crow_spawn_egg",
            () -> new VariantSpawnEggItem<>(
                    new Item.Properties(),
                    ModEntities.CROW,
                    CrowEntity::setVariant,
                    new String[]{
                            "variant.jjfarms.crow.black",
                            "variant.jjfarms.crow.brown_necked",
                            "variant.jjfarms.crow.pied"
                    }
            )
    );
    /**
     * Every egg item in this class, this one included, passes 16 to m_41487_ and uses its own item
     * class, whereas the spawn eggs keep default Properties.
     */
    public static final RegistryObject<Item> CROW_EGG = ITEMS.register("crow_egg",
            () -> new CrowEggItem(new Item.Properties().m_41487_(16)));

    //PORCOS
    public static final RegistryObject<Item> PIG_SPAWN_EGG = ITEMS.register("pig_spawn_egg",
            () -> new VariantSpawnEggItem<>(
                    new Item.Properties(),
                    ModEntities.PIG,
                    PigEntity::setVariant,
                    new String[]{
                            "variant.jjfarms.pig.duroc",
                            "variant.jjfarms.pig.hampshire",
                            "variant.jjfarms.pig.iberian",
                            "variant.jjfarms.pig.landrace",
                            "variant.jjfarms.pig.mangalitsa",
                            "variant.jjfarms.pig.pietrain",
                            "variant.jjfarms.pig.angry"
                    }
            )
    );
    // HORSES
    public static final RegistryObject<Item> HORSE_SPAWN_EGG = ITEMS.register("cavalo_spawn_egg",
            () -> new VariantSpawnEggItem<>(
                    new Item.Properties(),
                    ModEntities.HORSE,
                    HorseEntity::setVariant,
                    new String[]{
                            "variant.jjfarms.horse.appaloosa+variant.jjfarms.color.black",
                            "variant.jjfarms.horse.appaloosa+variant.jjfarms.color.brown",
                            "variant.jjfarms.horse.appaloosa+variant.jjfarms.color.dark_brown",
                            "variant.jjfarms.horse.appaloosa+variant.jjfarms.color.grey",
                            "variant.jjfarms.horse.appaloosa+variant.jjfarms.color.white",

                            "variant.jjfarms.horse.fell+variant.jjfarms.color.black",
                            "variant.jjfarms.horse.fell+variant.jjfarms.color.blond",
                            "variant.jjfarms.horse.fell+variant.jjfarms.color.grey",
                            "variant.jjfarms.horse.fell+variant.jjfarms.color.white",

                            "variant.jjfarms.horse.pinto+variant.jjfarms.color.black",
                            "variant.jjfarms.horse.pinto+variant.jjfarms.color.brown",
                            "variant.jjfarms.horse.pinto+variant.jjfarms.color.dark_brown",
                            "variant.jjfarms.horse.pinto+variant.jjfarms.color.grey",
                            "variant.jjfarms.horse.pinto+variant.jjfarms.color.white",

                            "variant.jjfarms.horse.purebred+variant.jjfarms.color.black",
                            "variant.jjfarms.horse.purebred+variant.jjfarms.color.brown",
                            "variant.jjfarms.horse.purebred+variant.jjfarms.color.dark_brown",
                            "variant.jjfarms.horse.purebred+variant.jjfarms.color.grey",
                            "variant.jjfarms.horse.purebred+variant.jjfarms.color.white",

                            "variant.jjfarms.horse.quarter+variant.jjfarms.color.black",
                            "variant.jjfarms.horse.quarter+variant.jjfarms.color.brown",
                            "variant.jjfarms.horse.quarter+variant.jjfarms.color.dark_brown",
                            "variant.jjfarms.horse.quarter+variant.jjfarms.color.grey",
                            "variant.jjfarms.horse.quarter+variant.jjfarms.color.white",
                            "variant.jjfarms.horse.red"
                    }
            )
    );

    /**
     * The garnize, turken, turkey, guinea fowl and swan spawn eggs each pass
     * ChickenEntity::setVariant, paired with their own entity type from ModEntities, so the setter
     * used for all five is ChickenEntity's.
     */
    public static final RegistryObject<Item> GARNIZE_SPAWN_EGG = ITEMS.register("garnize_spawn_egg",
            () -> new VariantSpawnEggItem<>(
                    new Item.Properties(),
                    ModEntities.GARNIZE,
                    ChickenEntity::setVariant,
                    new String[]{
                            "variant.jjfarms.garnize.casal",
                            "variant.jjfarms.garnize.painted",
                            "variant.jjfarms.garnize.polish",
                            "variant.jjfarms.garnize.polish_dotted",
                            "variant.jjfarms.garnize.red"
                    }
            )
    );
    /**
     * Three keys, again set through ChickenEntity::setVariant but with ModEntities.TURKEN as the
     * entity type.
     */
    public static final RegistryObject<Item> TURKEN_SPAWN_EGG = ITEMS.register("turken_spawn_egg",
            () -> new VariantSpawnEggItem<>(
                    new Item.Properties(),
                    ModEntities.TURKEN,
                    ChickenEntity::setVariant,
                    new String[]{
                            "variant.jjfarms.turken.ash",
                            "variant.jjfarms.turken.bone",
                            "variant.jjfarms.turken.pale"
                    }
            )
    );
    /**
     * The trailing comma after the last key is legal in a Java array initializer and adds no
     * element, so this array still holds exactly three keys; the swan, goose, duck, pigeon and
     * sheep arrays below end the same way.
     */
    public static final RegistryObject<Item> TURKEY_SPAWN_EGG = ITEMS.register("turkey_spawn_egg",
            () -> new VariantSpawnEggItem<>(
                    new Item.Properties(),
                    ModEntities.TURKEY,
                    ChickenEntity::setVariant,
                    new String[]{
                            "variant.jjfarms.turkey.wild",
                            "variant.jjfarms.turkey.ocelado",
                            "variant.jjfarms.turkey.blue_wild",
                    }
            )
    );
    /**
     * Four guinea fowl keys, still with ChickenEntity::setVariant.
     */
    public static final RegistryObject<Item> GUINEA_FOWL_SPAWN_EGG = ITEMS.register("guinea_fowl_spawn_egg",
            () -> new VariantSpawnEggItem<>(
                    new Item.Properties(),
                    ModEntities.GUINEA_FOWL,
                    ChickenEntity::setVariant,
                    new String[]{
                            "variant.jjfarms.guinea_fowl.default",
                            "variant.jjfarms.guinea_fowl.black",
                            "variant.jjfarms.guinea_fowl.white",
                            "variant.jjfarms.guinea_fowl.vulturine"
                    }
            )
    );
    /**
     * Five swan keys; the last comma again adds no sixth element.
     */
    public static final RegistryObject<Item> SWAN_SPAWN_EGG = ITEMS.register("swan_spawn_egg",
            () -> new VariantSpawnEggItem<>(
                    new Item.Properties(),
                    ModEntities.SWAN,
                    ChickenEntity::setVariant,
                    new String[]{
                            "variant.jjfarms.swan.white",
                            "variant.jjfarms.swan.black",
                            "variant.jjfarms.swan.black_necked",
                            "variant.jjfarms.swan.trumpeter",
                            "variant.jjfarms.swan.whooper",
                    }
            )
    );
    /**
     * The goose uses GooseEntity::setVariant, unlike the birds above that pass ChickenEntity's
     * setter.
     */
    public static final RegistryObject<Item> GOOSE_SPAWN_EGG = ITEMS.register("goose_spawn_egg",
            () -> new VariantSpawnEggItem<>(
                    new Item.Properties(),
                    ModEntities.GOOSE,
                    GooseEntity::setVariant,
                    new String[]{
                            "variant.jjfarms.goose.white",
                            "variant.jjfarms.goose.canada",
                            "variant.jjfarms.goose.chinese",
                            "variant.jjfarms.goose.emperor",
                    }
            )
    );
    /**
     * Four duck keys with DuckEntity::setVariant.
     */
    public static final RegistryObject<Item> DUCK_SPAWN_EGG = ITEMS.register("duck_spawn_egg",
            () -> new VariantSpawnEggItem<>(
                    new Item.Properties(),
                    ModEntities.DUCK,
                    DuckEntity::setVariant,
                    new String[]{
                            "variant.jjfarms.duck.mallard",
                            "variant.jjfarms.duck.mandarin",
                            "variant.jjfarms.duck.bun",
                            "variant.jjfarms.duck.muscovy",
                    }
            )
    );
    /**
     * Four pigeon keys with PigeonEntity::setVariant.
     */
    public static final RegistryObject<Item> PIGEON_SPAWN_EGG = ITEMS.register("pigeon_spawn_egg",
            () -> new VariantSpawnEggItem<>(
                    new Item.Properties(),
                    ModEntities.PIGEON,
                    PigeonEntity::setVariant,
                    new String[]{
                            "variant.jjfarms.pigeon.black",
                            "variant.jjfarms.pigeon.blue_stripes",
                            "variant.jjfarms.pigeon.board",
                            "variant.jjfarms.pigeon.white",
                    }
            )
    );
    //sheep
    public static final RegistryObject<Item> SHEEP_SPAWN_EGG = ITEMS.register("sheep_spawn_egg",
            () -> new VariantSpawnEggItem<>(
                    new Item.Properties(),
                    ModEntities.SHEEP,
                    SheepEntity::setVariant,
                    new String[]{
                            "variant.jjfarms.sheep.karakul",
                            "variant.jjfarms.sheep.merina",
                            "variant.jjfarms.sheep.suffolk",
                    }
            )
    );
    //COWS
    public static final RegistryObject<Item> COW_SPAWN_EGG = ITEMS.register("cow_spawn_egg",
            () -> new VariantSpawnEggItem<>(
                    new Item.Properties(),
                    ModEntities.COW,
                    AbstractCattleEntity::setVariant,
                    new String[]{
                            "variant.jjfarms.cattle.angus",
                            "variant.jjfarms.cattle.charolesa",
                            "variant.jjfarms.cattle.gir",
                            "variant.jjfarms.cattle.guzera",
                            "variant.jjfarms.cattle.hallikar",
                            "variant.jjfarms.cattle.holstein",
                            "variant.jjfarms.cattle.jersey",
                            "variant.jjfarms.cattle.nelore",
                            "variant.jjfarms.cattle.senepol",
                            "variant.jjfarms.cattle.simmental"
                    }
            )
    );
    /**
     * Uses the same ten cattle keys, in the same order, and the same
     * AbstractCattleEntity::setVariant as COW_SPAWN_EGG, but with ModEntities.BULL; the two arrays
     * are separate literals, so editing one leaves the other as it was.
     */
    public static final RegistryObject<Item> BULL_SPAWN_EGG = ITEMS.register("bull_spawn_egg",
            () -> new VariantSpawnEggItem<>(
                    new Item.Properties(),
                    ModEntities.BULL,
                    AbstractCattleEntity::setVariant,
                    new String[]{
                            "variant.jjfarms.cattle.angus",
                            "variant.jjfarms.cattle.charolesa",
                            "variant.jjfarms.cattle.gir",
                            "variant.jjfarms.cattle.guzera",
                            "variant.jjfarms.cattle.hallikar",
                            "variant.jjfarms.cattle.holstein",
                            "variant.jjfarms.cattle.jersey",
                            "variant.jjfarms.cattle.nelore",
                            "variant.jjfarms.cattle.senepol",
                            "variant.jjfarms.cattle.simmental"
                    }
            )
    );
    /**
     * From here the egg items are listed species by species, each with its own class and 16 passed
     * to m_41487_, and with no spawn-egg setup.
     */
    public static final RegistryObject<Item> PEACOCK_EGG = ITEMS.register("peacock_egg",
            () -> new PeacockEggItem(new Item.Properties().m_41487_(16)));
    /**
     * ChickenEggItem is separate from GarnizeEggItem and the other chicken-setter species, even
     * though their spawn eggs share ChickenEntity::setVariant.
     */
    public static final RegistryObject<Item> CHICKEN_EGG = ITEMS.register("chicken_egg",
            () -> new ChickenEggItem(new Item.Properties().m_41487_(16)));
    /**
     * GarnizeEggItem pairs with GARNIZE_SPAWN_EGG in the creative tab.
     */
    public static final RegistryObject<Item> GARNIZE_EGG = ITEMS.register("garnize_egg",
            () -> new GarnizeEggItem(new Item.Properties().m_41487_(16)));
    //turkey_eggs
    public static final RegistryObject<Item> TURKEN_EGG = ITEMS.register("turken_egg",
            () -> new TurkenEggItem(new Item.Properties().m_41487_(16)));
    /**
     * TurkeyEggItem is a different class from TurkenEggItem just above, matching their separate
     * entity types.
     */
    public static final RegistryObject<Item> TURKEY_EGG = ITEMS.register("turkey_egg",
            () -> new TurkeyEggItem(new Item.Properties().m_41487_(16)));
    // guinea fowl eggs
    public static final RegistryObject<Item> GUINEA_FOWL_EGG = ITEMS.register("guinea_fowl_egg",
            () -> new GuineaFowlEggItem(new Item.Properties().m_41487_(16)));
    // swan eggs
    public static final RegistryObject<Item> SWAN_EGG = ITEMS.register("swan_egg",
            () -> new SwanEggItem(new Item.Properties().m_41487_(16)));
    public static final RegistryObject<Item> GOOSE_EGG = ITEMS.register("goose_egg",
            () -> new GooseEggItem(new Item.Properties().m_41487_(16)));
    public static final RegistryObject<Item> DUCK_EGG = ITEMS.register("duck_egg",
            () -> new DuckEggItem(new Item.Properties().m_41487_(16)));
    /**
     * PIGEON_EGG is the last item field, and it too passes 16 to m_41487_.
     */
    public static final RegistryObject<Item> PIGEON_EGG = ITEMS.register("pigeon_egg",
            () -> new PigeonEggItem(new Item.Properties().m_41487_(16)));

    /**
     * Must be called once with the mod event bus during setup; it subscribes ITEMS to that bus,
     * and only then can the registry event run the suppliers above.
     */
    public static void register (IEventBus eventBus) {
        ITEMS.register(eventBus);
    }
}
