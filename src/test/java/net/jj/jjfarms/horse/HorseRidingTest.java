/*
 * Checks the riding gait and the camera shake from the rider's side. Key presses on the client go
 * out through ModMessages as HorseModePacket, the handled packet changes the ridden horse's move
 * mode, and a Forge camera-angles event reads the result. Each test first mounts an owned horse
 * with mountSaddledHorse, then drives it with pressSprint, gallop and ticks. The gait goes from
 * walk to run, and from run to sprint only while W is held. After each change, presses within 8
 * ticks are ignored, which is why the tests tick 9 between presses.
 */
package net.jj.jjfarms.horse;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.jj.jjfarms.FarmTestBase;
import net.jj.jjfarms.entity.ModEntities;
import net.jj.jjfarms.entity.custom.HorseEntity;
import net.jj.jjfarms.network.HorseModePacket;
import net.jj.jjfarms.network.ModMessages;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.network.NetworkEvent;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** The gait mode packet sent by the sprint key, and the camera shake of a sprinting horse. */
class HorseRidingTest extends FarmTestBase {

    @Test
    void theSprintKeyCyclesTheGaitThroughTheModChannel() {
        HorseEntity horse = mountSaddledHorse();
        pressSprint();
        assertEquals(HorseEntity.MOVE_RUN, horse.getMoveMode());
        // The packet reaches the mod channel, is marked handled, and carries the test player as
        // sender.
        assertTrue(ModMessages.INSTANCE.getLastContext().getPacketHandled());
        assertSame(player, ModMessages.INSTANCE.getLastContext().getSender());
        assertEquals(Component.m_237110_("message.jjfarms.horse.movement", Component.m_237115_("spyglass.jjfarms.move.run")),
                player.getActionBarMessages().get(player.getActionBarMessages().size() - 1));
        // Nine ticks later the run speed equals the attribute value read from the horse.
        tick(9);
        assertEquals((float) horse.m_21133_(Attributes.f_22279_), horse.m_6113_());

        Minecraft.m_91087_().pressKey(GLFW.GLFW_KEY_W);
        pressSprint();
        assertEquals(HorseEntity.MOVE_SPRINT, horse.getMoveMode());
        tick(9);
        // Sprint and walk use the fixed speeds 0.62 and 0.11, whatever the attribute holds.
        assertEquals(0.62F, horse.m_6113_());
        pressSprint();
        assertEquals(HorseEntity.MOVE_WALK, horse.getMoveMode());
        tick(9);
        assertEquals(0.11F, horse.m_6113_());
    }

    @Test
    void gaitRules() {
        HorseEntity horse = mountSaddledHorse();
        Minecraft.m_91087_().pressKey(GLFW.GLFW_KEY_E);
        assertEquals(HorseEntity.MOVE_WALK, horse.getMoveMode(), "another key does nothing");
        pressSprint();
        pressSprint();
        // The second press comes in the same tick as the first, so it is dropped and the gait
        // stays at run.
        assertEquals(HorseEntity.MOVE_RUN, horse.getMoveMode(), "a press within 8 ticks of a change is ignored");
        tick(9);
        pressSprint();
        assertEquals(HorseEntity.MOVE_WALK, horse.getMoveMode(), "standing still, run goes back to walk, not to sprint");
        tick(9);
        pressSprint();
        // This press moves walk to run. After dismounting, a press sends no packet, and a packet
        // sent straight to the server leaves run in place.
        player.m_8127_();
        tick(9);
        NetworkEvent.Context last = ModMessages.INSTANCE.getLastContext();
        pressSprint();
        assertSame(last, ModMessages.INSTANCE.getLastContext(), "a player on foot sends nothing");
        ModMessages.sendToServer(new HorseModePacket(true));
        assertEquals(HorseEntity.MOVE_RUN, horse.getMoveMode(), "nor does the server change a horse nobody rides");
    }

