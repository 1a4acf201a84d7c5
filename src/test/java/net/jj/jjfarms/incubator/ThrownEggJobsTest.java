/*
 * Throws fertilized eggs of each bird species from the test player and checks what each landing
 * leaves behind. egg builds a two-egg stack marked fertilized, with both parent variant keys set
 * to one value and a ready flag. throwEgg puts that stack in the main hand, uses it, waits for the
 * single projectile to disappear, and returns what is left in the hand. The tests then count
 * AgeableMob entities in AREA: a ready egg must leave exactly one baby of its species carrying the
 * egg's variant, while an unready egg or a plain creative throw leaves none.
 */
package net.jj.jjfarms.incubator;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import net.jj.jjfarms.FarmTestBase;
import net.jj.jjfarms.entity.custom.*;
import net.jj.jjfarms.item.ModItems;
import net.jj.jjfarms.util.EggFertilityHelper;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.projectile.ThrowableItemProjectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.registries.RegistryObject;
import org.junit.jupiter.api.Test;

class ThrownEggJobsTest extends FarmTestBase {
    /**
     * Box of 32 blocks on each horizontal side around the origin and from -2 to 8 in height; every
     * projectile and hatchling lookup uses it, so anything landing outside it is not seen.
     */
    private static final AABB AREA = new AABB(-16, -2, -16, 16, 8, 16);

    /**
     * Both parent keys get the same variant, so the hatchling's variant is that value whichever
     * parent the hatching code reads; a count of 2 lets a throw that uses one egg be seen as a
     * count of 1.
     */
    private ItemStack egg(RegistryObject<Item> item, String prefix, int variant, boolean ready) {
        ItemStack egg = EggFertilityHelper.markFertilized(new ItemStack(item.get(), 2), true);
        egg.m_41784_().m_128405_(prefix + "ParentVariantA", variant);
        egg.m_41784_().m_128405_(prefix + "ParentVariantB", variant);
        egg.m_41784_().m_128379_("JjfarmsIncubatorReady", ready);
        return egg;
    }

    /** The player looks at the floor and right-clicks with the stack; the thrown egg flies until it lands. */
    private ItemStack throwEgg(ItemStack stack) {
        player.m_146926_(90.0F);
        player.m_21008_(InteractionHand.MAIN_HAND, stack);
        stack.m_41682_(level, player, InteractionHand.MAIN_HAND);
        // Exactly one projectile must exist right after the use, so a use that throws nothing or
        // throws twice fails here.
        assertEquals(1, level.m_6443_(ThrowableItemProjectile.class, AREA, e -> true).size());
        // Ticks one at a time for at most 40 ticks and stops as soon as no projectile is left; the
        // cap makes a stuck egg fail the next assertion instead of looping forever.
        for (int i = 0; i < 40 && !level.m_6443_(ThrowableItemProjectile.class, AREA, e -> true).isEmpty(); i++) tick(1);
        assertTrue(level.m_6443_(ThrowableItemProjectile.class, AREA, e -> true).isEmpty(), "the egg landed");
        return player.m_21120_(InteractionHand.MAIN_HAND);
    }

    /**
     * The instanceof checks run in order, ChickenEntity and then CrowEntity; any other entity goes
     * to the PeacockEntity cast.
     */
    private static int variant(Entity entity) {
        if (entity instanceof ChickenEntity bird) return bird.getVariant();
        if (entity instanceof CrowEntity crow) return crow.getVariant();
        return ((PeacockEntity) entity).getVariant();
    }

    @Test
    void aReadyEggOfEachSpeciesHatchesABabyOfThatSpeciesWithItsGenetics() {
        // Each row holds the egg item, the key prefix for the parent variant keys and the expected
        // baby class; the peacock's prefix is empty, so its keys are just "ParentVariantA" and
        // "ParentVariantB".
        Object[][] eggs = {
                {ModItems.CHICKEN_EGG, "Chicken", ChickenEntity.class}, {ModItems.PEACOCK_EGG, "", PeacockEntity.class},
                {ModItems.CROW_EGG, "Crow", CrowEntity.class}, {ModItems.DUCK_EGG, "Duck", DuckEntity.class},
                {ModItems.GARNIZE_EGG, "Garnize", GarnizeEntity.class}, {ModItems.TURKEN_EGG, "Turken", TurkenEntity.class},
                {ModItems.TURKEY_EGG, "Turkey", TurkeyEntity.class}, {ModItems.SWAN_EGG, "Swan", SwanEntity.class},
                {ModItems.GOOSE_EGG, "Goose", GooseEntity.class}, {ModItems.PIGEON_EGG, "Pigeon", PigeonEntity.class},
                {ModItems.GUINEA_FOWL_EGG, "GuineaFowl", GuineaFowlEntity.class}};
        for (Object[] row : eggs) {
            @SuppressWarnings("unchecked") ItemStack left = throwEgg(egg((RegistryObject<Item>) row[0], (String) row[1], 1, true));
            // The stack starts at 2, so a count of 1 means the throw used exactly one egg.
            assertEquals(1, left.m_41613_(), row[1] + ": the stack shrinks by one");
            List<AgeableMob> born = level.m_6443_(AgeableMob.class, AREA, e -> true);
            assertEquals(1, born.size(), row[1] + ": one hatchling");
            AgeableMob baby = born.get(0);
            assertEquals(row[2], baby.getClass());
            assertTrue(baby.m_6162_(), row[1] + ": a baby");
            assertEquals(1, variant(baby), row[1] + ": the variant its egg carries");
            // The baby is removed and one tick passes so the next row's search of AREA finds only
            // that row's hatchling; without it the single-hatchling count would see two.
            baby.m_146870_();
            tick(1);
        }
    }

    @Test
    void anEggThatIsNotReadyOnlyBreaksAndCreativeKeepsTheStack() {
        // An unready egg still uses one egg from the stack, but no mob may appear.
        ItemStack left = throwEgg(egg(ModItems.GUINEA_FOWL_EGG, "GuineaFowl", 1, false));
        assertEquals(1, left.m_41613_());
        assertTrue(level.m_6443_(AgeableMob.class, AREA, e -> true).isEmpty());
        // Passes if any recorded entity event has id 3, which this test takes as the sign of the
        // egg breaking.
        assertTrue(level.getEntityEvents().stream().anyMatch(e -> e.event() == 3), "the egg broke");

        player.setCreative(true);
        // This stack carries no fertility or ready tags, so nothing hatches, and a count still at
        // 2 shows that a creative throw uses no egg.
        left = throwEgg(new ItemStack(ModItems.CHICKEN_EGG.get(), 2));
        assertEquals(2, left.m_41613_(), "creative keeps the stack");
        assertTrue(level.m_6443_(AgeableMob.class, AREA, e -> true).isEmpty());
    }
}
