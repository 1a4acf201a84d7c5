// Stand-in for Minecraft 1.20.1's BlockPos (not served here): only the members jjfarms calls.
package net.minecraft.core;

import java.util.Iterator;
import java.util.NoSuchElementException;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

public class BlockPos extends Vec3i {
    public static final BlockPos f_121853_ = new BlockPos(0, 0, 0); // ZERO
    private static final int PACKED_XZ_BITS = 26;
    private static final int PACKED_Y_BITS = 12;
    private static final long PACKED_XZ_MASK = (1L << PACKED_XZ_BITS) - 1L;
    private static final long PACKED_Y_MASK = (1L << PACKED_Y_BITS) - 1L;
    private static final int Z_OFFSET = PACKED_Y_BITS;
    private static final int X_OFFSET = PACKED_Y_BITS + PACKED_XZ_BITS;

    public BlockPos(int x, int y, int z) {
        super(x, y, z);
    }

    public static BlockPos m_122022_(long packed) { // of
        return new BlockPos((int) (packed >> X_OFFSET), (int) (packed << 64 - PACKED_Y_BITS >> 64 - PACKED_Y_BITS),
                (int) (packed << 64 - X_OFFSET >> 64 - PACKED_XZ_BITS));
    }

    public static long m_121882_(int x, int y, int z) { // asLong(x, y, z)
        return ((long) x & PACKED_XZ_MASK) << X_OFFSET | ((long) y & PACKED_Y_MASK) | ((long) z & PACKED_XZ_MASK) << Z_OFFSET;
    }

    public long m_121878_() { // asLong
        return m_121882_(m_123341_(), m_123342_(), m_123343_());
    }

    public static BlockPos m_274561_(double x, double y, double z) { // containing
        return new BlockPos(Mth.m_14107_(x), Mth.m_14107_(y), Mth.m_14107_(z));
    }

    public static BlockPos m_274446_(Position position) { // containing
        return m_274561_(position.m_7096_(), position.m_7098_(), position.m_7094_());
    }

    public BlockPos m_7918_(int dx, int dy, int dz) { // offset
        return dx == 0 && dy == 0 && dz == 0 ? this : new BlockPos(m_123341_() + dx, m_123342_() + dy, m_123343_() + dz);
    }

    public BlockPos m_7494_() { // above
        return m_121945_(Direction.UP);
    }

    public BlockPos m_6630_(int distance) { // above(distance)
        return m_5484_(Direction.UP, distance);
    }

    public BlockPos m_7495_() { // below
        return m_121945_(Direction.DOWN);
    }

    public BlockPos m_121945_(Direction direction) { // relative
        return new BlockPos(m_123341_() + direction.m_122429_(), m_123342_() + direction.m_122430_(), m_123343_() + direction.m_122431_());
    }

    public BlockPos m_5484_(Direction direction, int distance) { // relative(direction, distance)
        return distance == 0 ? this : new BlockPos(m_123341_() + direction.m_122429_() * distance,
                m_123342_() + direction.m_122430_() * distance, m_123343_() + direction.m_122431_() * distance);
    }

    public BlockPos m_7949_() { // immutable
        return this;
    }

    public Vec3 m_252807_() { // getCenter
        return Vec3.m_82512_(this);
    }

    /** Every position in the box between the two corners (inclusive), x fastest, then y, then z; like Minecraft, one
     *  MutableBlockPos is reused, so callers keep a position with immutable(). */
    public static Iterable<BlockPos> m_121940_(BlockPos first, BlockPos second) { // betweenClosed
        int minX = Math.min(first.m_123341_(), second.m_123341_());
        int minY = Math.min(first.m_123342_(), second.m_123342_());
        int minZ = Math.min(first.m_123343_(), second.m_123343_());
        int sizeX = Math.max(first.m_123341_(), second.m_123341_()) - minX + 1;
        int sizeY = Math.max(first.m_123342_(), second.m_123342_()) - minY + 1;
        int sizeZ = Math.max(first.m_123343_(), second.m_123343_()) - minZ + 1;
        long total = (long) sizeX * sizeY * sizeZ;
        return () -> new Iterator<>() {
            private final MutableBlockPos cursor = new MutableBlockPos();
            private long index;

            @Override
            public boolean hasNext() {
                return index < total;
            }

            @Override
            public BlockPos next() {
                if (index >= total) throw new NoSuchElementException();
                int x = (int) (index % sizeX);
                int y = (int) (index / sizeX % sizeY);
                int z = (int) (index / sizeX / sizeY);
                index++;
                return cursor.m_122178_(minX + x, minY + y, minZ + z);
            }
        };
    }

    public static class MutableBlockPos extends BlockPos {
        public MutableBlockPos() {
            this(0, 0, 0);
        }

        public MutableBlockPos(int x, int y, int z) {
            super(x, y, z);
        }

        public MutableBlockPos m_122178_(int x, int y, int z) { // set
            m_142451_(x);
            m_142448_(y);
            m_142443_(z);
            return this;
        }

        @Override
        public BlockPos m_7918_(int dx, int dy, int dz) { // offset
            return new BlockPos(m_123341_() + dx, m_123342_() + dy, m_123343_() + dz);
        }

        @Override
        public BlockPos m_5484_(Direction direction, int distance) { // relative(direction, distance)
            return new BlockPos(m_123341_() + direction.m_122429_() * distance,
                    m_123342_() + direction.m_122430_() * distance, m_123343_() + direction.m_122431_() * distance);
        }

        @Override
        public BlockPos m_7949_() { // immutable
            return new BlockPos(m_123341_(), m_123342_(), m_123343_());
        }
    }
}
