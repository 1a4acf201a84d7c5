/*
 * Stores turkey breeding data on an egg and applies it when the egg hatches. createEggStack writes
 * both parent variants and the mother's UUID under keys that begin with "Turkey", and marks the
 * egg fertilized only when a male is passed. applyGeneticsToChild reads those keys to choose the
 * chick's sex, variant and mother, so the names must match.
 */
package net.jj.jjfarms.util;

import net.jj.jjfarms.entity.custom.TurkeyEntity;
import net.jj.jjfarms.item.ModItems;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

public final class TurkeyEggHelper {
    private TurkeyEggHelper() {
    }

    public static ItemStack createEggStack(TurkeyEntity female, @Nullable TurkeyEntity male) {
        ItemStack egg = new ItemStack(ModItems.TURKEY_EGG.get());
        int variantA = female.getVariant();
        // A missing male copies the mother's variant into slot B, which fixes the chick's variant
        // to hers.
        int variantB = male != null ? male.getVariant() : variantA;
        egg.m_41784_().m_128405_("TurkeyParentVariantA", variantA);
        egg.m_41784_().m_128405_("TurkeyParentVariantB", variantB);
        egg.m_41784_().m_128362_("TurkeyMotherUuid", female.m_20148_());
        return EggFertilityHelper.markFertilized(egg, male != null);
    }

    public static void applyGeneticsToChild(TurkeyEntity child, ItemStack egg) {
        CompoundTag tag = egg.m_41783_();
        int variantA = tag != null && tag.m_128441_("TurkeyParentVariantA")
            ? tag.m_128451_("TurkeyParentVariantA")
            : child.m_217043_().m_188503_(TurkeyEntity.VARIANT_COUNT);
        int variantB = tag != null && tag.m_128441_("TurkeyParentVariantB")
            ? tag.m_128451_("TurkeyParentVariantB")
            : variantA;

        child.setFemale(child.m_217043_().m_188499_());
        // Matching parents pass their variant on unchanged; mismatched parents are settled by a
        // fair flip between the two.
        child.setVariant(variantA == variantB ? variantA : (child.m_217043_().m_188499_() ? variantA : variantB));

        // The mother link is set only when the egg carries the UUID key.
        if (tag != null && tag.m_128403_("TurkeyMotherUuid")) {
            child.setMotherUuid(tag.m_128342_("TurkeyMotherUuid"));
        }
    }
}
