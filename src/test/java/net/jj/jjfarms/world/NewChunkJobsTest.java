/*
 * Tests the mod's work on freshly generated chunks: swapping part of a wheat patch for mature
 * two-block corn, and placing mud, pigs by fence posts and horses by chance. generateChunk builds
 * a chunk by placing blocks, count tallies one block at one height across a chunk, and near finds
 * entities in a box around a chunk. The tests also check that a chunk made while nobody is online,
 * or whose players all leave before it is worked, stays as it was.
 */
package net.jj.jjfarms.world;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import net.jj.jjfarms.FarmTestBase;
import net.jj.jjfarms.block.ModBlocks;
import net.jj.jjfarms.block.custom.CornCropBlock;
import net.jj.jjfarms.entity.custom.HorseEntity;
import net.jj.jjfarms.entity.custom.PigEntity;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.Test;

class NewChunkJobsTest extends FarmTestBase {
    /** The world generator lays a new chunk: a grass floor, a field x field wheat patch on farmland, maybe a fence post. */
    private void generateChunk(int cx, int cz, int field, boolean fence) {
        for (int x = 0; x < 16; x++) {
            for (int z = 0; z < 16; z++) {
                // With field 4 the patch covers local x and z 1 to 4, 16 crops; with field 1 it is
                // a single crop at (1, 1).
                boolean crop = x >= 1 && x <= field && z >= 1 && z <= field;
                level.m_7731_(new BlockPos(cx * 16 + x, -1, cz * 16 + z), (crop ? Blocks.f_50093_ : Blocks.f_50440_).m_49966_(), 3);
                if (crop) level.m_7731_(new BlockPos(cx * 16 + x, 0, cz * 16 + z), Blocks.f_50092_.m_49966_(), 3);
            }
        }
        // The fence post stands at local (10, 10), where the pig test measures from.
        if (fence) level.m_7731_(new BlockPos(cx * 16 + 10, 0, cz * 16 + 10), Blocks.f_50132_.m_49966_(), 3);
    }

    private int count(int cx, int cz, int y, Block block) {
        int n = 0;
        for (int x = 0; x < 16; x++) for (int z = 0; z < 16; z++) if (level.m_8055_(new BlockPos(cx * 16 + x, y, cz * 16 + z)).m_60713_(block)) n++;
        return n;
    }

    private <T extends net.minecraft.world.entity.Entity> List<T> near(Class<T> type, int cx, int cz) {
        // Covers the chunk plus 8 blocks on every side, y -2 to 4.
        return level.m_45976_(type, new AABB(cx * 16 - 8, -2, cz * 16 - 8, cx * 16 + 24, 4, cz * 16 + 24));
    }

    @Test
    void aNewChunkWithAPlayerOnlineHasItsWheatPartlyReplacedByMatureCorn() {
        generateChunk(3, 0, 4, false);
        // Right after placement all 16 wheat remain, so the work is queued and not done at once.
        assertEquals(16, count(3, 0, 0, Blocks.f_50092_), "queued, not yet worked");
        // Stops at the first tick on which any crop has changed.
        for (int i = 0; i < 200 && count(3, 0, 0, Blocks.f_50092_) == 16; i++) tick(1);
        int corn = count(3, 0, 0, ModBlocks.CORN_CROP.get());
        assertTrue(corn > 0 && corn < 16, "partly replaced: " + corn);
        assertEquals(16 - corn, count(3, 0, 0, Blocks.f_50092_));
        for (int x = 1; x <= 4; x++) {
            for (int z = 1; z <= 4; z++) {
                // Chunk 3 starts at x 48; every corn found must be age 7 at y 0 with age 8 above
                // at y 1.
                BlockState lower = level.m_8055_(new BlockPos(48 + x, 0, z));
                if (!lower.m_60713_(ModBlocks.CORN_CROP.get())) continue;
                assertEquals(7, lower.m_61143_(CornCropBlock.AGE));
                assertEquals(8, level.m_8055_(new BlockPos(48 + x, 1, z)).m_61143_(CornCropBlock.AGE));
            }
        }
    }

    @Test
    void newChunksGetMudPigsAndHorsesByTheirChancesNextToFencesAndNothingWhenNobodyIsOnline() {
        // 24 chunks along cz 0, three chunks apart so their search boxes never overlap, each with
        // one crop and a fence; 8 more at cz 3, fenced only for i below 4.
        for (int i = 0; i < 24; i++) generateChunk(3 + 3 * i, 0, 1, true);
        for (int i = 0; i < 8; i++) generateChunk(3 + 3 * i, 3, 1, i < 4);
        tick(40);
        int mud = 0, pigs = 0, horses = 0;
        for (int i = 0; i < 24; i++) {
            int cx = 3 + 3 * i;
            assertEquals(1, count(cx, 0, 0, ModBlocks.CORN_CROP.get()), "a lone crop always becomes corn");
            if (count(cx, 0, -1, ModBlocks.MUD_BLOCK.get()) > 0) mud++;
            List<PigEntity> pen = near(PigEntity.class, cx, 0);
            if (!pen.isEmpty()) pigs++;
            assertTrue(pen.size() <= 2);
            // Every pig must stand within the limit of 100 measured from the fence post.
            for (PigEntity pig : pen) assertTrue(pig.m_20183_().m_123331_(new BlockPos(cx * 16 + 10, 0, 10)) <= 100, "by the fence");
        }
        for (int i = 0; i < 8; i++) {
            int herd = near(HorseEntity.class, 3 + 3 * i, 3).size();
            if (i < 4) horses += herd;
            else assertEquals(0, herd, "no fence, no horses");
        }
        // Mud and pigs come by chance: some of the 24 chunks must have them, but not all.
        assertTrue(mud > 0 && mud < 24, "mud in some chunks: " + mud);
        assertTrue(pigs > 0 && pigs < 24, "pigs in some chunks: " + pigs);
        // Only the four fenced chunks at cz 3 count, and they must hold at least one herd of two
        // or more.
        assertTrue(horses >= 2, "horses come in twos to fours: " + horses);

        // The only player is removed before chunk (3, 9) is made, so a player joining later does
        // not get it worked.
        server.m_6846_().m_11286_(player);
        generateChunk(3, 9, 4, true);
        var late = Minecraft.m_91087_().joinWorld(server, "Late");
        tick(40);
        assertEquals(16, count(3, 9, 0, Blocks.f_50092_), "generated with nobody online: never queued");
        // Chunk (6, 9) is made while Late is online, then Late leaves after one tick and Later
        // joins; the queued work must have been dropped once nobody remained.
        generateChunk(6, 9, 4, true);
        server.m_6846_().m_11286_(late);
        tick(1);
        Minecraft.m_91087_().joinWorld(server, "Later");
        tick(40);
        assertEquals(16, count(6, 9, 0, Blocks.f_50092_), "everyone left before it was worked: dropped");
    }
}
