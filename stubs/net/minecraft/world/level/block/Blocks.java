// Stand-in for Minecraft 1.20.1's Blocks (not served here): only the members jjfarms calls.
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.Fluids;
import net.minecraftforge.registries.ForgeRegistries;

public class Blocks {
    /**
     * Minecraft builds air with noLootTable; without it here, getLootTable yields
     * minecraft:blocks/air.
     */
    public static final Block f_50016_ = register("air", new Block(BlockBehaviour.Properties.m_284310_().m_60910_().air().m_280170_())); // AIR
    /**
     * A plain Block without randomTicks, so it never spreads or decays as Minecraft's grass block
     * does.
     */
    public static final Block f_50440_ = register("grass_block", new Block(BlockBehaviour.Properties.m_284310_().m_60978_(0.6F))); // GRASS_BLOCK
    public static final Block f_50493_ = register("dirt", new Block(BlockBehaviour.Properties.m_284310_().m_60978_(0.5F))); // DIRT
    public static final Block f_50546_ = register("coarse_dirt", new Block(BlockBehaviour.Properties.m_284310_().m_60978_(0.5F))); // COARSE_DIRT
    public static final Block f_50599_ = register("podzol", new Block(BlockBehaviour.Properties.m_284310_().m_60978_(0.5F))); // PODZOL
    /**
     * Lacks Minecraft's noLootTable, so its loot table id is minecraft:blocks/water.
     */
    public static final Block f_49990_ = register("water", new Block(BlockBehaviour.Properties.m_284310_().m_60910_().m_280170_() // WATER
            .m_60978_(100.0F).liquid(Fluids.f_76193_)));
    public static final Block f_50087_ = register("chest", new ChestBlock(BlockBehaviour.Properties.m_284310_().m_60978_(2.5F))); // CHEST
    public static final Block f_50092_ = register("wheat", new CropBlock(BlockBehaviour.Properties.m_284310_().m_60910_().m_60977_().m_60966_())); // WHEAT
    /**
     * Plain Block without randomTicks, so it never gains or loses moisture as Minecraft's farmland
     * does.
     */
    public static final Block f_50093_ = register("farmland", new Block(BlockBehaviour.Properties.m_284310_().m_60978_(0.6F))); // FARMLAND
    public static final Block f_50131_ = register("jukebox", new JukeboxBlock(BlockBehaviour.Properties.m_284310_().m_60913_(2.0F, 6.0F))); // JUKEBOX
    public static final Block f_50132_ = register("oak_fence", new FenceBlock(BlockBehaviour.Properties.m_284310_().m_60913_(2.0F, 3.0F))); // OAK_FENCE
    public static final Block f_50249_ = register("carrots", new CropBlock(BlockBehaviour.Properties.m_284310_().m_60910_().m_60977_().m_60966_())); // CARROTS
    public static final Block f_50250_ = register("potatoes", new CropBlock(BlockBehaviour.Properties.m_284310_().m_60910_().m_60977_().m_60966_())); // POTATOES
    public static final Block f_50335_ = register("hay_block", new Block(BlockBehaviour.Properties.m_284310_().m_60978_(0.5F))); // HAY_BLOCK
    public static final Block f_50444_ = register("beetroots", new BeetrootBlock(BlockBehaviour.Properties.m_284310_().m_60910_().m_60977_().m_60966_())); // BEETROOTS
    public static final Block f_50715_ = register("composter", new ComposterBlock(BlockBehaviour.Properties.m_284310_().m_60978_(0.6F).m_60955_())); // COMPOSTER
    public static final Block f_152549_ = register("rooted_dirt", new Block(BlockBehaviour.Properties.m_284310_().m_60978_(0.5F))); // ROOTED_DIRT
    public static final Block f_220864_ = register("mud", new Block(BlockBehaviour.Properties.m_284310_().m_60978_(0.5F))); // MUD

    private static Block register(String name, Block block) {
        ForgeRegistries.BLOCKS.register(new ResourceLocation("minecraft", name), block);
        return block;
    }
}
