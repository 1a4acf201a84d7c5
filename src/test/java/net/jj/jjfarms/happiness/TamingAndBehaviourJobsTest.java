/*
 * Covers taming, the owner's command modes and the animals' everyday behaviour by clicking them
 * with items and ticking the level. click puts a 16-item stack in the chosen player's main hand,
 * sets their sneaking flag, calls the animal's interaction and then clears sneaking again, so a
 * sneak click never carries into the next click. seeded spawns an animal and fixes its random seed
 * so that chance-based outcomes repeat. isTamed covers both tamable animals and horses, which
 * track taming separately. Mode, night and sitting state are read either from getters or from
 * saved values such as CommandMode and NightState, and owner feedback is read as the key of the
 * newest action-bar message.
 */
package net.jj.jjfarms.happiness;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import net.jj.jjfarms.FarmTestBase;
import net.jj.jjfarms.entity.ModEntities;
import net.jj.jjfarms.entity.custom.ChickenEntity;
import net.jj.jjfarms.entity.custom.CowEntity;
import net.jj.jjfarms.entity.custom.GooseEntity;
import net.jj.jjfarms.entity.custom.PeacockEntity;
import net.jj.jjfarms.entity.custom.PigEntity;
import net.jj.jjfarms.entity.custom.SheepEntity;
import net.jj.jjfarms.item.ModItems;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.animal.horse.AbstractHorse;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

