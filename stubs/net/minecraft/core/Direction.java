// Stand-in for Minecraft 1.20.1's Direction (not served here): only the members jjfarms calls.
package net.minecraft.core;

import net.minecraft.util.Mth;

public enum Direction {
    DOWN(0, -1, 0, Axis.Y),
    UP(0, 1, 0, Axis.Y),
    NORTH(0, 0, -1, Axis.Z),
    SOUTH(0, 0, 1, Axis.Z),
    WEST(-1, 0, 0, Axis.X),
    EAST(1, 0, 0, Axis.X);

    /** Horizontal directions by Minecraft's 2D data value. */
    private static final Direction[] BY_2D = {SOUTH, WEST, NORTH, EAST};

    private final int stepX;
    private final int stepY;
    private final int stepZ;
    private final Axis axis;

    Direction(int stepX, int stepY, int stepZ, Axis axis) {
        this.stepX = stepX;
        this.stepY = stepY;
        this.stepZ = stepZ;
        this.axis = axis;
    }

    public int m_122429_() { // getStepX
        return stepX;
    }

    public int m_122430_() { // getStepY
        return stepY;
    }

    public int m_122431_() { // getStepZ
        return stepZ;
    }

    public Axis m_122434_() { // getAxis
        return axis;
    }

    public Direction m_122424_() { // getOpposite
        return switch (this) {
            case DOWN -> UP;
            case UP -> DOWN;
            case NORTH -> SOUTH;
            case SOUTH -> NORTH;
            case WEST -> EAST;
            case EAST -> WEST;
        };
    }

    public Direction m_122427_() { // getClockWise
        return switch (this) {
            case NORTH -> EAST;
            case EAST -> SOUTH;
            case SOUTH -> WEST;
            case WEST -> NORTH;
            default -> throw new IllegalStateException("Unable to get Y-rotated facing of " + this);
        };
    }

    public Direction m_122428_() { // getCounterClockWise
        return m_122427_().m_122424_();
    }

    public static Direction m_122364_(double yRot) { // fromYRot
        return BY_2D[Mth.m_14107_(yRot / 90.0D + 0.5D) & 3];
    }

    public enum Axis {
        X,
        Y,
        Z
    }
}
