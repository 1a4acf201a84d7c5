// Stand-in for Minecraft 1.20.1's FlyingMoveControl (not served here): only the members jjfarms calls.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class FlyingMoveControl extends MoveControl {
    private final int maxTurn;
    private final boolean hoversInPlace;

    public FlyingMoveControl(Mob mob, int maxTurn, boolean hoversInPlace) {
        super(mob);
        this.maxTurn = maxTurn;
        this.hoversInPlace = hoversInPlace;
    }

    /** Flies toward the wanted position without gravity; when nothing is wanted it stops and, unless it hovers, falls again. */
    @Override
    public void m_8126_() { // tick
        if (!this.moving) {
            if (!this.hoversInPlace) {
                this.mob.m_20242_(false);
            }
            this.mob.f_20901_ = 0.0F;
            this.mob.f_20902_ = 0.0F;
            return;
        }
        this.moving = false;
        this.mob.m_20242_(true);
        double dx = this.wantedX - this.mob.m_20185_();
        double dy = this.wantedY - this.mob.m_20186_();
        double dz = this.wantedZ - this.mob.m_20189_();
        if (dx * dx + dy * dy + dz * dz < 2.5E-7D) {
            this.mob.f_20901_ = 0.0F;
            this.mob.f_20902_ = 0.0F;
            return;
        }
        if (dx * dx + dz * dz > 1.0E-7D) {
            // Snaps the yaw at once here, whereas Minecraft turns it by at most 90 degrees per
            // tick.
            float yRot = (float) (Math.atan2(dz, dx) * (180.0D / Math.PI)) - 90.0F;
            this.mob.m_146922_(yRot);
            this.mob.f_20883_ = yRot;
        }
        double horizontal = Math.sqrt(dx * dx + dz * dz);
        if (Math.abs(dy) > 1.0E-5D || horizontal > 1.0E-5D) {
            float xRot = (float) (-(Math.atan2(dy, horizontal) * (180.0D / Math.PI)));
            // Clamps the pitch itself to ±maxTurn here, whereas Minecraft turns the current pitch
            // toward the target by at most maxTurn degrees per tick.
            this.mob.m_146926_(Math.max(-this.maxTurn, Math.min(this.maxTurn, xRot)));
        }
        double speed = this.mob.m_20096_() ? this.mob.m_21133_(Attributes.f_22279_) : this.mob.m_21133_(Attributes.f_22280_);
        float flySpeed = (float) (this.speedModifier * speed);
        this.mob.m_7910_(flySpeed);
        this.mob.f_20901_ = dy > 1.0E-5D ? flySpeed : (dy < -1.0E-5D ? -flySpeed : 0.0F);
    }
}
