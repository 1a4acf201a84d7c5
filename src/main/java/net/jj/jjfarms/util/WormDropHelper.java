/*
 * Lets a grown bird peck worm items out of the ground block beneath it on the server. The odds are
 * better in rain, and the number of worms lying nearby is capped. tryDropWormsFromPecking runs its
 * checks in order: server level, not m_6162_, soil type, a random roll, then the nearby worm
 * total. Only after every check passes does it spawn the item entity and play the effects and
 * sound at the ground block. countNearbyWorms and canHoldWorms exist only to serve those checks.
 */
package net.jj.jjfarms.util;

import net.jj.jjfarms.block.ModBlocks;
import net.jj.jjfarms.item.ModItems;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

public final class WormDropHelper {
    /**
     * A call passes the roll with odds of 1 in DRY_CHANCE in dry weather and 1 in RAIN_CHANCE in
     * rain, that is 10% versus 25%.
     */
    private static final int DRY_CHANCE = 10;
    private static final int RAIN_CHANCE = 4;
    /**
     * Worms are counted by stack size inside a box 48 blocks out horizontally and 16 vertically
     * from the bird, and pecking stops adding worms once that total reaches this cap.
     */
    private static final int MAX_NEARBY_WORMS = 4;
    private static final double WORM_SEARCH_RADIUS = 48.0;
    private static final double WORM_SEARCH_HEIGHT = 16.0;

    private WormDropHelper() {
    }

    public static void tryDropWormsFromPecking(Mob bird) {
        if (!(bird.m_9236_() instanceof ServerLevel level)) return;
        if (bird.m_6162_()) return;

        // The block just below the bird's position is the soil that is tested, and it is also
        // where the effects and sound play.
        BlockPos groundPos = bird.m_20183_().m_7495_();
        BlockState groundState = level.m_8055_(groundPos);
        if (!canHoldWorms(groundState)) return;

        boolean raining = level.m_46758_(groundPos.m_7494_()) || level.m_46758_(bird.m_20183_());
        int chance = raining ? RAIN_CHANCE : DRY_CHANCE;
        // Only a roll of 0 continues, so in rain one call in four on average gets past this point.
        if (bird.m_217043_().m_188503_(chance) != 0) return;

        int nearbyWorms = countNearbyWorms(level, bird);
        if (nearbyWorms >= MAX_NEARBY_WORMS) return;

        // The drop is 2 or 3 worms, trimmed so the area total never exceeds the cap: with 3 worms
        // nearby and a roll of 3, count = min(3, 4 − 3) = 1. It is always at least 1, because the
        // line above returns once the total reaches 4.
        int count = Math.min(2 + bird.m_217043_().m_188503_(2), MAX_NEARBY_WORMS - nearbyWorms);
        ItemEntity worms = new ItemEntity(level, bird.m_20185_(), bird.m_20186_() + 0.08, bird.m_20189_(), new ItemStack(ModItems.WORM.get(), count));
        worms.m_32010_(12);
        // Each horizontal part is a random value minus 0.5, scaled by 0.12, and the vertical part
        // is fixed at 0.08.
        worms.m_20334_((bird.m_217043_().m_188500_() - 0.5) * 0.12, 0.08, (bird.m_217043_().m_188500_() - 0.5) * 0.12);
        level.m_7967_(worms);
        // Both the event and the sound use the pecked ground block's position, and the event also
        // takes its state.
        level.m_46796_(2001, groundPos, Block.m_49956_(groundState));
        level.m_5594_(null, groundPos, SoundEvents.f_144206_, SoundSource.BLOCKS, 0.22F, 1.25F);
    }

    private static int countNearbyWorms(ServerLevel level, Mob bird) {
        AABB searchArea = bird.m_20191_().m_82377_(WORM_SEARCH_RADIUS, WORM_SEARCH_HEIGHT, WORM_SEARCH_RADIUS);
        int count = 0;
        for (ItemEntity itemEntity : level.m_6443_(ItemEntity.class, searchArea,
                entity -> entity.m_6084_() && entity.m_32055_().m_150930_(ModItems.WORM.get()))) {
            count += itemEntity.m_32055_().m_41613_();
            // Stops early once the cap is reached, because the caller only checks whether the
            // total hit MAX_NEARBY_WORMS; a single large stack can make the returned value exceed
            // 4.
            if (count >= MAX_NEARBY_WORMS) {
                return count;
            }
        }
        return count;
    }

    private static boolean canHoldWorms(BlockState state) {
        // Six vanilla block types plus the mod's MUD_BLOCK count as soil; any other block under
        // the bird yields no worms.
        return state.m_60713_(Blocks.f_50440_)
            || state.m_60713_(Blocks.f_50493_)
            || state.m_60713_(Blocks.f_50546_)
            || state.m_60713_(Blocks.f_152549_)
            || state.m_60713_(Blocks.f_50599_)
            || state.m_60713_(Blocks.f_220864_)
            || state.m_60713_(ModBlocks.MUD_BLOCK.get());
    }
}
