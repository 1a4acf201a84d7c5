/*
 * Checks the happiness value held by the farm animals and the breeding lock kept by
 * BreedingLockHelper. The helpers spawn an animal, fix its random seed, make the test player its
 * owner and set its happiness. Clicks use a fresh 16-item stack each time, and setTag forces a
 * saved value by saving the entity to a tag and loading it back. The tests tick the level and read
 * back happiness, breeding cooldown and partner: decay of one point per 1200 ticks, the amount
 * each source gives, the rule that breeding, laying and milking need more than 50, and how a
 * locked pair turns away a third animal.
 */
package net.jj.jjfarms.happiness;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import net.jj.jjfarms.FarmTestBase;
import net.jj.jjfarms.block.ModBlocks;
import net.jj.jjfarms.block.custom.WheatFeedTroughBlockEntity;
import net.jj.jjfarms.entity.HappyAnimal;
import net.jj.jjfarms.entity.ModEntities;
import net.jj.jjfarms.entity.custom.ChickenEntity;
import net.jj.jjfarms.entity.custom.CowEntity;
import net.jj.jjfarms.entity.custom.PigEntity;
import net.jj.jjfarms.entity.custom.SheepEntity;
import net.jj.jjfarms.item.ModItems;
import net.jj.jjfarms.util.BreedingLockHelper;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.animal.horse.AbstractHorse;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;

