// Stand-in for Minecraft 1.20.1's ThrowableItemProjectile (not served here): only the members jjfarms calls.
package net.minecraft.world.entity.projectile;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class ThrowableItemProjectile extends ThrowableProjectile implements ItemSupplier {
    private static final EntityDataAccessor<ItemStack> f_37429_ = SynchedEntityData.m_135353_(ThrowableItemProjectile.class, EntityDataSerializers.f_135033_); // DATA_ITEM_STACK

    public ThrowableItemProjectile(EntityType<? extends ThrowableItemProjectile> type, Level level) {
        super(type, level);
    }

    public ThrowableItemProjectile(EntityType<? extends ThrowableItemProjectile> type, double x, double y, double z, Level level) {
        super(type, x, y, z, level);
    }

    public ThrowableItemProjectile(EntityType<? extends ThrowableItemProjectile> type, LivingEntity shooter, Level level) {
        super(type, shooter, level);
    }

    @Override
    protected void m_8097_() { // defineSynchedData
        this.f_19804_.m_135372_(f_37429_, ItemStack.f_41583_);
    }

    public void m_37446_(ItemStack stack) { // setItem
        // This stub stores every stack it is given, including the default item without a tag.
        // Minecraft's setItem stores a one-item copy only when the stack is not the default item
        // or carries a tag, and otherwise leaves the synced value as it was.
        this.f_19804_.m_135381_(f_37429_, stack.m_255036_(1));
    }

    protected abstract Item m_7881_(); // getDefaultItem

    protected ItemStack m_37454_() { // getItemRaw
        return this.f_19804_.m_135370_(f_37429_);
    }

    /** The thrown stack, or one of the default item when none was set. */
    public ItemStack m_7846_() { // getItem
        ItemStack stack = this.m_37454_();
        return stack.m_41619_() ? new ItemStack(this.m_7881_()) : stack;
    }

    @Override
    protected void m_7380_(CompoundTag tag) { // addAdditionalSaveData
        super.m_7380_(tag);
        ItemStack stack = this.m_37454_();
        if (!stack.m_41619_()) tag.m_128365_("Item", stack.m_41739_(new CompoundTag()));
    }

    @Override
    protected void m_7378_(CompoundTag tag) { // readAdditionalSaveData
        super.m_7378_(tag);
        this.m_37446_(ItemStack.m_41712_(tag.m_128469_("Item")));
    }
}
