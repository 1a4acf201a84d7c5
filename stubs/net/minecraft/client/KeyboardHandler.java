// Stand-in for Minecraft 1.20.1's KeyboardHandler (not served here): GLFW key callbacks update the key bindings and
// fire Forge's InputEvent.Key, in vanilla's order.
package net.minecraft.client;

import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.common.MinecraftForge;
import org.lwjgl.glfw.GLFW;

public class KeyboardHandler {
    private final Minecraft minecraft;

    public KeyboardHandler(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /** The GLFW key callback: with no screen open a press sets and clicks the key's bindings, a release lifts them. */
    public void m_90893_(long window, int key, int scancode, int action, int modifiers) { // keyPress
        if (action == GLFW.GLFW_RELEASE) {
            KeyMapping.set(key, false);
        } else if (minecraft.f_91080_ == null) {
            KeyMapping.set(key, true);
            if (action == GLFW.GLFW_PRESS) KeyMapping.click(key);
        }
        MinecraftForge.EVENT_BUS.post(new InputEvent.Key(key, scancode, action, modifiers));
    }
}
