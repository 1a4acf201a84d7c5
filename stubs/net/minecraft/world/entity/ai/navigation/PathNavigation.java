// Stand-in for Minecraft 1.20.1's PathNavigation (not served here): only the members jjfarms calls.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

/**
 * Walks in a straight line to the target (no path finding): each tick it hands the target to the mob's move control until
 * arrival. As Minecraft's path ends at the nearest node it can reach, a target the mob cannot reach ends the walk (isDone)
 * once the mob has come no closer to it for a second.
 */
public class PathNavigation {
    protected final Mob mob;
    protected final Level level;
    protected double speedModifier;
    private boolean hasTarget;
    private double targetX;
    private double targetY;
    private double targetZ;
    private boolean canFloat;
    private double closest;
    private int ticksNoCloser;

    public PathNavigation(Mob mob, Level level) {
        this.mob = mob;
        this.level = level;
    }

    public boolean m_26519_(double x, double y, double z, double speed) { // moveTo
        if (!this.hasTarget || x != this.targetX || y != this.targetY || z != this.targetZ) {
            this.closest = Double.MAX_VALUE;
            this.ticksNoCloser = 0;
        }
        this.targetX = x;
        this.targetY = y;
        this.targetZ = z;
        this.speedModifier = speed;
        this.hasTarget = true;
        if (this.reached()) {
            this.hasTarget = false;
        }
        return true;
    }

    public boolean m_5624_(Entity entity, double speed) { // moveTo
        return this.m_26519_(entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), speed);
    }

    public boolean m_26571_() { // isDone
        return !this.hasTarget;
    }

    public void m_26573_() { // stop
        this.hasTarget = false;
    }

    public void m_7008_(boolean canFloat) { // setCanFloat
        this.canFloat = canFloat;
    }

    /** Moves on toward the target, and finishes (isDone) once the mob is there or has come no closer for 20 ticks. */
    public void m_7638_() { // tick
        if (!this.hasTarget) {
            return;
        }
        if (this.reached()) {
            this.hasTarget = false;
            return;
        }
        double distance = Math.sqrt(this.mob.m_20275_(this.targetX, this.targetY, this.targetZ));
        if (distance < this.closest - 0.01D) {
            this.closest = distance;
            this.ticksNoCloser = 0;
        } else if (++this.ticksNoCloser >= 20) {
            this.hasTarget = false;
            return;
        }
        this.mob.m_21566_().m_6849_(this.targetX, this.targetY, this.targetZ, this.speedModifier);
    }

    /** Ground walkers arrive when horizontally close (height is left to the ground); flyers need all three axes. */
    protected boolean reached(double dx, double dy, double dz) {
        return dx * dx + dz * dz < 0.25D && Math.abs(dy) < 1.5D;
    }

    private boolean reached() {
        return this.reached(this.targetX - this.mob.m_20185_(), this.targetY - this.mob.m_20186_(), this.targetZ - this.mob.m_20189_());
    }

    /** Host-side helper (not in Minecraft): the point the mob is heading to, or null when done. */
    public net.minecraft.world.phys.Vec3 getTargetPos() {
        return this.hasTarget ? new net.minecraft.world.phys.Vec3(this.targetX, this.targetY, this.targetZ) : null;
    }
}
