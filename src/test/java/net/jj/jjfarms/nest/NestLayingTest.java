/*
 * Tests how birds lay eggs, both on their natural timer and after breeding. A bird goes into a
 * nest of the right size when one is in reach, and onto the ground otherwise. Each test places
 * nests with the nest helper and spawns seeded adults with the bird helper. That helper sets each
 * egg timer by rewriting the bird's saved NBT, since the timer has no setter here. The tests then
 * tick until an egg appears. The player stands far off before each test because wild birds flee a
 * player who is close. Eggs are checked through the nest's menu handler, the block state's EGGS
 * property and the item entities found by groundItems.
 */
package net.jj.jjfarms.nest;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import net.jj.jjfarms.FarmTestBase;
import net.jj.jjfarms.block.ModBlocks;
import net.jj.jjfarms.block.custom.NestBlock;
import net.jj.jjfarms.block.custom.NestBlockEntity;
import net.jj.jjfarms.entity.ModEntities;
import net.jj.jjfarms.entity.custom.ChickenEntity;
import net.jj.jjfarms.entity.custom.CrowEntity;
import net.jj.jjfarms.entity.custom.NestSeatEntity;
import net.jj.jjfarms.entity.custom.PeacockEntity;
import net.jj.jjfarms.entity.custom.SwanEntity;
import net.jj.jjfarms.item.ModItems;
import net.jj.jjfarms.util.EggFertilityHelper;
import net.jj.jjfarms.util.HappinessHelper;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Natural laying and breeding into nests or onto the ground. */
class NestLayingTest extends FarmTestBase {
    /** Wild birds flee a player within 8 blocks: the player stands aside while they lay. */
    @BeforeEach
    void standAside() {
        // (-14, -14) is about 20 blocks from the origin where most birds spawn, well beyond the
        // 8-block flee distance.
        player.m_6034_(-14, 0, -14);
    }

    /**
     * Same as the brooding tests' helper, but with a position of its own, so that one test can
     * hold two nests.
     */
    private NestBlockEntity nest(Block block, int x, int z) {
        level.m_7731_(new BlockPos(x, 0, z), block.m_49966_(), 3);
        return (NestBlockEntity) level.m_7702_(new BlockPos(x, 0, z));
    }

    /** An adult of the sex given whose next natural egg is due in eggTimer ticks (set through the mod's NBT). */
    private <T extends Entity> T bird(EntityType<T> type, double x, double z, boolean female, int eggTimer) {
        T bird = spawn(type, x, z);
        ((LivingEntity) bird).m_217043_().m_188584_(1L);
        // Only these three classes get their sex set here; swans, ducks, garnizes and pigeons keep
        // the sex they spawned with.
        if (bird instanceof ChickenEntity c) c.setFemale(female);
        if (bird instanceof CrowEntity c) c.setFemale(female);
        if (bird instanceof PeacockEntity p) p.setFemale(female);
        eggDueIn(bird, eggTimer);
        return bird;
    }

    private void eggDueIn(Entity bird, int ticks) {
        // The timer is written by a save, edit and load round trip; loading the tag back reloads
        // the bird from the whole saved state.
        CompoundTag tag = bird.m_20240_(new CompoundTag());
        tag.m_128405_("NaturalEggTimer", ticks);
        bird.m_20258_(tag);
    }

    private List<ItemStack> groundItems(Item item) {
        // The box spans the test floor from -16 to 16 on x and z, and -2 to 8 in height.
        return level.m_6443_(ItemEntity.class, new AABB(-16, -2, -16, 16, 8, 16), e -> e.m_32055_().m_150930_(item))
                .stream().map(ItemEntity::m_32055_).toList();
    }

    @Test
    void aHenLaysHerDailyEggIntoTheMediumNestWithinReach() {
        NestBlockEntity nest = nest(ModBlocks.MEDIUM_NEST.get(), 3, 0);
        ChickenEntity hen = bird(ModEntities.CHICKEN.get(), 0, 0, true, 2);
        // A timer of 2 makes the egg due almost at once; the 600-tick cap leaves the hen time to
        // walk three blocks to the nest.
        tickUntil(() -> nest.getEggCount() > 0, 600);

        ItemStack egg = nest.getMenuHandler().getStackInSlot(0);
        assertTrue(egg.m_150930_(ModItems.CHICKEN_EGG.get()));
        assertFalse(EggFertilityHelper.isFertilized(egg));
        // Even a plain egg records its mother under the species-prefixed key.
        assertEquals(hen.m_20148_(), egg.m_41783_().m_128342_("ChickenMotherUuid"));
        assertEquals(1, level.m_8055_(new BlockPos(3, 0, 0)).m_61143_(NestBlock.EGGS));
        // Laying plays a sound, and the test level keeps a record of every sound played.
        assertTrue(level.getPlayedSounds().stream().anyMatch(s -> s.sound() == SoundEvents.f_11752_));
        // Two more ticks give the hen's AI the chance to sit, so staying off the nest proves a
        // plain egg is not brooded.
        tick(2);
        assertFalse(hen.isOccupyingNest(), "a plain egg is left, not brooded");
        assertTrue(groundItems(ModItems.CHICKEN_EGG.get()).isEmpty());
    }

