// Stand-in for Minecraft 1.20.1's GuiGraphics (not served here): only the members jjfarms calls. Nothing is drawn:
// each call is recorded in the buffer source (see MultiBufferSource.Drawn), at its place after the pose.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.List;
import java.util.stream.Collectors;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraftforge.registries.ForgeRegistries;
import org.joml.Vector3f;

public class GuiGraphics {
    private final Minecraft minecraft;
    private final PoseStack pose = new PoseStack();
    private final MultiBufferSource.BufferSource bufferSource;

    public GuiGraphics(Minecraft minecraft, MultiBufferSource.BufferSource bufferSource) {
        this.minecraft = minecraft;
        this.bufferSource = bufferSource;
    }

    public PoseStack m_280168_() { // pose
        return pose;
    }

    /** Host helper (not in Minecraft): everything drawn with this GuiGraphics so far, in order. */
    public List<MultiBufferSource.Drawn> drawn() {
        return bufferSource.drawn();
    }

    /** Records a "fill" of the rectangle (corners in any order) in an ARGB color. */
    public void m_280509_(int x1, int y1, int x2, int y2, int color) { // fill
        record("fill", null, null, Math.min(x1, x2), Math.min(y1, y2), Math.max(x1, x2), Math.max(y1, y2), color);
    }

    /** Records a "gradient" fill (color: the top color; the bottom one is not kept). */
    public void m_280024_(int x1, int y1, int x2, int y2, int colorFrom, int colorTo) { // fillGradient
        record("gradient", null, null, x1, y1, x2, y2, colorFrom);
    }

    /** Records a "text" drawing of the component's string; returns the x after it, as vanilla does. */
    public int m_280614_(Font font, Component text, int x, int y, int color, boolean dropShadow) { // drawString
        String string = text.getString();
        int width = font.width(string);
        if ((color & 0xFC000000) == 0) color |= 0xFF000000; // Font.adjustColor: no alpha means opaque
        record("text", string, null, x, y, x + width, y + font.f_92710_ - 1, color);
        return x + width + (dropShadow ? 1 : 0);
    }

    /** Records a "blit" of a width x height region (text "u,v") of the texture at x, y. */
    public void m_280218_(ResourceLocation texture, int x, int y, int u, int v, int width, int height) { // blit
        record("blit", u + "," + v, texture, x, y, x + width, y + height, 0xFFFFFFFF);
    }

    /** Records a "tooltip" whose text is the lines' strings joined with newlines, at the mouse position. */
    public void m_280666_(Font font, List<Component> lines, int mouseX, int mouseY) { // renderComponentTooltip
        String text = lines.stream().map(Component::getString).collect(Collectors.joining("\n"));
        int width = lines.stream().mapToInt(font::m_92852_).max().orElse(0);
        record("tooltip", text, null, mouseX + 12, mouseY - 12, mouseX + 12 + width, mouseY - 12 + lines.size() * 10, 0xF0100010);
    }

    /** Records a "tooltip" of an item stack: its tooltip lines for the client's player (Screen.getTooltipFromItem). */
    public void m_280153_(Font font, ItemStack stack, int mouseX, int mouseY) { // renderTooltip
        m_280666_(font, stack.m_41651_(minecraft.f_91074_, TooltipFlag.f_256752_), mouseX, mouseY);
    }

    /** Records an "item" of the stack (text "<item id> x<count>") in a 16x16 square; an empty stack draws nothing. */
    public void m_280480_(ItemStack stack, int x, int y) { // renderItem
        if (stack.m_41619_()) return;
        record("item", ForgeRegistries.ITEMS.getKey(stack.m_41720_()) + " x" + stack.m_41613_(), null, x, y, x + 16, y + 16, 0xFFFFFFFF);
    }

    private void record(String kind, String text, ResourceLocation texture, float x1, float y1, float x2, float y2, int color) {
        Vector3f from = pose.transform(x1, y1, 0);
        Vector3f to = pose.transform(x2, y2, 0);
        bufferSource.record(new MultiBufferSource.Drawn(kind, text, texture, from.x, from.y, to.x, to.y, color));
    }
}