/** Taming, owner command modes and everyday behaviour. */
class TamingAndBehaviourJobsTest extends FarmTestBase {
    private InteractionResult click(Player who, Animal animal, Item item, boolean sneaking) {
        who.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(item, 16));
        who.m_20260_(sneaking);
        // The result is returned so that tests can check for PASS on clicks that are refused.
        InteractionResult result = animal.m_6096_(who, InteractionHand.MAIN_HAND);
        who.m_20260_(false);
        return result;
    }

    private <T extends Animal> T seeded(EntityType<T> type, double x, double z, long seed) {
        T animal = spawn(type, x, z);
        animal.m_217043_().m_188584_(seed);
        return animal;
    }

    private static boolean isTamed(Animal a) {
        // Anything that is not a TamableAnimal is cast to AbstractHorse, so passing any other kind
        // of animal would throw ClassCastException.
        return a instanceof TamableAnimal t ? t.m_21824_() : ((AbstractHorse) a).m_30614_();
    }

    private static int tag(Entity entity, String key) {
        // Reads a saved int by key, for state the entity offers no getter for.
        return entity.m_20240_(new CompoundTag()).m_128451_(key);
    }

    private static void bornOf(Entity baby, Entity mother) {
        CompoundTag tag = baby.m_20240_(new CompoundTag());
        // Links the baby to its mother by writing MotherUUID into the saved data and loading it
        // back.
        tag.m_128362_("MotherUUID", mother.m_20148_());
        baby.m_20258_(tag);
    }

    private String lastActionBar() {
        List<Component> bar = player.getActionBarMessages();
        // Returns null when nothing has been shown yet; otherwise returns the key of the newest
        // message.
        return bar.isEmpty() ? null : ((MutableComponent) bar.get(bar.size() - 1)).getKey();
    }

    @Test
    void eachSpeciesTamingFoodTamesIt() {
        Item seeds = ModItems.CORN_SEEDS.get();
        Item hay = Blocks.f_50335_.m_5456_();
        // Each row pairs a species with its taming food: corn seeds for every bird, hay for sheep,
        // cow, bull and horse, and a separate item for the pig.
        List<Object[]> table = List.of(
                new Object[]{ModEntities.CHICKEN.get(), seeds}, new Object[]{ModEntities.GARNIZE.get(), seeds},
                new Object[]{ModEntities.TURKEN.get(), seeds}, new Object[]{ModEntities.TURKEY.get(), seeds},
                new Object[]{ModEntities.GUINEA_FOWL.get(), seeds}, new Object[]{ModEntities.PIGEON.get(), seeds},
                new Object[]{ModEntities.SWAN.get(), seeds}, new Object[]{ModEntities.DUCK.get(), seeds},
                new Object[]{ModEntities.GOOSE.get(), seeds}, new Object[]{ModEntities.CROW.get(), seeds},
                new Object[]{ModEntities.PEACOCK.get(), seeds}, new Object[]{ModEntities.PIG.get(), Items.f_42619_},
                new Object[]{ModEntities.SHEEP.get(), hay}, new Object[]{ModEntities.COW.get(), hay},
                new Object[]{ModEntities.BULL.get(), hay}, new Object[]{ModEntities.HORSE.get(), hay});
        for (Object[] row : table) {
            Animal animal = seeded((EntityType<? extends Animal>) row[0], 3, 3, 1L);
            // Up to 30 feeds, 60 ticks apart, with seed 1 for every species, so even a low-chance
            // species must tame within that limit.
            for (int feeds = 0; !isTamed(animal) && feeds < 30; feeds++) {
                click(player, animal, (Item) row[1], false);
                tick(60);
            }
            assertTrue(isTamed(animal), animal.m_6095_().toString());
            // A tamable animal must also name the player as its owner; a horse only needs to be
            // tamed.
            assertTrue(!(animal instanceof TamableAnimal t) || t.m_21830_(player));
            animal.m_146870_();
        }
    }

    @Test
    void tamingTakesTheChanceTheCodeGives() {
        int tamedChickens = 0;
        int tamedPigs = 0;
        // Sixty seeds with one feed each: chickens must tame between 11 and 29 times, around the
        // one in three the message names, and pigs must tame every time.
        for (long seed = 0; seed < 60; seed++) {
            ChickenEntity chicken = seeded(ModEntities.CHICKEN.get(), 3, 3, seed);
            click(player, chicken, ModItems.CORN_SEEDS.get(), false);
            tamedChickens += chicken.m_21824_() ? 1 : 0;
            Animal pig = seeded(ModEntities.PIG.get(), -3, 3, seed);
            click(player, pig, Items.f_42619_, false);
            tamedPigs += isTamed(pig) ? 1 : 0;
        }
        assertTrue(tamedChickens > 10 && tamedChickens < 30, "corn seeds tame a chicken one time in three: " + tamedChickens);
        assertEquals(60, tamedPigs, "a carrot always tames a pig");
        // Events numbered 6, the smoke the message names, must equal the failed chicken tries
        // exactly, which means pigs emit none of them.
        long smoke = level.getEntityEvents().stream().filter(e -> e.event() == 6).count();
        assertEquals(60 - tamedChickens, smoke, "each failed try shows smoke");

        AbstractHorse horse = seeded(ModEntities.HORSE.get(), 0, 5, 3L);
        int tries = 0;
        // The tries++ < 30 guard stops the loop after 30 clicks, and each click that does not tame
        // must raise the horse's temper by exactly 20.
        while (!horse.m_30614_() && tries++ < 30) {
            int temper = horse.m_30624_();
            click(player, horse, Blocks.f_50335_.m_5456_(), false);
            assertTrue(horse.m_30614_() || horse.m_30624_() == temper + 20, "a failed try raises the temper by 20");
            tick(60);
        }
        assertTrue(horse.m_30614_());

        ChickenEntity chick = seeded(ModEntities.CHICKEN.get(), 5, 0, 1L);
        chick.m_6863_(true);
        // A baby wild chicken clicked with corn returns PASS, so breeding food does nothing for
        // it.
        assertEquals(InteractionResult.PASS, click(player, chick, ModItems.CORN.get(), false), "a wild chick takes no breeding food");
    }

    @Test
    void theOwnersSneakClickCyclesTheModes() {
        ChickenEntity hen = seeded(ModEntities.CHICKEN.get(), 2, 2, 1L);
        // The hen is tamed by feeding rather than by the owner call, so the newest message
        // afterwards is the one the tame itself shows.
        for (int i = 0; i < 30 && !hen.m_21824_(); i++) {
            click(player, hen, ModItems.CORN_SEEDS.get(), false);
            tick(60);
        }
        assertEquals(0, hen.getCommandMode(), "a tamed hen starts following");
        assertEquals("message.jjfarms.command.entity_following", lastActionBar());
        // Each sneak click moves the mode on: 0 following, 1 wandering, 2 sitting, then back to 0,
        // each with its matching key.
        click(player, hen, Items.f_41852_, true);
        assertEquals(1, hen.getCommandMode());
        assertEquals("message.jjfarms.command.entity_wandering", lastActionBar());
        click(player, hen, Items.f_41852_, true);
        assertEquals(2, hen.getCommandMode());
        assertEquals("message.jjfarms.command.entity_sitting", lastActionBar());
        // Sitting takes effect over later ticks, so the hen is only checked as sitting after 40
        // ticks.
        tick(40);
        assertTrue(hen.isManuallySitting());
        click(player, hen, Items.f_41852_, true);
        assertEquals(0, hen.getCommandMode());

        // For these species the starting mode is not assumed; three sneak clicks only have to show
        // all three keys.
        for (EntityType<? extends TamableAnimal> type : List.of(ModEntities.GARNIZE.get(), ModEntities.TURKEN.get(),
                ModEntities.TURKEY.get(), ModEntities.GUINEA_FOWL.get(), ModEntities.PIGEON.get(), ModEntities.SWAN.get(),
                ModEntities.DUCK.get(), ModEntities.CROW.get(), ModEntities.PEACOCK.get(), ModEntities.PIG.get())) {
            TamableAnimal animal = seeded(type, -2, 2, 1L);
            animal.m_21828_(player);
            Set<String> shown = new HashSet<>();
            for (int i = 0; i < 3; i++) {
                click(player, animal, Items.f_41852_, true);
                shown.add(lastActionBar());
            }
            assertEquals(Set.of("message.jjfarms.command.entity_following", "message.jjfarms.command.entity_wandering",
                    "message.jjfarms.command.entity_sitting"), shown, type.toString());
            animal.m_146870_();
        }
    }

    @Test
    void geeseHaveFiveModesSheepFollowOnlyTheStickCattleHaveNone() {
        GooseEntity goose = seeded(ModEntities.GOOSE.get(), 2, 2, 1L);
        goose.m_21828_(player);
        List<String> keys = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            click(player, goose, Items.f_41852_, true);
            // Only the part after the shared key prefix is kept; starting from the goose's
            // owner-given mode, the first sneak click lands on sitting and five clicks go through
            // all five modes.
            keys.add(lastActionBar().substring("message.jjfarms.command.entity_".length()));
        }
        assertEquals(List.of("sitting", "protecting", "territorial", "following", "wandering"), keys);

        CowEntity cow = seeded(ModEntities.COW.get(), -2, 2, 1L);
        // A single hay click with seed 1 tames the cow; after that, a sneak click changes neither
        // its mode nor the number of messages.
        click(player, cow, Blocks.f_50335_.m_5456_(), false);
        assertTrue(cow.m_21824_());
        int mode = cow.getCommandMode();
        int messages = player.getActionBarMessages().size();
        click(player, cow, Items.f_41852_, true);
        assertEquals(mode, cow.getCommandMode());
        assertEquals(messages, player.getActionBarMessages().size());

        SheepEntity sheep = seeded(ModEntities.SHEEP.get(), 0, 4, 7L);
        click(player, sheep, Blocks.f_50335_.m_5456_(), false);
        // A sheep tamed with hay starts at mode 1, and two sneak clicks bring it to 0 with the
        // sheep-specific following key.
        assertEquals(1, tag(sheep, "CommandMode"), "a tamed sheep wanders");
        click(player, sheep, Items.f_41852_, true);
        click(player, sheep, Items.f_41852_, true);
        assertEquals(0, tag(sheep, "CommandMode"));
        assertEquals("message.jjfarms.command.sheep_following", lastActionBar());
        // The player moves to -12,-12 with an empty hand; after 100 ticks the sheep must still be
        // far away and standing, not sitting.
        player.m_6034_(-12, 0, -12);
        player.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        tick(100);
        assertTrue(sheep.m_20280_(player) > 100, "no stick, no following");
        assertEquals(0, tag(sheep, "SitState"), "standing, free to follow");
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42398_));
        // With the item in hand, the sheep must come within 25 on the distance measure inside 400
        // ticks; the loop stops early once it does.
        for (int i = 0; i < 400 && sheep.m_20280_(player) >= 25; i++) tick(1); // unless it is taking one of its random rests
        assertTrue(sheep.m_20280_(player) < 25, "the stick leads it");
    }

    @Test
    void aStrangersClickOrASpyglassChangesNothing() {
        ChickenEntity hen = seeded(ModEntities.CHICKEN.get(), 2, 2, 1L);
        hen.m_21828_(player);
        // A second player who is not the owner: their sneak click changes no mode and shows them
        // no message.
        ServerPlayer stranger = server.addPlayer(new ServerPlayer(level, "Stranger"));
        int mode = hen.getCommandMode();
        click(stranger, hen, Items.f_41852_, true);
        assertEquals(mode, hen.getCommandMode());
        assertTrue(stranger.getActionBarMessages().isEmpty());

        // With this item in the owner's off hand the same sneak click returns PASS, and taming
        // food on a wild hen is refused with all 16 seeds kept.
        player.m_21008_(InteractionHand.OFF_HAND, new ItemStack(Items.f_151059_));
        assertEquals(InteractionResult.PASS, click(player, hen, Items.f_41852_, true));
        assertEquals(mode, hen.getCommandMode());
        ChickenEntity wild = seeded(ModEntities.CHICKEN.get(), -2, 2, 1L);
        assertEquals(InteractionResult.PASS, click(player, wild, ModItems.CORN_SEEDS.get(), false));
        assertEquals(16, player.m_21205_().m_41613_(), "the seeds are not eaten");
        assertFalse(wild.m_21824_());
    }

    @Test
    void animalsSleepAtNightAndWakeByDay() {
        List<Animal> animals = List.of(seeded(ModEntities.CHICKEN.get(), 3, 3, 1L), seeded(ModEntities.PEACOCK.get(), -3, 3, 1L),
                seeded(ModEntities.CROW.get(), 3, -3, 1L), seeded(ModEntities.PIG.get(), -3, -3, 1L),
                seeded(ModEntities.SHEEP.get(), 6, 0, 1L), seeded(ModEntities.COW.get(), -6, 0, 1L),
                seeded(ModEntities.HORSE.get(), 0, 6, 1L));
        // Time 14000 must put every listed animal into NightState 3 within 60 ticks, and time 1000
        // must bring them all back to 0.
        level.m_8615_(14000);
        tick(60);
        for (Animal animal : animals) assertEquals(3, tag(animal, "NightState"), animal.m_6095_() + " sleeps");
        level.m_8615_(1000);
        tick(60);
        for (Animal animal : animals) assertEquals(0, tag(animal, "NightState"), animal.m_6095_() + " is up");
    }

    @Test
    void babiesFollowTheirMother() {
        ChickenEntity mother = seeded(ModEntities.CHICKEN.get(), -10, -4, 1L);
        mother.m_21828_(player);
        click(player, mother, Items.f_41852_, true); // she sits, so she stays put
        player.m_6034_(12, 0, 12); // far enough for the wild chick not to flee
        // The chick is linked by its setter, while the piglet and lamb are linked through the
        // saved MotherUUID; each baby starts 12 blocks from its mother and must close in within
        // 100 ticks.
        ChickenEntity chick = seeded(ModEntities.CHICKEN.get(), -10, 8, 1L);
        chick.m_6863_(true);
        chick.setMotherUuid(mother.m_20148_());
        PigEntity sow = seeded(ModEntities.PIG.get(), 6, -10, 1L);
        sow.setFemale(true);
        PigEntity piglet = seeded(ModEntities.PIG.get(), 6, 2, 1L);
        piglet.m_6863_(true);
        bornOf(piglet, sow);
        SheepEntity ewe = seeded(ModEntities.SHEEP.get(), -4, -12, 1L);
        ewe.setFemale(true);
        SheepEntity lamb = seeded(ModEntities.SHEEP.get(), -4, 0, 1L);
        lamb.m_6863_(true);
        bornOf(lamb, ewe);
        tick(100);
        assertTrue(chick.m_20280_(mother) < 9, "the chick came to its mother");
        assertTrue(piglet.m_20280_(sow) < 16, "the piglet found the sow");
        assertTrue(lamb.m_20280_(ewe) < 16, "the lamb found the ewe");
    }

    @Test
    void aHurtAnimalPanics() {
        ChickenEntity hen = seeded(ModEntities.CHICKEN.get(), 0, 4, 1L);
        hen.m_21828_(player);
        click(player, hen, Items.f_41852_, true);
        tick(40);
        assertTrue(hen.isManuallySitting());
        PigEntity sow = seeded(ModEntities.PIG.get(), -2, 2, 1L);
        sow.m_21828_(player);
        while (tag(sow, "CommandMode") != 2) click(player, sow, Items.f_41852_, true);
        List<Animal> hurt = List.of(hen, sow, seeded(ModEntities.SHEEP.get(), 6, 0, 1L),
                seeded(ModEntities.COW.get(), 0, -6, 1L), seeded(ModEntities.PEACOCK.get(), -6, -6, 1L));
        List<Vec3> start = hurt.stream().map(Entity::m_20182_).toList();
        // One point of damage from the player to each animal; the sitting hen must stand up at
        // once.
        for (Animal animal : hurt) animal.m_6469_(animal.m_269291_().m_269075_(player), 1.0F);
        assertFalse(hen.isManuallySitting(), "it jumps up");
        tick(40);
        for (int i = 0; i < hurt.size(); i++) {
            // After 40 ticks each animal's distance from its start must exceed 4 on the measure
            // used.
            assertTrue(hurt.get(i).m_20182_().m_82557_(start.get(i)) > 4, hurt.get(i).m_6095_() + " runs");
        }
        tick(100);
        // After the panic the sitting mode 2 is kept, and within at most 100 more ticks both
        // animals sit down again.
        assertEquals(2, hen.getCommandMode(), "its sit mode is kept");
        assertEquals(2, tag(sow, "CommandMode"));
        tickUntil(() -> hen.isManuallySitting() && sow.isManuallySitting(), 100);
        assertTrue(hen.isManuallySitting(), "the hen sits down again");
        assertTrue(sow.isManuallySitting(), "the sow sits down again");
    }

    @Test
    void aWildAnimalHurtByAPlayerWhoStaysNearCalmsDownAndSleepsAtNight() {
        ChickenEntity hen = seeded(ModEntities.CHICKEN.get(), 3, 0, 1L);
        PeacockEntity peacock = seeded(ModEntities.PEACOCK.get(), -3, 0, 1L);
        tick(1); // on the ground
        for (Animal animal : List.of(hen, peacock)) animal.m_6469_(animal.m_269291_().m_269075_(player), 1.0F);
        tick(60);
        level.m_8615_(14000);
        // Although the player hurt them, both must become night-locked within 200 ticks of dusk.
        tickUntil(() -> hen.isNightLocked() && peacock.isNightLocked(), 200);
        assertTrue(hen.isNightLocked(), "the hen sleeps");
        assertTrue(peacock.isNightLocked(), "the peacock sleeps");

        level.m_8615_(1000);
        PigEntity pig = seeded(ModEntities.PIG.get(), 0, 3, 1L);
        pig.m_6469_(pig.m_269291_().m_269075_(player), 1.0F);
        for (int i = 0; i < 200; i++) {
            // out is 1 + 4/r for a distance r from the origin of at least 1, so the player stands
            // 4 blocks beyond the pig along the same line; with the pig at 0,3, out is 7/3 and the
            // player stands at 0,7.
            double out = 1 + 4 / Math.max(1, Math.hypot(pig.m_20185_(), pig.m_20189_())); // the player keeps 4 blocks off, on its outer side
            player.m_6034_(pig.m_20185_() * out, 0, pig.m_20189_() * out);
            tick(1);
        }
        level.m_8615_(14000);
        assertTrue(tickUntil(pig::isNightLocked, 200), "the pig sleeps");
    }

    @Test
    void untamedAnimalsFleeAPlayerWhoComesClose() {
        List<Animal> wild = List.of(seeded(ModEntities.CHICKEN.get(), 3, 0, 1L), seeded(ModEntities.PEACOCK.get(), -3, 0, 1L),
                seeded(ModEntities.CROW.get(), 0, 3, 1L), seeded(ModEntities.HORSE.get(), 0, -3, 1L));
        tick(60);
        // After 60 ticks every untamed animal must be beyond 36 on the distance measure from the
        // player.
        for (Animal animal : wild) assertTrue(animal.m_20280_(player) > 36, animal.m_6095_() + " fled");
    }
}
