// Stand-in for Minecraft 1.20.1's Minecraft (not served here): the client, one per process. Only the members jjfarms
// reads, plus host helpers to join the player to the world, press keys and tick.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;
import java.util.List;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.common.MinecraftForge;
import org.jetbrains.annotations.Nullable;
import org.lwjgl.glfw.GLFW;

public class Minecraft {
    private static Minecraft instance;

    @Nullable
    public LocalPlayer f_91074_; // player
    @Nullable
    public ClientLevel f_91073_; // level
    public final Options f_91066_ = new Options(); // options
    public final Font f_91062_ = new Font(); // font
    @Nullable
    public Entity f_91076_; // crosshairPickEntity
    @Nullable
    public Screen f_91080_; // screen
    public final ParticleEngine f_91061_ = new ParticleEngine(); // particleEngine
    public final KeyboardHandler f_91068_ = new KeyboardHandler(this); // keyboardHandler
    private final Window window = new Window(854, 480, 2);
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher();

    public static synchronized Minecraft m_91087_() { // getInstance
        if (instance == null) instance = new Minecraft();
        return instance;
    }

    public EntityRenderDispatcher m_91290_() { // getEntityRenderDispatcher
        return entityRenderDispatcher;
    }

    /** Closes the open screen (if any) and opens this one (null for none), sized to the GUI; keys are let go as vanilla does. */
    public void m_91152_(@Nullable Screen screen) { // setScreen
        if (f_91080_ != null) f_91080_.m_7861_();
        f_91080_ = screen;
        if (screen != null) {
            KeyMapping.m_90847_();
            screen.m_6575_(this, window.m_85445_(), window.m_85446_());
        }
    }

    /** One client tick: the particles move (vanilla also ticks the screen, the level's client side and the sound). */
    public void m_91398_() { // tick
        f_91061_.m_107388_();
    }

    /**
     * Host helper (vanilla joins through the login packets): makes this player the client's player and shows its level
     * (a ClientLevel mirroring the player's server level). Null leaves the world: no player, no level, no screen.
     */
    public void setPlayer(@Nullable LocalPlayer player) {
        if (player == null) {
            m_91152_(null);
            f_91074_ = null;
            setLevel(null);
            return;
        }
        f_91074_ = player;
        if (f_91073_ == null || f_91073_.getServerLevel() != player.m_9236_()) setLevel(new ClientLevel(player.m_9236_()));
    }

    /**
     * Host helper (not in Minecraft): the single-player player joins: a LocalPlayer of that name enters the server's
     * overworld and becomes this client's player (so the server player and Minecraft.player are one object).
     */
    public LocalPlayer joinWorld(MinecraftServer server, String name) {
        LocalPlayer player = server.addPlayer(new LocalPlayer(server.m_129783_(), name));
        setPlayer(player);
        return player;
    }

    /** Host helper (not in Minecraft): sets the client level (null for none); the particle engine follows it. */
    public void setLevel(@Nullable ClientLevel level) {
        f_91073_ = level;
        f_91061_.m_107342_(level);
    }

    /**
     * Host helper (not in Minecraft): one frame of the in-game HUD, drawn when a level is shown (vanilla's own HUD draws
     * nothing here), then Forge's RenderGuiEvent.Post on the Forge bus; returns what was drawn.
     */
    public List<MultiBufferSource.Drawn> renderGui(float partialTick) {
        GuiGraphics graphics = new GuiGraphics(this, new MultiBufferSource.BufferSource());
        if (f_91073_ != null) MinecraftForge.EVENT_BUS.post(new RenderGuiEvent.Post(window, graphics, partialTick));
        return graphics.drawn();
    }

    /** Host helper (not in Minecraft): the player presses a keyboard key (a GLFW key code, e.g. GLFW.GLFW_KEY_W). */
    public void pressKey(int key) {
        f_91068_.m_90893_(0L, key, 0, GLFW.GLFW_PRESS, 0);
    }

    /** Host helper (not in Minecraft): the player lets go of a keyboard key. */
    public void releaseKey(int key) {
        f_91068_.m_90893_(0L, key, 0, GLFW.GLFW_RELEASE, 0);
    }

    /** Host helper (not in Minecraft): back to a fresh client (no player, level, screen, crosshair target, keys or particles). */
    public void reset() {
        setPlayer(null);
        f_91076_ = null;
        KeyMapping.m_90847_();
    }
}
