/*
 * An egg item that, on use, plays the throw sound, spawns a projectile built by its species'
 * factory and uses up one egg unless the player is in creative mode. The projectile carries a copy
 * of the stack, and the tooltip adds the egg's fertility status ahead of the standard lines.
 */
package net.jj.jjfarms.item.custom;

import java.util.List;
import java.util.function.BiFunction;

import net.jj.jjfarms.util.EggFertilityHelper;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ThrowableItemProjectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

// The mod's bird eggs; each species' item hands in its own thrown egg
public class ThrowableEggItem extends Item {
    /**
     * Builds the species' thrown egg from the level and the thrower.
     */
    private final BiFunction<Level, LivingEntity, ThrowableItemProjectile> thrownEggFactory;

    public ThrowableEggItem(Properties pProperties, BiFunction<Level, LivingEntity, ThrowableItemProjectile> thrownEggFactory) {
        super(pProperties);
        this.thrownEggFactory = thrownEggFactory;
    }

    // Thrown like Minecraft's egg; the thrown egg keeps this stack's tags, which decide whether it hatches
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level pLevel, Player pPlayer, InteractionHand pUsedHand) {
        ItemStack stack = pPlayer.m_21120_(pUsedHand);
        // Pitch is 0.4 / (r * 0.4 + 0.8) for a random r from 0 up to 1, so it falls between about
        // 0.33 and 0.5.
        pLevel.m_6263_(null, pPlayer.m_20185_(), pPlayer.m_20186_(), pPlayer.m_20189_(), SoundEvents.f_11877_,
                SoundSource.PLAYERS, 0.5F, 0.4F / (pPlayer.m_217043_().m_188501_() * 0.4F + 0.8F));
        if (!pLevel.f_46443_) {
            ThrowableItemProjectile thrownEgg = this.thrownEggFactory.apply(pLevel, pPlayer);
            // Gives the projectile its own copy of the stack, tags included, before the held stack
            // is shrunk below.
            thrownEgg.m_37446_(stack.m_41777_());
            // Aimed along the player's pitch and yaw at speed 1.5 with a spread of 1.0.
            thrownEgg.m_37251_(pPlayer, pPlayer.m_146909_(), pPlayer.m_146908_(), 0.0F, 1.5F, 1.0F);
            pLevel.m_7967_(thrownEgg);
        }

        if (!pPlayer.m_150110_().f_35937_) {
            stack.m_41774_(1);
        }
        // Reports success on the client and consume on the server.
        return InteractionResultHolder.m_19092_(stack, pLevel.f_46443_);
    }

    @Override
    public void m_7373_(ItemStack pStack, @Nullable Level pLevel, List<Component> pTooltipComponents,
            TooltipFlag pIsAdvanced) {
        EggFertilityHelper.addStatusTooltip(pStack, pTooltipComponents);
        super.m_7373_(pStack, pLevel, pTooltipComponents, pIsAdvanced);
    }
}
