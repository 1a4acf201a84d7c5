// Stand-in for Minecraft 1.20.1's Projectile (not served here): only the members jjfarms calls.
package net.minecraft.world.entity.projectile;

import java.util.UUID;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class Projectile extends Entity {
    private UUID ownerUUID;
    private Entity cachedOwner;
    private boolean leftOwner;

    protected Projectile(EntityType<? extends Projectile> type, Level level) {
        super(type, level);
    }

    /**
     * A null owner clears the stored owner here, while vanilla ignores null and keeps the previous
     * owner.
     */
    public void m_5602_(Entity owner) { // setOwner
        this.ownerUUID = owner == null ? null : owner.m_20148_();
        this.cachedOwner = owner;
    }

    public Entity m_19749_() { // getOwner
        if (cachedOwner != null && !cachedOwner.m_213877_()) return cachedOwner;
        if (ownerUUID != null && this.m_9236_() instanceof ServerLevel serverLevel) {
            cachedOwner = serverLevel.m_8791_(ownerUUID);
            return cachedOwner;
        }
        return null;
    }

    /** Sets the motion toward (x, y, z) at the given speed, spread by the inaccuracy, and turns the projectile that way. */
    public void m_6686_(double x, double y, double z, float velocity, float inaccuracy) { // shoot
        Vec3 direction = new Vec3(x, y, z).m_82541_().m_82520_(
                this.f_19796_.m_188583_() * 0.0075D * inaccuracy,
                this.f_19796_.m_188583_() * 0.0075D * inaccuracy,
                this.f_19796_.m_188583_() * 0.0075D * inaccuracy).m_82490_(velocity);
        this.m_20256_(direction);
        this.m_146922_((float) (Mth.m_14136_(direction.f_82479_, direction.f_82481_) * (180.0D / Math.PI)));
        this.m_146926_((float) (Mth.m_14136_(direction.f_82480_, direction.m_165924_()) * (180.0D / Math.PI)));
        this.f_19859_ = this.m_146908_();
        this.f_19860_ = this.m_146909_();
    }

    /** Shoots along the shooter's rotation, adding the shooter's own motion. */
    public void m_37251_(Entity shooter, float xRot, float yRot, float zOffset, float velocity, float inaccuracy) { // shootFromRotation
        float rad = (float) Math.PI / 180.0F;
        float x = -Mth.m_14031_(yRot * rad) * Mth.m_14089_(xRot * rad);
        float y = -Mth.m_14031_((xRot + zOffset) * rad);
        float z = Mth.m_14089_(yRot * rad) * Mth.m_14089_(xRot * rad);
        this.m_6686_(x, y, z, velocity, inaccuracy);
        Vec3 shooterMotion = shooter.m_20184_();
        this.m_20256_(this.m_20184_().m_82520_(shooterMotion.f_82479_, shooter.m_20096_() ? 0.0D : shooterMotion.f_82480_, shooterMotion.f_82481_));
    }

    /**
     * Unlike vanilla, no projectile-land game event is fired for either kind of hit.
     */
    protected void m_6532_(HitResult result) { // onHit
        HitResult.Type type = result.m_6662_();
        if (type == HitResult.Type.ENTITY) {
            this.m_5790_((EntityHitResult) result);
        } else if (type == HitResult.Type.BLOCK) {
            this.m_8060_((BlockHitResult) result);
        }
    }

    protected void m_5790_(EntityHitResult result) { // onHitEntity
    }

    /**
     * Empty in this stub, so the block is never told it was hit, whereas vanilla calls the block
     * state's projectile-hit handler.
     */
    protected void m_8060_(BlockHitResult result) { // onHitBlock
    }

    /** Until the projectile has left its owner's box, the owner (and what it rides with) cannot be hit. */
    @Override
    public void m_8119_() { // tick
        // Vanilla also fires a projectile-shoot game event on the first tick and saves that it did
        // so, and this stub does neither.
        if (!this.leftOwner) this.leftOwner = this.m_37276_();
        super.m_8119_();
    }

    private boolean m_37276_() { // checkLeftOwner
        Entity owner = this.m_19749_();
        if (owner == null) return true;
        for (Entity entity : this.m_9236_().m_6249_(this, this.m_20191_().m_82369_(this.m_20184_()).m_82400_(1.0D),
                e -> !e.m_5833_() && e.m_6087_())) {
            if (entity.m_20201_() == owner.m_20201_()) return false;
        }
        return true;
    }

    protected boolean m_5603_(Entity target) { // canHitEntity
        if (target.m_5833_() || !target.m_6084_() || !target.m_6087_()) return false;
        Entity owner = this.m_19749_();
        return owner == null || this.leftOwner || !owner.m_20365_(target);
    }

    @Override
    protected void m_7380_(CompoundTag tag) { // addAdditionalSaveData
        if (ownerUUID != null) tag.m_128362_("Owner", ownerUUID);
        if (leftOwner) tag.m_128379_("LeftOwner", true);
    }

    @Override
    protected void m_7378_(CompoundTag tag) { // readAdditionalSaveData
        if (tag.m_128403_("Owner")) {
            this.ownerUUID = tag.m_128342_("Owner");
            this.cachedOwner = null;
        }
        this.leftOwner = tag.m_128471_("LeftOwner");
    }
}