    @Test
    void layingNeedsDayHappinessAFemaleAndWaitsForTheInterval() {
        // Day time 14000 is night in the 24000-tick cycle, and day time 1000 is morning.
        level.m_8615_(14000);
        ChickenEntity hen = bird(ModEntities.CHICKEN.get(), 0, 0, true, 1);
        ChickenEntity rooster = bird(ModEntities.CHICKEN.get(), 8, 8, false, 1);
        ChickenEntity sad = bird(ModEntities.CHICKEN.get(), -8, -8, true, 1);
        // Taming her and leaving her at 50 happiness keeps her from laying; the test shows 50 is
        // just below the limit.
        sad.m_21828_(player);
        sad.setHappiness(50);
        tick(5);
        assertTrue(groundItems(ModItems.CHICKEN_EGG.get()).isEmpty(), "nobody lays by night");

        level.m_8615_(1000);
        tickUntil(() -> !groundItems(ModItems.CHICKEN_EGG.get()).isEmpty(), 600);
        tick(2);
        List<ItemStack> eggs = groundItems(ModItems.CHICKEN_EGG.get());
        assertEquals(1, eggs.size(), "no nest: the hen lays on the ground; the rooster and the unhappy tame hen do not");
        assertEquals(hen.m_20148_(), eggs.get(0).m_41783_().m_128342_("ChickenMotherUuid"));
        int next = hen.m_20240_(new CompoundTag()).m_128451_("NaturalEggTimer");
        // A quarter day is 24000 / 4 = 6000 ticks, so one to two quarter days allow 6000 to 12000;
        // the lower bound of 5990 leaves room for the ticks already run since she laid.
        assertTrue(next > 5990 && next <= 12000, "next egg in one or two in-game quarter days: " + next);

        HappinessHelper.setHappy(sad, sad, 51); // a gain pauses the minute-by-minute decay
        tickUntil(() -> groundItems(ModItems.CHICKEN_EGG.get()).size() > 1, 600);
        assertEquals(2, groundItems(ModItems.CHICKEN_EGG.get()).size(), "above 50 the tame hen lays");
    }

    @Test
    void eachSpeciesUsesItsOwnNestSize() {
        // Each row holds a species, the nest it must lay into, and a nest of another size placed
        // next to it that must stay empty.
        Object[][] cases = {
                {ModEntities.CROW.get(), ModBlocks.CROW_NEST.get(), ModBlocks.MEDIUM_NEST.get()},
                {ModEntities.GARNIZE.get(), ModBlocks.SMALL_NEST.get(), ModBlocks.MEDIUM_NEST.get()},
                {ModEntities.SWAN.get(), ModBlocks.LARGE_NEST.get(), ModBlocks.MEDIUM_NEST.get()},
                {ModEntities.PEACOCK.get(), ModBlocks.LARGE_NEST.get(), ModBlocks.MEDIUM_NEST.get()},
                {ModEntities.PIGEON.get(), ModBlocks.CROW_NEST.get(), ModBlocks.SMALL_NEST.get()},
                {ModEntities.DUCK.get(), ModBlocks.MEDIUM_NEST.get(), ModBlocks.LARGE_NEST.get()},
        };
        for (Object[] c : cases) {
            NestBlockEntity wrong = nest((Block) c[2], 4, 2);
            NestBlockEntity right = nest((Block) c[1], 4, 0);
            // The bird stands one block from each nest's centre (z 1.5 against 0.5 and 2.5), so
            // distance cannot decide; only the species rule picks the nest.
            Entity bird = bird((EntityType<?>) c[0], 4.5, 1.5, true, 1);
            // a crow in flight when her egg is due waits another quarter day, and may fly off the small test floor:
            // she is brought back and the egg is made due again
            for (int i = 1; i <= 1000 && right.getEggCount() == 0; i++) {
                tick(1);
                // Every 50 ticks a crow with no nest deposit pending is returned to the start and
                // her egg made due again.
                if (i % 50 == 0 && bird instanceof CrowEntity crow && !crow.hasScheduledNestEggDeposit()) {
                    crow.m_6034_(4.5, 0, 1.5);
                    eggDueIn(crow, 1);
                }
            }
            assertEquals(1, right.getEggCount(), c[0] + " lays into " + c[1]);
            assertEquals(0, wrong.getEggCount());
            // The bird, both nests and all item entities are cleared, so the next row starts on an
            // empty floor.
            bird.m_146870_();
            level.m_7731_(new BlockPos(4, 0, 2), Blocks.f_50016_.m_49966_(), 3);
            level.m_7731_(new BlockPos(4, 0, 0), Blocks.f_50016_.m_49966_(), 3);
            level.m_6443_(ItemEntity.class, new AABB(-16, -2, -16, 16, 8, 16), e -> true).forEach(Entity::m_146870_);
        }
    }

