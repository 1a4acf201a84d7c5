/*
 * Adds a periodic sway to the camera roll and pitch while the local player rides a HorseEntity in
 * MOVE_SPRINT. The sway needs m_20096_ true, m_20069_ false and no f_91080_ set, and it grows with
 * horizontal speed.
 */
package net.jj.jjfarms.event;

import net.jj.jjfarms.entity.custom.HorseEntity;
import net.minecraft.client.Minecraft;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "jjfarms", value = Dist.CLIENT)
public class HorseCameraShakeEvents
{
    private static final float MAX_ROLL_SHAKE = 0.75f;
    private static final float MAX_PITCH_SHAKE = 0.28f;

    @SubscribeEvent
    public static void onCameraAngles(ViewportEvent.ComputeCameraAngles event)
    {
        Minecraft mc = Minecraft.m_91087_();
        Player player = mc.f_91074_;

        if (player == null || mc.f_91080_ != null || !(player.m_20202_() instanceof HorseEntity horse))
            return;

        if (horse.getMoveMode() != HorseEntity.MOVE_SPRINT || !horse.m_20096_() || horse.m_20069_())
            return;

        Vec3 movement = horse.m_20184_();
        double horizontalSpeed = movement.m_165924_();

        // Below 0.08 there is no shake; the same 0.08 is where gaitStrength starts from zero.
        if (horizontalSpeed < 0.08D)
            return;

        float partialTick = (float) event.getPartialTick();
        // Adding the partial tick lets the frame value change between ticks instead of stepping
        // once per tick.
        float animationFrame = horse.f_19797_ + partialTick;
        // Rises linearly from 0 at speed 0.08 to 1 at 0.43. For example, speed 0.255 gives 0.175 /
        // 0.35 = 0.5, which halves both maxima.
        float gaitStrength = Mth.m_14036_((float) ((horizontalSpeed - 0.08D) / 0.35D), 0.0f, 1.0f);

        float roll = Mth.m_14031_(animationFrame * 0.95f) * MAX_ROLL_SHAKE * gaitStrength;
        // Pitch runs the frame at twice the roll's rate (1.9 against 0.95) with a 0.7 offset, so
        // the two sway out of step.
        float pitch = Mth.m_14031_((animationFrame * 1.9f) + 0.7f) * MAX_PITCH_SHAKE * gaitStrength;

        // Adds to the angles already in the event instead of replacing them.
        event.setRoll(event.getRoll() + roll);
        event.setPitch(event.getPitch() + pitch);
    }
}
