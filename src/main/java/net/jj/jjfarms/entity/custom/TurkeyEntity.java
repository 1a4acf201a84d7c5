/*
 * Defines a second chicken-derived mob with three variants picked by biome. It has its own
 * attributes and sounds, reports a "medium" nest size, builds its own egg stacks and turns off the
 * rooster crow. On the server, a hurt that shouldStartHurtPanic accepts starts a flock panic in
 * every other turkey in a box around it that passes m_6084_, each with its own duration. On death
 * it adds two meat and a looting-scaled feather stack after the parent's drops.
 */
package net.jj.jjfarms.entity.custom;

import java.util.List;

import net.jj.jjfarms.entity.ModEntities;
import net.jj.jjfarms.item.ModItems;
import net.jj.jjfarms.sound.ModSounds;
import net.jj.jjfarms.util.TurkeyEggHelper;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

import org.jetbrains.annotations.Nullable;

public class TurkeyEntity extends ChickenEntity
{
    public static final int VARIANT_WILD = 0;
    public static final int VARIANT_OCELADO = 1;
    public static final int VARIANT_BLUE_WILD = 2;
    public static final int VARIANT_COUNT = 3;
    /**
     * Reach of the panic alert on the first and third axes; the second axis uses a fixed 6.0 in
     * alertNearbyTurkeys.
     */
    private static final double FLOCK_PANIC_RADIUS = 14.0D;
    private static final int FLOCK_PANIC_TICKS = 110;

    public TurkeyEntity(EntityType<? extends ChickenEntity> type, Level level) { super(type, level); }

    /**
     * Starts from TamableAnimal.m_21183_() and sets five attribute values. It returns the builder,
     * not a built supplier, so the caller still has to build it.
     */
    public static AttributeSupplier.Builder createAttributes()
    {
        return TamableAnimal.m_21183_()
                .m_22268_(Attributes.f_22276_, 8.0D)
                .m_22268_(Attributes.f_22279_, 0.24D)
                .m_22268_(Attributes.f_22277_, 22.0D)
                .m_22268_(Attributes.f_22281_, 1.5D)
                .m_22268_(Attributes.f_22282_, 0.4D);
    }

    @Override protected int getVariantCount() { return VARIANT_COUNT; }
    @Override protected String getCommandDisplayName() { return "Turkey"; }
    @Override protected EntityType<? extends ChickenEntity> getOffspringType()
    {
        return ModEntities.TURKEY.get();
    }
    @Override public String getCompatibleNestSize() { return "medium"; }

    @Override
    protected int getNaturalVariantForBiome(String biomeKey)
    {
        // Jungle and savanna are tested first, so a key with both "savanna" and "snow" gets
        // OCELADO. As in the Turken, && binds tighter, so "mangrove" keys skip BLUE_WILD and end
        // as WILD.
        if (biomeKey.contains("jungle") || biomeKey.contains("savanna"))
            return VARIANT_OCELADO;
        if (biomeKey.contains("taiga") || biomeKey.contains("snow") || biomeKey.contains("grove") && !biomeKey.contains("mangrove"))
            return VARIANT_BLUE_WILD;
        return VARIANT_WILD;
    }

    @Override
    protected boolean usesRoosterCrow() { return false; } // no rooster crow

    @Override
    protected SoundEvent getAdultAmbientSound()
    {
        return ModSounds.TURKEY_AMBIENT.get();
    }

    @Override
    protected SoundEvent getBabyAmbientSound()
    {
        return ModSounds.TURKEY_BABY_AMBIENT.get();
    }

    @Override protected SoundEvent m_7975_(DamageSource src) { return ModSounds.TURKEY_HURT.get(); }
    @Override protected SoundEvent m_5592_() { return ModSounds.TURKEY_DEATH.get(); }

    @Override
    protected ItemStack createEggStack(@Nullable ChickenEntity partner)
    {
        // Only a Turkey partner reaches TurkeyEggHelper; other partners become null.
        return TurkeyEggHelper.createEggStack(this, partner instanceof TurkeyEntity t ? t : null);
    }

    @Override
    @Nullable
    public AgeableMob m_142606_(ServerLevel world, AgeableMob other)
    {
        TurkeyEntity child = ModEntities.TURKEY.get().m_20615_(world);
        // Without a Turkey partner, the child keeps whatever sex and variant it was created with.
        if (child != null && other instanceof TurkeyEntity p)
        {
            child.setFemale(m_217043_().m_188499_());
            // Parents with the same variant pass it on; otherwise one m_188499_ result chooses
            // between the two parents' variants.
            child.setVariant(this.getVariant() == p.getVariant() ? this.getVariant()
                    : (m_217043_().m_188499_() ? this.getVariant() : p.getVariant()));
        }
        return child;
    }

// ## Flight behavior — hurt-only scatter ##

    @Override
    public boolean m_6469_(DamageSource src, float amt)
    {
        // The alert runs only when super reports the hurt took effect, f_46443_ is false and
        // shouldStartHurtPanic accepts the source and amount. The turkey that was hit is not
        // passed to startFlockHurtPanic here.
        boolean hurt = super.m_6469_(src, amt);
        if (hurt && !this.m_9236_().f_46443_ && shouldStartHurtPanic(src, amt)) alertNearbyTurkeys();
        return hurt;
    }

    private void alertNearbyTurkeys()
    {
        // The box from m_20191_ gets FLOCK_PANIC_RADIUS, 6.0 and FLOCK_PANIC_RADIUS, so the search
        // reaches 14 on two axes but only 6 on the middle one.
        AABB box = this.m_20191_().m_82377_(FLOCK_PANIC_RADIUS, 6.0D, FLOCK_PANIC_RADIUS);
        List<TurkeyEntity> nearby = this.m_9236_().m_6443_(TurkeyEntity.class, box,
                other -> other.m_6084_() && other != this);
        for (TurkeyEntity other : nearby)
            other.startFlockHurtPanic(FLOCK_PANIC_TICKS + other.m_217043_().m_188503_(30)); // 110–139
    }

// ## Loot ##

    @Override
    protected void m_7472_(DamageSource cause, int lootingLevel, boolean recentlyHit)
    {
        super.m_7472_(cause, lootingLevel, recentlyHit);
        if (this.m_6162_()) return;
        // Unlike the Turken's single PCARNE, an adult turkey drops two.
        this.m_19983_(new ItemStack(ModItems.PCARNE.get(), 2));
        // Base of 2 plus m_188503_ with bound 3 + lootingLevel, so lootingLevel 1 gives a bound of
        // 4.
        int feathers = 2 + this.m_217043_().m_188503_(3 + lootingLevel);
        if (feathers > 0) this.m_19983_(new ItemStack(Items.f_42402_, feathers));
    }
}
