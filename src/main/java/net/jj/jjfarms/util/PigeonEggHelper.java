/*
 * Writes and reads the pigeon egg tag. createEggStack stores both parents' variants and the
 * mother's UUID under keys that begin with "Pigeon", and marks the egg fertilized only when a male
 * is given. applyGeneticsToChild reads the same keys back to pick the hatchling's sex, variant and
 * mother, so the key names must match in both methods.
 */
package net.jj.jjfarms.util;

import net.jj.jjfarms.entity.custom.PigeonEntity;
import net.jj.jjfarms.item.ModItems;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

public final class PigeonEggHelper {
    private PigeonEggHelper() {
    }

    public static ItemStack createEggStack(PigeonEntity female, @Nullable PigeonEntity male) {
        ItemStack egg = new ItemStack(ModItems.PIGEON_EGG.get());
        CompoundTag tag = egg.m_41784_();
        int variantA = female.getVariant();
        // Without a male, slot B repeats the mother's variant, so she alone decides the chick's
        // variant.
        int variantB = male != null ? male.getVariant() : variantA;
        tag.m_128405_("PigeonParentVariantA", variantA);
        tag.m_128405_("PigeonParentVariantB", variantB);
        tag.m_128362_("PigeonMotherUuid", female.m_20148_());
        return EggFertilityHelper.markFertilized(egg, male != null);
    }

    public static void applyGeneticsToChild(PigeonEntity child, ItemStack eggStack) {
        CompoundTag tag = eggStack.m_41783_();
        int parentVariantA = tag != null && tag.m_128441_("PigeonParentVariantA")
            ? tag.m_128451_("PigeonParentVariantA")
            : child.m_217043_().m_188503_(PigeonEntity.VARIANT_COUNT);
        int parentVariantB = tag != null && tag.m_128441_("PigeonParentVariantB")
            ? tag.m_128451_("PigeonParentVariantB")
            : parentVariantA;

        child.setFemale(child.m_217043_().m_188499_());
        // Equal parent variants pass straight through; when they differ, a coin flip chooses, so
        // parents 1 and 3 give 1 or 3 with even odds.
        child.setVariant(parentVariantA == parentVariantB ? parentVariantA : (child.m_217043_().m_188499_() ? parentVariantA : parentVariantB));

        if (tag != null && tag.m_128403_("PigeonMotherUuid")) {
            child.setMotherUuid(tag.m_128342_("PigeonMotherUuid"));
        }
    }
}
