/*
 * Guinea fowl version of the egg helpers. createEggStack writes the parents' variants and the
 * mother's UUID under GuineaFowl-prefixed keys, and marks the egg fertilized only when a male is
 * given. applyGeneticsToChild reads the keys back at hatching.
 */
package net.jj.jjfarms.util;

import net.jj.jjfarms.entity.custom.GuineaFowlEntity;
import net.jj.jjfarms.item.ModItems;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

public final class GuineaFowlEggHelper {
	private GuineaFowlEggHelper() {
	}

	public static ItemStack createEggStack(GuineaFowlEntity female, @Nullable GuineaFowlEntity male) {
		ItemStack egg = new ItemStack(ModItems.GUINEA_FOWL_EGG.get());
		int variantA = female.getVariant();
		int variantB = male != null ? male.getVariant() : variantA;
		egg.m_41784_().m_128405_("GuineaFowlParentVariantA", variantA);
		egg.m_41784_().m_128405_("GuineaFowlParentVariantB", variantB);
		egg.m_41784_().m_128362_("GuineaFowlMotherUuid", female.m_20148_());
		return EggFertilityHelper.markFertilized(egg, male != null);
	}

	public static void applyGeneticsToChild(GuineaFowlEntity child, ItemStack egg) {
		CompoundTag tag = egg.m_41783_();
		int variantA = tag != null && tag.m_128441_("GuineaFowlParentVariantA")
			? tag.m_128451_("GuineaFowlParentVariantA")
			: child.m_217043_().m_188503_(GuineaFowlEntity.VARIANT_COUNT);
		int variantB = tag != null && tag.m_128441_("GuineaFowlParentVariantB")
			? tag.m_128451_("GuineaFowlParentVariantB")
			: variantA;

		child.setFemale(child.m_217043_().m_188499_());
		// Matching variants pass through unchanged. Differing ones are resolved to one parent by
		// m_188499_.
		child.setVariant(variantA == variantB
			? variantA
			: (child.m_217043_().m_188499_() ? variantA : variantB));
		if (tag != null && tag.m_128403_("GuineaFowlMotherUuid")) {
			child.setMotherUuid(tag.m_128342_("GuineaFowlMotherUuid"));
		}
	}
}
