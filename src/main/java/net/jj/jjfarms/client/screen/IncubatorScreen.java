/*
 * Paints the incubator's container background from filled rectangles, with one exception: a flame
 * strip copied from the vanilla furnace texture. It lays out the egg grid, two side slots, a heat
 * gauge and the player inventory frames. Label drawing reads the status text, status id and fuel
 * values from the IncubatorMenu in f_97732_. The render override draws a tooltip built by
 * EggFertilityHelper when an egg slot is hovered, and falls back to the standard tooltip
 * elsewhere.
 */
package net.jj.jjfarms.client.screen;

import java.util.ArrayList;
import java.util.List;

import net.jj.jjfarms.block.custom.IncubatorBlockEntity;
import net.jj.jjfarms.menu.IncubatorMenu;
import net.jj.jjfarms.util.EggFertilityHelper;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.NotNull;

public class IncubatorScreen extends AbstractContainerScreen<IncubatorMenu> {
    /**
     * Only drawHeatIndicator uses this texture, and only for the flame strip.
     */
    private static final ResourceLocation FURNACE_TEXTURE =
            new ResourceLocation("minecraft", "textures/gui/container/furnace.png");

    public IncubatorScreen(IncubatorMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        // f_97731_ is derived so it stays 94 below f_97727_: 170 − 94 = 76. The inventory label in
        // m_280003_ uses a literal 78, so changing the height does not move that label.
        this.f_97727_ = 170;
        this.f_97731_ = this.f_97727_ - 94;
    }

