/*
 * Exercises the worm and composter features in a test level. The helpers place a composter at one
 * fixed spot, right-click its top with a stack through the player's game-mode handler, and read
 * back the fill value or count item entities inside a box around the origin. The composter tests
 * follow one fill sequence: mud starts an empty composter at 4, a worm moves 4 or 5 to 6, and a
 * worm at 6 or 7 empties it and drops one fertilizer item. The pecking tests either call
 * WormDropHelper directly or let a peacock tick in the rain. Every bird's random seed is fixed, so
 * each run gives the same outcome.
 */
package net.jj.jjfarms.feed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import net.jj.jjfarms.FarmTestBase;
import net.jj.jjfarms.block.ModBlocks;
import net.jj.jjfarms.entity.ModEntities;
import net.jj.jjfarms.entity.custom.ChickenEntity;
import net.jj.jjfarms.entity.custom.CrowEntity;
import net.jj.jjfarms.entity.custom.PeacockEntity;
import net.jj.jjfarms.item.ModItems;
import net.jj.jjfarms.util.WormDropHelper;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ComposterBlock;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

class WormCompostJobsTest extends FarmTestBase {
    /**
     * Both setComposterLevel and useOnComposter target this block, and drops searches a box from
     * -16 to 16 in x and z, so the block and the spot above it, where fertilizer lands, are inside
     * that box.
     */
    private static final BlockPos COMPOSTER = new BlockPos(2, 0, 2);

