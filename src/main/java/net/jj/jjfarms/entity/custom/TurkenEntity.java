/*
 * Defines a chicken-derived mob with three variants picked by biome. It gives ChickenEntity its
 * variant count, offspring type, egg stacks, a fixed egg delay and an egg count of one or two.
 * Breeding mixes the parents' variants. On death it adds meat and a looting-scaled feather stack
 * after the parent's drops.
 */
package net.jj.jjfarms.entity.custom;

import net.jj.jjfarms.entity.ModEntities;
import net.jj.jjfarms.item.ModItems;
import net.jj.jjfarms.util.TurkenEggHelper;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public class TurkenEntity extends ChickenEntity
{
    /**
     * Evaluates to 24000 * 100 / 1000 = 2400 ticks; the multiplication runs first, so the integer
     * division loses nothing.
     */
    private static final int EGG_LAY_TICKS = 24000 * 100 / 1000;
    private static final int DOUBLE_EGG_CHANCE = 4;

    public static final int VARIANT_ASH = 0;
    public static final int VARIANT_BONE = 1;
    public static final int VARIANT_PALE = 2;
    public static final int VARIANT_COUNT = 3;

    public TurkenEntity(EntityType<? extends ChickenEntity> type, Level level) { super(type, level); }

    @Override protected int getVariantCount() { return VARIANT_COUNT; }
    @Override protected String getCommandDisplayName() { return "Turken"; }
    @Override protected EntityType<? extends ChickenEntity> getOffspringType()
    {
        return ModEntities.TURKEN.get();
    }

    @Override
    protected int getNaturalVariantForBiome(String biomeKey)
    {
        // && binds tighter than ||, so "grove" counts only without "mangrove", and
        // "mangrove_swamp" falls through to ASH. The snow checks run before the desert checks, so
        // a key matching both lists gets PALE.
        if (biomeKey.contains("snow") || biomeKey.contains("grove") && !biomeKey.contains("mangrove") || biomeKey.contains("peak"))
            return VARIANT_PALE;
        if (biomeKey.contains("desert") || biomeKey.contains("badlands") || biomeKey.contains("savanna"))
            return VARIANT_BONE;
        return VARIANT_ASH;
    }

    @Override
    protected ItemStack createEggStack(@Nullable ChickenEntity partner)
    {
        // Only a Turken partner is forwarded to the helper; any other ChickenEntity is passed as
        // null.
        return TurkenEggHelper.createEggStack(this, partner instanceof TurkenEntity t ? t : null);
    }

    /**
     * Returns the same 2400 on every call; nothing here varies it.
     */
    @Override protected int randomNaturalEggDelay() { return EGG_LAY_TICKS; }

    @Override protected int getNaturalEggCount()
    {
        // Two eggs exactly when m_188503_(DOUBLE_EGG_CHANCE) returns 0, otherwise one.
        return m_217043_().m_188503_(DOUBLE_EGG_CHANCE) == 0 ? 2 : 1;
    }

    @Override
    @Nullable
    public AgeableMob m_142606_(ServerLevel world, AgeableMob other)
    {
        TurkenEntity child = ModEntities.TURKEN.get().m_20615_(world);
        // If the child is null or the partner isn't a Turken, the child is returned as created,
        // with no sex or variant set here.
        if (child != null && other instanceof TurkenEntity p)
        {
            child.setFemale(m_217043_().m_188499_());
            // Parents with the same variant pass it on; with different variants, one m_188499_
            // result picks this parent's or the partner's.
            child.setVariant(this.getVariant() == p.getVariant() ? this.getVariant()
                    : (m_217043_().m_188499_() ? this.getVariant() : p.getVariant()));
        }
        return child;
    }

    @Override
    protected void m_7472_(DamageSource cause, int lootingLevel, boolean recentlyHit)
    {
        super.m_7472_(cause, lootingLevel, recentlyHit);
        if (this.m_6162_()) return; // baby -> no drops
        this.m_19983_(new ItemStack(ModItems.PCARNE.get(), 1));
        // The bound passed to m_188503_ is 2 with lootingLevel 0 and rises by one per looting
        // level, for example 4 at lootingLevel 2; the result is added to a base of 1.
        int feathers = 1 + this.m_217043_().m_188503_(2 + lootingLevel);
        if (feathers > 0) this.m_19983_(new ItemStack(Items.f_42402_, feathers));
    }
}