/** Happiness, and the breeding lock. */
class HappinessJobsTest extends FarmTestBase {
    private void click(Animal animal, Item item) {
        // A new 16-item stack is placed in the hand on every click, so repeated feedings never run
        // the hand empty.
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(item, 16));
        animal.m_6096_(player, InteractionHand.MAIN_HAND);
    }

    private <T extends TamableAnimal> T tamed(EntityType<T> type, int happiness) {
        T animal = spawn(type, 2, 2);
        animal.m_217043_().m_188584_(12L);
        // Ownership is given directly here, which skips the food-based taming chance.
        animal.m_21828_(player);
        ((HappyAnimal) animal).setHappiness(happiness);
        return animal;
    }

    private static void setTag(Entity entity, String key, int value) {
        // Round-trips through the saved form, so any key the entity reads on load, such as
        // NaturalEggTimer, can be forced without a setter.
        CompoundTag tag = entity.m_20240_(new CompoundTag());
        tag.m_128405_(key, value);
        entity.m_20258_(tag);
    }

    @Test
    void aTamedAnimalLosesAPointAMinuteAndGainsFromPopcorn() {
        ChickenEntity wild = spawn(ModEntities.CHICKEN.get(), -4, -4);
        // A wild hen starting at 30 reads 100 after one minute, so only the tamed hen loses
        // points.
        wild.setHappiness(30);
        ChickenEntity hen = tamed(ModEntities.CHICKEN.get(), 60);
        player.m_20260_(true);
        click(hen, Items.f_41852_); // the owner sits it down, so it stays on the floor
        player.m_20260_(false);
        // 1200 ticks make one minute, so the tamed hen goes from 60 to 59.
        tick(1200);
        assertEquals(100, wild.getHappiness());
        assertEquals(59, hen.getHappiness());

        // Popcorn adds 12, taking 59 to 71, and holds off decay for three minutes: after 3599
        // ticks the value is still 71, and the 3600th tick takes one point.
        click(hen, ModItems.POPCORN.get());
        assertEquals(71, hen.getHappiness());
        tick(3 * 1200 - 1);
        assertEquals(71, hen.getHappiness(), "no loss for three minutes after a gain");
        tick(1);
        assertEquals(70, hen.getHappiness());
        tick(1200);
        assertEquals(69, hen.getHappiness());
    }

    @Test
    void eachSourceGivesItsAmount() {
        ChickenEntity hen = tamed(ModEntities.CHICKEN.get(), 40);
        click(hen, ModItems.CORN_SEEDS.get());
        assertEquals(52, hen.getHappiness(), "hand feeding gives 4, raised to 12");
        tick(60);
        // The bucket adds 18, taking 52 to 70.
        click(hen, ModItems.POPCORN_BUCKET.get());
        assertEquals(70, hen.getHappiness());
        tick(60);
        // From 95, popcorn's 12 stops at the cap of 100.
        hen.setHappiness(95);
        click(hen, ModItems.POPCORN.get());
        assertEquals(100, hen.getHappiness());

        hen.setHappiness(40);
        hen.m_6034_(4, 0, 2);
        // Corn foliage is placed two blocks from the hen; the loop waits for the first change,
        // which must be +25, taking 40 to 65.
        level.m_7731_(new BlockPos(6, 0, 2), ModBlocks.CORN_FOLIAGE.get().m_49966_(), 3);
        for (int i = 0; i < 1200 && hen.getHappiness() == 40; i++) tick(1);
        assertEquals(65, hen.getHappiness());

        SheepEntity sheep = tamed(ModEntities.SHEEP.get(), 40);
        sheep.m_6034_(-2, 0, 2);
        BlockPos troughPos = new BlockPos(-5, 0, 2);
        // A trough filled with wheat, three blocks from the sheep, must add 45, taking 40 to 85.
        level.m_7731_(troughPos, ModBlocks.WHEAT_FEED_TROUGH.get().m_49966_(), 3);
        ((WheatFeedTroughBlockEntity) level.m_7702_(troughPos)).addWheat();
        for (int i = 0; i < 1200 && sheep.getHappiness() == 40; i++) tick(1);
        assertEquals(85, sheep.getHappiness());

        PigEntity pig = tamed(ModEntities.PIG.get(), 40);
        pig.m_6034_(-5.5, 0, -5.5);
        // Mud is placed under the pig's spot; within 100 ticks the pig must be muddy and at 100,
        // the cap.
        level.m_7731_(new BlockPos(-6, -1, -6), ModBlocks.MUD_BLOCK.get().m_49966_(), 3);
        tick(100);
        assertTrue(pig.isMuddy());
        assertEquals(100, pig.getHappiness());
    }

    @Test
    void onlyAboveFiftyMayItBreedLayAndBeMilked() {
        ChickenEntity hen = tamed(ModEntities.CHICKEN.get(), 50);
        // At exactly 50 the breeding check fails; corn still adds its 12 points but does not bring
        // on the love state.
        assertFalse(hen.m_5957_());
        click(hen, ModItems.CORN.get());
        assertFalse(hen.m_27593_());
        assertEquals(62, hen.getHappiness());
        hen.setHappiness(51);
        assertTrue(hen.m_5957_());
        for (EntityType<? extends Animal> type : List.of(ModEntities.PEACOCK.get(), ModEntities.GOOSE.get(), ModEntities.DUCK.get(),
                ModEntities.PIG.get(), ModEntities.SHEEP.get(), ModEntities.COW.get(), ModEntities.BULL.get(), ModEntities.HORSE.get())) {
            Animal animal = spawn(type, -3, -3);
            // Horses take an owner through their own call and the others through the tamable owner
            // call; each animal is removed after its check, so the next one spawns at the same
            // spot alone.
            if (animal instanceof AbstractHorse horse) horse.m_30637_(player); else ((TamableAnimal) animal).m_21828_(player);
            ((HappyAnimal) animal).setHappiness(50);
            assertFalse(animal.m_5957_(), type.toString());
            ((HappyAnimal) animal).setHappiness(51);
            assertTrue(animal.m_5957_(), type.toString());
            animal.m_146870_();
        }

        hen.setHappiness(50);
        // The egg timer is forced to 2 so that a lay falls due within the 5 ticks: at 50 no item
        // appears around the hen, and at 51 exactly one does.
        setTag(hen, "NaturalEggTimer", 2);
        tick(5);
        assertEquals(0, level.m_45976_(ItemEntity.class, hen.m_20191_().m_82400_(3)).size());
        hen.setHappiness(51);
        setTag(hen, "NaturalEggTimer", 2);
        tick(5);
        assertEquals(1, level.m_45976_(ItemEntity.class, hen.m_20191_().m_82400_(3)).size());

        CowEntity cow = tamed(ModEntities.COW.get(), 50);
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42446_));
        // At 50 the clicked item stays in the hand unchanged; at 51 the same click leaves the
        // other item in the hand.
        cow.m_6096_(player, InteractionHand.MAIN_HAND);
        assertTrue(player.m_21205_().m_150930_(Items.f_42446_), "no milk at 50");
        cow.setHappiness(51);
        cow.m_6096_(player, InteractionHand.MAIN_HAND);
        assertTrue(player.m_21205_().m_150930_(Items.f_42455_));
    }

    @Test
    void twoThatBreedAreLockedThenHeldByTheCooldown() {
        ChickenEntity hen = tamed(ModEntities.CHICKEN.get(), 100);
        ChickenEntity rooster = tamed(ModEntities.CHICKEN.get(), 100);
        rooster.setFemale(false);
        rooster.m_6034_(4, 0, 2);
        click(hen, ModItems.CORN.get());
        click(rooster, ModItems.CORN.get());
        // Ticks, for at most 200 ticks, until the hen's cooldown becomes non-zero, which marks a
        // finished breeding.
        for (int i = 0; i < 200 && hen.jjfarms$getBreedingCooldown() == 0; i++) tick(1);

        assertFalse(level.m_45976_(ItemEntity.class, hen.m_20191_().m_82400_(4)).isEmpty(), "the hen laid");
        // Right after breeding, both cooldowns are above 5990 and the hen's partner lock is
        // already cleared.
        assertTrue(hen.jjfarms$getBreedingCooldown() > 5990 && rooster.jjfarms$getBreedingCooldown() > 5990);
        assertNull(hen.jjfarms$getBreedingPartner());
        tick(60);
        click(hen, ModItems.CORN.get());
        assertFalse(hen.m_27593_(), "corn does not put her in love again");
        assertFalse(hen.m_5957_());
        ChickenEntity other = tamed(ModEntities.CHICKEN.get(), 100);
        other.setFemale(false);
        other.m_27595_(player);
        hen.m_27595_(player);
        // Even when both are in love, a third animal cannot pair with the hen that has just bred.
        assertFalse(other.m_7848_(hen), "a third cannot pair with a bred one");
        tick(40);
        // 100 ticks after the check above 5990 the cooldown is below 5910, so it counts down as
        // the level ticks.
        assertTrue(hen.jjfarms$getBreedingCooldown() < 5910);
    }

    @Test
    void aLockedPairTakesNoThirdUntilReleased() {
        ChickenEntity hen = tamed(ModEntities.CHICKEN.get(), 100);
        ChickenEntity rooster = tamed(ModEntities.CHICKEN.get(), 100);
        ChickenEntity third = tamed(ModEntities.CHICKEN.get(), 100);
        rooster.setFemale(false);
        third.setFemale(false);
        // Locking records each animal as the other's partner by UUID.
        assertTrue(BreedingLockHelper.tryLockPair(level, hen, rooster));
        assertEquals(rooster.m_20148_(), hen.jjfarms$getBreedingPartner());
        // While the pair is locked, canPair fails for any mix with the outsider but holds for the
        // pair itself, and the locked hen fails the breeding check.
        assertFalse(BreedingLockHelper.canPair(hen, third));
        assertFalse(BreedingLockHelper.canPair(third, rooster));
        assertFalse(BreedingLockHelper.tryLockPair(level, third, hen));
        assertTrue(BreedingLockHelper.canPair(hen, rooster));
        assertFalse(hen.m_5957_(), "a locked animal does not fall in love");

        // Aborting with a non-partner leaves the lock in place; aborting with the partner clears
        // both sides and leaves the cooldown at 0.
        BreedingLockHelper.abortPair(hen, third);
        assertEquals(rooster.m_20148_(), hen.jjfarms$getBreedingPartner(), "only the partner releases the lock");
        BreedingLockHelper.abortPair(rooster, hen);
        assertNull(hen.jjfarms$getBreedingPartner());
        assertNull(rooster.jjfarms$getBreedingPartner());
        assertEquals(0, hen.jjfarms$getBreedingCooldown(), "an aborted pairing sets no cooldown");
        assertTrue(BreedingLockHelper.canPair(hen, third));

        // Once the lock is released, the pairing check still rejects the hen with itself and with
        // a hen, and accepts the rooster.
        hen.m_27595_(player);
        rooster.m_27595_(player);
        assertFalse(hen.m_7848_(hen), "not with itself");
        third.setFemale(true);
        third.m_27595_(player);
        assertFalse(hen.m_7848_(third), "not with the same sex");
        assertTrue(hen.m_7848_(rooster));
    }
}
