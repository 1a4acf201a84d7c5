/*
 * Exercises the chicken-family birds, guinea fowl and pigeons in a live test server: taming and
 * breeding by feeding, egg laying and crowing driven by saved counters, drops, flock reactions to
 * a hurt bird, dancing at a jukebox and the white pigeon's luck. Tests act through player
 * interactions, damage and ticks, then read results from dropped items, recorded sounds and entity
 * events, rendered animation names, saved NBT fields and advancement progress. Birds spawned
 * through the bird helper get fixed random seeds and a zero body turn, so each run takes the same
 * path.
 */
package net.jj.jjfarms.birds;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.jj.jjfarms.FarmTestBase;
import net.jj.jjfarms.block.ModBlocks;
import net.jj.jjfarms.entity.ModEntities;
import net.jj.jjfarms.entity.custom.ChickenEntity;
import net.jj.jjfarms.entity.custom.GuineaFowlEntity;
import net.jj.jjfarms.entity.custom.PigeonEntity;
import net.jj.jjfarms.entity.custom.TurkeyEntity;
import net.jj.jjfarms.item.ModItems;
import net.jj.jjfarms.sound.ModSounds;
import net.jj.jjfarms.util.EggFertilityHelper;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.JukeboxBlockEntity;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

/** The chicken family, guinea fowl and pigeons. */
class BirdJobsTest extends FarmTestBase {
    // ---- 1. chickens

    @Test
    void cornSeedsTameAChicken() {
        ChickenEntity hen = spawn(ModEntities.CHICKEN.get(), 2, 0);
        // Up to 30 meals of one seed each; the 50 ticks between let a meal finish, since a bird
        // still eating refuses the next seed.
        for (int i = 0; i < 30 && !hen.m_21824_(); i++) {
            assertEquals(InteractionResult.CONSUME, feed(hen, ModItems.CORN_SEEDS.get()));
            assertTrue(player.m_21205_().m_41619_(), "the seed is eaten");
            tick(50);
        }
        assertTrue(hen.m_21824_());
        assertEquals(player, hen.m_269323_());
        assertTrue(level.getEntityEvents().stream().anyMatch(e -> e.entity() == hen && e.event() == 7), "hearts");
        // The first action-bar message after taming carries the follow-mode key.
        assertEquals("message.jjfarms.command.entity_following", key(player.getActionBarMessages().get(0)));
    }

    @Test
    void tamingNeedsSeedsAnAdultAndAFinishedMeal() {
        ChickenEntity hen = spawn(ModEntities.CHICKEN.get(), 2, 0);
        // Ten corn meals, each given time to finish, still leave the hen untamed.
        for (int i = 0; i < 10; i++) {
            feed(hen, ModItems.CORN.get());
            tick(50);
        }
        assertFalse(hen.m_21824_(), "corn only breeds");
        feed(hen, ModItems.CORN_SEEDS.get());
        // A fresh second stack, so its count shows directly whether the hen took it.
        ItemStack second = new ItemStack(ModItems.CORN_SEEDS.get());
        player.m_21008_(InteractionHand.MAIN_HAND, second);
        hen.m_6096_(player, InteractionHand.MAIN_HAND);
        assertEquals(1, second.m_41613_(), "still eating: the second seed is not taken");

        ChickenEntity chick = spawn(ModEntities.CHICKEN.get(), -2, 0);
        // An age of -24000 makes this a chick; it refuses corn with PASS and the held corn stays.
        chick.m_146762_(-24000);
        assertEquals(InteractionResult.PASS, feed(chick, ModItems.CORN.get()));
        assertEquals(1, player.m_21205_().m_41613_());
    }

    @Test
    void cornAndSeedsBreedAHenAndARooster() {
        player.setCreative(true);
        ChickenEntity hen = bird(ModEntities.CHICKEN.get(), 2, 0, 1);
        ChickenEntity rooster = bird(ModEntities.CHICKEN.get(), 3, 0, 1);
        rooster.setFemale(false);
        feed(hen, ModItems.CORN.get());
        feed(rooster, Items.f_42404_);
        // Waits at most 200 ticks, checking every 10, for the first dropped egg.
        for (int i = 0; i < 20 && dropped(ModItems.CHICKEN_EGG.get()).isEmpty(); i++) tick(10);
        List<ItemStack> eggs = dropped(ModItems.CHICKEN_EGG.get());
        assertFalse(eggs.isEmpty());
        // With a rooster as partner, every egg laid is fertilized.
        assertTrue(eggs.stream().allMatch(EggFertilityHelper::isFertilized));
    }

