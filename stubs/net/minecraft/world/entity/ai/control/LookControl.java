// Stand-in for Minecraft 1.20.1's LookControl (not served here): only the members jjfarms calls.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

public class LookControl {
    protected final Mob mob;
    protected float yMaxRotSpeed;
    protected float xMaxRotAngle;
    protected int lookAtCooldown;
    protected double wantedX;
    protected double wantedY;
    protected double wantedZ;

    public LookControl(Mob mob) {
        this.mob = mob;
    }

    public void m_24960_(Entity entity, float yMaxRotSpeed, float xMaxRotAngle) { // setLookAt
        // Always aims at eye height here, whereas Minecraft aims at the middle of the bounding box
        // for entities that are not living.
        this.m_24950_(entity.m_20185_(), entity.m_146892_().f_82480_, entity.m_20189_(), yMaxRotSpeed, xMaxRotAngle);
    }

    public void m_24946_(double x, double y, double z) { // setLookAt
        // Fixed at 10 here, whereas Minecraft passes the mob's head rotation speed, which is 10
        // unless a subclass overrides it.
        this.m_24950_(x, y, z, 10.0F, this.mob.m_8132_());
    }

    public void m_24950_(double x, double y, double z, float yMaxRotSpeed, float xMaxRotAngle) { // setLookAt
        this.wantedX = x;
        this.wantedY = y;
        this.wantedZ = z;
        this.yMaxRotSpeed = yMaxRotSpeed;
        this.xMaxRotAngle = xMaxRotAngle;
        this.lookAtCooldown = 2;
    }

    /** Turns the head toward the wanted point (limited per tick), or back to the body when nothing is looked at. */
    public void m_8128_() { // tick
        // Skips Minecraft's per-tick pitch reset and its clamp of head yaw to body yaw while
        // navigating.
        if (this.lookAtCooldown > 0) {
            this.lookAtCooldown--;
            double dx = this.wantedX - this.mob.m_20185_();
            double dy = this.wantedY - this.mob.m_146892_().f_82480_;
            double dz = this.wantedZ - this.mob.m_20189_();
            double horizontal = Math.sqrt(dx * dx + dz * dz);
            if (Math.abs(dz) > 1.0E-5D || Math.abs(dx) > 1.0E-5D) {
                float yRot = (float) (Math.atan2(dz, dx) * (180.0D / Math.PI)) - 90.0F;
                this.mob.f_20885_ = rotateTowards(this.mob.f_20885_, yRot, this.yMaxRotSpeed);
            }
            if (Math.abs(dy) > 1.0E-5D || horizontal > 1.0E-5D) {
                float xRot = (float) (-(Math.atan2(dy, horizontal) * (180.0D / Math.PI)));
                this.mob.m_146926_(rotateTowards(this.mob.m_146909_(), xRot, this.xMaxRotAngle));
            }
        } else {
            this.mob.f_20885_ = rotateTowards(this.mob.f_20885_, this.mob.f_20883_, 10.0F);
        }
    }

    private static float rotateTowards(float from, float to, float maxDelta) {
        float delta = (float) (((to - from) % 360.0D + 540.0D) % 360.0D - 180.0D);
        return from + Math.max(-maxDelta, Math.min(maxDelta, delta));
    }
}
