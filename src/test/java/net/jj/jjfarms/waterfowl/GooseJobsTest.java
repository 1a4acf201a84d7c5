/*
 * Tests goose behaviour on the FarmTestBase world: taming and cycling the five command modes,
 * attacks on strangers and hostile mobs, how the guard and territorial modes differ, and the
 * texture chosen from a name. Each goose is seeded with SEED through the goose helper so it takes
 * none of its random rests during a test. Mode changes are read back from the last action-bar
 * message the player received, and textures from the geo_model draw the client renderer reports.
 */
package net.jj.jjfarms.waterfowl;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import net.jj.jjfarms.FarmTestBase;
import net.jj.jjfarms.entity.ModEntities;
import net.jj.jjfarms.entity.custom.GooseEntity;
import net.jj.jjfarms.item.ModItems;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;

class GooseJobsTest extends FarmTestBase {
    /**
     * Seed 1 is the value that, per the helper's comment, gives no random rest during a test.
     */
    private static final long SEED = 1L;

    @Test
    void anOwnerTamesAGooseAndCyclesItsFiveModes() {
        GooseEntity goose = goose(2, 2);
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.CORN_SEEDS.get(), 64));
        // Up to 40 feedings 50 ticks apart; taming stops the loop early.
        for (int i = 0; i < 40 && !goose.m_21824_(); i++) {
            goose.m_6096_(player, InteractionHand.MAIN_HAND);
            tick(50);
        }
        assertTrue(goose.m_21824_());
        assertEquals(GooseEntity.COMMAND_FOLLOW, goose.getCommandMode());
        // The player sneaks from here on, and each of the interactions below changes the goose's
        // mode.
        player.m_20260_(true);
        String[] keys = {"wandering", "sitting", "protecting", "territorial", "following"};
        for (int mode = 1; mode <= 5; mode++) {
            goose.m_6096_(player, InteractionHand.MAIN_HAND);
            tick(20);
            // Interactions 1 to 5 give modes 1, 2, 3, 4 and then 5 % 5 = 0, the follow mode the
            // goose started in, which matches the final following key.
            assertEquals(mode % 5, goose.getCommandMode());
            assertEquals("message.jjfarms.command.entity_" + keys[mode - 1], lastActionBarKey());
            if (mode == 2) assertTrue(goose.isManuallySitting());
        }
    }

    @Test
    void aWildGooseScreamsAtAStrangerThenChasesAndBitesHim() {
        GooseEntity goose = goose(3, 0);
        // The goose screams within 40 ticks, chases within 100 more and has bitten once the
        // player's health drops below its maximum, within 200 ticks.
        for (int i = 0; i < 40 && !goose.isScreamingTerritorialWarning(); i++) tick(1);
        assertTrue(goose.isScreamingTerritorialWarning());
        assertNull(goose.m_5448_(), "it screams first");
        for (int i = 0; i < 100 && goose.m_5448_() == null; i++) tick(1);
        assertSame(player, goose.m_5448_());
        for (int i = 0; i < 200 && player.m_21223_() == player.m_21233_(); i++) tick(1);
        assertTrue(player.m_21223_() < player.m_21233_());
    }

    @Test
    void aWildGooseGoesForWolvesFoxesZombiesAndPolarBearsButNotCreepersOrTamedWolves() {
        GooseEntity goose = goose(0, 8);
        player.m_6034_(-14, 0, -14);
        // Each threat is spawned four blocks from the goose, targeted, then removed, and the goose
        // is put back at its start before the next one.
        for (EntityType<?> type : List.of(EntityType.f_20499_, EntityType.f_20452_, EntityType.f_20501_, EntityType.f_20514_)) {
            LivingEntity threat = (LivingEntity) spawn(type, 4, 8);
            for (int i = 0; i < 100 && goose.m_5448_() != threat; i++) tick(1);
            assertSame(threat, goose.m_5448_(), type.toString());
            threat.m_146870_();
            tick(1);
            goose.m_6034_(0, 0, 8);
        }
        // A tamed wolf and a mob of another type are placed by the goose; after 100 ticks neither
        // has drawn its attack.
        Wolf tamed = spawn(EntityType.f_20499_, 4, 8);
        tamed.m_21828_(player);
        spawn(EntityType.f_20558_, 3, 9);
        tick(100);
        assertNull(goose.m_5448_());
    }

    @Test
    void guardModeFightsMobsOnlyWhileTerritorialModeAlsoWarnsStrangers() {
        GooseEntity goose = goose(0, 0);
        goose.m_21828_(player);
        // A second player who does not own the goose.
        ServerPlayer stranger = server.addPlayer(new ServerPlayer(level, "Stranger"));
        stranger.m_6034_(3, 0, 0);
        goose.setGooseCommandMode(GooseEntity.COMMAND_PROTECT);
        // In protect mode, 60 ticks beside the stranger bring no scream and no target.
        tick(60);
        assertFalse(goose.isScreamingTerritorialWarning());
        assertNull(goose.m_5448_());
        LivingEntity zombie = (LivingEntity) spawn(EntityType.f_20501_, -4, 0);
        for (int i = 0; i < 100 && goose.m_5448_() != zombie; i++) tick(1);
        assertSame(zombie, goose.m_5448_());
        zombie.m_146870_();
        tick(1);
        goose.setGooseCommandMode(GooseEntity.COMMAND_TERRITORIAL);
        for (int i = 0; i < 100 && goose.m_5448_() == null; i++) tick(1);
        // In territorial mode the target is the stranger, not the owner who also stands in the
        // world.
        assertSame(stranger, goose.m_5448_(), "the stranger, never the owner");
    }

    @Test
    void aGooseNamedDetectiveWearsItsSpecialTexture() {
        GooseEntity goose = goose(2, 2);
        goose.setVariant(GooseEntity.VARIANT_CANADA);
        assertEquals("jjfarms:textures/entity/goose/goose_canada.png", texture(goose));
        goose.m_6593_(Component.m_237113_("Detective"));
        // The special texture follows the name: renaming the goose back to another name returns
        // the Canada texture.
        assertEquals("jjfarms:textures/entity/goose/goose_detective.png", texture(goose));
        goose.m_6593_(Component.m_237113_("Inspector"));
        assertEquals("jjfarms:textures/entity/goose/goose_canada.png", texture(goose));
        GooseEntity gosling = spawn(ModEntities.GOOSE.get(), -2, 2);
        gosling.m_6863_(true);
        gosling.m_6593_(Component.m_237113_("detective"));
        // A gosling gets the breeding texture whatever its name.
        assertEquals("jjfarms:textures/entity/goose_breeding/goose_breeding_white.png", texture(gosling));
    }

    /** A goose with a fixed random, so that it takes none of its random rests while the test runs. */
    private GooseEntity goose(double x, double z) {
        GooseEntity goose = spawn(ModEntities.GOOSE.get(), x, z);
        goose.m_217043_().m_188584_(SEED);
        return goose;
    }

    private String texture(GooseEntity goose) {
        // Only the first geo_model draw counts; with none drawn, orElseThrow fails the test.
        return Minecraft.m_91087_().m_91290_().render(goose).stream().filter(d -> d.kind().equals("geo_model"))
                .findFirst().orElseThrow().texture().toString();
    }

    private String lastActionBarKey() {
        List<Component> bar = player.getActionBarMessages();
        // Reads the newest action-bar message; an empty list throws, and a message that is not a
        // MutableComponent fails the cast.
        return ((MutableComponent) bar.get(bar.size() - 1)).getKey();
    }
}
