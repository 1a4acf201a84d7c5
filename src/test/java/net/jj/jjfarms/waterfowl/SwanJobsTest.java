/*
 * Tests swan pair bonding, grief and water habits in the test world. bondedPair feeds corn to a
 * female and a male and waits until both report a bond, and the first three tests build on that
 * pair; feed hands the player one item per animal, right-clicks each in turn and walks the player
 * away. The tests check that each swan holds the other's UUID as its mate, that a mate's death
 * leaves the survivor depressed, unbonded and losing health, that the bond survives saving and
 * reloading, and that a swan enters water by day and leaves it at night.
 */
package net.jj.jjfarms.waterfowl;

import static org.junit.jupiter.api.Assertions.*;

import net.jj.jjfarms.FarmTestBase;
import net.jj.jjfarms.entity.ModEntities;
import net.jj.jjfarms.entity.custom.SwanEntity;
import net.jj.jjfarms.item.ModItems;
import net.minecraft.advancements.Advancement;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;

class SwanJobsTest extends FarmTestBase {
    @Test
    void twoSwansFedCornBondForLife() {
        SwanEntity[] pair = bondedPair();
        assertEquals(pair[1].m_20148_(), pair[0].getMateUuid());
        assertEquals(pair[0].m_20148_(), pair[1].getMateUuid());
        assertTrue(done("amor_pra_vida_toda"));
    }

    @Test
    void killingABondedSwanLeavesItsMateDepressedAndWaning() {
        SwanEntity[] pair = bondedPair();
        // A hit of 50 from the player kills the first swan, so the mate grieves and the player
        // earns the advancement.
        pair[0].m_6469_(player.m_269291_().m_269075_(player), 50.0F);
        tick(1);
        assertTrue(pair[1].isDepressed());
        assertFalse(pair[1].isBonded());
        assertTrue(done("la_se_vai_meu_amor"));
        // The killed swan leaves an MCARNE item on the ground.
        assertTrue(level.liveEntities().stream().anyMatch(e -> e instanceof ItemEntity item && item.m_32055_().m_150930_(ModItems.MCARNE.get())));
        // Health is read after the first tick of grief; 100 ticks later it must be exactly 1
        // lower.
        float health = pair[1].m_21223_();
        tick(100);
        assertEquals(health - 1.0F, pair[1].m_21223_());
    }

    @Test
    void onlyCornAndFreeSwansBondAndTheBondOutlivesAReload() {
        SwanEntity loner = swan(-4, 4);
        // Wheat seeds are right-clicked on a lone swan but must not put it into love.
        feed(Items.f_42404_, loner);
        assertFalse(loner.m_27593_(), "wheat seeds feed a swan but bring no love");

        SwanEntity[] pair = bondedPair();
        SwanEntity stranger = swan(6, 6);
        stranger.setFemale(false);
        // Clears the breeding cooldown and the two other values on all three swans, so the pairing
        // checks below turn only on the bond.
        for (SwanEntity swan : new SwanEntity[] {pair[0], pair[1], stranger}) {
            swan.jjfarms$setBreedingCooldown(0);
            swan.m_146762_(0);
            swan.m_27595_(null);
        }
        assertTrue(pair[0].m_7848_(pair[1]));
        assertFalse(pair[0].m_7848_(stranger), "a bonded swan takes no other mate");

        // Saves the second swan to a tag, builds a new entity from it, removes the original and
        // adds the copy, so the bond seen afterwards must come from the saved data.
        CompoundTag saved = new CompoundTag();
        pair[1].m_20223_(saved);
        SwanEntity reloaded = (SwanEntity) EntityType.m_20642_(saved, level).orElseThrow();
        pair[1].m_146870_();
        level.m_7967_(reloaded);
        assertTrue(reloaded.isBonded());
        // This damage source has no player behind it, so the survivor grieves but the player earns
        // no advancement.
        pair[0].m_6469_(pair[0].m_269291_().m_269264_(), 50.0F);
        tick(1);
        assertTrue(reloaded.isDepressed(), "a mate lost to anything grieves too");
        assertFalse(done("la_se_vai_meu_amor"));
        // The same resets as before, so the refusal below comes from grief and not from a
        // cooldown.
        reloaded.jjfarms$setBreedingCooldown(0);
        reloaded.m_146762_(0);
        reloaded.m_27595_(null);
        assertFalse(reloaded.m_7848_(stranger), "a grieving swan does not pair again");
    }

    @Test
    void aWanderingSwanSeeksWaterByDayAndLeavesItAtNight() {
        // Builds a 4 by 4 pool over x and z 8 to 11, a floor at y -2 under water at y -1.
        for (int x = 8; x <= 11; x++) {
            for (int z = 8; z <= 11; z++) {
                level.m_7731_(new BlockPos(x, -2, z), Blocks.f_50493_.m_49966_(), 3);
                level.m_7731_(new BlockPos(x, -1, z), Blocks.f_49990_.m_49966_(), 3);
            }
        }
        SwanEntity swan = swan(3, 3);
        // The player stands far off at (-12, -12) so that the shy swan moves freely.
        player.m_6034_(-12, 0, -12);
        // Up to 600 ticks for the swan to reach the pool by day, then up to 600 more after the
        // clock is set to 14000 for it to leave.
        for (int i = 0; i < 600 && !swan.m_20069_(); i++) tick(1);
        assertTrue(swan.m_20069_());
        level.m_8615_(14000);
        for (int i = 0; i < 600 && swan.m_20069_(); i++) tick(1);
        assertFalse(swan.m_20069_());
    }

    private SwanEntity[] bondedPair() {
        SwanEntity female = swan(4, 4);
        SwanEntity male = swan(5, 4);
        male.setFemale(false);
        feed(ModItems.CORN.get(), female, male);
        // Bonding takes some ticks after feeding; up to 400 are waited, and the bond must then
        // show on both birds.
        for (int i = 0; i < 400 && !female.isBonded(); i++) tick(1);
        assertTrue(female.isBonded() && male.isBonded());
        return new SwanEntity[] {female, male};
    }

    /** A swan with a fixed random, so that the test meets the same wanders and rests on each run. */
    private SwanEntity swan(double x, double z) {
        SwanEntity swan = spawn(ModEntities.SWAN.get(), x, z);
        swan.m_217043_().m_188584_(1L);
        return swan;
    }

    /** The player right-clicks each animal with the item, then walks off (wild swans shy away from a player close by). */
    private void feed(Item item, Mob... animals) {
        // One item per animal, so each right-click uses one.
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(item, animals.length));
        for (Mob animal : animals) animal.m_6096_(player, InteractionHand.MAIN_HAND);
        player.m_6034_(-12, 0, -12);
    }

    private boolean done(String path) {
        Advancement advancement = server.m_129889_().m_136041_(new ResourceLocation("jjfarms", path));
        return server.m_6846_().m_11296_(player).isDone(advancement);
    }
}