    // The player right-clicks the top of the composter holding the stack (the host routes it as Minecraft does)
    private InteractionResult useOnComposter(ItemStack stack) {
        player.m_21008_(InteractionHand.MAIN_HAND, stack);
        // The hit names COMPOSTER with its UP face, so the result is whatever the composter's use
        // handling returns; the first test expects CONSUME when mud is taken.
        return player.f_8941_.m_7179_(player, level, stack, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.m_82512_(COMPOSTER), Direction.UP, COMPOSTER, false));
    }

    private int composterLevel() {
        // Gives the fill value; these tests use values from 0 up to 8.
        return level.m_8055_(COMPOSTER).m_61143_(ComposterBlock.f_51913_);
    }

    private void setComposterLevel(int fill) {
        // Replaces the block with a fresh composter state, so each step of composterRules starts
        // from a known fill whatever the previous click left.
        level.m_7731_(COMPOSTER, Blocks.f_50715_.m_49966_().m_61124_(ComposterBlock.f_51913_, fill), 3);
    }

    private List<ItemEntity> drops(Item item) {
        // The box spans -16,-4,-16 to 16,8,16, which covers every bird spawned here and the worm
        // stack placed at x -12.5 in wormRules.
        return level.m_6443_(ItemEntity.class, new AABB(-16, -4, -16, 16, 8, 16), e -> e.m_32055_().m_150930_(item));
    }

    private int wormsAround() {
        // Sums stack sizes rather than counting entities, so one entity holding 3 worms counts as
        // 3; the cap check at the end of wormRules depends on this.
        return drops(ModItems.WORM.get()).stream().mapToInt(e -> e.m_32055_().m_41613_()).sum();
    }

    @Test
    void mudAndWormsTurnAComposterIntoFertilizer() {
        setComposterLevel(0);
        ItemStack mud = new ItemStack(ModBlocks.MUD_BLOCK.get(), 2);
        // One of the two mud items is taken, and the empty composter jumps straight to 4.
        assertEquals(InteractionResult.CONSUME, useOnComposter(mud));
        assertEquals(4, composterLevel());
        assertEquals(1, mud.m_41613_());
        ItemStack worms = new ItemStack(ModItems.WORM.get(), 3);
        // Each click spends one worm: 4 goes to 6, then at 6 the next worm empties the composter
        // into fertilizer, so 2 of the 3 worms are used.
        useOnComposter(worms);
        assertEquals(6, composterLevel());
        useOnComposter(worms);
        assertEquals(0, composterLevel());
        assertEquals(1, worms.m_41613_());
        List<ItemEntity> fertilizer = drops(ModBlocks.FERTILIZER_BLOCK.get().m_5456_());
        assertEquals(1, fertilizer.size());
        // The fertilizer item spawns at the block directly above the composter.
        assertEquals(COMPOSTER.m_7494_(), fertilizer.get(0).m_20183_());
    }

    @Test
    void composterRules() {
        // Mud only starts an empty composter; worms only act from level 4 to 7
        setComposterLevel(2);
        ItemStack mud = new ItemStack(ModBlocks.MUD_BLOCK.get(), 2);
        // At fill 2, mud is refused and worms do nothing, so the stack of 4 stays whole.
        useOnComposter(mud);
        assertEquals(2, composterLevel());
        ItemStack worms = new ItemStack(ModItems.WORM.get(), 4);
        useOnComposter(worms);
        assertEquals(2, composterLevel());
        assertEquals(4, worms.m_41613_());
        // A full composter at 8 also ignores worms.
        setComposterLevel(8);
        useOnComposter(worms);
        assertEquals(8, composterLevel());
        // Level 5 goes to 6; level 7 gives fertilizer
        setComposterLevel(5);
        useOnComposter(worms);
        assertEquals(6, composterLevel());
        setComposterLevel(7);
        useOnComposter(worms);
        assertEquals(0, composterLevel());
        assertEquals(1, drops(ModBlocks.FERTILIZER_BLOCK.get().m_5456_()).size());
        // Only two worms were taken, one at 5 and one at 7, which leaves 2 of the 4.
        assertEquals(2, worms.m_41613_());
        // A creative player keeps what was used
        player.m_150110_().f_35937_ = true;
        setComposterLevel(0);
        mud = new ItemStack(ModBlocks.MUD_BLOCK.get());
        useOnComposter(mud);
        assertEquals(4, composterLevel());
        assertEquals(1, mud.m_41613_());
        useOnComposter(worms);
        assertEquals(6, composterLevel());
        assertEquals(2, worms.m_41613_());
    }

    @Test
    void aPeacockPeckingTheGrassInTheRainDropsWorms() {
        // Rain is set to full strength so that the wet-weather chance applies.
        level.m_46734_(1.0F);
        PeacockEntity peacock = spawn(ModEntities.PEACOCK.get(), 4.5, 4.5);
        peacock.m_217043_().m_188584_(11L);
        // Held in place (no walking speed) so it keeps pecking the grass of the test floor
        peacock.m_21051_(Attributes.f_22279_).m_22100_(0);
        // Ticks until the first worm appears, giving up after 3000 ticks; the assertion then
        // bounds that drop at 2 or 3 worms.
        for (int i = 0; i < 3000 && wormsAround() == 0; i++) tick(1);
        assertTrue(wormsAround() >= 2 && wormsAround() <= 3);
        // A level event of type 2001 must also have been raised at 4,-1,4, the block under the
        // peacock's spawn spot.
        assertTrue(level.getLevelEvents().stream().anyMatch(e -> e.type() == 2001 && e.pos().equals(new BlockPos(4, -1, 4))));
    }

    // Pecks n times with the bird's random fixed, picking up the worms after each peck; returns how many pecks dropped some
    private int pecks(Mob bird, int n) {
        // Reseeding with 3 on every call gives the dry run and the rain run the same random
        // sequence, so only the weather differs between them.
        bird.m_217043_().m_188584_(3L);
        int dropped = 0;
        for (int i = 0; i < n; i++) {
            WormDropHelper.tryDropWormsFromPecking(bird);
            if (wormsAround() > 0) dropped++;
            // Removing the worms after each peck keeps each peck's count separate and stops worms
            // already lying around from affecting later drops.
            drops(ModItems.WORM.get()).forEach(ItemEntity::m_146870_);
        }
        return dropped;
    }

    @Test
    void wormRules() {
        ChickenEntity chicken = spawn(ModEntities.CHICKEN.get(), 0.5, 0.5);
        // More often in the rain
        int dry = pecks(chicken, 80);
        level.m_46734_(1.0F);
        int rain = pecks(chicken, 80);
        // The chicken stands on the test floor, and both runs make 80 pecks.
        assertTrue(dry > 0 && rain > dry, dry + " dry, " + rain + " in rain");
        // Mud holds worms; a hay block does not, nor does a baby peck them up
        level.m_7731_(new BlockPos(0, -1, 0), ModBlocks.MUD_BLOCK.get().m_49966_(), 3);
        assertTrue(pecks(chicken, 20) > 0);
        level.m_7731_(new BlockPos(0, -1, 0), Blocks.f_50335_.m_49966_(), 3);
        assertEquals(0, pecks(chicken, 20));
        CrowEntity chick = spawn(ModEntities.CROW.get(), 2.5, 2.5);
        // Setting -24000 makes this crow the baby that the comment above refers to, and its pecks
        // yield nothing.
        chick.m_146762_(-24000);
        assertEquals(0, pecks(chick, 20));
        // Never more than four worms lying nearby
        CrowEntity crow = spawn(ModEntities.CROW.get(), 6.5, 6.5);
        // Three worms already lie at x -12.5, far from the crow at 6.5 but inside the drop box;
        // after 40 tries the total must read exactly 4, and 3 of those are this pre-placed stack.
        ItemEntity lying = new ItemEntity(level, -12.5, 0, 6.5, new ItemStack(ModItems.WORM.get(), 3));
        level.m_7967_(lying);
        for (int i = 0; i < 40; i++) WormDropHelper.tryDropWormsFromPecking(crow);
        assertEquals(4, wormsAround());
    }
}
