// Stand-in for Minecraft 1.20.1's LevelReader (not served here): only the members jjfarms calls.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.util.Mth;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkStatus;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;

public interface LevelReader extends BlockGetter {
    ChunkAccess m_6522_(int x, int z, ChunkStatus status, boolean load); // getChunk

    int m_6924_(Heightmap.Types type, int x, int z); // getHeight

    Holder<Biome> m_204166_(BlockPos pos); // getBiome

    boolean m_5776_(); // isClientSide

    /** CollisionGetter's: no entity of the stand-in blocks building (vanilla: boats, minecarts, shulkers). */
    default boolean m_45784_(net.minecraft.world.entity.Entity entity) { // isUnobstructed
        return true;
    }

    default boolean m_46859_(BlockPos pos) { // isEmptyBlock
        return m_8055_(pos).m_60795_();
    }

    default boolean m_46805_(BlockPos pos) { // hasChunkAt
        return m_6522_(pos.m_123341_() >> 4, pos.m_123343_() >> 4, ChunkStatus.f_62326_, false) != null;
    }

    default boolean m_46855_(AABB box) { // containsAnyLiquid
        int minX = Mth.m_14107_(box.f_82288_);
        int maxX = (int) Math.ceil(box.f_82291_);
        int minY = Mth.m_14107_(box.f_82289_);
        int maxY = (int) Math.ceil(box.f_82292_);
        int minZ = Mth.m_14107_(box.f_82290_);
        int maxZ = (int) Math.ceil(box.f_82293_);
        for (int x = minX; x < maxX; x++) {
            for (int y = minY; y < maxY; y++) {
                for (int z = minZ; z < maxZ; z++) {
                    if (!m_6425_(new BlockPos(x, y, z)).m_76178_()) return true;
                }
            }
        }
        return false;
    }
}
