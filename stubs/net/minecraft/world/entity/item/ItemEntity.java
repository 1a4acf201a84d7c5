// Stand-in for Minecraft 1.20.1's ItemEntity (not served here): only the members jjfarms calls.
package net.minecraft.world.entity.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class ItemEntity extends Entity {
    private static final EntityDataAccessor<ItemStack> f_31983_ = SynchedEntityData.m_135353_(ItemEntity.class, EntityDataSerializers.f_135033_); // DATA_ITEM
    private static final int LIFETIME = 6000;
    private int age;
    private int pickupDelay;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) {
        super(type, level);
        this.m_146922_(this.f_19796_.m_188501_() * 360.0F);
    }

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(EntityType.f_20461_, level);
        this.m_6034_(x, y, z);
        this.m_20334_(this.f_19796_.m_188500_() * 0.2D - 0.1D, 0.2D, this.f_19796_.m_188500_() * 0.2D - 0.1D);
        this.m_32045_(stack);
    }

    @Override
    protected void m_8097_() { // defineSynchedData
        this.f_19804_.m_135372_(f_31983_, ItemStack.f_41583_);
    }

    /** Falls, slides to a stop, and vanishes after five minutes or when its stack is used up. */
    @Override
    public void m_8119_() { // tick
        if (this.m_32055_().m_41619_()) {
            this.m_146870_();
            return;
        }
        // Neighbouring item entities never merge into one stack in this stub, as they do in
        // vanilla, and items do not float in water.
        super.m_8119_();
        if (this.pickupDelay > 0 && this.pickupDelay != 32767) this.pickupDelay--;
        if (!this.m_20068_()) this.m_20256_(this.m_20184_().m_82520_(0.0D, -0.04D, 0.0D));
        this.m_6478_(MoverType.SELF, this.m_20184_());
        // Ground friction is a fixed 0.6 here, while vanilla uses the friction of the block below,
        // so items on ice slide farther there.
        double friction = this.m_20096_() ? 0.6D * 0.98D : 0.98D;
        Vec3 motion = this.m_20184_();
        this.m_20334_(motion.f_82479_ * friction, motion.f_82480_ * 0.98D, motion.f_82481_ * friction);
        if (this.age != -32768) this.age++;
        if (!this.m_9236_().f_46443_ && this.age >= LIFETIME) this.m_146870_();
    }

    public ItemStack m_32055_() { // getItem
        return this.f_19804_.m_135370_(f_31983_);
    }

    public void m_32045_(ItemStack stack) { // setItem
        this.f_19804_.m_135381_(f_31983_, stack);
    }

    public void m_32010_(int ticks) { // setPickUpDelay
        this.pickupDelay = ticks;
    }

    public void m_32060_() { // setDefaultPickUpDelay
        this.pickupDelay = 10;
    }

    /** A touching player takes what fits in its inventory once the pickup delay is over. */
    public void m_6123_(Player player) { // playerTouch
        if (this.m_9236_().f_46443_ || this.pickupDelay > 0 || this.m_213877_()) return;
        ItemStack stack = this.m_32055_();
        int count = stack.m_41613_();
        // Unlike vanilla, there is no check for a target player, no pickup animation and no pickup
        // statistic.
        if (player.m_150109_().m_36054_(stack)) {
            if (stack.m_41619_()) {
                this.m_146870_();
                stack.m_41764_(count);
            }
        }
    }

    @Override
    protected void m_7380_(CompoundTag tag) { // addAdditionalSaveData
        // Unlike vanilla, which writes these as shorts along with health and owner entries, this
        // stub writes them as ints and adds no health or owner.
        tag.m_128405_("Age", this.age);
        tag.m_128405_("PickupDelay", this.pickupDelay);
        if (!this.m_32055_().m_41619_()) tag.m_128365_("Item", this.m_32055_().m_41739_(new CompoundTag()));
    }

    @Override
    protected void m_7378_(CompoundTag tag) { // readAdditionalSaveData
        this.age = tag.m_128451_("Age");
        this.pickupDelay = tag.m_128451_("PickupDelay");
        this.m_32045_(ItemStack.m_41712_(tag.m_128469_("Item")));
        if (this.m_32055_().m_41619_()) this.m_146870_();
    }
}
