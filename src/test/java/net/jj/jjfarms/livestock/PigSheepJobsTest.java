/*
 * Exercises the mod's pigs and sheep in a test level: taming and breeding foods, pairing rules,
 * litters from a loaded pregnancy, rolling in mud and washing it off, sheltering from rain, a
 * name-triggered variant, drops, shearing and wool regrowth, and the flock charging a player. As
 * in the cattle tests, private helpers hold a stack, use or hit an entity as the player, and sum
 * dropped items. pregnancy and muddy build tags loaded into an entity so a test can start partway
 * through a state. Each test then ticks the level and checks entity state, advancements, hand
 * items and counts inside AREA.
 */
package net.jj.jjfarms.livestock;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import net.jj.jjfarms.FarmTestBase;
import net.jj.jjfarms.block.ModBlocks;
import net.jj.jjfarms.entity.ModEntities;
import net.jj.jjfarms.entity.custom.PigEntity;
import net.jj.jjfarms.entity.custom.SheepEntity;
import net.jj.jjfarms.item.ModItems;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.Test;

class PigSheepJobsTest extends FarmTestBase {
    private static final AABB AREA = new AABB(-32, -8, -32, 32, 16, 32);

    @Test
    void carrotsTameAndPotatoesBreed() {
        PigEntity boar = spawn(ModEntities.PIG.get(), 1.5, 0.5);
        PigEntity sow = spawn(ModEntities.PIG.get(), 2.5, 0.5);
        // Only the sow is set female; the boar keeps the sex it spawned with.
        sow.setFemale(true);
        ItemStack carrots = hold(new ItemStack(Items.f_42619_, 2));
        use(boar);
        assertTrue(boar.m_21830_(player));
        assertEquals(1, carrots.m_41613_());
        // The first action bar message must carry this translation key.
        assertEquals("message.jjfarms.command.entity_following", player.getActionBarMessages().get(0).getKey());

        tick(40);
        hold(new ItemStack(Items.f_42620_, 2));
        use(boar);
        use(sow);
        assertTrue(boar.m_27593_() && sow.m_27593_());
        assertFalse(sow.m_21824_());
        assertTrue(tickUntil(sow::isPregnant, 400));
    }

    @Test
    void pairingRules() {
        PigEntity boar = spawn(ModEntities.PIG.get(), 1.5, 0.5);
        PigEntity other = spawn(ModEntities.PIG.get(), 2.5, 0.5);
        hold(new ItemStack(Items.f_42620_, 2));
        use(boar);
        use(other);
        // Neither of these two pigs is set female, and they must not be able to pair.
        assertFalse(boar.m_7848_(other), "two boars never pair");
        assertFalse(boar.m_21824_(), "potatoes do not tame");

        PigEntity sow = spawn(ModEntities.PIG.get(), 5.5, 0.5);
        // A pregnancy with gestation 100 and father variant 0; feeding 40 ticks later must not
        // start the state checked below.
        sow.m_7378_(pregnancy(100, 0));
        tick(40);
        use(sow);
        assertFalse(sow.m_27593_(), "a pregnant sow does not come into heat");
    }

    @Test
    void pregnantSowGivesBirthToTwoOrThreePiglets() {
        PigEntity sow = spawn(ModEntities.PIG.get(), 0.5, 3.5);
        // Gestation 19_990 with a Mangalitsa father, then the mother is made Hampshire, so each
        // piglet must be one of those two variants.
        sow.m_7378_(pregnancy(19_990, PigEntity.VARIANT_MANGALITSA));
        sow.setVariant(PigEntity.VARIANT_HAMPSHIRE);
        // After 9 ticks the sow is still only pregnant; by 49 ticks she is giving birth and the
        // piglets exist; by 109 ticks both flags are clear.
        tick(9);
        assertTrue(sow.isPregnant() && !sow.isBirthing());
        tick(40);
        assertTrue(sow.isBirthing());
        List<PigEntity> piglets = level.m_45976_(PigEntity.class, AREA).stream().filter(PigEntity::m_6162_).toList();
        assertTrue(piglets.size() == 2 || piglets.size() == 3, "piglets: " + piglets.size());
        piglets.forEach(piglet -> assertTrue(piglet.getVariant() == PigEntity.VARIANT_HAMPSHIRE || piglet.getVariant() == PigEntity.VARIANT_MANGALITSA));
        tick(60);
        assertFalse(sow.isPregnant() || sow.isBirthing());
        // The pig count must be the litter plus the sow, so the birth spawned no extra pigs.
        assertEquals(piglets.size() + 1, level.m_45976_(PigEntity.class, AREA).size());
    }

