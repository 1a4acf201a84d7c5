/*
 * Tests duck and goose behaviour on the FarmTestBase world. This file covers ducks: pairing and
 * laying into the medium nest, what they drop when killed, and natural spawning beside water with
 * a variant chosen by biome. Spawned ducks are seeded through the duck helper, so each run takes
 * the same wanders and rests. Drops are counted from the level's live item entities.
 */
package net.jj.jjfarms.waterfowl;

import static org.junit.jupiter.api.Assertions.*;

import net.jj.jjfarms.FarmTestBase;
import net.jj.jjfarms.block.ModBlocks;
import net.jj.jjfarms.block.custom.NestBlockEntity;
import net.jj.jjfarms.entity.ModEntities;
import net.jj.jjfarms.entity.custom.DuckEntity;
import net.jj.jjfarms.item.ModItems;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;

class DuckJobsTest extends FarmTestBase {
    @Test
    void aDuckPairFedCornLaysIntoTheMediumNestWithoutABond() {
        // A large nest sits nearer the ducks than the medium one, so the ducks must choose the
        // medium nest by size, not by distance.
        BlockPos large = new BlockPos(5, 0, 6);
        BlockPos medium = new BlockPos(3, 0, 7);
        level.m_7731_(large, ModBlocks.LARGE_NEST.get().m_49966_(), 3);
        level.m_7731_(medium, ModBlocks.MEDIUM_NEST.get().m_49966_(), 3);
        DuckEntity female = duck(4, 4);
        DuckEntity male = duck(5, 4);
        male.setFemale(false);
        // Two pieces of corn are one for each duck.
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.CORN.get(), 2));
        female.m_6096_(player, InteractionHand.MAIN_HAND);
        male.m_6096_(player, InteractionHand.MAIN_HAND);
        // Moving the player away keeps the ducks from fleeing while they breed.
        player.m_6034_(-12, 0, -12);
        NestBlockEntity nest = (NestBlockEntity) level.m_7702_(medium);
        // Up to 1200 ticks, ending early once the medium nest holds a fertilized egg.
        for (int i = 0; i < 1200 && nest.getFertilizedEggCount() == 0; i++) tick(1);
        assertTrue(nest.getFertilizedEggCount() > 0);
        assertEquals(0, ((NestBlockEntity) level.m_7702_(large)).getEggCount());
        // A fed pair lays without being bonded and without a recorded mate.
        assertFalse(female.isBonded() || male.isBonded());
        assertNull(female.getMateUuid());
    }

    @Test
    void anAdultDuckDropsFeathersABabyNothing() {
        DuckEntity adult = spawn(ModEntities.DUCK.get(), 3, 3);
        DuckEntity baby = spawn(ModEntities.DUCK.get(), -3, -3);
        baby.m_6863_(true);
        // The same 50-point hit is dealt to both the adult and the duckling.
        adult.m_6469_(player.m_269291_().m_269075_(player), 50.0F);
        baby.m_6469_(player.m_269291_().m_269075_(player), 50.0F);
        assertTrue(dropped(Items.f_42402_) >= 1);
        // Squared distance below 1.0 means no drop lies within one block of where the duckling
        // was.
        assertTrue(level.liveEntities().stream().noneMatch(e -> e instanceof ItemEntity item && item.m_20280_(baby) < 1.0D));
    }

    @Test
    void aDuckSpawnsByWaterWithTheVariantOfItsBiome() {
        BlockPos at = new BlockPos(0, 0, 3);
        // The spawn point is three blocks from where the water row will go; with no water placed,
        // the spawn is refused.
        assertNull(SpawnPlacements.spawnNaturally(ModEntities.DUCK.get(), level, at), "no duck far from water");
        // A row of water seven blocks long runs under the floor at z 0.
        for (int x = -3; x <= 3; x++) level.m_7731_(new BlockPos(x, -1, 0), Blocks.f_49990_.m_49966_(), 3);
        // Biomes and expected variants are matched by index.
        String[] biomes = {"swamp", "jungle", "river", "plains"};
        int[] variants = {DuckEntity.VARIANT_MUSCOVY, DuckEntity.VARIANT_MANDARIN, DuckEntity.VARIANT_MALLARD, DuckEntity.VARIANT_BUN};
        for (int i = 0; i < biomes.length; i++) {
            level.setBiome(new ResourceLocation("minecraft", biomes[i]));
            DuckEntity duck = (DuckEntity) SpawnPlacements.spawnNaturally(ModEntities.DUCK.get(), level, at);
            assertEquals(variants[i], duck.getVariant(), biomes[i]);
            // The base variant must equal the spawned variant.
            assertEquals(variants[i], duck.getBaseVariant());
        }
    }

    /** A duck with a fixed random, so that the test meets the same wanders and rests on each run. */
    private DuckEntity duck(double x, double z) {
        DuckEntity duck = spawn(ModEntities.DUCK.get(), x, z);
        duck.m_217043_().m_188584_(1L);
        return duck;
    }

    private long dropped(Item item) {
        return level.liveEntities().stream().filter(e -> e instanceof ItemEntity drop && drop.m_32055_().m_150930_(item))
                .mapToLong(e -> ((ItemEntity) e).m_32055_().m_41613_()).sum();
    }
}
