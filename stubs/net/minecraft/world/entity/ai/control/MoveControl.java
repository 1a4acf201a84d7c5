// Stand-in for Minecraft 1.20.1's MoveControl (not served here): only the members jjfarms calls.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class MoveControl {
    protected final Mob mob;
    protected double wantedX;
    protected double wantedY;
    protected double wantedZ;
    protected double speedModifier;
    protected boolean moving;

    public MoveControl(Mob mob) {
        this.mob = mob;
    }

    public void m_6849_(double x, double y, double z, double speed) { // setWantedPosition
        this.wantedX = x;
        this.wantedY = y;
        this.wantedZ = z;
        this.speedModifier = speed;
        this.moving = true;
    }

    /** Faces the wanted position and sets the mob's walking speed toward it; the mob's travel then moves it. */
    public void m_8126_() { // tick
        if (!this.moving) {
            this.mob.f_20902_ = 0.0F;
            return;
        }
        this.moving = false;
        double dx = this.wantedX - this.mob.m_20185_();
        double dz = this.wantedZ - this.mob.m_20189_();
        double dy = this.wantedY - this.mob.m_20186_();
        if (dx * dx + dy * dy + dz * dz < 2.5E-7D) {
            this.mob.f_20902_ = 0.0F;
            return;
        }
        if (dx * dx + dz * dz > 1.0E-7D) {
            float yRot = (float) (Math.atan2(dz, dx) * (180.0D / Math.PI)) - 90.0F;
            this.mob.m_146922_(yRot);
            this.mob.f_20883_ = yRot;
        }
        this.mob.m_7910_((float) (this.speedModifier * this.mob.m_21133_(Attributes.f_22279_)));
    }
}