    @Override
    protected void m_7286_(@NotNull GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        int x = this.f_97735_;
        int y = this.f_97736_;

        // Three nested fills, inset by 0, 2 and 5, form the border, the paper edge and the inner
        // face. Later fills paint over earlier ones, so this order matters.
        graphics.m_280509_(x, y, x + this.f_97726_, y + this.f_97727_, 0xFF6F4630);
        graphics.m_280509_(x + 2, y + 2, x + this.f_97726_ - 2, y + this.f_97727_ - 2, 0xFFF0C98B);
        graphics.m_280509_(x + 5, y + 5, x + this.f_97726_ - 5, y + this.f_97727_ - 5, 0xFFFFE2AE);
        graphics.m_280509_(x + 14, y + 14, x + 116, y + 58, 0xFFE8AD62);
        graphics.m_280509_(x + 18, y + 17, x + 112, y + 55, 0xFFFFD99B);
        drawWarmNest(graphics, x + 18, y + 17, 94, 38);
        graphics.m_280509_(x + 121, y + 14, x + 157, y + 62, 0xFFE5B06B);
        graphics.m_280509_(x + 124, y + 17, x + 154, y + 59, 0xFFFFD9A1);
        drawLeafSprig(graphics, x + 8, y + 8);
        drawLeafSprig(graphics, x + 156, y + 70);
        drawTinyFlower(graphics, x + 143, y + 8, 0xFFFFE16A, 0xFFD96E91);
        drawTinyFlower(graphics, x + 12, y + 72, 0xFFFFF4A8, 0xFFB86A44);

        // Egg slot frames run in rows of five, spaced 18 apart so the 18-wide frames touch. Slot
        // 7, for example, lands in column 2 of row 1, at (x + 61, y + 37).
        for (int i = 0; i < IncubatorBlockEntity.EGG_SLOTS; i++) {
            drawSlot(graphics, x + 25 + (i % 5) * 18, y + 19 + (i / 5) * 18);
        }
        drawSlot(graphics, x + 129, y + 19);
        drawSlot(graphics, x + 129, y + 43);
        drawHeatIndicator(graphics, x + 111, y + 25);

        drawWaterDrop(graphics, x + 151, y + 47);
        // Three rows of nine frames run from y + 87 to y + 141. The hotbar row at y + 145 then
        // leaves a 4-pixel gap.
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                drawSlot(graphics, x + 7 + col * 18, y + 87 + row * 18);
            }
        }
        for (int col = 0; col < 9; col++) {
            drawSlot(graphics, x + 7 + col * 18, y + 145);
        }
    }

    @Override
    protected void m_280003_(@NotNull GuiGraphics graphics, int mouseX, int mouseY) {
        // Unlike the background, these coordinates do not add f_97735_ and f_97736_. The status
        // line gets the widest cap, 156, and the smallest scale, 0.62.
        drawFittedText(graphics, this.f_96539_, 8, 6, 72, 0xFF5B321C, 0.85F);
        drawFittedText(graphics, this.f_97732_.getStatusText(), 8, 67, 156, this.getStatusColor(), 0.62F);
        drawFittedText(graphics, this.f_169604_, 8, 78, 72, 0xFF5B321C, 0.66F);
    }

    /**
     * Shrinks text to fit maxWidth, staying between 0.55 and maxScale. A 100-wide title with cap
     * 72 and maxScale 0.85 gets 0.72. A 200-wide one computes 0.36 and is clamped to 0.55. Text
     * within the cap simply uses maxScale.
     */
    private void drawFittedText(GuiGraphics graphics, Component text, int x, int y, int maxWidth, int color, float maxScale) {
        int width = this.f_96547_.m_92852_(text);
        float scale = width > maxWidth ? Math.min(maxScale, Math.max(0.55F, maxWidth / (float) width)) : maxScale;

        graphics.m_280168_().m_85836_();
        graphics.m_280168_().m_85841_(scale, scale, 1.0F);
        // Coordinates are divided by scale because the pose is scaled before drawing, so the text
        // lands at (x, y). The int cast can shift it by less than a pixel.
        graphics.m_280614_(this.f_96547_, text, (int) (x / scale), (int) (y / scale), color, false);
        graphics.m_280168_().m_85849_();
    }

    private int getStatusColor() {
        // Incubating shows orange and either ready state shows green. Any other id, including
        // unknown ones, falls back to the title's brown.
        return switch (this.f_97732_.getStatusId()) {
            case IncubatorBlockEntity.STATUS_INCUBATING -> 0xFFC56820;
            case IncubatorBlockEntity.STATUS_SOME_READY, IncubatorBlockEntity.STATUS_ALL_READY -> 0xFF3F8E54;
            default -> 0xFF5B321C;
        };
    }

    /**
     * Four nested fills make an 18-square frame with a dark rim, a light bevel and an inset face.
     */
    private static void drawSlot(GuiGraphics graphics, int left, int top) {
        graphics.m_280509_(left, top, left + 18, top + 18, 0xFF704022);
        graphics.m_280509_(left + 1, top + 1, left + 17, top + 17, 0xFFFFF0C8);
        graphics.m_280509_(left + 2, top + 2, left + 16, top + 16, 0xFFE1AA62);
        graphics.m_280509_(left + 3, top + 3, left + 15, top + 15, 0xFFFFDFA3);
    }

    private static void drawFarmFrame(GuiGraphics graphics, int x, int y, int width, int height,
                                      int border, int paper, int inner) {
        graphics.m_280509_(x, y, x + width, y + height, border);
        graphics.m_280509_(x + 2, y + 2, x + width - 2, y + height - 2, paper);
        graphics.m_280509_(x + 5, y + 5, x + width - 5, y + height - 5, inner);
        graphics.m_280509_(x + 9, y + 9, x + width - 9, y + 10, 0xFFFFF3CC);
        graphics.m_280509_(x + 9, y + height - 10, x + width - 9, y + height - 9, 0xFFD09046);
        drawCornerStitch(graphics, x + 8, y + 8, border);
        drawCornerStitch(graphics, x + width - 14, y + 8, border);
        drawCornerStitch(graphics, x + 8, y + height - 14, border);
        drawCornerStitch(graphics, x + width - 14, y + height - 14, border);
    }

    private static void drawPanel(GuiGraphics graphics, int x, int y, int width, int height,
                                  int edge, int fill) {
        graphics.m_280509_(x, y, x + width, y + height, edge);
        graphics.m_280509_(x + 3, y + 3, x + width - 3, y + height - 3, fill);
        graphics.m_280509_(x + 5, y + 5, x + width - 5, y + 6, 0xFFFFEDC0);
        graphics.m_280509_(x + 5, y + height - 6, x + width - 5, y + height - 5, 0xFFC38232);
    }

    private static void drawCornerStitch(GuiGraphics graphics, int x, int y, int color) {
        graphics.m_280509_(x, y, x + 2, y + 2, color);
        graphics.m_280509_(x + 4, y, x + 6, y + 2, color);
        graphics.m_280509_(x, y + 4, x + 2, y + 6, color);
    }

    private void drawHeatIndicator(GuiGraphics graphics, int x, int y) {
        graphics.m_280509_(x - 1, y - 1, x + 15, y + 15, 0xFF8A5528);
        graphics.m_280509_(x, y, x + 14, y + 14, 0xFFFFD99B);
        graphics.m_280509_(x + 1, y + 1, x + 13, y + 13, 0xFFB67935);

        // The strip's bottom always ends at y + 13, because offset = 12 − progress and the height
        // is progress + 1. Progress 6, for example, starts at y + 6 and reads texture row 6, and
        // the strip grows upward as fuel rises.
        int progress = this.getFlameHeight();
        if (progress > 0) {
            int offset = 12 - progress;
            graphics.m_280218_(FURNACE_TEXTURE, x, y + offset, 176, offset, 14, progress + 1);
        }
    }

    private int getFlameHeight() {
        int fuelTicks = this.f_97732_.getFuelTicks();
        if (fuelTicks <= 0) {
            return 0;
        }
        // The ratio is capped at 1 and scaled to 13 steps, rounding up so any fuel shows at least
        // one step. For example, 50 of 200 ticks gives 0.25 × 13 = 3.25, drawn as 4. A zero
        // maximum with positive fuel divides to infinity, which is capped to full height rather
        // than throwing.
        double ratio = Math.min(1.0D, fuelTicks / (double) this.f_97732_.getFuelTicksMax());
        return Math.max(0, (int) Math.ceil(ratio * 13.0D));
    }

    private static void drawTinyThermometer(GuiGraphics graphics, int x, int y) {
        graphics.m_280509_(x + 5, y, x + 8, y + 14, 0xFF764621);
        graphics.m_280509_(x + 3, y + 12, x + 10, y + 18, 0xFF764621);
        graphics.m_280509_(x + 6, y + 2, x + 7, y + 13, 0xFFFFD47C);
        graphics.m_280509_(x + 5, y + 13, x + 8, y + 16, 0xFFE46C35);
    }

    private static void drawWarmNest(GuiGraphics graphics, int x, int y, int width, int height) {
        // Straw strokes start every 8 across, jittered vertically by i % 5 and i % 2. Math.min
        // clips the last stroke to the width: with width 94, the stroke at 88 stops at 94 instead
        // of 95.
        for (int i = 0; i < width; i += 8) {
            graphics.m_280509_(x + i, y + height - 9 + (i % 5), Math.min(x + i + 7, x + width),
                    y + height - 5 + (i % 2), 0xFFC17A2A);
        }
        graphics.m_280509_(x + 6, y + height - 6, x + width - 6, y + height - 2, 0xFFD99540);
        graphics.m_280509_(x + 11, y + height - 13, x + 21, y + height - 11, 0xFF9D6B2D);
        graphics.m_280509_(x + 54, y + height - 16, x + 69, y + height - 14, 0xFF9D6B2D);
        graphics.m_280509_(x + 76, y + height - 12, x + 88, y + height - 10, 0xFFB77B31);

        // These three light shapes are drawn last so they sit over the straw.
        graphics.m_280509_(x + 18, y + 9, x + 25, y + 17, 0xFFFFF8DD);
        graphics.m_280509_(x + 43, y + 7, x + 50, y + 16, 0xFFFFF3C7);
        graphics.m_280509_(x + 68, y + 10, x + 75, y + 18, 0xFFFFFAE8);
    }

    private static void drawWaterDrop(GuiGraphics graphics, int x, int y) {
        graphics.m_280509_(x + 3, y, x + 6, y + 3, 0xFF69CFF5);
        graphics.m_280509_(x + 1, y + 3, x + 8, y + 9, 0xFF55BCE8);
        graphics.m_280509_(x + 2, y + 9, x + 7, y + 11, 0xFF3FA7DA);
        graphics.m_280509_(x + 3, y + 3, x + 5, y + 5, 0xFFA9F0FF);
    }

    private static void drawLeafSprig(GuiGraphics graphics, int x, int y) {
        graphics.m_280509_(x + 4, y, x + 6, y + 12, 0xFF6F8F3A);
        graphics.m_280509_(x, y + 2, x + 4, y + 5, 0xFF8EB34C);
        graphics.m_280509_(x + 6, y + 5, x + 11, y + 8, 0xFF7EA241);
        graphics.m_280509_(x + 1, y + 8, x + 5, y + 11, 0xFFA1C861);
    }

    private static void drawTinyFlower(GuiGraphics graphics, int x, int y, int center, int accent) {
        graphics.m_280509_(x + 2, y, x + 5, y + 2, accent);
        graphics.m_280509_(x, y + 2, x + 2, y + 5, accent);
        graphics.m_280509_(x + 5, y + 2, x + 7, y + 5, accent);
        graphics.m_280509_(x + 2, y + 5, x + 5, y + 7, accent);
        graphics.m_280509_(x + 2, y + 2, x + 5, y + 5, center);
    }

    @Override
    public void m_88315_(@NotNull GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // m_280273_ runs before super, so slots and items draw over it. The standard tooltip runs
        // only when no egg tooltip was drawn, so the two never overlap.
        this.m_280273_(graphics);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        if (!this.renderEggReadinessTooltip(graphics, mouseX, mouseY)) {
            this.m_280072_(graphics, mouseX, mouseY);
        }
    }

    private boolean renderEggReadinessTooltip(GuiGraphics graphics, int mouseX, int mouseY) {
        Slot hoveredSlot = this.f_97734_;
        // Egg slots are taken to be the first EGG_SLOTS entries of the menu's slot list. A slot at
        // or past that index, or one where m_6657_ is false, gets the standard tooltip instead.
        if (hoveredSlot == null || this.f_97732_.f_38839_.indexOf(hoveredSlot) >= IncubatorBlockEntity.EGG_SLOTS || !hoveredSlot.m_6657_()) {
            return false;
        }

        ItemStack stack = hoveredSlot.m_7993_();
        List<Component> lines = new ArrayList<>();
        // The status lines that EggFertilityHelper appends for the hovered stack replace the
        // item's usual tooltip entirely.
        EggFertilityHelper.addStatusTooltip(stack, lines);
        graphics.m_280666_(this.f_96547_, lines, mouseX, mouseY);
        return true;
    }
}
