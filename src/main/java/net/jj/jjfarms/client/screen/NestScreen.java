/*
 * Paints the nest container background from filled rectangles: a straw bed with decorations, three
 * nest slot frames and the player inventory. When one of the first three menu slots is hovered, it
 * adds an egg fertility tooltip from EggFertilityHelper. The layout mirrors IncubatorScreen, with
 * a shorter body and no status or fuel readouts.
 */
package net.jj.jjfarms.client.screen;

import java.util.ArrayList;
import java.util.List;

import net.jj.jjfarms.menu.NestMenu;
import net.jj.jjfarms.util.EggFertilityHelper;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.NotNull;

public class NestScreen extends AbstractContainerScreen<NestMenu> {
    public NestScreen(NestMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        // f_97731_ stays 94 below f_97727_: 133 − 94 = 39. The inventory label in m_280003_ uses
        // that value directly.
        this.f_97727_ = 133;
        this.f_97731_ = this.f_97727_ - 94;
    }

    @Override
    protected void m_7286_(@NotNull GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        int x = this.f_97735_;
        int y = this.f_97736_;

        // Fill order matters here. The border, paper and face layers are painted first, then the
        // bed, decorations and slot frames go over them.
        graphics.m_280509_(x, y, x + this.f_97726_, y + this.f_97727_, 0xFF8A5A2B);
        graphics.m_280509_(x + 2, y + 2, x + this.f_97726_ - 2, y + this.f_97727_ - 2, 0xFFF2D69A);
        graphics.m_280509_(x + 5, y + 5, x + this.f_97726_ - 5, y + this.f_97727_ - 5, 0xFFFFE8B8);
        graphics.m_280509_(x + 9, y + 13, x + this.f_97726_ - 9, y + 40, 0xFFE8BA6A);
        graphics.m_280509_(x + 13, y + 16, x + this.f_97726_ - 13, y + 37, 0xFFFFDFA0);
        // The straw is inset 15 on each side. Its height of 17 ends at y + 35, which keeps it
        // inside the lighter bed that ends at y + 37.
        drawStraw(graphics, x + 15, y + 18, this.f_97726_ - 30, 17);

        drawEggCluster(graphics, x + 28, y + 21);
        drawChickFace(graphics, x + 136, y + 18);
        drawRibbon(graphics, x + 11, y + 9);
        drawBerrySprig(graphics, x + 151, y + 8);
        drawFeather(graphics, x + 18, y + 39);
        drawFeather(graphics, x + 146, y + 40);

        // Three nest slot frames start at x + 61, spaced 18 apart so they sit edge to edge.
        for (int i = 0; i < 3; i++) {
            drawSlot(graphics, x + 61 + i * 18, y + 19);
        }
        // Three rows of nine run from y + 50 to y + 104. The hotbar sits at y + 108, after a
        // 4-pixel gap.
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                drawSlot(graphics, x + 7 + col * 18, y + 50 + row * 18);
            }
        }
        for (int col = 0; col < 9; col++) {
            drawSlot(graphics, x + 7 + col * 18, y + 108);
        }
    }

    @Override
    protected void m_280003_(@NotNull GuiGraphics graphics, int mouseX, int mouseY) {
        // Both labels shrink to fit but never below 0.55. The title is capped at 78 wide and the
        // inventory label at 88.
        drawFittedText(graphics, this.f_96539_, 8, 6, 78, 0xFF5E3516, 0.85F);
        drawFittedText(graphics, this.f_169604_, 8, this.f_97731_, 88, 0xFF5E3516, 0.68F);
    }

    /**
     * Uses the same scaling rule as IncubatorScreen. With cap 78 and maxScale 0.85, a 120-wide
     * title computes 0.65, which is kept because it lies between 0.55 and 0.85.
     */
    private void drawFittedText(GuiGraphics graphics, Component text, int x, int y, int maxWidth, int color, float maxScale) {
        int width = this.f_96547_.m_92852_(text);
        float scale = width > maxWidth ? Math.min(maxScale, Math.max(0.55F, maxWidth / (float) width)) : maxScale;

        graphics.m_280168_().m_85836_();
        graphics.m_280168_().m_85841_(scale, scale, 1.0F);
        graphics.m_280614_(this.f_96547_, text, (int) (x / scale), (int) (y / scale), color, false);
        graphics.m_280168_().m_85849_();
    }

    /**
     * The same 18-square frame as the incubator's, in slightly different browns.
     */
    private static void drawSlot(GuiGraphics graphics, int left, int top) {
        graphics.m_280509_(left, top, left + 18, top + 18, 0xFF805021);
        graphics.m_280509_(left + 1, top + 1, left + 17, top + 17, 0xFFFFF4CF);
        graphics.m_280509_(left + 2, top + 2, left + 16, top + 16, 0xFFE3B86F);
        graphics.m_280509_(left + 3, top + 3, left + 15, top + 15, 0xFFFFDC91);
    }

    private static void drawFarmFrame(GuiGraphics graphics, int x, int y, int width, int height) {
        graphics.m_280509_(x, y, x + width, y + height, 0xFF6D421E);
        graphics.m_280509_(x + 2, y + 2, x + width - 2, y + height - 2, 0xFFE3A355);
        graphics.m_280509_(x + 5, y + 5, x + width - 5, y + height - 5, 0xFFFFE8B8);
        graphics.m_280509_(x + 9, y + 9, x + width - 9, y + 10, 0xFFFFF4CF);
        graphics.m_280509_(x + 9, y + height - 10, x + width - 9, y + height - 9, 0xFFD28D3D);
        drawCornerStitch(graphics, x + 8, y + 8, 0xFF6D421E);
        drawCornerStitch(graphics, x + width - 14, y + 8, 0xFF6D421E);
        drawCornerStitch(graphics, x + 8, y + height - 14, 0xFF6D421E);
        drawCornerStitch(graphics, x + width - 14, y + height - 14, 0xFF6D421E);
    }

    private static void drawCornerStitch(GuiGraphics graphics, int x, int y, int color) {
        graphics.m_280509_(x, y, x + 2, y + 2, color);
        graphics.m_280509_(x + 4, y, x + 6, y + 2, color);
        graphics.m_280509_(x, y + 4, x + 2, y + 6, color);
    }

    private static void drawNestShelf(GuiGraphics graphics, int x, int y, int width, int height) {
        graphics.m_280509_(x, y, x + width, y + height, 0xFFC58232);
        graphics.m_280509_(x + 3, y + 3, x + width - 3, y + height - 3, 0xFFFFDFA0);
        drawStraw(graphics, x + 6, y + 8, width - 12, height - 13);
        graphics.m_280509_(x + 8, y + height - 5, x + width - 8, y + height - 3, 0xFF9F6422);
    }

    private static void drawStraw(GuiGraphics graphics, int x, int y, int width, int height) {
        // Stalks start every 9 across and alternate between two browns by (i / 9) % 2. Their top
        // and bottom jitter by i % 3 and i % 4, and Math.min clips the last stalk to the width. At
        // i = 18, for example, the stalk takes the first color and spans y to y + height − 2.
        for (int i = 0; i < width; i += 9) {
            int color = ((i / 9) % 2) == 0 ? 0xFFBC7F2A : 0xFFD79A3D;
            graphics.m_280509_(x + i, y + (i % 3), Math.min(x + i + 6, x + width),
                    y + height - (i % 4), color);
        }
        // Three darker strands sit at fixed offsets up to x + 134 and do not scale with width.
        graphics.m_280509_(x + 9, y + height - 2, x + 33, y + height, 0xFF9F6422);
        graphics.m_280509_(x + 66, y + height - 3, x + 103, y + height - 1, 0xFFAF7329);
        graphics.m_280509_(x + 111, y + height - 2, x + 134, y + height, 0xFF9F6422);
    }

    /**
     * The three eggs are staggered vertically by 5, 2 and 6.
     */
    private static void drawEggCluster(GuiGraphics graphics, int x, int y) {
        drawEgg(graphics, x, y + 5, 0xFFFFF8DC, 0xFFE6CFA2);
        drawEgg(graphics, x + 10, y + 2, 0xFFFFF3CB, 0xFFE2C38C);
        drawEgg(graphics, x + 19, y + 6, 0xFFFFFAE8, 0xFFE8D6B0);
    }

    /**
     * The highlight fills the rounded body first. The shadow then covers the bottom two rows and
     * the right edge, so it must come second.
     */
    private static void drawEgg(GuiGraphics graphics, int x, int y, int highlight, int shadow) {
        graphics.m_280509_(x + 2, y, x + 8, y + 1, highlight);
        graphics.m_280509_(x + 1, y + 1, x + 9, y + 6, highlight);
        graphics.m_280509_(x + 2, y + 6, x + 8, y + 8, shadow);
        graphics.m_280509_(x + 7, y + 2, x + 9, y + 6, shadow);
    }

    /**
     * Two overlapping fills form the head's stepped outline, then the two eyes and the beak go on
     * top.
     */
    private static void drawChickFace(GuiGraphics graphics, int x, int y) {
        graphics.m_280509_(x + 4, y, x + 16, y + 13, 0xFFFFD56B);
        graphics.m_280509_(x + 2, y + 4, x + 18, y + 13, 0xFFFFD56B);
        graphics.m_280509_(x + 6, y + 5, x + 8, y + 7, 0xFF4A2E19);
        graphics.m_280509_(x + 14, y + 5, x + 16, y + 7, 0xFF4A2E19);
        graphics.m_280509_(x + 10, y + 8, x + 13, y + 10, 0xFFE9833A);
    }

    private static void drawRibbon(GuiGraphics graphics, int x, int y) {
        graphics.m_280509_(x, y, x + 11, y + 3, 0xFFB86A44);
        graphics.m_280509_(x + 2, y + 3, x + 9, y + 7, 0xFFD9905D);
        graphics.m_280509_(x, y + 7, x + 5, y + 10, 0xFFB86A44);
        graphics.m_280509_(x + 6, y + 7, x + 11, y + 10, 0xFFB86A44);
    }

    private static void drawBerrySprig(GuiGraphics graphics, int x, int y) {
        graphics.m_280509_(x + 2, y + 1, x + 4, y + 12, 0xFF6D8B37);
        graphics.m_280509_(x, y + 3, x + 3, y + 6, 0xFF8CAF4B);
        graphics.m_280509_(x + 4, y + 6, x + 8, y + 9, 0xFF7FA13E);
        graphics.m_280509_(x + 1, y + 8, x + 4, y + 11, 0xFFD85D5D);
        graphics.m_280509_(x + 6, y + 3, x + 9, y + 6, 0xFFD85D5D);
    }

    private static void drawFeather(GuiGraphics graphics, int x, int y) {
        graphics.m_280509_(x + 5, y, x + 6, y + 10, 0xFF8A5A2B);
        graphics.m_280509_(x + 2, y + 1, x + 5, y + 4, 0xFFFFF4CF);
        graphics.m_280509_(x + 6, y + 2, x + 10, y + 5, 0xFFEBCB8C);
        graphics.m_280509_(x + 1, y + 5, x + 5, y + 8, 0xFFEBCB8C);
        graphics.m_280509_(x + 6, y + 6, x + 9, y + 9, 0xFFFFF4CF);
    }

    @Override
    public void m_88315_(@NotNull GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // m_280273_ runs before super, so slots and items draw over it. The standard tooltip is
        // drawn only when no fertility tooltip was drawn.
        this.m_280273_(graphics);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        if (!this.renderEggFertilityTooltip(graphics, mouseX, mouseY)) {
            this.m_280072_(graphics, mouseX, mouseY);
        }
    }

    private boolean renderEggFertilityTooltip(GuiGraphics graphics, int mouseX, int mouseY) {
        Slot hoveredSlot = this.f_97734_;
        // The 3 matches the three nest slot frames drawn above: only the first three entries of
        // the menu's slot list count. A slot where m_6657_ is false falls through to the standard
        // tooltip.
        if (hoveredSlot == null || this.f_97732_.f_38839_.indexOf(hoveredSlot) >= 3 || !hoveredSlot.m_6657_()) {
            return false;
        }

        ItemStack stack = hoveredSlot.m_7993_();
        List<Component> lines = new ArrayList<>();
        // For these slots, the fertility lines replace the item's usual tooltip.
        EggFertilityHelper.addStatusTooltip(stack, lines);
        graphics.m_280666_(this.f_96547_, lines, mouseX, mouseY);
        return true;
    }
}