    @Test
    void twoHensInLoveLayNoEggs() {
        player.setCreative(true);
        ChickenEntity a = bird(ModEntities.CHICKEN.get(), 2, 0, 1);
        ChickenEntity b = bird(ModEntities.CHICKEN.get(), 3, 0, 1);
        feed(a, ModItems.CORN.get());
        feed(b, ModItems.CORN.get());
        // Both are in love, so finding no eggs after 200 ticks shows two hens make no laying pair.
        assertTrue(a.m_27593_() && b.m_27593_());
        tick(200);
        assertTrue(dropped(ModItems.CHICKEN_EGG.get()).isEmpty());
    }

    @Test
    void aRoosterCrowsAtDawn() {
        player.setCreative(true);
        // Day time 22900: after 300 ticks it is 23200 and the rooster still sleeps; 1200 more
        // reach 400 into the next day, by which time it has woken and crowed.
        level.m_8615_(22900);
        ChickenEntity rooster = bird(ModEntities.CHICKEN.get(), 2, 0, 1);
        rooster.setFemale(false);
        tick(300);
        assertTrue(rooster.isNightLocked(), "asleep");
        assertEquals(0, played(ModSounds.CHICKEN_COCKCROW.get()));
        tick(1200);
        assertFalse(rooster.isNightLocked());
        assertEquals(1, played(ModSounds.CHICKEN_COCKCROW.get()), "woke at dawn and crowed once");
    }

    @Test
    void onlyAdultRoostersOfTheChickenKindsCrow() {
        player.setCreative(true);
        level.m_8615_(22900);
        // Index 0 is a hen and 1 to 5 are males, with index 3, the second chicken, made a chick
        // below; each uses its index as seed and stands at x = 2i - 6, from -6 to 4.
        List<EntityType<? extends ChickenEntity>> kinds = List.of(ModEntities.CHICKEN.get(), ModEntities.TURKEY.get(),
                ModEntities.GUINEA_FOWL.get(), ModEntities.CHICKEN.get(), ModEntities.GARNIZE.get(), ModEntities.TURKEN.get());
        List<ChickenEntity> birds = new ArrayList<>();
        for (int i = 0; i < kinds.size(); i++) {
            birds.add(bird(kinds.get(i), 2 * i - 6, 0, i));
            birds.get(i).setFemale(i == 0);
        }
        birds.get(3).m_146762_(-24000);
        tick(1200);
        // Two crows in 1200 ticks from 22900, one each from the garnize and the turken.
        assertEquals(2, played(ModSounds.CHICKEN_COCKCROW.get()));
        for (int i = 0; i < kinds.size(); i++) {
            // The test expects a negative saved crow day for every bird that never crowed, and
            // zero or more for those that did.
            assertEquals(i >= 4, birds.get(i).m_20240_(new CompoundTag()).m_128454_("LastMorningCrowDay") >= 0, "only the garnize and turken crowed");
        }
    }

    @Test
    void garnizeTurkenAndTurkeyDropMeatAndFeathers() {
        // Per kind, the exact meat count and the least feather count: garnize 1 and 1, turken 1
        // and 1, turkey 2 and 2.
        int[][] expected = {{1, 1}, {1, 1}, {2, 2}};
        List<EntityType<? extends ChickenEntity>> kinds = List.of(ModEntities.GARNIZE.get(), ModEntities.TURKEN.get(), ModEntities.TURKEY.get());
        for (int i = 0; i < 3; i++) {
            ChickenEntity bird = spawn(kinds.get(i), 2, 0);
            bird.m_6469_(player.m_269291_().m_269075_(player), 100);
            assertFalse(bird.m_6084_());
            assertEquals(expected[i][0], count(ModItems.PCARNE.get()), kinds.get(i).toString());
            assertTrue(count(Items.f_42402_) >= expected[i][1]);
            // Drops are cleared before the next kind so counts do not add up across kinds.
            level.liveEntities().stream().filter(e -> e instanceof ItemEntity).forEach(Entity::m_146870_);
        }
        ChickenEntity chick = spawn(ModEntities.TURKEY.get(), 2, 0);
        chick.m_146762_(-24000);
        chick.m_6469_(player.m_269291_().m_269075_(player), 100);
        assertEquals(0, count(ModItems.PCARNE.get()) + count(Items.f_42402_), "chicks drop nothing");
    }

