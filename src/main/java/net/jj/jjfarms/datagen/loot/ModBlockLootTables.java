/*
 * Builds the block loot tables for the mod's blocks during data generation. The corn crop gets a
 * table tied to a block-state condition, and the nests and incubator each get a single-argument
 * table.
 */
package net.jj.jjfarms.datagen.loot;

import java.util.Collections;

import net.jj.jjfarms.block.ModBlocks;
import net.jj.jjfarms.block.custom.CornCropBlock;
import net.jj.jjfarms.item.ModItems;
import net.minecraft.advancements.critereon.StatePropertiesPredicate;
import net.minecraft.data.loot.BlockLootSubProvider;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.storage.loot.predicates.LootItemBlockStatePropertyCondition;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraftforge.registries.RegistryObject;

public class ModBlockLootTables extends BlockLootSubProvider {
    public ModBlockLootTables() {
        super(Collections.emptySet(), FeatureFlags.f_244280_.m_247355_());
    }

    @Override
    protected void m_245660_() {
        // Matches only when the CORN_CROP state's AGE property equals exactly 8; at any other age
        // the condition fails.
        LootItemCondition.Builder matureCornCondition = LootItemBlockStatePropertyCondition
                .m_81769_(ModBlocks.CORN_CROP.get())
                .m_81784_(StatePropertiesPredicate.Builder.m_67693_()
                        .m_67694_(CornCropBlock.AGE, 8));

        // Hands the crop, CORN, CORN_SEEDS and the age condition to m_245238_ together, so the
        // crop's output depends on matureCornCondition.
        m_247577_(ModBlocks.CORN_CROP.get(),
                m_245238_(ModBlocks.CORN_CROP.get(), ModItems.CORN.get(), ModItems.CORN_SEEDS.get(), matureCornCondition));

        // Each of the three nests and the incubator passes only its block to m_245724_, with no
        // condition or extra item.
        m_245724_(ModBlocks.LARGE_NEST.get());
        m_245724_(ModBlocks.MEDIUM_NEST.get());
        m_245724_(ModBlocks.SMALL_NEST.get());
        m_245724_(ModBlocks.INCUBATOR.get());
    }

    @Override
    protected Iterable<Block> getKnownBlocks() {
        // The method reference turns a Supplier-like lambda into an Iterable whose iterator()
        // opens a new stream over ModBlocks.BLOCKS on every call, so the result can be walked more
        // than once.
        return ModBlocks.BLOCKS.getEntries().stream().map(RegistryObject::get)::iterator;
    }
}
