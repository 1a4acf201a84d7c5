/*
 * Duck version of the egg helpers. createEggStack takes getBaseVariant from each parent, stores
 * the variants and the mother's UUID under Duck-prefixed keys, and marks the egg fertilized only
 * when a male exists. applyGeneticsToChild reads the keys back at hatching.
 */
package net.jj.jjfarms.util;

import net.jj.jjfarms.entity.custom.DuckEntity;
import net.jj.jjfarms.item.ModItems;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

public final class DuckEggHelper {
	private DuckEggHelper() {
	}

	public static ItemStack createEggStack(DuckEntity female, @Nullable DuckEntity male) {
		ItemStack egg = new ItemStack(ModItems.DUCK_EGG.get());
		CompoundTag tag = egg.m_41784_();
		int variantA = female.getBaseVariant();
		int variantB = male != null ? male.getBaseVariant() : variantA;
		tag.m_128405_("DuckParentVariantA", variantA);
		tag.m_128405_("DuckParentVariantB", variantB);
		tag.m_128362_("DuckMotherUuid", female.m_20148_());
		return EggFertilityHelper.markFertilized(egg, male != null);
	}

	public static void applyGeneticsToChild(DuckEntity child, ItemStack eggStack) {
		CompoundTag tag = eggStack.m_41783_();
		int parentVariantA = tag != null && tag.m_128441_("DuckParentVariantA")
			? tag.m_128451_("DuckParentVariantA")
			: child.m_217043_().m_188503_(DuckEntity.VARIANT_COUNT);
		int parentVariantB = tag != null && tag.m_128441_("DuckParentVariantB")
			? tag.m_128451_("DuckParentVariantB")
			: parentVariantA;

		child.setFemale(child.m_217043_().m_188499_());
		// For example, parents 1 and 3 give 1 or 3, chosen by m_188499_. Equal parents skip the
		// roll.
		child.setVariant(parentVariantA == parentVariantB
			? parentVariantA
			: (child.m_217043_().m_188499_() ? parentVariantA : parentVariantB));
		if (tag != null && tag.m_128403_("DuckMotherUuid")) {
			child.setMotherUuid(tag.m_128342_("DuckMotherUuid"));
		}
	}
}
