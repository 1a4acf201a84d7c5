// Stand-in for Minecraft 1.20.1's Vec3i (not served here): only the members jjfarms calls.
package net.minecraft.core;

public class Vec3i implements Comparable<Vec3i> {
    private int x;
    private int y;
    private int z;

    public Vec3i(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public int m_123341_() { // getX
        return x;
    }

    public int m_123342_() { // getY
        return y;
    }

    public int m_123343_() { // getZ
        return z;
    }

    protected Vec3i m_142451_(int x) { // setX
        this.x = x;
        return this;
    }

    protected Vec3i m_142448_(int y) { // setY
        this.y = y;
        return this;
    }

    protected Vec3i m_142443_(int z) { // setZ
        this.z = z;
        return this;
    }

    public double m_123331_(Vec3i other) { // distSqr
        double dx = x - other.m_123341_();
        double dy = y - other.m_123342_();
        double dz = z - other.m_123343_();
        return dx * dx + dy * dy + dz * dz;
    }

    @Override
    public boolean equals(Object other) {
        return this == other || other instanceof Vec3i vec && x == vec.m_123341_() && y == vec.m_123342_() && z == vec.m_123343_();
    }

    @Override
    public int hashCode() {
        return (y + z * 31) * 31 + x;
    }

    @Override
    public int compareTo(Vec3i other) {
        if (y != other.m_123342_()) return y - other.m_123342_();
        if (z != other.m_123343_()) return z - other.m_123343_();
        return x - other.m_123341_();
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{x=" + x + ", y=" + y + ", z=" + z + "}";
    }
}
