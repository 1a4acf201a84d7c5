// Stand-in for Minecraft 1.20.1's SpyglassItem (not served here): the spyglass, whose use starts scoping (Player.isScoping).
package net.minecraft.world.item;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class SpyglassItem extends Item {
    public SpyglassItem(Properties properties) {
        super(properties);
    }

    @Override
    public int m_8105_(ItemStack stack) { // getUseDuration
        return 1200;
    }

    /** Used at once (ItemUtils.startUsingInstantly): the player scopes until the hand changes or the minute is up. */
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) { // use
        player.m_6672_(hand);
        return InteractionResultHolder.m_19096_(player.m_21120_(hand));
    }
}