    @Test
    void pigRollsInMudAndTheSeerGetsUmPoucoSujo() {
        // The mud block sits one below the floor, 5 blocks east of the pig.
        level.m_7731_(new BlockPos(5, -1, 0), ModBlocks.MUD_BLOCK.get().m_49966_(), 3);
        PigEntity pig = spawn(ModEntities.PIG.get(), 0.5, 0.5);
        pig.m_217043_().m_188584_(1L);
        // Waits up to 3000 ticks for mud action 1; the player must then hold um_pouco_sujo, and
        // after 100 more ticks the pig must be muddy and within the bound 2 of the mud block.
        assertTrue(tickUntil(() -> pig.getMudAction() == 1, 3000), "the pig never went to roll");
        assertTrue(awarded("um_pouco_sujo"));
        tick(100);
        assertTrue(pig.isMuddy());
        assertTrue(pig.m_20183_().m_7495_().m_123331_(new BlockPos(5, -1, 0)) <= 2, "it rolled at the mud");
    }

    @Test
    void rainOrWaterWashesTheMudOff() {
        PigEntity pig = spawn(ModEntities.PIG.get(), 0.5, 0.5);
        // The tag sets Muddy with a MuddyTimer of 2400, so the mud must survive 60 dry ticks.
        pig.m_7378_(muddy());
        tick(60);
        assertTrue(pig.isMuddy(), "mud stays on while dry");
        level.m_46734_(1.0F);
        tick(60);
        assertFalse(pig.isMuddy(), "rain washed it");

        // The rain value is set back to 0.0F before the water case, so only the water can wash the
        // swimmer.
        level.m_46734_(0.0F);
        level.m_7731_(new BlockPos(-5, 0, 5), Blocks.f_49990_.m_49966_(), 3);
        // The swimmer spawns in the column of the block just placed at x -5, z 5.
        PigEntity swimmer = spawn(ModEntities.PIG.get(), -4.5, 5.5);
        swimmer.m_7378_(muddy());
        tick(60);
        assertFalse(swimmer.isMuddy(), "water washed it");
    }

    @Test
    void pigsTakeShelterFromRain() {
        // Builds a 6 by 6 roof at height 3 over x 4 to 9 and z -3 to 2; the pig spawns at x -2.5,
        // outside it, so it starts out in the rain.
        for (int x = 4; x < 10; x++) {
            for (int z = -3; z < 3; z++) {
                level.m_7731_(new BlockPos(x, 3, z), Blocks.f_50493_.m_49966_(), 3);
            }
        }
        PigEntity pig = spawn(ModEntities.PIG.get(), -2.5, 0.5);
        level.m_46734_(1.0F);
        assertTrue(level.m_46758_(pig.m_20183_()));
        assertTrue(tickUntil(() -> !level.m_46758_(pig.m_20183_()), 600), "the pig stayed in the rain");
    }

    @Test
    void pigNamedAngryTakesTheAngryVariant() {
        PigEntity pig = spawn(ModEntities.PIG.get(), 1.5, 0.5);
        // Naming the pig "Angry" must switch both its variant and its breed name.
        useNameTag(pig, "Angry");
        assertEquals(PigEntity.VARIANT_ANGRY, pig.getVariant());
        assertEquals("Angry", pig.getBreedName());
    }

    @Test
    void pigDropsBaconAndMeatButPigletsDoNot() {
        PigEntity pig = spawn(ModEntities.PIG.get(), 1.5, 0.5);
        PigEntity piglet = spawn(ModEntities.PIG.get(), -1.5, 0.5);
        piglet.m_6863_(true);
        hit(pig, 100.0F);
        hit(piglet, 100.0F);
        // The counts cover both bodies, so exactly 2 of each means the adult dropped them all and
        // the piglet none.
        assertEquals(2, dropped(ModItems.BACON_CRU.get()));
        assertEquals(2, dropped(ModItems.GCARNE.get()));
    }

    // ---- sheep

