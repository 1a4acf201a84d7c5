// Stand-in for Minecraft 1.20.1's Screen (not served here): only the members jjfarms calls, plus init/close as
// Minecraft.setScreen uses them.
package net.minecraft.client.gui.screens;

import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public abstract class Screen implements Renderable {
    private static final ResourceLocation BACKGROUND_LOCATION = new ResourceLocation("minecraft", "textures/gui/options_background.png");

    protected final Component f_96539_; // title
    protected Minecraft f_96541_; // minecraft
    protected Font f_96547_; // font
    public int f_96543_; // width
    public int f_96544_; // height

    protected Screen(Component title) {
        this.f_96539_ = title;
    }

    /** Called when the screen is opened (or resized): takes the client's font and the GUI size, then init(). */
    public final void m_6575_(Minecraft minecraft, int width, int height) { // init
        this.f_96541_ = minecraft;
        this.f_96547_ = minecraft.f_91062_;
        this.f_96543_ = width;
        this.f_96544_ = height;
        m_7856_();
    }

    protected void m_7856_() { // init
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) { // render
    }

    /** The dim gradient over the world, or the dirt background when there is no world. */
    public void m_280273_(GuiGraphics graphics) { // renderBackground
        if (f_96541_ != null && f_96541_.f_91073_ != null) {
            graphics.m_280024_(0, 0, f_96543_, f_96544_, 0xC0101010, 0xD0101010);
        } else {
            graphics.m_280218_(BACKGROUND_LOCATION, 0, 0, 0, 0, f_96543_, f_96544_);
        }
    }

    public void m_7861_() { // removed
    }

    /** Host helper (not in Minecraft): renders one frame of the screen at the mouse position and returns what it drew. */
    public List<MultiBufferSource.Drawn> renderFrame(int mouseX, int mouseY) {
        if (f_96541_ == null) throw new IllegalStateException("open the screen first (Minecraft.setScreen), so it has its font and size");
        GuiGraphics graphics = new GuiGraphics(f_96541_, new MultiBufferSource.BufferSource());
        m_88315_(graphics, mouseX, mouseY, 1.0F);
        return graphics.drawn();
    }
}
