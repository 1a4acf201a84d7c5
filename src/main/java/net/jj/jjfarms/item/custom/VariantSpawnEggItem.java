/*
 * A spawn egg that keeps a selected variant index in its stack tag under VARIANT_TAG, cycles that
 * index when used in the air, and applies it to the mob it spawns on a block. getSelectedVariant
 * reads the index, treating a missing tag as 0, and wraps it into range. getVariantName turns the
 * matching entry of variantNames into text for the action-bar message, the item name and the
 * tooltip. The variantSetter callback runs after the mob's spawn setup and before the mob is added
 * to the level.
 */
package net.jj.jjfarms.item.custom;

import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public class VariantSpawnEggItem<T extends Mob> extends Item {
    public static final String VARIANT_TAG = "JJFarmsSpawnVariant";

    /**
     * The supplier is resolved on each spawn, not when the egg is constructed.
     */
    private final Supplier<? extends EntityType<T>> entityType;
    private final BiConsumer<T, Integer> variantSetter;
    /**
     * Never empty, because the constructor rejects an empty array, which keeps the modulo in
     * getSelectedVariant from dividing by zero.
     */
    private final String[] variantNames;
    /**
     * When false, use in the air changes nothing and the tooltip leaves out the cycle hint.
     */
    private final boolean cyclesVariantInAir;

    public VariantSpawnEggItem(Properties pProperties, Supplier<? extends EntityType<T>> entityType,
            BiConsumer<T, Integer> variantSetter, String... variantNames) {
        // Eggs built with this constructor cycle in the air.
        this(pProperties, entityType, variantSetter, true, variantNames);
    }

    public VariantSpawnEggItem(Properties pProperties, Supplier<? extends EntityType<T>> entityType,
            BiConsumer<T, Integer> variantSetter, boolean cyclesVariantInAir, String... variantNames) {
        super(pProperties);
        if (variantNames.length == 0) {
            throw new IllegalArgumentException("Variant spawn eggs need at least one variant name.");
        }
        this.entityType = entityType;
        this.variantSetter = variantSetter;
        this.variantNames = variantNames;
        this.cyclesVariantInAir = cyclesVariantInAir;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level pLevel, Player pPlayer, InteractionHand pUsedHand) {
        ItemStack stack = pPlayer.m_21120_(pUsedHand);
        if (!cyclesVariantInAir) {
            // The use passes and the stack is left unchanged.
            return InteractionResultHolder.m_19098_(stack);
        }

        if (!pLevel.f_46443_) {
            // Advances the index and wraps it around. For example, with three names a stored 2
            // becomes 0.
            int nextVariant = (getSelectedVariant(stack) + 1) % variantNames.length;
            // The tag is created if absent, so the first cycle works on a fresh egg.
            stack.m_41784_().m_128405_(VARIANT_TAG, nextVariant);
            // Passing true shows the new variant name on the action bar rather than in chat.
            pPlayer.m_5661_(Component.m_237110_(
                    "item.jjfarms.spawn_egg.variant", getVariantName(nextVariant)), true);
        }

        // The result reports success on the client and consume on the server.
        return InteractionResultHolder.m_19092_(stack, pLevel.f_46443_);
    }

    @Override
    public InteractionResult m_6225_(UseOnContext pContext) {
        Level level = pContext.m_43725_();
        // Only a server level spawns the mob, while the client just reports success.
        if (!(level instanceof ServerLevel serverLevel)) {
            return InteractionResult.SUCCESS;
        }

        // The mob appears in the block adjacent to the clicked face. For example, clicking the top
        // of a block at y 64 spawns it at y 65.
        BlockPos spawnPos = pContext.m_8083_().m_121945_(pContext.m_43719_());
        ItemStack stack = pContext.m_43722_();
        int selectedVariant = getSelectedVariant(stack);
        T mob = entityType.get().m_20615_(serverLevel);
        if (mob == null) {
            // If the entity cannot be created, the egg is not used up.
            return InteractionResult.CONSUME;
        }

        // The mob is centred horizontally in the block and given a random yaw from 0 to 360
        // degrees and zero pitch.
        mob.m_7678_(spawnPos.m_123341_() + 0.5, spawnPos.m_123342_(), spawnPos.m_123343_() + 0.5,
                serverLevel.f_46441_.m_188501_() * 360.0F, 0.0F);
        // Spawn setup runs with the local difficulty at the spawn position and the SPAWN_EGG
        // reason, and with no group data or tag.
        mob.m_6518_(serverLevel, serverLevel.m_6436_(spawnPos), MobSpawnType.SPAWN_EGG, null, null);
        variantSetter.accept(mob, selectedVariant);
        if (stack.m_41788_()) {
            // A renamed egg gives its custom name to the mob.
            mob.m_6593_(stack.m_41786_());
        }
        serverLevel.m_47205_(mob);

        Player player = pContext.m_43723_();
        // One egg is consumed unless the player has instabuild abilities. With no player, the egg
        // is always consumed.
        if (player == null || !player.m_150110_().f_35937_) {
            stack.m_41774_(1);
        }
        return InteractionResult.SUCCESS;
    }

    @Override
    public Component m_7626_(ItemStack pStack) {
        // The displayed name joins the base item name and the selected variant's name through one
        // translation key.
        return Component.m_237110_("item.jjfarms.spawn_egg.named_variant",
                super.m_7626_(pStack), getVariantName(getSelectedVariant(pStack)));
    }

    @Override
    public void m_7373_(ItemStack pStack, @Nullable Level pLevel, List<Component> pTooltipComponents,
            TooltipFlag pIsAdvanced) {
        pTooltipComponents.add(Component.m_237110_("item.jjfarms.spawn_egg.variant",
                getVariantName(getSelectedVariant(pStack))).m_130940_(ChatFormatting.GRAY));
        // The hint appears only when cycling is possible, so an egg with a single variant omits
        // it.
        if (cyclesVariantInAir && variantNames.length > 1) {
            pTooltipComponents.add(Component.m_237115_("item.jjfarms.spawn_egg.cycle_hint")
                    .m_130940_(ChatFormatting.DARK_GRAY));
        }
        super.m_7373_(pStack, pLevel, pTooltipComponents, pIsAdvanced);
    }

    // Variant names may combine several parts with '+'; parts starting with "variant." are translation keys
    private Component getVariantName(int variant) {
        MutableComponent component = Component.m_237119_();
        // For example, "variant.x+y" yields a translated "variant.x" followed by a space and the
        // literal "y".
        String[] parts = variantNames[variant].split("\\+");
        for (int i = 0; i < parts.length; i++) {
            if (i > 0) {
                component.m_130946_(" ");
            }

            component.m_7220_(parts[i].startsWith("variant.")
                    ? Component.m_237115_(parts[i])
                    : Component.m_237113_(parts[i]));
        }
        return component;
    }

    private int getSelectedVariant(ItemStack stack) {
        int variant = stack.m_41782_() ? stack.m_41783_().m_128451_(VARIANT_TAG) : 0;
        // floorMod keeps out-of-range stored values usable. For example, with three names -1
        // becomes 2 and 5 becomes 2.
        return Math.floorMod(variant, variantNames.length);
    }
}