    @Test
    void aSprintingHorseShakesTheCamera() {
        HorseEntity horse = mountSaddledHorse();
        Minecraft.m_91087_().pressKey(GLFW.GLFW_KEY_W);
        pressSprint();
        tick(9);
        pressSprint();
        assertEquals(HorseEntity.MOVE_SPRINT, horse.getMoveMode());
        gallop(2);
        double speed = horse.m_20184_().m_165924_();
        assertTrue(speed > 0.08D && horse.m_20096_());
        // Strength grows linearly above 0.08 and is limited to 0 to 1: a speed of 0.255 gives
        // (0.255 - 0.08) / 0.35 = 0.5.
        float strength = Mth.m_14036_((float) ((speed - 0.08D) / 0.35D), 0.0F, 1.0F);
        // The frame time is the horse's tick count plus the 0.5 partial tick that cameraAngles
        // passes.
        float frame = horse.f_19797_ + 0.5F;
        ViewportEvent.ComputeCameraAngles angles = cameraAngles();
        // Roll swings by up to 0.75 times strength, and pitch moves around its starting 10 by up
        // to 0.28 times strength, at twice the roll's rate and offset by 0.7.
        assertEquals(Mth.m_14031_(frame * 0.95F) * 0.75F * strength, angles.getRoll(), 1.0E-5F);
        assertEquals(10.0F + Mth.m_14031_(frame * 1.9F + 0.7F) * 0.28F * strength, angles.getPitch(), 1.0E-5F);
    }

    @Test
    void noShakeStandingStillAtAnotherGaitOrOnFoot() {
        HorseEntity horse = mountSaddledHorse();
        pressSprint();
        gallop(2);
        assertTrue(horse.m_20184_().m_165924_() > 0.08D);
        assertEquals(0.0F, cameraAngles().getRoll(), "running is not sprinting");
        Minecraft.m_91087_().pressKey(GLFW.GLFW_KEY_W);
        tick(9);
        pressSprint();
        assertEquals(HorseEntity.MOVE_SPRINT, horse.getMoveMode());
        // Holding W only allows the sprint gait; without gallop the rider gives no forward input,
        // so 40 ticks slow the horse below 0.08.
        tick(40);
        assertTrue(horse.m_20184_().m_165924_() < 0.08D);
        assertEquals(0.0F, cameraAngles().getRoll(), "a horse standing still does not shake");
        gallop(2);
        assertTrue(horse.m_20184_().m_165924_() > 0.08D && cameraAngles().getRoll() != 0.0F);
        player.m_8127_();
        assertEquals(0.0F, cameraAngles().getRoll(), "on foot, no shake");
    }

    private HorseEntity mountSaddledHorse() {
        HorseEntity horse = spawn(ModEntities.HORSE.get(), 0, 0);
        horse.m_30637_(player);
        horse.m_5853_(null);
        player.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        // With an empty hand, interacting with the owned horse mounts it at once.
        horse.m_6096_(player, InteractionHand.MAIN_HAND);
        assertSame(horse, player.m_20202_());
        return horse;
    }

    private void pressSprint() {
        Minecraft.m_91087_().pressKey(GLFW.GLFW_KEY_LEFT_CONTROL);
        Minecraft.m_91087_().releaseKey(GLFW.GLFW_KEY_LEFT_CONTROL);
    }

    /** The host's part of holding W for some ticks, then letting go: the client sets the rider's forward input each tick. */
    private void gallop(int ticks) {
        for (int i = 0; i < ticks; i++) {
            player.f_20902_ = 1.0F;
            tick(1);
        }
        player.f_20902_ = 0.0F;
    }

    /** The host's renderer asks for the camera angles of a frame (yaw 0, pitch 10, roll 0) halfway between two ticks. */
    private ViewportEvent.ComputeCameraAngles cameraAngles() {
        ViewportEvent.ComputeCameraAngles event = new ViewportEvent.ComputeCameraAngles(0.5D, 0.0F, 10.0F, 0.0F);
        // The mod's listener changes the event's angles in place, so the posted event itself is
        // returned for reading.
        MinecraftForge.EVENT_BUS.post(event);
        return event;
    }
}