    @Test
    void aTurkenLaysSoonerThanAChickenAndSometimesTwoEggs() {
        player.setCreative(true);
        ChickenEntity hen = bird(ModEntities.CHICKEN.get(), -6, 0, 1);
        List<ChickenEntity> turkens = new ArrayList<>();
        for (int i = 0; i < 8; i++) turkens.add(bird(ModEntities.TURKEN.get(), 2 * i - 4, 4, i));
        tick(1);
        // Timers are set after one tick so every bird's first egg is due within 2 ticks.
        eggDueIn(hen, 2);
        turkens.forEach(turken -> eggDueIn(turken, 2));
        // Runs up to 300 more ticks while any turken's timer is still 2 or below, that is until
        // each has laid and restarted its timer.
        for (int i = 0; i < 30 && turkens.stream().anyMatch(turken -> eggTimer(turken) <= 2); i++) tick(10); // a resting bird lays when up
        assertEquals(1, count(ModItems.CHICKEN_EGG.get()));
        // 6000 ticks is 5 minutes; the 300 allows for ticks run since the egg was laid.
        assertTrue(eggTimer(hen) >= 6000 - 300, "a chicken's next egg in 5 or 10 minutes");
        int eggs = count(ModItems.TURKEN_EGG.get());
        // Eight turkens laying at least one each gives more than 8; fewer than 16 shows not every
        // one laid two.
        assertTrue(eggs > 8 && eggs < 16, "one egg each, two now and then: " + eggs);
        assertTrue(dropped(ModItems.TURKEN_EGG.get()).stream().noneMatch(EggFertilityHelper::isFertilized));
        // 2400 ticks is 2 minutes, again with 300 ticks of slack.
        for (ChickenEntity turken : turkens) assertTrue(eggTimer(turken) > 2400 - 300 && eggTimer(turken) <= 2400, "a turken's next egg in 2 minutes");
    }

    @Test
    void aHurtTurkeyScattersItsFlock() {
        // The mate is 3 blocks from the hurt turkey and the far one 16; the hen stands about 2.8
        // blocks off but is another kind.
        TurkeyEntity hurt = bird(ModEntities.TURKEY.get(), 2, 6, 1);
        TurkeyEntity mate = bird(ModEntities.TURKEY.get(), 5, 6, 1);
        TurkeyEntity far = bird(ModEntities.TURKEY.get(), -14, 6, 1);
        ChickenEntity hen = bird(ModEntities.CHICKEN.get(), 4, 8, 1);
        player.setCreative(true);
        tick(1);
        hurt.m_6469_(player.m_269291_().m_269075_(player), 1);
        tick(3);
        assertTrue(animation(mate).contains("animation.run"), animation(mate));
        assertFalse(animation(far).contains("animation.run"));
        assertFalse(animation(hen).contains("animation.run"));
        tick(20);
        // The mate must have moved more than 1.5 blocks from where it spawned within 20 more
        // ticks.
        assertTrue(mate.m_20182_().m_82554_(new Vec3(5, 0, 6)) > 1.5, "the flock runs off");
    }

    // ---- 2. guinea fowl

    @Test
    void theGuineaFowlFlockFollowsItsLeader() {
        player.setCreative(true);
        // Seeds 1, 2 and 1 at x = 0, 5 and 10, five blocks apart.
        List<GuineaFowlEntity> flock = List.of(bird(ModEntities.GUINEA_FOWL.get(), 0, 10, 1), bird(ModEntities.GUINEA_FOWL.get(), 5, 10, 2),
                bird(ModEntities.GUINEA_FOWL.get(), 10, 10, 1));
        // Up to 300 ticks for all three to agree on one leader and stand within 3 blocks of it.
        for (int i = 0; i < 30 && !gathered(flock); i++) tick(10);
        assertTrue(gathered(flock), "all three gathered round the leader they share");
    }

