/*
 * Drives the mod's horse through the shared test world of FarmTestBase. Each test spawns horses,
 * acts on them through the test player's interactions, damage or ticks, then checks the level's
 * recorded sounds, the player's held stack, who rides what, and advancement criteria. Horses from
 * tamedHorse get an owner other than the test player, so the test player counts as a stranger to
 * them. Sound checks go through played, so a test can tell only whether the level has recorded a
 * sound, not how often.
 */
package net.jj.jjfarms.horse;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import net.jj.jjfarms.FarmTestBase;
import net.jj.jjfarms.entity.ModEntities;
import net.jj.jjfarms.entity.custom.HorseEntity;
import net.jj.jjfarms.sound.ModSounds;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

/** Taming, breeding, saddling, the wild ride, the kick from behind, rearing when hurt and foaling. */
class HorseJobsTest extends FarmTestBase {

    @Test
    void hayBalesRaiseTemperUntilTheHorseIsTamed() {
        HorseEntity horse = spawn(ModEntities.HORSE.get(), 2, 0);
        horse.m_217043_().m_188584_(1L);
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Blocks.f_50335_.m_5456_(), 10));
        int feeds = 0;
        // The loop stops once the horse is tamed; the cap of 5 feeds ends a run that never tames,
        // and the assertion after the loop then fails.
        while (!horse.m_30614_() && feeds < 5) {
            int temper = horse.m_30624_();
            assertEquals(InteractionResult.CONSUME, horse.m_6096_(player, InteractionHand.MAIN_HAND));
            feeds++;
            // Each accepted bale either tames the horse or adds exactly 20 to temper; from a
            // temper of 0 that gives 20, 40, 60 and 80, so four bales at most reach the 80 named
            // below.
            assertTrue(horse.m_30614_() || horse.m_30624_() == temper + 20);
            tick(40); // the horse eats for 36 ticks before it takes the next bale
        }
        assertTrue(horse.m_30614_(), "tamed at the latest once temper reaches 80");
        // Taming records the test player's UUID as owner and sets happiness to its full 100.
        assertEquals(player.m_20148_(), horse.m_21805_());
        assertEquals(100, horse.getHappiness());
        // One bale is used per accepted feed: after four feeds, 10 - 4 = 6 remain in hand.
        assertEquals(10 - feeds, player.m_21205_().m_41613_());
        assertTrue(played(SoundEvents.f_11976_));
    }

    @Test
    void applesBreedATamedMareAndStallion() {
        // The mare stands at x 1 and the stallion at x -1, two blocks apart.
        HorseEntity mare = tamedHorse(1, 0, true);
        HorseEntity stallion = tamedHorse(-1, 0, false);
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42410_, 2));
        mare.m_6096_(player, InteractionHand.MAIN_HAND);
        stallion.m_6096_(player, InteractionHand.MAIN_HAND);
        // One apple each uses up the two-apple stack, which the next line checks.
        assertTrue(mare.m_27593_() && stallion.m_27593_());
        assertTrue(player.m_21205_().m_41619_());
        // Ticks one at a time for at most 400 ticks and stops as soon as the mare is pregnant;
        // only the mare becomes pregnant, with 1000 seconds to go.
        for (int i = 0; i < 400 && !mare.isPregnant(); i++) tick(1);
        assertTrue(mare.isPregnant());
        assertFalse(stallion.isPregnant());
        assertEquals(1000, mare.getPregnancySecondsRemaining());
    }

    @Test
    void aSaddleSaddlesATamedHorse() {
        HorseEntity horse = tamedHorse(2, 0, false);
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42450_));
        // A saddle on a tamed horse is used up and the interaction answers CONSUME.
        assertEquals(InteractionResult.CONSUME, horse.m_6096_(player, InteractionHand.MAIN_HAND));
        assertTrue(horse.m_6254_());
        assertTrue(player.m_21205_().m_41619_());
        assertTrue(played(SoundEvents.f_11981_));
    }

    @Test
    void mountingAnUntamedHorseStartsTheWildRide() {
        HorseEntity horse = spawn(ModEntities.HORSE.get(), 2, 0);
        ServerPlayer stranger = server.addPlayer("Stranger");
        // An empty hand on an untamed horse seats the player on it, which starts the ride.
        assertEquals(InteractionResult.CONSUME, horse.m_6096_(player, InteractionHand.MAIN_HAND));
        assertSame(horse, player.m_20202_());
        tick(29);
        // The stranger is set 1.2 blocks back from the horse, against the direction built from its
        // rotation, one tick before the 30th so the kick finds them there.
        Vec3 behind = horse.m_20182_().m_82546_(Vec3.m_82498_(0.0F, horse.m_146908_()).m_82490_(1.2D));
        stranger.m_6034_(behind.f_82479_, 0, behind.f_82481_);
        assertFalse(played(SoundEvents.f_11972_));
        tick(1); // 30 ticks in, the running horse kicks at whoever stands behind it
        assertTrue(played(SoundEvents.f_11972_), "kicks during the ride");
        assertFalse(played(ModSounds.HORSE_REAR.get()));
        // Timeline: the kick at tick 30, the rear sound by tick 68 with the rider still seated,
        // the rider thrown by tick 88, and the horse still untamed.
        tick(38);
        assertTrue(played(ModSounds.HORSE_REAR.get()), "rears before throwing the rider");
        assertSame(horse, player.m_20202_());
        tick(20);
        assertNull(player.m_20202_(), "the rider is thrown");
        assertFalse(horse.m_30614_());
    }

    @Test
    void aHorseKicksAStrangerStandingBehindIt() {
        HorseEntity horse = tamedHorse(0, 3, false);
        horse.m_217043_().m_188584_(1L);
        // The horse at z 3 faces +z, so the player at z 1.6 stands 1.4 blocks behind it.
        horse.m_146922_(0.0F); // facing +z: behind it is -z
        player.m_6034_(0, 0, 1.6);
        tick(10);
        assertTrue(played(SoundEvents.f_11972_));
        // The kick takes at least 8 from the player's maximum health and awards the
        // kicked_by_horse criterion of advancement que_baita_chute.
        assertTrue(player.m_21223_() <= player.m_21233_() - 8.0F);
        assertTrue(awarded(player, "que_baita_chute", "kicked_by_horse"));
    }

    @Test
    void aHurtHorseRears() {
        HorseEntity horse = spawn(ModEntities.HORSE.get(), 2, 0);
        // One point of damage from the player is accepted, and the rear sound plays at once, with
        // no tick in between.
        assertTrue(horse.m_6469_(horse.m_269291_().m_269075_(player), 1.0F));
        assertTrue(played(ModSounds.HORSE_REAR.get()));
    }

    @Test
    void aPregnantMareFoals() {
        HorseEntity mare = tamedHorse(2, 0, true);
        // The call returns true when the value is taken; 999 is one below the 1000 that breeding
        // sets.
        assertTrue(mare.debugSetPregnancySeconds(999));
        tick(20 + 25);
        // Collects horses within 3 blocks of the mare's box and keeps those passing m_6162_;
        // exactly one must be there after 45 ticks.
        List<HorseEntity> foals = level.m_45976_(HorseEntity.class, mare.m_20191_().m_82400_(3)).stream().filter(HorseEntity::m_6162_).toList();
        assertEquals(1, foals.size());
        CompoundTag tag = new CompoundTag();
        foals.get(0).m_7380_(tag);
        // The foal's saved data points back to the mare through MotherUUID.
        assertEquals(mare.m_20148_(), tag.m_128342_("MotherUUID"));
        tick(60);
        // 60 ticks after the birth the mare is neither pregnant nor birthing.
        assertFalse(mare.isPregnant() || mare.isBirthing());
    }

    @Test
    void feedingAndMountingRules() {
        HorseEntity horse = spawn(ModEntities.HORSE.get(), 2, 0);
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Blocks.f_50335_.m_5456_(), 2));
        horse.m_6096_(player, InteractionHand.MAIN_HAND);
        int temper = horse.m_30624_();
        // The second bale comes right after the first, with no tick in between, so the stack stays
        // at 1 and temper is unchanged.
        horse.m_6096_(player, InteractionHand.MAIN_HAND);
        assertEquals(1, player.m_21205_().m_41613_(), "a horse still eating refuses the next bale");
        assertEquals(temper, horse.m_30624_());

        HorseEntity tamed = tamedHorse(-3, 0, true);
        tamed.setHappiness(50);
        tamed.m_6096_(player, InteractionHand.MAIN_HAND);
        // A tamed horse at happiness 50 goes to 62 from one bale, a gain of 12.
        assertEquals(62, tamed.getHappiness(), "hay only cheers a tamed horse (gains count at least 12)");
        // A fresh ServerPlayer named Owner has the same UUID as the one tamedHorse used, so this
        // shows the bale left the owner unchanged and did not hand the horse to the test player.
        assertEquals(new ServerPlayer(level, "Owner").m_20148_(), tamed.m_21805_());

        HorseEntity pregnant = tamedHorse(-3, 4, true);
        pregnant.debugSetPregnancySeconds(10);
        player.setCreative(true);
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42410_));
        pregnant.m_6096_(player, InteractionHand.MAIN_HAND);
        assertFalse(pregnant.m_27593_(), "a pregnant mare does not fall in love");
        assertEquals(1, player.m_21205_().m_41613_(), "a creative player keeps the apple");

        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_151059_));
        assertEquals(InteractionResult.PASS, tamed.m_6096_(player, InteractionHand.MAIN_HAND), "a spyglass only looks");
        player.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        HorseEntity foal = spawn(ModEntities.HORSE.get(), 6, 6);
        // Age -24000 makes this horse young, and the empty-hand click that would mount an adult
        // leaves the player on foot.
        foal.m_146762_(-24000);
        foal.m_6096_(player, InteractionHand.MAIN_HAND);
        assertNull(player.m_20202_(), "nobody rides a foal");
        tamed.m_6096_(player, InteractionHand.MAIN_HAND);
        // After 100 ticks the player still rides the tamed horse, well past the 88 ticks after
        // which an untamed horse threw its rider.
        tick(100);
        assertSame(tamed, player.m_20202_(), "a tamed horse carries its rider without a wild ride");
    }

    @Test
    void kickAndRearRules() {
        HorseEntity owned = spawn(ModEntities.HORSE.get(), 0, 3);
        // This horse is owned by the test player, who stands 1.4 blocks behind it.
        owned.m_30637_(player);
        owned.m_146922_(0.0F);
        player.m_6034_(0, 0, 1.6);
        tick(2);
        assertFalse(played(SoundEvents.f_11972_), "the owner may stand behind");
        // This horse at the origin faces +z, so the player at z 1.6 stands 1.6 blocks in front of
        // it.
        HorseEntity stranger = tamedHorse(0, 0, false);
        stranger.m_146922_(0.0F); // faces +z, the player in front of it
        tick(2);
        assertFalse(played(SoundEvents.f_11972_), "nobody kicks what stands in front");
        // Both adults are removed so that only the foal remains near the player.
        owned.m_146870_();
        stranger.m_146870_();
        HorseEntity foal = spawn(ModEntities.HORSE.get(), 0, 3);
        foal.m_146762_(-24000);
        foal.m_146922_(0.0F);
        tick(2);
        // The damage is accepted, yet the foal makes neither sound and the player's health stays
        // at its maximum.
        assertTrue(foal.m_6469_(foal.m_269291_().m_269075_(player), 1.0F));
        tick(2);
        assertFalse(played(SoundEvents.f_11972_) || played(ModSounds.HORSE_REAR.get()), "a foal neither kicks nor rears");
        assertEquals(player.m_21233_(), player.m_21223_());
    }

    private HorseEntity tamedHorse(double x, double z, boolean female) {
        HorseEntity horse = spawn(ModEntities.HORSE.get(), x, z);
        // The owner is a new ServerPlayer named Owner, so the test player never owns a horse made
        // here.
        horse.m_30637_(new ServerPlayer(level, "Owner"));
        horse.setFemale(female);
        return horse;
    }

    private boolean played(SoundEvent sound) {
        // Compares by identity against every sound the level has recorded.
        return level.getPlayedSounds().stream().anyMatch(played -> played.sound() == sound);
    }

    private boolean awarded(ServerPlayer who, String advancement, String criterion) {
        // Looks up the advancement jjfarms:<advancement> on the server and checks whether the
        // player holds the named criterion for it.
        return who.m_8960_().getAwardedCriteria(server.m_129889_().m_136041_(new ResourceLocation("jjfarms", advancement))).contains(criterion);
    }
}
