/*
 * Goose version of the egg helpers. createEggStack takes getBaseVariant from each parent, stores
 * it and the mother's UUID under Goose-prefixed keys, and marks the egg fertilized only when a
 * male exists. applyGeneticsToChild reads them back when the egg hatches.
 */
package net.jj.jjfarms.util;

import net.jj.jjfarms.entity.custom.GooseEntity;
import net.jj.jjfarms.item.ModItems;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

public final class GooseEggHelper {
	private GooseEggHelper() {
	}

	public static ItemStack createEggStack(GooseEntity female, @Nullable GooseEntity male) {
		ItemStack egg = new ItemStack(ModItems.GOOSE_EGG.get());
		CompoundTag tag = egg.m_41784_();
		int variantA = female.getBaseVariant();
		int variantB = male != null ? male.getBaseVariant() : variantA;
		tag.m_128405_("GooseParentVariantA", variantA);
		tag.m_128405_("GooseParentVariantB", variantB);
		tag.m_128362_("GooseMotherUuid", female.m_20148_());
		return EggFertilityHelper.markFertilized(egg, male != null);
	}

	public static void applyGeneticsToChild(GooseEntity child, ItemStack eggStack) {
		CompoundTag tag = eggStack.m_41783_();
		int parentVariantA = tag != null && tag.m_128441_("GooseParentVariantA")
			? tag.m_128451_("GooseParentVariantA")
			: child.m_217043_().m_188503_(GooseEntity.VARIANT_COUNT);
		int parentVariantB = tag != null && tag.m_128441_("GooseParentVariantB")
			? tag.m_128451_("GooseParentVariantB")
			: parentVariantA;

		child.setFemale(child.m_217043_().m_188499_());
		// For example, parents 0 and 2 give 0 or 2, picked by m_188499_. Equal parents need no
		// roll.
		child.setVariant(parentVariantA == parentVariantB
			? parentVariantA
			: (child.m_217043_().m_188499_() ? parentVariantA : parentVariantB));
		if (tag != null && tag.m_128403_("GooseMotherUuid")) {
			child.setMotherUuid(tag.m_128342_("GooseMotherUuid"));
		}
	}
}