    @Test
    void aHurtGuineaFowlScreamsAndAlertsItsFlock() {
        player.m_6034_(0, 0, -15);
        GuineaFowlEntity hurt = bird(ModEntities.GUINEA_FOWL.get(), 0, 10, 1);
        GuineaFowlEntity mate = bird(ModEntities.GUINEA_FOWL.get(), 5, 10, 1);
        GuineaFowlEntity far = bird(ModEntities.GUINEA_FOWL.get(), -14, 10, 1);
        tick(1);
        hurt.m_6469_(player.m_269291_().m_269075_(player), 1);
        // Checked with no tick between, so the hurt bird and its mate 5 blocks off start screaming
        // within the damage call itself, while the one 14 blocks off does not.
        assertTrue(hurt.isScreaming() && mate.isScreaming());
        assertFalse(far.isScreaming());
        assertEquals(1, played(ModSounds.GUINEA_FOWL_SCREAM.get()), "the hurt one calls at once");
        tick(3);
        assertTrue(animation(mate).contains("animation.run_alert"), animation(mate));
    }

    @Test
    void aBredGuineaFowlHenLeavesHerFlockLeaderToLayHerClutch() {
        player.setCreative(true);
        // A medium nest at (4, 0, 10), 4 blocks from the hen and 8 from the leader.
        level.m_7731_(new BlockPos(4, 0, 10), ModBlocks.MEDIUM_NEST.get().m_49966_(), 3);
        GuineaFowlEntity leader = bird(ModEntities.GUINEA_FOWL.get(), -4, 10, 1);
        GuineaFowlEntity hen = bird(ModEntities.GUINEA_FOWL.get(), 0, 10, 2);
        GuineaFowlEntity cock = bird(ModEntities.GUINEA_FOWL.get(), 0, 11, 3);
        hen.setFemale(true);
        cock.setFemale(false);
        // The flock leader is set by saving the hen, writing FlockLeader and loading the tag back.
        CompoundTag led = hen.m_20240_(new CompoundTag());
        led.m_128362_("FlockLeader", leader.m_20148_());
        hen.m_20258_(led);
        // Running the breeding step with the cock as partner schedules her clutch for the nest.
        hen.m_27563_(level, cock);
        assertTrue(hen.hasScheduledNestEggDeposit(), "her clutch is due in the nest six blocks from her leader");
        // She must lay within 1200 ticks, which clears the schedule.
        assertTrue(tickUntil(() -> !hen.hasScheduledNestEggDeposit(), 1200), "she laid it");
    }

    @Test
    void wanderingGuineaFowlDanceAtAPlayingJukebox() {
        player.setCreative(true);
        GuineaFowlEntity fowl = bird(ModEntities.GUINEA_FOWL.get(), 4, 4, 1); // no rest or peck (they hold a dance off) as it starts
        // The jukebox stands at (6, 0, 6), about 2.8 blocks from the fowl.
        JukeboxBlockEntity jukebox = jukebox(new BlockPos(6, 0, 6));
        tick(40);
        assertFalse(fowl.isDancing(), "no record, no dance");
        jukebox.startPlaying();
        // Waits up to 300 ticks in 10-tick steps for the dance to start.
        for (int i = 0; i < 30 && !fowl.isDancing(); i++) tick(10);
        assertTrue(fowl.isDancing());
        tick(20);
        // The dance advancement is awarded within 20 ticks of dancing.
        assertTrue(done("botando_pra_quebrar"));
        jukebox.stopPlaying();
        // One tick after the record stops, the dance has ended.
        tick(1);
        assertFalse(fowl.isDancing());
    }

    @Test
    void aFollowingGuineaFowlDoesNotDance() {
        GuineaFowlEntity fowl = bird(ModEntities.GUINEA_FOWL.get(), 4, 4, 1);
        // Tamed to the player; each crouching interaction steps the command mode, so two steps end
        // in follow.
        fowl.m_21828_(player);
        player.m_20260_(true);
        fowl.m_6096_(player, InteractionHand.MAIN_HAND);
        fowl.m_6096_(player, InteractionHand.MAIN_HAND);
        player.m_20260_(false);
        assertEquals(0, fowl.getCommandMode(), "wander -> sit -> follow");
        jukebox(new BlockPos(6, 0, 6)).startPlaying();
        tick(60);
        // 60 ticks of music leave a following bird still and award no advancement.
        assertFalse(fowl.isDancing());
        assertFalse(done("botando_pra_quebrar"));
    }

    // ---- 3. pigeons