    @Test
    void aSwanInWaterWaitsForDryLandToLay() {
        // Fills the 7 by 7 square around the origin at floor level.
        for (int x = -3; x <= 3; x++) for (int z = -3; z <= 3; z++)
            level.m_7731_(new BlockPos(x, 0, z), Blocks.f_49990_.m_49966_(), 3);
        SwanEntity swan = bird(ModEntities.SWAN.get(), 0.5, 0.5, true, 1);
        tick(5);
        assertTrue(swan.m_20069_());
        assertTrue(groundItems(ModItems.SWAN_EGG.get()).isEmpty(), "no egg while swimming");
        // (10.5, 10.5) lies outside the filled square, which spans -3 to 3, so the swan is on dry
        // land there.
        swan.m_6034_(10.5, 0, 10.5);
        tickUntil(() -> !groundItems(ModItems.SWAN_EGG.get()).isEmpty(), 40);
        assertEquals(1, groundItems(ModItems.SWAN_EGG.get()).size(), "laid once on dry land");
    }

    @Test
    void twoChickensFedSeedsLayFertilizedEggsIntoTheEmptyNest() {
        NestBlockEntity nest = nest(ModBlocks.MEDIUM_NEST.get(), 3, 0);
        // A timer of 99999 keeps any natural egg from appearing, so every egg comes from breeding.
        ChickenEntity hen = bird(ModEntities.CHICKEN.get(), 0, 0, true, 99999);
        ChickenEntity rooster = bird(ModEntities.CHICKEN.get(), 1, 0, false, 99999);
        hen.setVariant(1);
        rooster.setVariant(2);
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42404_, 8));
        hen.m_6096_(player, InteractionHand.MAIN_HAND);
        rooster.m_6096_(player, InteractionHand.MAIN_HAND);
        assertTrue(hen.m_27593_() && rooster.m_27593_());
        // The wait ends only once the hen is also sitting, because a fertilized clutch is brooded.
        tickUntil(() -> nest.getEggCount() > 0 && hen.isOccupyingNest(), 800);

        ItemStack egg = nest.getMenuHandler().getStackInSlot(0);
        assertTrue(EggFertilityHelper.isFertilized(egg));
        CompoundTag tag = egg.m_41783_();
        // Parent A holds the hen's variant and parent B the rooster's.
        assertEquals(1, tag.m_128451_("ChickenParentVariantA"));
        assertEquals(2, tag.m_128451_("ChickenParentVariantB"));
        assertEquals(hen.m_20148_(), tag.m_128342_("ChickenMotherUuid"));
        assertInstanceOf(NestSeatEntity.class, hen.m_20202_(), "she stays on the nest to brood");
        assertTrue(hen.isBroodingFertilizedEggs());
    }

    @Test
    void breedingSkipsNestsWithEggsAndNeedsHappyPartnersOfOppositeSex() {
        NestBlockEntity used = nest(ModBlocks.MEDIUM_NEST.get(), 3, 0);
        used.addEggFromAnimal(new ItemStack(ModItems.CHICKEN_EGG.get()));
        ChickenEntity hen = bird(ModEntities.CHICKEN.get(), 0, 0, true, 99999);
        ChickenEntity rooster = bird(ModEntities.CHICKEN.get(), 1, 0, false, 99999);
        ChickenEntity otherHen = bird(ModEntities.CHICKEN.get(), 0, 1, true, 99999);
        // Two birds of the same sex are refused as a pair.
        assertFalse(hen.m_7848_(otherHen), "two hens do not pair");
        // The breeding step is called directly without feeding, so the only thing tested is where
        // the clutch goes.
        hen.m_27563_(level, rooster);
        assertEquals(1, used.getEggCount(), "a nest that has eggs is not used for a clutch");
        List<ItemStack> eggs = groundItems(ModItems.CHICKEN_EGG.get());
        assertFalse(eggs.isEmpty());
        assertTrue(eggs.stream().allMatch(EggFertilityHelper::isFertilized), "laid fertilized on the ground");

        ChickenEntity sad = bird(ModEntities.CHICKEN.get(), 5, 5, true, 99999);
        sad.m_21828_(player);
        sad.setHappiness(50);
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42404_, 8));
        sad.m_6096_(player, InteractionHand.MAIN_HAND);
        // Happiness 50 is at or below the limit, so feeding does not put this hen in love.
        assertFalse(sad.m_27593_(), "a tame hen at 50 happiness does not fall in love");
    }

    @Test
    void tameCrowsFedCornBreedIntoTheCrowNest() {
        NestBlockEntity nest = nest(ModBlocks.CROW_NEST.get(), 3, 0);
        CrowEntity hen = bird(ModEntities.CROW.get(), 0, 0, true, 99999);
        CrowEntity cock = bird(ModEntities.CROW.get(), 1, 0, false, 99999);
        hen.setVariant(0);
        cock.setVariant(2);
        hen.m_21828_(player);
        cock.m_21828_(player);
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.CORN.get(), 8));
        hen.m_6096_(player, InteractionHand.MAIN_HAND);
        cock.m_6096_(player, InteractionHand.MAIN_HAND);
        tickUntil(() -> nest.getEggCount() > 0, 800);

        // Fertility, both parents' variants and the mother are read from the first nest slot after
        // the crow pair has bred.
        CompoundTag tag = nest.getMenuHandler().getStackInSlot(0).m_41783_();
        assertTrue(EggFertilityHelper.isFertilized(nest.getMenuHandler().getStackInSlot(0)));
        assertEquals(0, tag.m_128451_("CrowParentVariantA"));
        assertEquals(2, tag.m_128451_("CrowParentVariantB"));
        assertEquals(hen.m_20148_(), tag.m_128342_("CrowMotherUuid"));
    }

    @Test
    void peafowlFedCornBreedIntoTheLargeNestAndTheHenHatchesThem() {
        NestBlockEntity nest = nest(ModBlocks.LARGE_NEST.get(), 3, 0);
        PeacockEntity hen = bird(ModEntities.PEACOCK.get(), 0, 0, true, 99999);
        PeacockEntity cock = bird(ModEntities.PEACOCK.get(), 1, 0, false, 99999);
        hen.setVariant(0);
        cock.setVariant(1);
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.CORN.get(), 8));
        hen.m_6096_(player, InteractionHand.MAIN_HAND);
        cock.m_6096_(player, InteractionHand.MAIN_HAND);
        tickUntil(() -> nest.getEggCount() > 0 && hen.isOccupyingNest(), 800);
        ItemStack egg = nest.getMenuHandler().getStackInSlot(0);
        assertTrue(EggFertilityHelper.isFertilized(egg));
        // Peafowl eggs store the mother under a plain MotherUuid key, not a species-prefixed one
        // like chickens and crows.
        assertEquals(hen.m_20148_(), egg.m_41783_().m_128342_("MotherUuid"));

        // The clutch is counted only once no egg deposit is still pending, so the number of chicks
        // can match every egg.
        tickUntil(() -> !hen.hasScheduledNestEggDeposit(), 400);
        int clutch = nest.getFertilizedEggCount();
        CompoundTag saved = nest.m_187480_();
        // As in the brooding test, 47995 loaded back leaves five ticks to hatch.
        saved.m_128405_("IncubationTicks", 48000 - 5);
        nest.m_142466_(saved);
        tick(6);
        List<PeacockEntity> chicks = level.m_6443_(PeacockEntity.class, new AABB(-16, -2, -16, 16, 8, 16), PeacockEntity::m_6162_);
        assertEquals(clutch, chicks.size(), "a peachick from each egg of the brooded clutch");
        assertEquals(0, nest.getEggCount());
        assertTrue(chicks.stream().allMatch(c -> c.getVariant() == 0 || c.getVariant() == 1));
    }
}
