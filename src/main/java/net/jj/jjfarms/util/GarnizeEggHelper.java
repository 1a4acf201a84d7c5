/*
 * Garnize version of the egg helpers. createEggStack stores the parents' variants and the mother's
 * UUID under Garnize-prefixed keys, and marks the egg fertilized only when a male is given.
 * applyGeneticsToChild reads those keys at hatching to set sex, variant and mother.
 */
package net.jj.jjfarms.util;

import net.jj.jjfarms.entity.custom.GarnizeEntity;
import net.jj.jjfarms.item.ModItems;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

public final class GarnizeEggHelper {
	private GarnizeEggHelper() {
	}

	public static ItemStack createEggStack(GarnizeEntity female, @Nullable GarnizeEntity male) {
		ItemStack egg = new ItemStack(ModItems.GARNIZE_EGG.get());
		CompoundTag tag = egg.m_41784_();
		int variantA = female.getVariant();
		int variantB = male != null ? male.getVariant() : variantA;
		tag.m_128405_("GarnizeParentVariantA", variantA);
		tag.m_128405_("GarnizeParentVariantB", variantB);
		tag.m_128362_("GarnizeMotherUuid", female.m_20148_());
		return EggFertilityHelper.markFertilized(egg, male != null);
	}

	public static void applyGeneticsToChild(GarnizeEntity child, ItemStack eggStack) {
		CompoundTag tag = eggStack.m_41783_();
		int parentVariantA = tag != null && tag.m_128441_("GarnizeParentVariantA")
			? tag.m_128451_("GarnizeParentVariantA")
			: child.m_217043_().m_188503_(GarnizeEntity.VARIANT_COUNT);
		int parentVariantB = tag != null && tag.m_128441_("GarnizeParentVariantB")
			? tag.m_128451_("GarnizeParentVariantB")
			: parentVariantA;

		child.setFemale(child.m_217043_().m_188499_());
		// Equal variants are copied without a roll. Differing ones are settled by m_188499_.
		child.setVariant(parentVariantA == parentVariantB
			? parentVariantA
			: (child.m_217043_().m_188499_() ? parentVariantA : parentVariantB));
		if (tag != null && tag.m_128403_("GarnizeMotherUuid")) {
			child.setMotherUuid(tag.m_128342_("GarnizeMotherUuid"));
		}
	}
}
