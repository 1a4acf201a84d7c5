// Stand-in for Minecraft 1.20.1's DefaultRandomPos (not served here): only the members jjfarms calls.
package net.minecraft.world.entity.ai.util;

import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.phys.Vec3;

/** Random walk targets around a mob (no terrain scoring: any spot in range will do). */
public class DefaultRandomPos {
    public static Vec3 m_148403_(PathfinderMob mob, int horizontalRange, int verticalRange) { // getPos
        RandomSource random = mob.m_217043_();
        for (int attempt = 0; attempt < 10; attempt++) {
            int dx = random.m_188503_(2 * horizontalRange + 1) - horizontalRange;
            int dz = random.m_188503_(2 * horizontalRange + 1) - horizontalRange;
            if (dx != 0 || dz != 0) {
                return new Vec3(Math.floor(mob.m_20185_()) + dx + 0.5D, Math.floor(mob.m_20186_()), Math.floor(mob.m_20189_()) + dz + 0.5D);
            }
        }
        return null;
    }

    /** getPosAway: a spot within range on the far side of the mob from the given point. */
    public static Vec3 m_148407_(PathfinderMob mob, int horizontalRange, int verticalRange, Vec3 awayFrom) { // getPosAway
        RandomSource random = mob.m_217043_();
        double awayX = mob.m_20185_() - awayFrom.f_82479_;
        double awayZ = mob.m_20189_() - awayFrom.f_82481_;
        double length = Math.sqrt(awayX * awayX + awayZ * awayZ);
        if (length < 1.0E-4D) {
            return m_148403_(mob, horizontalRange, verticalRange);
        }
        double angle = Math.atan2(awayZ, awayX) + (random.m_188500_() - 0.5D) * (Math.PI / 2.0D);
        double distance = Math.max(1.0D, horizontalRange * (0.5D + 0.5D * random.m_188500_()));
        return new Vec3(Math.floor(mob.m_20185_() + Math.cos(angle) * distance) + 0.5D, Math.floor(mob.m_20186_()),
                Math.floor(mob.m_20189_() + Math.sin(angle) * distance) + 0.5D);
    }
}
