/*
 * Drives peacocks through a seeded, walled test world and checks their jobs: a male's tail display
 * with its sound and advancement for nearby players only, taming with corn seeds, love from corn,
 * and a peahen laying in a large nest or on the ground. Every bird comes from peacock, which walls
 * a pen and gives each bird's random the same seed, so the long tick loops meet the same behaviour
 * on each run. pairFedCornBesideNest sets up the breeding scenes, and eggsOnGround and done read
 * the results back from the level and from the server's advancement progress.
 */
package net.jj.jjfarms.waterfowl;

import static org.junit.jupiter.api.Assertions.*;

import net.jj.jjfarms.FarmTestBase;
import net.jj.jjfarms.block.ModBlocks;
import net.jj.jjfarms.block.custom.NestBlockEntity;
import net.jj.jjfarms.entity.ModEntities;
import net.jj.jjfarms.entity.custom.PeacockEntity;
import net.jj.jjfarms.item.ModItems;
import net.jj.jjfarms.sound.ModSounds;
import net.minecraft.advancements.Advancement;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;

class PeacockJobsTest extends FarmTestBase {
    /**
     * The one seed given to every peacock's random, so that timings such as how soon a male fans
     * its tail repeat from run to run.
     */
    private static final long SEED = 1L;

    @Test
    void aMaleFansItsTailWithItsSoundForThePlayersInRange() {
        PeacockEntity male = peacock(3, 3, false);
        // The player stands a few blocks from the male at (3, 3), while the second player stands
        // 43 blocks off at z -40, so the advancement check below can tell near from far.
        player.m_6034_(-6, 0, 3);
        ServerPlayer farAway = server.addPlayer(new ServerPlayer(level, "FarAway"));
        farAway.m_6034_(3, 0, -40);
        // Ticks one at a time and stops as soon as the tail opens; 3000 ticks is only an upper
        // bound, and the assertion after it fails if the display never comes.
        for (int i = 0; i < 3000 && !male.isTailOpen(); i++) tick(1);
        assertTrue(male.isTailOpen());
        // The level keeps a record of played sounds, so the display must have played the tail-open
        // sound at least once by the time the tail is seen open.
        assertTrue(level.getPlayedSounds().stream().anyMatch(s -> s.sound() == ModSounds.PEACOCK_TAIL_OPEN.get()));
        assertTrue(done(player, "a_arte_em_cauda"));
        assertFalse(done(farAway, "a_arte_em_cauda"));
    }

