/*
 * Defines a small-nest chicken breed with five variants, picked from the biome id by
 * getNaturalVariantForBiome and mixed when breeding. Children get a random sex and, when the
 * parents differ, either parent's variant by coin flip; eggs come from GarnizeEggHelper with the
 * male passed on only if it is the same breed. Adults drop one PCARNE and a looting-scaled stack
 * of a second item on death.
 */
package net.jj.jjfarms.entity.custom;

import net.jj.jjfarms.entity.ModEntities;
import net.jj.jjfarms.item.ModItems;
import net.jj.jjfarms.util.GarnizeEggHelper;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public class GarnizeEntity extends ChickenEntity {
    public static final int VARIANT_CASAL = 0;
    public static final int VARIANT_PAINTED = 1;
    public static final int VARIANT_POLISH = 2;
    public static final int VARIANT_POLISH_DOTTED = 3;
    public static final int VARIANT_RED = 4;
    public static final int VARIANT_COUNT = 5;

    public GarnizeEntity(EntityType<? extends ChickenEntity> entityType, Level level) {
        super(entityType, level);
    }

    @Override
    protected int getVariantCount() {
        return VARIANT_COUNT;
    }

    @Override
    protected String getCommandDisplayName() {
        return "Garnize";
    }

    @Override
    public String getCompatibleNestSize() {
        return "small";
    }

    @Override
    protected EntityType<? extends ChickenEntity> getOffspringType() {
        return ModEntities.GARNIZE.get();
    }

    @Override
    protected int getNaturalVariantForBiome(String biomeId) {
        // Checks run in order, so an id matching several words takes the first branch; unmatched
        // ids give Casal.
        if (biomeId.contains("desert") || biomeId.contains("badlands") || biomeId.contains("savanna")) {
            return VARIANT_RED;
        }
        if (biomeId.contains("forest") || biomeId.contains("taiga")) {
            // Forest and taiga ids split evenly between the two Polish variants.
            return this.m_217043_().m_188499_() ? VARIANT_POLISH : VARIANT_POLISH_DOTTED;
        }
        if (biomeId.contains("swamp") || biomeId.contains("jungle")) {
            return VARIANT_PAINTED;
        }
        return VARIANT_CASAL;
    }

    @Override
    protected ItemStack createEggStack(@Nullable ChickenEntity male) {
        return GarnizeEggHelper.createEggStack(this, male instanceof GarnizeEntity garnize ? garnize : null);
    }

    @Override
    @Nullable
    public AgeableMob m_142606_(ServerLevel level, AgeableMob otherParent) {
        GarnizeEntity child = ModEntities.GARNIZE.get().m_20615_(level);
        if (child != null && otherParent instanceof GarnizeEntity otherGarnize) {
            child.setFemale(this.m_217043_().m_188499_());
            // Matching parents always pass their variant on; otherwise each parent's variant has
            // an even chance.
            child.setVariant(this.getVariant() == otherGarnize.getVariant()
                    ? this.getVariant()
                    : this.m_217043_().m_188499_() ? this.getVariant() : otherGarnize.getVariant());
        }
        return child;
    }

    //OTHER
    @Override
    protected void m_7472_(DamageSource source, int looting, boolean killedByPlayer) { //This lets it drop meat and feathers
        super.m_7472_(source, looting, killedByPlayer);
        // Babies drop only what the superclass drops.
        if (this.m_6162_()) {
            return;
        }
        this.m_19983_(new ItemStack(ModItems.PCARNE.get(), 1));
        // The count runs from 1 to 2 + looting, e.g. 1 or 2 with no looting and 1 to 5 with
        // looting 3.
        int feathers = 1 + this.m_217043_().m_188503_(2 + looting);
        if (feathers > 0) {
            this.m_19983_(new ItemStack(Items.f_42402_, feathers));
        }
    }
}
