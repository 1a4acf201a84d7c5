/*
 * Lets a bucket plant corn. When it is used on any block face except the bottom, it places up to
 * three corn foliage blocks, each with USES set to 3, along the player's facing direction at one,
 * two and three blocks from the player's own position. For each distance, findPlacePos tries that
 * spot, then the spot above, then the spot below, and keeps the first one canPlaceAt accepts. Each
 * successful use by a player without instabuild abilities adds one damage to the bucket. A bucket
 * that reaches its maximum damage is exchanged for an empty bucket.
 */
package net.jj.jjfarms.item.custom;

import net.jj.jjfarms.block.ModBlocks;
import net.jj.jjfarms.block.custom.CornFoliageBlock;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class CornBucketItem extends Item {
    public CornBucketItem(Properties pProperties) {
        super(pProperties);
    }

    @Override
    public InteractionResult m_6225_(UseOnContext pContext) {
        Player player = pContext.m_43723_();
        // PASS is returned when there is no player or the bottom face was clicked, so the item
        // does nothing and other handling can proceed.
        if (player == null || pContext.m_43719_() == Direction.DOWN) {
            return InteractionResult.PASS;
        }

        Level level = pContext.m_43725_();
        // The client only reports success. Planting, sound and damage happen once, on the server.
        if (level.f_46443_) {
            return InteractionResult.SUCCESS;
        }

        // Plants up to three corn blocks in a line in front of the player
        Direction direction = player.m_6350_();
        // Distances are measured from the player's block position, not from the clicked block, so
        // only the clicked face affects the outcome.
        BlockPos start = player.m_20183_();
        int planted = 0;
        for (int distance = 1; distance <= 3; distance++) {
            BlockPos target = start.m_5484_(direction, distance);
            BlockPos firstPos = findPlacePos(level, target);
            if (firstPos != null) {
                // Flag 3 both updates neighbours and sends the change to clients.
                BlockState state = ModBlocks.CORN_FOLIAGE.get().m_49966_().m_61124_(CornFoliageBlock.USES, 3);
                level.m_7731_(firstPos, state, 3);
                planted++;
            }
        }

        // FAIL is returned when every spot and its above and below alternatives were rejected, and
        // the bucket then takes no damage.
        if (planted <= 0) {
            return InteractionResult.FAIL;
        }

        ItemStack bucket = pContext.m_43722_();
        level.m_5594_(null, player.m_20183_(), SoundEvents.f_11839_, SoundSource.PLAYERS, 0.8f, 0.95f);
        if (!player.m_150110_().f_35937_) {
            // Damage rises by one per successful use, whether one or three blocks were planted.
            // For example, with a maximum damage of 4, the fourth use gives back the empty bucket.
            bucket.m_41721_(bucket.m_41773_() + 1);
            if (bucket.m_41773_() >= bucket.m_41776_()) {
                bucket.m_41774_(1);
                ItemStack emptyBucket = new ItemStack(Items.f_42446_);
                // If shrinking emptied the stack, the empty bucket takes its place in the used
                // hand. Otherwise it goes into the inventory, or is dropped when the inventory has
                // no room.
                if (bucket.m_41619_()) {
                    player.m_21008_(pContext.m_43724_(), emptyBucket);
                } else if (!player.m_150109_().m_36054_(emptyBucket)) {
                    player.m_36176_(emptyBucket, false);
                }
            }
        }

        return InteractionResult.CONSUME;
    }

    // Tries the target position first, then one block above, then one block below
    private BlockPos findPlacePos(Level level, BlockPos target) {
        if (canPlaceAt(level, target)) {
            return target;
        }

        BlockPos above = target.m_7494_();
        if (canPlaceAt(level, above)) {
            return above;
        }

        BlockPos below = target.m_7495_();
        if (canPlaceAt(level, below)) {
            return below;
        }

        // A null result makes the caller skip this distance.
        return null;
    }

    /**
     * A position fits when its block is replaceable, the block beneath is not air, and it holds no
     * fluid, so corn is never placed floating or in water.
     */
    private boolean canPlaceAt(Level level, BlockPos target) {
        BlockState targetState = level.m_8055_(target);
        return targetState.m_247087_()
                && !level.m_8055_(target.m_7495_()).m_60795_()
                && level.m_6425_(target).m_76178_();
    }
}
