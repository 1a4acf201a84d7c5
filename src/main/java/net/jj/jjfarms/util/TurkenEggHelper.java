/*
 * Packs turken parent variants and the mother's UUID into an egg under keys that begin with
 * "Turken", with fertility depending on whether a male is present. applyGeneticsToChild later
 * reads the same keys to set the hatchling's sex, variant and mother, so the key names in both
 * methods must stay in step.
 */
package net.jj.jjfarms.util;

import net.jj.jjfarms.entity.custom.TurkenEntity;
import net.jj.jjfarms.item.ModItems;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

public final class TurkenEggHelper {
    private TurkenEggHelper() {
    }

    public static ItemStack createEggStack(TurkenEntity female, @Nullable TurkenEntity male) {
        ItemStack egg = new ItemStack(ModItems.TURKEN_EGG.get());
        int variantA = female.getVariant();
        // Without a male, the mother's variant fills both slots, so her variant is inherited for
        // certain.
        int variantB = male != null ? male.getVariant() : variantA;
        egg.m_41784_().m_128405_("TurkenParentVariantA", variantA);
        egg.m_41784_().m_128405_("TurkenParentVariantB", variantB);
        egg.m_41784_().m_128362_("TurkenMotherUuid", female.m_20148_());
        return EggFertilityHelper.markFertilized(egg, male != null);
    }

    public static void applyGeneticsToChild(TurkenEntity child, ItemStack egg) {
        CompoundTag tag = egg.m_41783_();
        int variantA = tag != null && tag.m_128441_("TurkenParentVariantA")
            ? tag.m_128451_("TurkenParentVariantA")
            : child.m_217043_().m_188503_(TurkenEntity.VARIANT_COUNT);
        int variantB = tag != null && tag.m_128441_("TurkenParentVariantB")
            ? tag.m_128451_("TurkenParentVariantB")
            : variantA;

        child.setFemale(child.m_217043_().m_188499_());
        // A coin flip sets the sex, and for differing parents a second flip keeps A or B with
        // equal chance: parents 0 and 1 give 0 or 1.
        child.setVariant(variantA == variantB ? variantA : (child.m_217043_().m_188499_() ? variantA : variantB));

        // Eggs without the UUID key leave the child's mother unassigned.
        if (tag != null && tag.m_128403_("TurkenMotherUuid")) {
            child.setMotherUuid(tag.m_128342_("TurkenMotherUuid"));
        }
    }
}
