// Stand-in for Minecraft 1.20.1's Mth (not served here): only the members jjfarms calls.
package net.minecraft.util;

public final class Mth {
    private Mth() {
    }

    /**
     * Exact Math.sin, where Minecraft's Mth.sin reads a precomputed lookup table, so results
     * differ slightly.
     */
    public static float m_14031_(float value) { // sin
        return (float) Math.sin(value);
    }

    /**
     * Likewise exact, unlike Minecraft's table-based cos.
     */
    public static float m_14089_(float value) { // cos
        return (float) Math.cos(value);
    }

    public static int m_14107_(double value) { // floor
        return (int) Math.floor(value);
    }

    public static int m_14045_(int value, int min, int max) { // clamp
        return Math.min(Math.max(value, min), max);
    }

    public static float m_14036_(float value, float min, float max) { // clamp
        return value < min ? min : Math.min(value, max);
    }

    public static double m_14008_(double value, double min, double max) { // clamp
        return value < min ? min : Math.min(value, max);
    }

    public static double m_14136_(double y, double x) { // atan2
        return Math.atan2(y, x);
    }

    public static float m_14177_(float degrees) { // wrapDegrees
        float wrapped = degrees % 360.0F;
        if (wrapped >= 180.0F) wrapped -= 360.0F;
        if (wrapped < -180.0F) wrapped += 360.0F;
        return wrapped;
    }

    public static float m_14118_(float from, float to) { // degreesDifference
        return m_14177_(to - from);
    }

    public static float m_14121_(float from, float to, float maxDelta) { // approach
        maxDelta = Math.abs(maxDelta);
        return from < to ? m_14036_(from + maxDelta, from, to) : m_14036_(from - maxDelta, to, from);
    }

    public static float m_14148_(float from, float to, float maxDelta) { // approachDegrees
        return m_14121_(from, from + m_14118_(from, to), maxDelta);
    }
}
