/*
 * Registers four block entity types with Forge under the jjfarms namespace, each bound to a
 * constructor reference and the blocks that may host it. The register method attaches the deferred
 * register to an event bus, and the RegistryObject fields resolve only after that registry event
 * has fired.
 */
package net.jj.jjfarms.block.entity;

import net.jj.jjfarms.block.ModBlocks;
import net.jj.jjfarms.block.custom.CornFoliageBlockEntity;
import net.jj.jjfarms.block.custom.IncubatorBlockEntity;
import net.jj.jjfarms.block.custom.NestBlockEntity;
import net.jj.jjfarms.block.custom.WheatFeedTroughBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModBlockEntities {
    /**
     * Entries added here are held until register attaches this object to a bus, so each supplier
     * below runs later, during registration.
     */
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, "jjfarms");

    /**
     * All four nest blocks share one type. The ModBlocks lookups sit inside the supplier, so those
     * blocks must already be registered when it runs.
     */
    public static final RegistryObject<BlockEntityType<NestBlockEntity>> NEST_BLOCK_ENTITY =
            BLOCK_ENTITIES.register("nest_block_entity", () ->
       BlockEntityType.Builder.m_155273_(NestBlockEntity::new,
               ModBlocks.LARGE_NEST.get(),
               ModBlocks.MEDIUM_NEST.get(),
               ModBlocks.SMALL_NEST.get(),
               ModBlocks.CROW_NEST.get()).m_58966_(null));

    public static final RegistryObject<BlockEntityType<IncubatorBlockEntity>> INCUBATOR_BLOCK_ENTITY =
            BLOCK_ENTITIES.register("incubator_block_entity", () ->
                    BlockEntityType.Builder.m_155273_(IncubatorBlockEntity::new,
                            ModBlocks.INCUBATOR.get()).m_58966_(null));

    public static final RegistryObject<BlockEntityType<CornFoliageBlockEntity>> CORN_FOLIAGE_BLOCK_ENTITY =
            BLOCK_ENTITIES.register("corn_foliage_block_entity", () ->
                    BlockEntityType.Builder.m_155273_(CornFoliageBlockEntity::new,
                            ModBlocks.CORN_FOLIAGE.get()).m_58966_(null));

    public static final RegistryObject<BlockEntityType<WheatFeedTroughBlockEntity>> WHEAT_FEED_TROUGH_BLOCK_ENTITY =
            BLOCK_ENTITIES.register("wheat_feed_trough_block_entity", () ->
                    BlockEntityType.Builder.m_155273_(WheatFeedTroughBlockEntity::new,
                            ModBlocks.WHEAT_FEED_TROUGH.get()).m_58966_(null));

    /**
     * Call this once during mod setup, with the bus that registry events are posted on. Without
     * this call, none of these types are created.
     */
    public static void register(IEventBus eventBus) {
        BLOCK_ENTITIES.register(eventBus);
    }
}
