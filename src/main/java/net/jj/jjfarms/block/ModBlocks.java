/*
 * Declares the mod's blocks through one DeferredRegister. registerBlock also queues a BlockItem of
 * the same name into ModItems.ITEMS, while the two corn blocks go straight to BLOCKS and get no
 * item. The RegistryObject fields stay empty until register has attached BLOCKS to the mod bus and
 * Forge has fired block registration, so get() on them only works after that.
 */
package net.jj.jjfarms.block;

import java.util.function.Supplier;

import net.jj.jjfarms.block.custom.CornCropBlock;
import net.jj.jjfarms.block.custom.CornFoliageBlock;
import net.jj.jjfarms.block.custom.IncubatorBlock;
import net.jj.jjfarms.block.custom.NestBlock;
import net.jj.jjfarms.block.custom.ScarecrowBlock;
import net.jj.jjfarms.block.custom.WheatFeedTroughBlock;
import net.jj.jjfarms.item.ModItems;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModBlocks {
    /**
     * Entries are keyed under the jjfarms namespace, so "incubator" becomes jjfarms:incubator.
     */
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, "jjfarms");

    // Ninhos. Blocks without a table in ModBlockLootTables drop nothing (noLootTable), so data generation runs in Forge
    public static final RegistryObject<Block> LARGE_NEST = registerBlock("large_nest",
            () -> new NestBlock(BlockBehaviour.Properties.m_60926_(Blocks.f_50335_).m_60955_(), "large"));
    /**
     * The four nests copy their properties from the same vanilla block, and only the size string
     * passed to NestBlock changes their collision shape.
     */
    public static final RegistryObject<Block> MEDIUM_NEST = registerBlock("medium_nest",
            () -> new NestBlock(BlockBehaviour.Properties.m_60926_(Blocks.f_50335_).m_60955_(), "medium"));
    public static final RegistryObject<Block> SMALL_NEST = registerBlock("small_nest",
            () -> new NestBlock(BlockBehaviour.Properties.m_60926_(Blocks.f_50335_).m_60955_(), "small"));
    /**
     * Unlike the other three nests, the crow nest adds m_60993_ to its properties.
     */
    public static final RegistryObject<Block> CROW_NEST = registerBlock("crow_nest",
            () -> new NestBlock(BlockBehaviour.Properties.m_60926_(Blocks.f_50335_).m_60955_().m_60993_(), "crow"));

    public static final RegistryObject<Block> INCUBATOR = registerBlock("incubator",
            () -> new IncubatorBlock(BlockBehaviour.Properties.m_284310_().m_60978_(2.5f).m_60955_()));

    // Milho: the crop's item is ModItems.CORN_SEEDS and the foliage is only scattered by the corn bucket
    public static final RegistryObject<Block> CORN_CROP = BLOCKS.register("corn_crop",
            () -> new CornCropBlock(BlockBehaviour.Properties.m_60926_(Blocks.f_50092_).m_60955_().m_60910_()));
    /**
     * No BlockItem is made for the foliage, because it goes through BLOCKS.register and not
     * through registerBlock.
     */
    public static final RegistryObject<Block> CORN_FOLIAGE = BLOCKS.register("corn_foliage",
            () -> new CornFoliageBlock(BlockBehaviour.Properties.m_60926_(Blocks.f_50092_).m_60955_().m_60910_().m_60993_()));

    public static final RegistryObject<Block> MUD_BLOCK = registerBlock("mud_block",
            () -> new Block(BlockBehaviour.Properties.m_60926_(Blocks.f_220864_).m_60993_()));
    public static final RegistryObject<Block> FERTILIZER_BLOCK = registerBlock("fertilizer_block",
            () -> new Block(BlockBehaviour.Properties.m_60926_(Blocks.f_50493_).m_60993_()));

    public static final RegistryObject<Block> SCARECROW = registerBlock("scarecrow",
            () -> new ScarecrowBlock(BlockBehaviour.Properties.m_60926_(Blocks.f_50335_).m_60955_().m_60993_()));
    public static final RegistryObject<Block> WHEAT_FEED_TROUGH = registerBlock("wheat_feed_trough",
            () -> new WheatFeedTroughBlock(BlockBehaviour.Properties.m_284310_().m_60978_(2.0f).m_60955_().m_60993_()));

    // Registers the block and its item in ModItems
    private static <T extends Block> RegistryObject<T> registerBlock(String name, Supplier<T> block) {
        // The same name is used for the block and its item, so both get the id jjfarms:<name>.
        RegistryObject<T> toReturn = BLOCKS.register(name, block);
        registerBlockItem(name, toReturn);
        return toReturn;
    }

    private static <T extends Block> RegistryObject<Item> registerBlockItem(String name, RegistryObject<T> block) {
        // block.get() sits inside the supplier, so it runs only when the item is built during item
        // registration, after the block exists. Calling it when the class loads would fail,
        // because the RegistryObject is not filled yet.
        return ModItems.ITEMS.register(name, () -> new BlockItem(block.get(), new Item.Properties()));
    }

    public static void register(IEventBus eventBus) {
        BLOCKS.register(eventBus);
    }
}
