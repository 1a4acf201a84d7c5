// Stand-in for Minecraft 1.20.1's ProjectileUtil (not served here): only the members jjfarms calls.
package net.minecraft.world.entity.projectile;

import java.util.Optional;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class ProjectileUtil {
    private ProjectileUtil() {
    }

    /** What the entity meets on this tick's move: the nearest entity before the first block, else that block, else a miss. */
    public static HitResult m_278158_(Entity projectile, Predicate<Entity> filter) { // getHitResultOnMoveVector
        Vec3 motion = projectile.m_20184_();
        Vec3 from = projectile.m_20182_();
        Vec3 to = from.m_82549_(motion);
        HitResult hit = clipBlocks(projectile.m_9236_(), from, to);
        if (hit.m_6662_() != HitResult.Type.MISS) to = hit.m_82450_();
        EntityHitResult entityHit = m_37304_(projectile.m_9236_(), projectile, from, to,
                projectile.m_20191_().m_82369_(motion).m_82400_(1.0D), filter);
        return entityHit != null ? entityHit : hit;
    }

    public static EntityHitResult m_37304_(Level level, Entity projectile, Vec3 from, Vec3 to, AABB area, Predicate<Entity> filter) { // getEntityHitResult
        return m_150175_(level, projectile, from, to, area, filter, 0.3F);
    }

    /** The entity (other than the projectile) whose box, grown by inflate, the segment enters first. */
    public static EntityHitResult m_150175_(Level level, Entity projectile, Vec3 from, Vec3 to, AABB area, Predicate<Entity> filter, float inflate) { // getEntityHitResult
        double best = Double.MAX_VALUE;
        Entity found = null;
        Vec3 foundAt = null;
        for (Entity entity : level.m_6249_(projectile, area, filter)) {
            Optional<Vec3> clip = entity.m_20191_().m_82400_(inflate).m_82371_(from, to);
            if (clip.isPresent()) {
                double distance = from.m_82557_(clip.get());
                if (distance < best) {
                    best = distance;
                    found = entity;
                    foundAt = clip.get();
                }
            }
        }
        return found == null ? null : new EntityHitResult(found, foundAt);
    }

    /**
     * The entity (other than the shooter) whose box the segment enters first, nearer than the squared distance; one whose
     * box holds the start is taken at once; one riding with the shooter only then (as vanilla).
     */
    public static EntityHitResult m_37287_(Entity shooter, Vec3 from, Vec3 to, AABB area, Predicate<Entity> filter, double distance) { // getEntityHitResult
        double best = distance;
        Entity found = null;
        Vec3 foundAt = null;
        for (Entity entity : shooter.m_9236_().m_6249_(shooter, area, filter)) {
            AABB box = entity.m_20191_();
            Optional<Vec3> clip = box.m_82371_(from, to);
            if (box.m_82390_(from)) {
                if (best >= 0.0D) {
                    found = entity;
                    foundAt = clip.orElse(from);
                    best = 0.0D;
                }
            } else if (clip.isPresent()) {
                double d = from.m_82557_(clip.get());
                if (d < best || best == 0.0D) {
                    if (entity.m_20201_() == shooter.m_20201_()) {
                        if (best == 0.0D) {
                            found = entity;
                            foundAt = clip.get();
                        }
                    } else {
                        found = entity;
                        foundAt = clip.get();
                        best = d;
                    }
                }
            }
        }
        return found == null ? null : new EntityHitResult(found, foundAt);
    }

    /**
     * Host side (vanilla uses Level.clip): the first block with a collision shape that the segment enters, with the face it
     * came through, or a miss at the end of the segment.
     */
    public static BlockHitResult clipBlocks(Level level, Vec3 from, Vec3 to) {
        Vec3 delta = to.m_82546_(from);
        double length = delta.m_82553_();
        int steps = Math.max(1, (int) Math.ceil(length / 0.05D));
        BlockPos previous = BlockPos.m_274446_(from);
        for (int i = 0; i <= steps; i++) {
            Vec3 point = from.m_82549_(delta.m_82490_((double) i / steps));
            BlockPos pos = BlockPos.m_274561_(point.f_82479_, point.f_82480_, point.f_82481_);
            VoxelShape shape = level.m_8055_(pos).m_60812_(level, pos);
            if (!shape.m_83281_()) {
                AABB bounds = shape.m_83215_().m_82386_(pos.m_123341_(), pos.m_123342_(), pos.m_123343_());
                if (bounds.m_82393_(point.f_82479_, point.f_82480_, point.f_82481_) || bounds.m_82381_(new AABB(point, point).m_82400_(1.0E-4D))) {
                    return new BlockHitResult(point, face(previous, pos, delta), pos, i == 0);
                }
            }
            previous = pos;
        }
        Vec3 direction = length < 1.0E-7D ? new Vec3(0.0D, -1.0D, 0.0D) : delta;
        BlockPos end = BlockPos.m_274446_(to);
        return BlockHitResult.m_82426_(to, face(end, end, direction).m_122424_(), end);
    }

    /** The face of block `into` that a ray coming from block `from` (moving along delta) passes through. */
    private static Direction face(BlockPos from, BlockPos into, Vec3 delta) {
        if (from.m_123342_() != into.m_123342_()) return into.m_123342_() < from.m_123342_() ? Direction.UP : Direction.DOWN;
        if (from.m_123341_() != into.m_123341_()) return into.m_123341_() < from.m_123341_() ? Direction.EAST : Direction.WEST;
        if (from.m_123343_() != into.m_123343_()) return into.m_123343_() < from.m_123343_() ? Direction.SOUTH : Direction.NORTH;
        double ax = Math.abs(delta.f_82479_), ay = Math.abs(delta.f_82480_), az = Math.abs(delta.f_82481_);
        if (ay >= ax && ay >= az) return delta.f_82480_ < 0.0D ? Direction.UP : Direction.DOWN;
        if (ax >= az) return delta.f_82479_ < 0.0D ? Direction.EAST : Direction.WEST;
        return delta.f_82481_ < 0.0D ? Direction.SOUTH : Direction.NORTH;
    }
}
