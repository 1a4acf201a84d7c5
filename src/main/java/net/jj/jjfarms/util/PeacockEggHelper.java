/*
 * Builds peacock eggs whose tag records both parents' variants and the mother's UUID, and finds a
 * male mate and a usable nest near a female. When the egg hatches, applyGeneticsToChild reads that
 * tag back to set the chick's sex, variant and mother. The tag key strings written by
 * createEggStack and read by applyGeneticsToChild must stay identical. The nest search scans
 * blocks around the peacock for a NestBlock of the matching size whose block entity allows the
 * kind of deposit requested.
 */
package net.jj.jjfarms.util;

import java.util.List;

import net.jj.jjfarms.block.custom.NestBlock;
import net.jj.jjfarms.block.custom.NestBlockEntity;
import net.jj.jjfarms.entity.custom.PeacockEntity;
import net.jj.jjfarms.item.ModItems;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

public final class PeacockEggHelper {
    public static final double NEST_USE_DISTANCE = 6.0D;
    /**
     * This is the square of NEST_USE_DISTANCE (6 × 6 = 36), so it can be compared with squared
     * distances without taking a root; change both values together.
     */
    public static final double NEST_USE_DISTANCE_SQ = 36.0D;

    private PeacockEggHelper() {
    }

    /**
     * A peacock for which m_6162_ is true matches "small" nests and every other peacock matches
     * "large"; isNestCompatible compares the result with NestBlock.getNestSize by exact string
     * equality.
     */
    public static String getCompatibleNestSize(PeacockEntity peacock) {
        return peacock.m_6162_() ? "small" : "large";
    }

    public static boolean isNestCompatible(PeacockEntity peacock, String nestSize) {
        return getCompatibleNestSize(peacock).equals(nestSize);
    }

    public static ItemStack createEggStack(PeacockEntity female, @Nullable PeacockEntity male) {
        ItemStack egg = new ItemStack(ModItems.PEACOCK_EGG.get());
        CompoundTag tag = egg.m_41784_();
        int variantA = female.getVariant();
        // With no male, both parent slots hold the mother's variant, so the chick always takes her
        // variant, and the egg is marked unfertilized.
        int variantB = male != null ? male.getVariant() : variantA;
        tag.m_128405_("ParentVariantA", variantA);
        tag.m_128405_("ParentVariantB", variantB);
        tag.m_128362_("MotherUuid", female.m_20148_());
        return EggFertilityHelper.markFertilized(egg, male != null);
    }

    @Nullable
    public static PeacockEntity findNearestMaleMate(Level level, PeacockEntity female, double radius) {
        // A candidate must pass m_6084_, fail m_6162_ and not be female. The search area is the
        // female's box grown by radius on every axis, so it is a box rather than a sphere around
        // her.
        List<PeacockEntity> candidates = level.m_6443_(PeacockEntity.class, female.m_20191_().m_82400_(radius),
            peacock -> peacock.m_6084_() && !peacock.m_6162_() && !peacock.isFemale());
        PeacockEntity closest = null;
        double closestDistance = Double.MAX_VALUE;
        for (PeacockEntity candidate : candidates) {
            double distance = female.m_20280_(candidate);
            // The strict less-than keeps the earliest candidate in list order when distances tie;
            // with an empty list the result stays null.
            if (distance < closestDistance) {
                closestDistance = distance;
                closest = candidate;
            }
        }
        return closest;
    }

    @Nullable
    public static BlockPos findNearestCompatibleNest(PeacockEntity peacock, double maxDistance) {
        return findNearestNest(peacock, maxDistance, false);
    }

    @Nullable
    public static BlockPos findNearestDecorativeNest(PeacockEntity peacock, double maxDistance) {
        return findNearestNest(peacock, maxDistance, true);
    }

    @Nullable
    private static BlockPos findNearestNest(PeacockEntity peacock, double maxDistance, boolean decorative) {
        BlockPos entityPos = peacock.m_20183_();
        // The scan spans ±radius horizontally but only ±2 blocks vertically, so a nest three
        // blocks up is never found even when it lies within maxDistance; maxDistance 6.0 gives a
        // 13×5×13 box of 845 positions.
        int radius = (int) Math.ceil(maxDistance);
        BlockPos bestPos = null;
        double bestDistance = Double.MAX_VALUE;
        for (BlockPos pos : BlockPos.m_121940_(entityPos.m_7918_(-radius, -2, -radius), entityPos.m_7918_(radius, 2, radius))) {
            // Drops the corners of the box that lie beyond maxDistance by comparing squared
            // values: with maxDistance 6, the offset (6,0,6) gives 72 > 36 and is skipped.
            if (entityPos.m_123331_(pos) > maxDistance * maxDistance) {
                continue;
            }

            BlockState state = peacock.m_9236_().m_8055_(pos);
            if (!(state.m_60734_() instanceof NestBlock nest) || !isNestCompatible(peacock, nest.getNestSize())) {
                continue;
            }

            if (!(peacock.m_9236_().m_7702_(pos) instanceof NestBlockEntity nestEntity)) {
                continue;
            }

            // The decorative flag is the only difference between the two public finders and picks
            // which NestBlockEntity check must pass.
            boolean canUseNest = decorative
                ? nestEntity.canAcceptDecorativeEggDeposit()
                : nestEntity.canStartEggDeposit();
            if (!canUseNest) {
                continue;
            }

            double distance = entityPos.m_123331_(pos);
            // Strict less-than keeps the first position reached at the shortest distance,
            // following the iteration order of the box.
            if (distance < bestDistance) {
                bestDistance = distance;
                // The iterator reuses a mutable position, so keep an immutable copy
                bestPos = pos.m_7949_();
            }
        }

        return bestPos;
    }

    public static int countAvailableNestSlots(@Nullable BlockPos nestPos, Level level) {
        if (nestPos == null || !(level.m_7702_(nestPos) instanceof NestBlockEntity nestEntity)) {
            return 0;
        }

        // A nest's capacity is taken as 3 here, so a nest holding 1 egg has 2 free slots; a null
        // position or a block without a NestBlockEntity gives 0.
        return 3 - nestEntity.getEggCount();
    }

    public static void applyGeneticsToChild(PeacockEntity child, ItemStack eggStack) {
        CompoundTag tag = eggStack.m_41783_();
        // Without the tag, parent A is a random variant from 0 to 2 and parent B copies it, so the
        // chick gets that one random variant.
        int parentVariantA = tag != null && tag.m_128441_("ParentVariantA")
            ? tag.m_128451_("ParentVariantA")
            : child.m_217043_().m_188503_(3);
        int parentVariantB = tag != null && tag.m_128441_("ParentVariantB")
            ? tag.m_128451_("ParentVariantB")
            : parentVariantA;

        // Sex is a coin flip that does not depend on the parents. When the parent variants differ,
        // a second flip picks one of them with equal odds: parents 0 and 2 give 0 or 2, never 1.
        child.setFemale(child.m_217043_().m_188499_());
        child.setVariant(parentVariantA == parentVariantB ? parentVariantA : (child.m_217043_().m_188499_() ? parentVariantA : parentVariantB));

        // If the tag has no mother UUID, setMotherUuid is never called and the child keeps
        // whatever mother value it already had.
        if (tag != null && tag.m_128403_("MotherUuid")) {
            child.setMotherUuid(tag.m_128342_("MotherUuid"));
        }
    }
}