    @Test
    void aPigeonFliesOverToItsFlock() {
        player.setCreative(true);
        PigeonEntity pigeon = bird(ModEntities.PIGEON.get(), -4, 4, 1); // a seed whose first flight is a flock flight (half are)
        PigeonEntity mate = bird(ModEntities.PIGEON.get(), 4, 4, 2);
        // The mate is tamed and sat with one crouching interaction, so it stays at (4, 4) while
        // the other pigeon picks a flight.
        mate.m_21828_(player);
        player.m_20260_(true);
        mate.m_6096_(player, InteractionHand.MAIN_HAND);
        player.m_20260_(false);
        assertTrue(mate.isManuallySitting());
        Vec3 target = null;
        // Polls every 5 ticks, up to 500, until the pigeon's path target is at least 1 block up,
        // which marks a flight.
        for (int i = 0; i < 100 && (target == null || target.f_82480_ < 1); i++) {
            tick(5);
            target = pigeon.m_21573_().getTargetPos();
        }
        assertTrue(target.f_82480_ >= 1, "a flight");
        // The target must lie within 2.2 blocks, measured flat, of the mate's spot at (4, 4).
        assertTrue(Math.hypot(target.f_82479_ - 4, target.f_82481_ - 4) < 2.2, "beside its mate, 8 blocks off: " + target);
    }

    @Test
    void aWhitePigeonMetForTheFirstTimeBringsLuck() {
        player.setCreative(true);
        PigeonEntity pigeon = bird(ModEntities.PIGEON.get(), 3, 0, 1);
        pigeon.setVariant(PigeonEntity.VARIANT_WHITE);
        // The white pigeon stands 3 blocks from the player; 20 ticks are enough for the meeting.
        tick(20);
        assertTrue(player.m_21023_(MobEffects.f_19621_));
        assertEquals("message.jjfarms.white_pigeon_found", key(player.getChatMessages().get(0)));
        assertTrue(done("sorte_em_branco"));
        // Diamonds are counted both dropped nearby and in the player's main inventory.
        int diamonds = diamonds();
        assertTrue(diamonds >= 2 && diamonds <= 4, "diamonds: " + diamonds);

        // Loading the first pigeon's saved data, identity included, onto a fresh pigeon must bring
        // no second reward or message.
        CompoundTag saved = pigeon.m_20240_(new CompoundTag());
        pigeon.m_146870_();
        PigeonEntity again = bird(ModEntities.PIGEON.get(), 3, 0, 1);
        again.m_20258_(saved);
        tick(40);
        assertEquals(diamonds, diamonds(), "only the first meeting");
        assertEquals(1, player.getChatMessages().size());
    }

    @Test
    void onlyAWhitePigeonBringsLuck() {
        player.setCreative(true);
        PigeonEntity pigeon = bird(ModEntities.PIGEON.get(), 3, 0, 1);
        pigeon.setVariant(PigeonEntity.VARIANT_BLUE_STRIPES);
        tick(40);
        assertFalse(player.m_21023_(MobEffects.f_19621_));
        assertEquals(0, diamonds());
    }

    @Test
    void hittingAWhitePigeonTakesAnItem() {
        PigeonEntity pigeon = spawn(ModEntities.PIGEON.get(), 3, 0);
        pigeon.setVariant(PigeonEntity.VARIANT_WHITE);
        ItemStack wheat = new ItemStack(Items.f_42405_, 3);
        ItemStack named = new ItemStack(Items.f_42415_).m_41714_(Component.m_237113_("Lucky"));
        player.m_150109_().f_35974_.set(0, wheat);
        player.m_150109_().f_35974_.set(1, named);
        // One hit takes one wheat from the stack of 3, and the renamed diamond is left alone.
        pigeon.m_6469_(player.m_269291_().m_269075_(player), 1);
        assertEquals(2, wheat.m_41613_());
        assertEquals(1, named.m_41613_(), "named items are safe");

        PigeonEntity grey = spawn(ModEntities.PIGEON.get(), -3, 0);
        grey.setVariant(PigeonEntity.VARIANT_BLACK);
        grey.m_6469_(player.m_269291_().m_269075_(player), 1);
        assertEquals(2, wheat.m_41613_(), "a grey pigeon takes nothing");
        pigeon.m_6469_(player.m_269291_().m_269075_(player), 100);
        assertEquals(1, wheat.m_41613_(), "killing it costs one more (onAnimalKilled)");
    }

