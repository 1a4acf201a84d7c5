/*
 * Decides and shows whether a bird egg item is fertilized and ready. The species egg helpers call
 * markFertilized when they create eggs. isFertilized prefers that explicit flag, and otherwise
 * counts any ParentVariantB key as fertilized. addStatusTooltip turns isFertilized and isReady
 * into tooltip lines.
 */
package net.jj.jjfarms.util;

import java.util.List;

import net.jj.jjfarms.item.ModItems;
import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public final class EggFertilityHelper {
	public static final String FERTILIZED_TAG = "JjfarmsFertilized";

	private EggFertilityHelper() {
	}

	/**
	 * Only these eleven egg items qualify. Any other stack is never fertilized, whatever its tag
	 * holds.
	 */
	public static boolean isModBirdEgg(ItemStack stack) {
		return stack.m_150930_(ModItems.PEACOCK_EGG.get())
			|| stack.m_150930_(ModItems.CHICKEN_EGG.get())
			|| stack.m_150930_(ModItems.CROW_EGG.get())
			|| stack.m_150930_(ModItems.DUCK_EGG.get())
			|| stack.m_150930_(ModItems.GARNIZE_EGG.get())
			|| stack.m_150930_(ModItems.TURKEN_EGG.get())
			|| stack.m_150930_(ModItems.TURKEY_EGG.get())
			|| stack.m_150930_(ModItems.SWAN_EGG.get())
			|| stack.m_150930_(ModItems.GOOSE_EGG.get())
			|| stack.m_150930_(ModItems.GUINEA_FOWL_EGG.get())
			|| stack.m_150930_(ModItems.PIGEON_EGG.get());
	}

	public static ItemStack markFertilized(ItemStack stack, boolean fertilized) {
		// The flag is written even when false, so an unfertilized egg is explicitly false and
		// never reaches the key fallback in isFertilized.
		stack.m_41784_().m_128379_(FERTILIZED_TAG, fertilized);
		return stack;
	}

	public static boolean isFertilized(ItemStack stack) {
		if (!isModBirdEgg(stack) || !stack.m_41782_()) {
			return false;
		}

		CompoundTag tag = stack.m_41783_();
		if (tag.m_128441_(FERTILIZED_TAG)) {
			return tag.m_128471_(FERTILIZED_TAG);
		}

		// Fallback for eggs without the flag: a ParentVariantB key of any listed species, or the
		// unprefixed key, counts as fertilized.
		return tag.m_128441_("ParentVariantB")
			|| tag.m_128441_("ChickenParentVariantB")
			|| tag.m_128441_("CrowParentVariantB")
			|| tag.m_128441_("DuckParentVariantB")
			|| tag.m_128441_("GarnizeParentVariantB")
			|| tag.m_128441_("TurkenParentVariantB")
			|| tag.m_128441_("TurkeyParentVariantB")
			|| tag.m_128441_("SwanParentVariantB")
			|| tag.m_128441_("GooseParentVariantB")
			|| tag.m_128441_("GuineaFowlParentVariantB")
			|| tag.m_128441_("PigeonParentVariantB");
	}

	public static boolean isReady(ItemStack stack) {
		return stack.m_41782_() && stack.m_41783_().m_128471_("JjfarmsIncubatorReady");
	}

	public static void addStatusTooltip(ItemStack stack, List<Component> tooltip) {
		if (!isFertilized(stack)) {
			tooltip.add(Component.m_237115_("container.jjfarms.egg.not_fertilized").m_130940_(ChatFormatting.GRAY));
			return;
		}

		// A fertilized egg gets a hatched or not-hatched line, green when isReady is true, then a
		// green fertilized line. An unfertilized egg gets only the grey not-fertilized line.
		tooltip.add(Component.m_237115_(isReady(stack) ? "container.jjfarms.egg.hatched" : "container.jjfarms.egg.not_hatched")
			.m_130940_(isReady(stack) ? ChatFormatting.GREEN : ChatFormatting.GRAY));
		tooltip.add(Component.m_237115_("container.jjfarms.egg.fertilized").m_130940_(ChatFormatting.GREEN));
	}
}
