/*
 * Carries swan breeding data through an egg item. The female's and optional male's variants and
 * the mother's UUID are written under keys that begin with "Swan", and fertility depends on
 * whether a male was given. At hatching, applyGeneticsToChild reads those keys back, so both
 * methods must use the same names.
 */
package net.jj.jjfarms.util;

import net.jj.jjfarms.entity.custom.SwanEntity;
import net.jj.jjfarms.item.ModItems;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

public final class SwanEggHelper {
    private SwanEggHelper() {
    }

    public static ItemStack createEggStack(SwanEntity female, @Nullable SwanEntity male) {
        ItemStack egg = new ItemStack(ModItems.SWAN_EGG.get());
        CompoundTag tag = egg.m_41784_();
        int variantA = female.getVariant();
        // A null male makes both slots the mother's variant, so the egg can only hatch her
        // variant.
        int variantB = male != null ? male.getVariant() : variantA;
        tag.m_128405_("SwanParentVariantA", variantA);
        tag.m_128405_("SwanParentVariantB", variantB);
        tag.m_128362_("SwanMotherUuid", female.m_20148_());
        return EggFertilityHelper.markFertilized(egg, male != null);
    }

    public static void applyGeneticsToChild(SwanEntity child, ItemStack eggStack) {
        CompoundTag tag = eggStack.m_41783_();
        int parentVariantA = tag != null && tag.m_128441_("SwanParentVariantA")
            ? tag.m_128451_("SwanParentVariantA")
            : child.m_217043_().m_188503_(SwanEntity.VARIANT_COUNT);
        int parentVariantB = tag != null && tag.m_128441_("SwanParentVariantB")
            ? tag.m_128451_("SwanParentVariantB")
            : parentVariantA;

        child.setFemale(child.m_217043_().m_188499_());
        // Sex is an independent coin flip; for mixed parents a second flip takes A or B, and no
        // variant other than the two parents' can appear.
        child.setVariant(parentVariantA == parentVariantB ? parentVariantA : (child.m_217043_().m_188499_() ? parentVariantA : parentVariantB));

        // Without the key, the child's mother is left unset.
        if (tag != null && tag.m_128403_("SwanMotherUuid")) {
            child.setMotherUuid(tag.m_128342_("SwanMotherUuid"));
        }
    }
}
