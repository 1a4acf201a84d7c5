/*
 * Crow version of the egg helpers. createEggStack stores the parents' variants and the mother's
 * UUID under Crow-prefixed keys, and marks the egg fertilized only when a male is given.
 * applyGeneticsToChild reads those keys back at hatching to set the chick's sex, variant and
 * mother.
 */
package net.jj.jjfarms.util;

import net.jj.jjfarms.entity.custom.CrowEntity;
import net.jj.jjfarms.item.ModItems;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

public final class CrowEggHelper {
	private CrowEggHelper() {
	}

	public static ItemStack createEggStack(CrowEntity female, @Nullable CrowEntity male) {
		ItemStack egg = new ItemStack(ModItems.CROW_EGG.get());
		CompoundTag tag = egg.m_41784_();
		int variantA = female.getVariant();
		int variantB = male != null ? male.getVariant() : variantA;
		tag.m_128405_("CrowParentVariantA", variantA);
		tag.m_128405_("CrowParentVariantB", variantB);
		tag.m_128362_("CrowMotherUuid", female.m_20148_());
		return EggFertilityHelper.markFertilized(egg, male != null);
	}

	public static void applyGeneticsToChild(CrowEntity child, ItemStack eggStack) {
		CompoundTag tag = eggStack.m_41783_();
		int parentVariantA = tag != null && tag.m_128441_("CrowParentVariantA")
			? tag.m_128451_("CrowParentVariantA")
			: child.m_217043_().m_188503_(CrowEntity.VARIANT_COUNT);
		int parentVariantB = tag != null && tag.m_128441_("CrowParentVariantB")
			? tag.m_128451_("CrowParentVariantB")
			: parentVariantA;

		child.setFemale(child.m_217043_().m_188499_());
		// Identical parent variants are copied without a roll. Mixed parents resolve to one of the
		// two through m_188499_.
		child.setVariant(parentVariantA == parentVariantB
			? parentVariantA
			: (child.m_217043_().m_188499_() ? parentVariantA : parentVariantB));
		if (tag != null && tag.m_128403_("CrowMotherUuid")) {
			child.setMotherUuid(tag.m_128342_("CrowMotherUuid"));
		}
	}
}