    @Test
    void pigeonsDanceAtAPlayingJukebox() {
        player.setCreative(true);
        PigeonEntity pigeon = bird(ModEntities.PIGEON.get(), 4, 4, 1);
        jukebox(new BlockPos(6, 0, 6)).startPlaying();
        for (int i = 0; i < 30 && !pigeon.isDancing(); i++) tick(10);
        assertTrue(pigeon.isDancing());
        tick(20);
        assertTrue(done("botando_pra_quebrar"));
        // A single hit must end the dance at once, with no tick in between.
        pigeon.m_6469_(player.m_269291_().m_269075_(player), 1);
        assertFalse(pigeon.isDancing(), "a hit stops the dance");
    }

    // ---- helpers

    private InteractionResult feed(Entity bird, Item item) {
        // Always a fresh stack of one, so an eaten item leaves the hand empty.
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(item));
        return bird.m_6096_(player, InteractionHand.MAIN_HAND);
    }

    private <T extends LivingEntity> T bird(EntityType<T> type, double x, double z, long seed) {
        T bird = spawn(type, x, z);
        // Reseeds after spawning, replacing the base's per-test seed with the given one.
        bird.m_217043_().m_188584_(seed);
        bird.f_20883_ = 0; // the spawn's random body turn (Math.random) steers where it goes
        return bird;
    }

    private static void eggDueIn(ChickenEntity bird, int ticks) {
        // Sets the egg timer by saving the bird, editing NaturalEggTimer and loading the tag back.
        CompoundTag tag = bird.m_20240_(new CompoundTag());
        tag.m_128405_("NaturalEggTimer", ticks);
        bird.m_20258_(tag);
    }

    private static int eggTimer(ChickenEntity bird) {
        return bird.m_20240_(new CompoundTag()).m_128451_("NaturalEggTimer");
    }

    private List<ItemStack> dropped(Item item) {
        // Searches item entities in the player's box grown by 40 blocks each way, which covers the
        // whole grass floor around a player near the origin.
        return level.m_45976_(ItemEntity.class, player.m_20191_().m_82400_(40)).stream().map(ItemEntity::m_32055_)
                .filter(s -> s.m_150930_(item)).toList();
    }

    private int count(Item item) {
        return dropped(item).stream().mapToInt(ItemStack::m_41613_).sum();
    }

    private int diamonds() {
        return count(Items.f_42415_) + player.m_150109_().f_35974_.stream().filter(s -> s.m_150930_(Items.f_42415_)).mapToInt(ItemStack::m_41613_).sum();
    }

    private long played(SoundEvent sound) {
        // Counts each playback recorded by the test level, so two plays of one sound count as 2.
        return level.getPlayedSounds().stream().filter(s -> s.sound() == sound).count();
    }

    private String animation(Entity entity) {
        // Renders through the test renderer and keeps the text of its animation entries, joined
        // into one list string for contains checks.
        return Minecraft.m_91087_().m_91290_().render(entity).stream().filter(d -> d.kind().equals("animation"))
                .map(d -> d.text()).toList().toString();
    }

    private JukeboxBlockEntity jukebox(BlockPos pos) {
        // The cast relies on the placed block carrying a jukebox block entity right after
        // placement.
        level.m_7731_(pos, Blocks.f_50131_.m_49966_(), 3);
        return (JukeboxBlockEntity) level.m_7702_(pos);
    }

    private boolean done(String advancement) {
        return server.m_6846_().m_11296_(player).isDone(server.m_129889_().m_136041_(new ResourceLocation("jjfarms", advancement)));
    }

    private static String key(Component message) {
        return ((MutableComponent) message).getKey();
    }

    private static boolean gathered(List<GuineaFowlEntity> flock) {
        if (!flock.get(0).m_20240_(new CompoundTag()).m_128403_("FlockLeader")) return false;
        UUID leader = flock.get(0).m_20240_(new CompoundTag()).m_128342_("FlockLeader");
        // A squared distance of 9 or less means within 3 blocks; orElseThrow throws if the shared
        // leader is not one of these three birds.
        return flock.stream().allMatch(g -> leader.equals(g.m_20240_(new CompoundTag()).m_128342_("FlockLeader"))
                && g.m_20280_(flock.stream().filter(l -> l.m_20148_().equals(leader)).findFirst().orElseThrow()) <= 9);
    }
}