    @Test
    void cornSeedsTameAPeacock() {
        PeacockEntity peacock = peacock(2, 2, false);
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.CORN_SEEDS.get(), 64));
        // A single offer may not tame the bird, so the player keeps offering seeds up to 40 times,
        // 50 ticks apart, and stops once it is tamed; the stack of 64 covers every try.
        for (int i = 0; i < 40 && !peacock.m_21824_(); i++) {
            peacock.m_6096_(player, InteractionHand.MAIN_HAND);
            tick(50);
        }
        assertTrue(peacock.m_21824_());
        assertTrue(peacock.m_21830_(player));
        // A bird just tamed starts in command mode 0.
        assertEquals(0, peacock.getCommandMode());
    }

    @Test
    void aPairFedCornLaysInTheLargeNestAndTheMaleGuardsIt() {
        BlockPos nestPos = new BlockPos(4, 0, 7);
        PeacockEntity[] pair = pairFedCornBesideNest(nestPos, ModBlocks.LARGE_NEST.get());
        PeacockEntity female = pair[0];
        PeacockEntity male = pair[1];
        NestBlockEntity nest = (NestBlockEntity) level.m_7702_(nestPos);
        // Waits up to 1200 ticks for the pair fed corn to breed and for the female to put a
        // fertilized egg in the large nest.
        for (int i = 0; i < 1200 && nest.getFertilizedEggCount() == 0; i++) tick(1);
        assertTrue(nest.getFertilizedEggCount() > 0);
        assertEquals(nestPos, female.getBroodingNestPos());
        // The male is moved to (-5, 6), about nine blocks from the nest at (4, 7), and within 200
        // ticks must be back under the 9.0 limit of the check below.
        male.m_6034_(-5, 0, 6);
        tick(200);
        assertTrue(male.m_20238_(nestPos.m_252807_()) < 9.0D, "the male went back to the nest");
    }

    @Test
    void onlyAnAdultMaleFansItsTailAndOnlyByDay() {
        PeacockEntity female = peacock(3, 3, true);
        PeacockEntity chick = peacock(-3, 3, false);
        chick.m_6863_(true);
        PeacockEntity male = peacock(0, -3, false);
        // The night phase runs at clock 14000; for 1500 ticks no bird, not even the adult male,
        // may fan its tail, checked after every single tick.
        level.m_8615_(14000);
        for (int i = 0; i < 1500; i++) {
            tick(1);
            assertFalse(female.isTailOpen() || chick.isTailOpen() || male.isTailOpen());
        }
        // No display at night also means the player has not earned the advancement yet.
        assertFalse(done(player, "a_arte_em_cauda"));
        level.m_8615_(1000);
        // By day, at clock 1000, the male must fan within 3000 ticks while the female and the
        // chick still never do.
        for (int i = 0; i < 3000 && !male.isTailOpen(); i++) {
            tick(1);
            assertFalse(female.isTailOpen() || chick.isTailOpen());
        }
        assertTrue(male.isTailOpen());
    }

    @Test
    void cornBreedsButNeverTamesWhileSeedsNeverBreed() {
        PeacockEntity byCorn = peacock(3, 3, true);
        PeacockEntity bySeeds = peacock(-3, 3, true);
        PeacockEntity chick = peacock(0, -3, true);
        chick.m_6863_(true);
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.CORN.get(), 1));
        // The wild chick answers PASS and the single corn stays in hand, so that same one corn is
        // then offered to the adult.
        assertEquals(InteractionResult.PASS, chick.m_6096_(player, InteractionHand.MAIN_HAND));
        assertEquals(1, player.m_21205_().m_41613_(), "a wild chick takes no corn");
        byCorn.m_6096_(player, InteractionHand.MAIN_HAND);
        // Corn puts the adult into love but leaves it untamed.
        assertTrue(byCorn.m_27593_());
        assertFalse(byCorn.m_21824_());
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.CORN_SEEDS.get(), 1));
        bySeeds.m_6096_(player, InteractionHand.MAIN_HAND);
        // Corn seeds given to a separate adult must not bring it into love.
        assertFalse(bySeeds.m_27593_());
    }

    @Test
    void withoutALargeNestThePeahenLaysOnTheGround() {
        BlockPos nestPos = new BlockPos(4, 0, 6);
        PeacockEntity[] pair = pairFedCornBesideNest(nestPos, ModBlocks.MEDIUM_NEST.get());
        PeacockEntity female = pair[0];
        for (int i = 0; i < 400 && eggsOnGround() == 0; i++) tick(1);
        // The loop stops on the first tick any egg appears, so at least two egg entities at that
        // point means she laid two or more together.
        assertTrue(eggsOnGround() >= 2);
        // The medium nest stays empty and the female holds no brooding nest, so only a large nest
        // counts as a laying site.
        assertEquals(0, ((NestBlockEntity) level.m_7702_(nestPos)).getEggCount());
        assertNull(female.getBroodingNestPos());
    }

    @Test
    void aPeahenWhoseNestIsBrokenOnHerWayLaysOnTheGround() {
        BlockPos nestPos = new BlockPos(4, 0, 7);
        PeacockEntity[] pair = pairFedCornBesideNest(nestPos, ModBlocks.LARGE_NEST.get());
        PeacockEntity female = pair[0];
        // Waits until the female has planned a nest laying, then gives her four ticks to start
        // walking before the nest block is broken, so the test covers a target lost on the way.
        assertTrue(tickUntil(female::hasScheduledNestEggDeposit, 1200));
        tick(4); // she sets off for the nest
        level.m_7731_(nestPos, Blocks.f_50016_.m_49966_(), 3);
        assertTrue(tickUntil(() -> eggsOnGround() > 0, 300), "she lays on the ground");
    }

    /** A peahen at (4, 4) and a male beside her, both fed corn near a nest of the given block at nestPos; the player steps away. */
    private PeacockEntity[] pairFedCornBesideNest(BlockPos nestPos, Block nest) {
        level.m_7731_(nestPos, nest.m_49966_(), 3);
        PeacockEntity female = peacock(4, 4, true);
        PeacockEntity male = peacock(5, 4, false);
        // Two corn, one for each bird, offered to the female first.
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.CORN.get(), 2));
        female.m_6096_(player, InteractionHand.MAIN_HAND);
        male.m_6096_(player, InteractionHand.MAIN_HAND);
        player.m_6034_(-6, 0, -6);
        return new PeacockEntity[] {female, male};
    }

    private long eggsOnGround() {
        // Counts item entities holding peacock eggs rather than items, so a stack of two on the
        // ground counts once.
        return level.liveEntities().stream().filter(e -> e instanceof ItemEntity item && item.m_32055_().m_150930_(ModItems.PEACOCK_EGG.get())).count();
    }

    /** A peacock with a fixed random, in a walled pen from -7 to 7 (wild peacocks wander and shy away from players). */
    private PeacockEntity peacock(double x, double z, boolean female) {
        // Sets a block on each cell where x or z is -8 or 8, for x and z from -8 to 8, leaving -7
        // to 7 free; a second call only sets the same blocks again.
        for (int i = -8; i <= 8; i++) {
            for (BlockPos pos : new BlockPos[] {new BlockPos(i, 0, -8), new BlockPos(i, 0, 8), new BlockPos(-8, 0, i), new BlockPos(8, 0, i)}) {
                level.m_7731_(pos, Blocks.f_50493_.m_49966_(), 3);
            }
        }
        PeacockEntity peacock = spawn(ModEntities.PEACOCK.get(), x, z);
        peacock.setFemale(female);
        // Seeded after the spawn, so the bird's wanders from here on depend only on SEED.
        peacock.m_217043_().m_188584_(SEED);
        return peacock;
    }

    private boolean done(ServerPlayer who, String path) {
        // Looks the advancement up by its path in the jjfarms namespace and asks the given
        // player's progress whether it is complete.
        Advancement advancement = server.m_129889_().m_136041_(new ResourceLocation("jjfarms", path));
        return server.m_6846_().m_11296_(who).isDone(advancement);
    }
}