    @Test
    void hayBaleTamesAndWheatBreedsSheep() {
        SheepEntity ram = spawn(ModEntities.SHEEP.get(), 1.5, 0.5);
        SheepEntity ewe = spawn(ModEntities.SHEEP.get(), 2.5, 0.5);
        SheepEntity pet = spawn(ModEntities.SHEEP.get(), -2.5, 0.5);
        // Only the ram's sex is set; the ewe keeps its spawn state and must still pair with it.
        ram.setFemale(false);
        hold(new ItemStack(Items.f_42405_, 2));
        use(ram);
        use(ewe);
        assertTrue(ram.m_27593_() && ewe.m_27593_());
        assertFalse(ewe.m_21824_(), "wheat does not tame");
        ItemStack bales = hold(new ItemStack(Blocks.f_50335_.m_5456_(), 2));
        use(pet);
        assertTrue(pet.m_21830_(player));
        assertEquals(1, bales.m_41613_());
        assertTrue(tickUntil(ewe::isPregnant, 400));
    }

    @Test
    void shearsGiveOneToThreeWoolOfTheBreedsColour() {
        // The wool item for variant v is wool[v], and each sheep drops a different item, so
        // summing over all of AREA does not mix one sheep's wool with another's.
        Item[] wool = {Items.f_41935_, Items.f_41870_, Items.f_41938_};
        for (int variant = 0; variant < wool.length; variant++) {
            SheepEntity sheep = spawn(ModEntities.SHEEP.get(), -6.5 + 6 * variant, 6.5);
            sheep.setVariant(variant);
            ItemStack shears = hold(new ItemStack(Items.f_42574_));
            use(sheep);
            assertTrue(sheep.isSheared());
            // One shearing puts a damage of 1 on the shears.
            assertEquals(1, shears.m_41773_());
            int count = dropped(wool[variant]);
            assertTrue(count >= 1 && count <= 3, "wool: " + count);
        }
        SheepEntity lamb = spawn(ModEntities.SHEEP.get(), 0.5, -6.5);
        lamb.m_6863_(true);
        // The shears from the last loop pass are still in the hand, so the lamb refuses a real
        // shearing.
        use(lamb);
        assertFalse(lamb.isSheared(), "lambs are not shorn");
    }

    @Test
    void woolRegrowsAfterEatingOnGrass() {
        // Lays Blocks.f_220864_ in a 9 by 9 patch under x 4 to 12 and z -4 to 4; onMud stands on
        // it, while onGrass is outside it.
        for (int x = 4; x < 13; x++) {
            for (int z = -4; z < 5; z++) {
                level.m_7731_(new BlockPos(x, -1, z), Blocks.f_220864_.m_49966_(), 3);
            }
        }
        SheepEntity onGrass = spawn(ModEntities.SHEEP.get(), -2.5, 0.5);
        SheepEntity onMud = spawn(ModEntities.SHEEP.get(), 8.5, 0.5);
        onGrass.setSheared(true);
        onMud.setSheared(true);
        hold(new ItemStack(Items.f_42405_, 2));
        use(onGrass);
        use(onMud);
        tick(40);
        // Both are fed wheat, and after 40 ticks only the sheep standing off the patch has its
        // wool back.
        assertFalse(onGrass.isSheared(), "the wool grew back");
        assertTrue(onMud.isSheared(), "eating off grass grows no wool");
    }

    @Test
    void aShornSheepGrazesItsWoolBackOnGrass() {
        SheepEntity sheep = spawn(ModEntities.SHEEP.get(), -2.5, 0.5);
        sheep.setSheared(true);
        // With no feeding at all, the sheep may take up to 6000 ticks to graze its wool back.
        assertTrue(tickUntil(() -> !sheep.isSheared(), 6000), "it grazed and grew its wool");
    }

    @Test
    void strangerWhoHitsASheepIsChargedByTheFlock() {
        SheepEntity struck = spawn(ModEntities.SHEEP.get(), 6.5, 0.5);
        SheepEntity flockmate = spawn(ModEntities.SHEEP.get(), 8.5, 2.5);
        SheepEntity stranger = spawn(ModEntities.SHEEP.get(), 8.5, -2.5);
        // The struck sheep and its flockmate keep the same spawn variant; only the stranger is
        // Suffolk.
        stranger.setVariant(SheepEntity.VARIANT_SUFFOLK);
        hit(struck, 1.0F);
        // The hit makes the flockmate target the player at once, without any tick.
        assertEquals(player, flockmate.m_5448_());
        assertEquals(null, stranger.m_5448_(), "another breed is not of the flock");
        assertTrue(tickUntil(() -> player.m_21223_() < 20.0F, 200), "no sheep reached the player");
        assertTrue(player.m_21023_(MobEffects.f_19597_));
        // Health below 17 means the charge did more than 3 damage, above the 2.5 base named in the
        // message.
        assertTrue(player.m_21223_() < 17.0F, "a run-up hits harder than 2.5: " + player.m_21223_());
    }

