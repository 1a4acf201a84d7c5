/*
 * Checks what broken blocks leave behind: corn by its age and half, a nest with its eggs, and
 * blocks that drop nothing, then that data generation writes files equal to the committed ones and
 * fails on a known block without a table. breakAndCount has the player break a block, gathers the
 * item entities around the fixed position pos, sums stack counts for each asked item in order and
 * removes those entities, so each call counts only its own drops.
 */
package net.jj.jjfarms.world;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import net.jj.jjfarms.FarmTestBase;
import net.jj.jjfarms.block.ModBlocks;
import net.jj.jjfarms.block.custom.CornCropBlock;
import net.jj.jjfarms.block.custom.NestBlockEntity;
import net.jj.jjfarms.datagen.loot.ModBlockLootTables;
import net.jj.jjfarms.item.ModItems;
import net.minecraft.core.BlockPos;
import net.minecraft.data.DataGenerator;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.fml.ModLoader;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Broken blocks drop what the mod's loot tables give, and data generation writes them as Forge does. */
class BlockDropsJobsTest extends FarmTestBase {
    /**
     * Every test breaks at or just above this position, and breakAndCount searches around it.
     */
    private final BlockPos pos = new BlockPos(6, 0, 6);

    /** The player breaks the block at, standing away so that nothing is picked up; returns the count dropped of each item asked. */
    private int[] breakAndCount(BlockPos at, Item... items) {
        player.f_8941_.m_9280_(at);
        // The search box is the block at pos grown by 2, so it also holds drops from the block
        // above pos.
        List<ItemStack> drops = level.m_6443_(ItemEntity.class, new AABB(pos).m_82400_(2), e -> true).stream().map(ItemEntity::m_32055_).toList();
        int[] counts = new int[items.length];
        for (int i = 0; i < items.length; i++) {
            // Adds the count of every matching stack, so drops split into several entities still
            // sum: two eggs give 2 whether they lie in one stack or two.
            for (ItemStack stack : drops) if (stack.m_150930_(items[i])) counts[i] += stack.m_41613_();
        }
        // Removes the counted drops so a later call starts from none.
        level.m_6443_(ItemEntity.class, new AABB(pos).m_82400_(2), e -> true).forEach(e -> e.m_146870_());
        return counts;
    }

    @Test
    void aPlayerBreakingCornGetsCornWhenMatureAndSeedsWhenYoung() {
        CornCropBlock corn = (CornCropBlock) ModBlocks.CORN_CROP.get();
        // Farmland under pos so the crop can stand.
        level.m_7731_(pos.m_7495_(), Blocks.f_50093_.m_49966_(), 3);
        level.m_7731_(pos, corn.m_52289_(3), 3);
        // At age 3 the crop gives one seed and no corn.
        assertArrayEquals(new int[]{0, 1}, breakAndCount(pos, ModItems.CORN.get(), ModItems.CORN_SEEDS.get()));

        // A mature plant is two blocks, age 7 below and age 8 above; breaking the upper half gives
        // one corn and 1 to 4 seeds, and the lower half must remain.
        level.m_7731_(pos, corn.m_52289_(7), 3);
        level.m_7731_(pos.m_7494_(), corn.m_52289_(8), 3);
        int[] mature = breakAndCount(pos.m_7494_(), ModItems.CORN.get(), ModItems.CORN_SEEDS.get());
        assertEquals(1, mature[0]);
        assertTrue(mature[1] >= 1 && mature[1] <= 4, "seeds with the fortune bonus roll: " + mature[1]);
        assertEquals(corn.m_52289_(7), level.m_8055_(pos), "the lower half stays");
    }

    @Test
    void brokenBlocksDropTheirTableAndTheirContents() {
        level.m_7731_(pos, ModBlocks.MEDIUM_NEST.get().m_49966_(), 3);
        NestBlockEntity nest = (NestBlockEntity) level.m_7702_(pos);
        nest.addEggFromAnimal(new ItemStack(ModItems.DUCK_EGG.get()));
        nest.addEggFromAnimal(new ItemStack(ModItems.DUCK_EGG.get()));
        // The nest drops itself once plus the two eggs it held, giving counts 1 and 2.
        assertArrayEquals(new int[]{1, 2}, breakAndCount(pos, ModBlocks.MEDIUM_NEST.get().m_5456_(), ModItems.DUCK_EGG.get()));

        for (Block block : List.of(ModBlocks.MUD_BLOCK.get(), ModBlocks.CROW_NEST.get(), ModBlocks.FERTILIZER_BLOCK.get())) {
            level.m_7731_(pos, block.m_49966_(), 3);
            // Each of these blocks drops nothing, yet the break still leaves the position empty.
            assertArrayEquals(new int[]{0}, breakAndCount(pos, block.m_5456_()), block + " has no loot table");
            assertTrue(level.m_8055_(pos).m_60795_());
        }
    }

    @Test
    void dataGenerationWritesTheCommittedFilesAndStopsOnAMissingTable(@TempDir Path out) throws Exception {
        DataGenerator generator = ModLoader.runData(out);
        // Exactly 7 files are written to the temp folder, and each must equal the file at the same
        // relative path under src/generated/resources.
        assertEquals(7, generator.getWrittenFiles().size());
        for (Path file : generator.getWrittenFiles()) {
            Path committed = Path.of("src", "generated", "resources").resolve(out.relativize(file));
            assertEquals(Files.readString(committed), Files.readString(file), committed + " is as generated");
        }

        // A loot table provider whose known blocks add one block that has no table, so generating
        // must throw IllegalStateException.
        ModBlockLootTables withGrass = new ModBlockLootTables() {
            @Override
            protected Iterable<Block> getKnownBlocks() {
                return List.of(ModBlocks.INCUBATOR.get(), Blocks.f_50440_);
            }
        };
        assertThrows(IllegalStateException.class, () -> withGrass.m_245126_((id, table) -> {}));
    }
}
