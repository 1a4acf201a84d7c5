/*
 * Gives an empty bucket back after a player without instabuild abilities finishes using the
 * popcorn. If the used stack ends up empty, the empty bucket becomes the returned stack; otherwise
 * the bucket is added to the inventory or dropped.
 */
package net.jj.jjfarms.item.custom;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

public class PopcornBucketItem extends Item {
    public PopcornBucketItem(Properties pProperties) {
        super(pProperties);
    }

    @Override
    public ItemStack m_5922_(ItemStack pStack, Level pLevel, LivingEntity pLivingEntity) {
        // The superclass performs the normal finish-using behaviour and returns what remains of
        // the stack.
        ItemStack result = super.m_5922_(pStack, pLevel, pLivingEntity);
        // Non-player entities and instabuild players get only the superclass result.
        if (pLivingEntity instanceof Player player && !player.m_150110_().f_35937_) {
            ItemStack emptyBucket = new ItemStack(Items.f_42446_);
            if (result.m_41619_()) {
                return emptyBucket;
            }
            if (!player.m_150109_().m_36054_(emptyBucket)) {
                player.m_36176_(emptyBucket, false);
            }
        }
        return result;
    }
}