    @Test
    void chargeRules() {
        SheepEntity sheep = spawn(ModEntities.SHEEP.get(), 3.5, 0.5);
        hold(new ItemStack(new SwordItem(new Item.Properties())));
        hit(sheep, 1.0F);
        // A sheep hit by a player holding a sword gets no target.
        assertEquals(null, sheep.m_5448_(), "a sword scares it off");

        // The hand is emptied so the sword does not affect the cases below.
        hold(ItemStack.f_41583_);
        SheepEntity owned = spawn(ModEntities.SHEEP.get(), -3.5, 0.5);
        owned.m_21828_(player);
        hit(owned, 1.0F);
        assertEquals(null, owned.m_5448_(), "its owner is not charged");

        SheepEntity near = spawn(ModEntities.SHEEP.get(), 1.5, 0.5);
        hit(near, 1.0F);
        assertTrue(tickUntil(() -> player.m_21223_() < 20.0F, 100));
        // This sheep starts only 1.5 blocks away, so its short run-up must leave health above 17,
        // under 3 damage.
        assertTrue(player.m_21223_() > 17.0F, "a short run-up deals about the base 2.5: " + player.m_21223_());

        player.setCreative(true);
        SheepEntity other = spawn(ModEntities.SHEEP.get(), 0.5, 5.5);
        hit(other, 1.0F);
        assertEquals(null, other.m_5448_(), "a creative player is not charged");
    }

    @Test
    void lambsComeFromPregnancy() {
        SheepEntity ewe = spawn(ModEntities.SHEEP.get(), 0.5, 3.5);
        // Gestation 19_990 with a Suffolk father, then the mother becomes Karakul; within 40 ticks
        // exactly one lamb must exist, of either variant.
        ewe.m_7378_(pregnancy(19_990, SheepEntity.VARIANT_SUFFOLK));
        ewe.setVariant(SheepEntity.VARIANT_KARAKUL);
        tick(40);
        List<SheepEntity> lambs = level.m_45976_(SheepEntity.class, AREA).stream().filter(SheepEntity::m_6162_).toList();
        assertEquals(1, lambs.size());
        assertTrue(lambs.get(0).getVariant() == SheepEntity.VARIANT_KARAKUL || lambs.get(0).getVariant() == SheepEntity.VARIANT_SUFFOLK);
        tick(60);
        assertFalse(ewe.isPregnant() || ewe.isBirthing());
    }

    private void useNameTag(Entity entity, String name) {
        ItemStack tag = hold(new ItemStack(Items.f_42656_).m_41714_(Component.m_237113_(name)));
        if (!use(entity).m_19077_()) {
            entity.m_6593_(tag.m_41786_()); // the host's part: vanilla's NameTagItem names the entity
            tag.m_41774_(1);
        }
    }

    private InteractionResult use(Entity entity) {
        return entity.m_6096_(player, InteractionHand.MAIN_HAND);
    }

    private void hit(Entity entity, float damage) {
        entity.m_6469_(player.m_269291_().m_269075_(player), damage);
    }

    private ItemStack hold(ItemStack stack) {
        player.m_21008_(InteractionHand.MAIN_HAND, stack);
        return stack;
    }

    private int dropped(Item item) {
        return level.m_45976_(ItemEntity.class, AREA).stream().filter(drop -> drop.m_32055_().m_150930_(item)).mapToInt(drop -> drop.m_32055_().m_41613_()).sum();
    }

    /**
     * Female is set along with the pregnancy, so the loaded animal counts as female whatever it
     * spawned as.
     */
    private static CompoundTag pregnancy(int gestation, int fatherVariant) {
        CompoundTag tag = new CompoundTag();
        tag.m_128379_("Female", true);
        tag.m_128379_("Pregnant", true);
        tag.m_128405_("Gestation", gestation);
        tag.m_128405_("FatherVariant", fatherVariant);
        return tag;
    }

    private static CompoundTag muddy() {
        CompoundTag tag = new CompoundTag();
        tag.m_128379_("Muddy", true);
        // MuddyTimer 2400 outlasts the 60-tick dry wait in rainOrWaterWashesTheMudOff, so only
        // rain or water can clear Muddy there.
        tag.m_128405_("MuddyTimer", 2400);
        return tag;
    }
}
