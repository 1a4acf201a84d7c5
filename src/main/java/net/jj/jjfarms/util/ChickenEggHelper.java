/*
 * Supports chicken laying and hatching. createEggStack stores both parents' variants and the
 * mother's UUID in the egg's tag, and marks it fertilized only when a male is given.
 * findNearestMaleMate supplies that male, and the nest searches find a nest whose size matches the
 * chicken. applyGeneticsToChild reads the same keys back at hatching, so the key names must stay
 * matched between the two methods.
 */
package net.jj.jjfarms.util;

import java.util.List;

import net.jj.jjfarms.block.custom.NestBlock;
import net.jj.jjfarms.block.custom.NestBlockEntity;
import net.jj.jjfarms.entity.custom.ChickenEntity;
import net.jj.jjfarms.item.ModItems;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

public final class ChickenEggHelper {
	public static final double NEST_USE_DISTANCE = 6.0D;
	public static final double NEST_USE_DISTANCE_SQ = NEST_USE_DISTANCE * NEST_USE_DISTANCE;

	private ChickenEggHelper() {
	}

	public static ItemStack createEggStack(ChickenEntity female, @Nullable ChickenEntity male) {
		ItemStack egg = new ItemStack(ModItems.CHICKEN_EGG.get());
		CompoundTag tag = egg.m_41784_();
		int variantA = female.getVariant();
		// With no male, the mother's variant fills both slots, so the chick inherits her variant
		// unchanged.
		int variantB = male != null ? male.getVariant() : variantA;
		tag.m_128405_("ChickenParentVariantA", variantA);
		tag.m_128405_("ChickenParentVariantB", variantB);
		tag.m_128362_("ChickenMotherUuid", female.m_20148_());
		return EggFertilityHelper.markFertilized(egg, male != null);
	}

	@Nullable
	public static ChickenEntity findNearestMaleMate(Level level, ChickenEntity female, double radius) {
		// Candidates must have exactly the female's runtime class, must pass m_6084_, must fail
		// m_6162_, and must not be female.
		List<ChickenEntity> candidates = level.m_6443_(
			ChickenEntity.class,
			female.m_20191_().m_82400_(radius),
			chicken -> chicken.getClass() == female.getClass()
				&& chicken.m_6084_()
				&& !chicken.m_6162_()
				&& !chicken.isFemale()
		);

		ChickenEntity closest = null;
		double closestDistance = Double.MAX_VALUE;
		for (ChickenEntity candidate : candidates) {
			// Keeps the strictly smallest m_20280_ value, so on a tie the first candidate in list
			// order wins. An empty list returns null.
			double distance = female.m_20280_(candidate);
			if (distance < closestDistance) {
				closestDistance = distance;
				closest = candidate;
			}
		}
		return closest;
	}

	@Nullable
	public static BlockPos findNearestCompatibleNest(ChickenEntity chicken, double maxDistance) {
		return findNearestNest(chicken, maxDistance, false);
	}

	@Nullable
	public static BlockPos findNearestDecorativeNest(ChickenEntity chicken, double maxDistance) {
		return findNearestNest(chicken, maxDistance, true);
	}

	@Nullable
	private static BlockPos findNearestNest(ChickenEntity chicken, double maxDistance, boolean decorative) {
		BlockPos entityPos = chicken.m_20183_();
		int radius = (int) Math.ceil(maxDistance);
		BlockPos bestPos = null;
		double bestDistance = Double.MAX_VALUE;

		// Scans ceil(maxDistance) blocks horizontally but only 2 up and down. For example, 6.0
		// gives a 13 by 5 by 13 box, and the squared-distance check then trims its corners.
		for (BlockPos pos : BlockPos.m_121940_(entityPos.m_7918_(-radius, -2, -radius), entityPos.m_7918_(radius, 2, radius))) {
			if (entityPos.m_123331_(pos) > maxDistance * maxDistance) {
				continue;
			}

			BlockState state = chicken.m_9236_().m_8055_(pos);
			if (!(state.m_60734_() instanceof NestBlock nest) || !chicken.getCompatibleNestSize().equals(nest.getNestSize())) {
				continue;
			}

			if (!(chicken.m_9236_().m_7702_(pos) instanceof NestBlockEntity nestEntity)) {
				continue;
			}

			// The decorative search asks canAcceptDecorativeEggDeposit and the normal search asks
			// canStartEggDeposit. All other filters are shared.
			boolean canUseNest = decorative ? nestEntity.canAcceptDecorativeEggDeposit() : nestEntity.canStartEggDeposit();
			if (!canUseNest) {
				continue;
			}

			double distance = entityPos.m_123331_(pos);
			if (distance < bestDistance) {
				bestDistance = distance;
				bestPos = pos.m_7949_();
			}
		}

		return bestPos;
	}

	public static void applyGeneticsToChild(ChickenEntity child, ItemStack eggStack) {
		CompoundTag tag = eggStack.m_41783_();
		// With a missing tag or key, variant A comes from m_188503_ with VARIANT_COUNT, and a
		// missing B copies A. An untagged egg therefore still gets a variant.
		int parentVariantA = tag != null && tag.m_128441_("ChickenParentVariantA")
			? tag.m_128451_("ChickenParentVariantA")
			: child.m_217043_().m_188503_(ChickenEntity.VARIANT_COUNT);
		int parentVariantB = tag != null && tag.m_128441_("ChickenParentVariantB")
			? tag.m_128451_("ChickenParentVariantB")
			: parentVariantA;

		child.setFemale(child.m_217043_().m_188499_());
		// Equal variants pass straight through. Otherwise the boolean from m_188499_ picks one
		// parent, so parents 2 and 5 give 2 or 5, never anything else.
		child.setVariant(parentVariantA == parentVariantB
			? parentVariantA
			: (child.m_217043_().m_188499_() ? parentVariantA : parentVariantB));
		if (tag != null && tag.m_128403_("ChickenMotherUuid")) {
			child.setMotherUuid(tag.m_128342_("ChickenMotherUuid"));
		}
	}

}
