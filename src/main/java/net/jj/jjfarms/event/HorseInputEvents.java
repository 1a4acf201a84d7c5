/*
 * On each key press while the local player rides a HorseEntity, checks whether the key matches the
 * f_92091_ mapping. If it does, it sends the server a HorseModePacket saying whether any of four
 * other mappings is held.
 */
package net.jj.jjfarms.event;

import net.jj.jjfarms.entity.custom.HorseEntity;
import net.jj.jjfarms.network.HorseModePacket;
import net.jj.jjfarms.network.ModMessages;
import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import org.lwjgl.glfw.GLFW;

@Mod.EventBusSubscriber(modid = "jjfarms", value = Dist.CLIENT)
public class HorseInputEvents
{
    @SubscribeEvent
    public static void onKeyInput(InputEvent.Key event)
    {
        Minecraft mc = Minecraft.m_91087_();
        
        // Only process if we are mounted on a horse and a key is pressed
        if (mc.f_91074_ != null && mc.f_91074_.m_20202_() instanceof HorseEntity && event.getAction() == GLFW.GLFW_PRESS)
        {
            // Matching goes through the mapping's m_90832_ with both key and scan code, not a
            // fixed GLFW key.
            if (mc.f_91066_.f_92091_.m_90832_(event.getKey(), event.getScanCode()))
            {
                // Only whether at least one of the four mappings is down is sent, not which one.
                boolean moving = mc.f_91066_.f_92085_.m_90857_() || mc.f_91066_.f_92086_.m_90857_() ||
                                 mc.f_91066_.f_92088_.m_90857_() || mc.f_91066_.f_92087_.m_90857_();
                
                ModMessages.sendToServer(new HorseModePacket(moving));
            }
        }
    }
}
