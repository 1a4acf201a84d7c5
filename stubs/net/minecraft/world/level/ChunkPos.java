// Stand-in for Minecraft 1.20.1's ChunkPos (not served here): only the members jjfarms calls.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;

public class ChunkPos {
    public final int f_45578_; // x
    public final int f_45579_; // z

    public ChunkPos(int x, int z) {
        this.f_45578_ = x;
        this.f_45579_ = z;
    }

    public ChunkPos(BlockPos pos) {
        this(pos.m_123341_() >> 4, pos.m_123343_() >> 4);
    }

    public ChunkPos(long packed) {
        this((int) packed, (int) (packed >> 32));
    }

    public static long m_45589_(int x, int z) { // asLong
        return (long) x & 4294967295L | ((long) z & 4294967295L) << 32;
    }

    public long m_45588_() { // toLong
        return m_45589_(f_45578_, f_45579_);
    }

    public int m_45604_() { // getMinBlockX
        return f_45578_ << 4;
    }

    public int m_45605_() { // getMinBlockZ
        return f_45579_ << 4;
    }

    public int m_45608_() { // getMaxBlockX
        return m_45604_() + 15;
    }

    public int m_45609_() { // getMaxBlockZ
        return m_45605_() + 15;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ChunkPos pos && pos.f_45578_ == f_45578_ && pos.f_45579_ == f_45579_;
    }

    @Override
    public int hashCode() {
        return 1664525 * f_45578_ + 1013904223 ^ 1664525 * (f_45579_ ^ -559038737) + 1013904223;
    }

    @Override
    public String toString() {
        return "[" + f_45578_ + ", " + f_45579_ + "]";
    }
}
