/*
 * Draws a client-side info panel beside the crosshair for the farm animal being looked at, but
 * only while the check on f_91074_ in renderPigInfo passes. Each frame after the GUI is drawn,
 * renderPigInfo picks a target with getAnimalLookTarget. It asks createInfo to turn the target
 * into a SpyglassInfo record of translated text lines, then lays out and paints the panel: fitted
 * text rows, a lens icon and an optional happiness bar. The per-species helpers turn integer
 * variant, command and timer values into translation keys or formatted Components. The
 * SpyglassStyle and Mark enums with their drawing helpers hold per-species palettes and icons.
 */
package net.jj.jjfarms.event;

import net.jj.jjfarms.entity.HappyAnimal;
import net.jj.jjfarms.entity.custom.AbstractCattleEntity;
import net.jj.jjfarms.entity.custom.BullEntity;
import net.jj.jjfarms.entity.custom.ChickenEntity;
import net.jj.jjfarms.entity.custom.CowEntity;
import net.jj.jjfarms.entity.custom.CrowEntity;
import net.jj.jjfarms.entity.custom.DuckEntity;
import net.jj.jjfarms.entity.custom.GarnizeEntity;
import net.jj.jjfarms.entity.custom.GooseEntity;
import net.jj.jjfarms.entity.custom.GuineaFowlEntity;
import net.jj.jjfarms.entity.custom.HorseEntity;
import net.jj.jjfarms.entity.custom.PeacockEntity;
import net.jj.jjfarms.entity.custom.PigEntity;
import net.jj.jjfarms.entity.custom.PigeonEntity;
import net.jj.jjfarms.entity.custom.SheepEntity;
import net.jj.jjfarms.entity.custom.SwanEntity;
import net.jj.jjfarms.entity.custom.TurkenEntity;
import net.jj.jjfarms.entity.custom.TurkeyEntity;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.jetbrains.annotations.Nullable;

@Mod.EventBusSubscriber(modid = "jjfarms", value = Dist.CLIENT)
public class PigSpyglassOverlay {

    /**
     * Maximum look distance in blocks for the fallback ray pick; it is also squared to 1600 to
     * form the distance limit when the block ray misses.
     */
    private static final double SPYGLASS_RANGE = 40.0D;
    /**
     * Amount by which the swept search box is inflated on every side, so entities whose boxes only
     * graze the view ray are still candidates.
     */
    private static final double SPYGLASS_PICK_PADDING = 1.25D;
    /**
     * ARGB colour for the optional fourth text line when it reports nothing alarming; the
     * five-argument SpyglassInfo constructor uses it as the default.
     */
    private static final int EXTRA_COLOR_DEFAULT = 0xFF3F7E4B;
    /**
     * ARGB colour for the fourth line when it reports a problem state, such as a crow that
     * isNightLocked or a depressed water bird.
     */
    private static final int EXTRA_COLOR_ALERT = 0xFFC43C3C;

    /**
     * Runs after the GUI is rendered and bails out silently at each stage where there is nothing
     * to show: no f_91074_ or f_91073_, the m_150108_ check fails, no supported target, or no info
     * for it. Layout is fixed: text rows at y, y+13, y+26 and y+39, and the happiness bar under
     * the last row. The panel height grows to match.
     */
    @SubscribeEvent
    public static void renderPigInfo(RenderGuiEvent.Post event) {
        Minecraft minecraft = Minecraft.m_91087_();
        // The null checks must come first because getAnimalLookTarget dereferences f_91074_
        // without checking.
        if (minecraft.f_91074_ == null || minecraft.f_91073_ == null || !minecraft.f_91074_.m_150108_()) {
            return;
        }

        Entity target = getAnimalLookTarget(minecraft);
        if (target == null) {
            return;
        }

        SpyglassInfo info = createInfo(target);
        if (info == null) {
            return;
        }

        // A negative result means the target has no happiness to show; the panel then skips both
        // the extra 15 pixels and the bar.
        int happiness = getHappinessPercent(target);

        GuiGraphics graphics = event.getGuiGraphics();
        Font font = minecraft.f_91062_;
        int panelWidth = 160;
        // 42 pixels covers three text rows, and 56 adds room for the fourth. With an extra line
        // and happiness 70, the height becomes 56 + 15 = 71.
        int panelHeight = info.extra() == null ? 42 : 56;
        if (happiness >= 0) {
            panelHeight += 15;
        }
        int screenWidth = event.getWindow().m_85445_();
        // Places the panel 28 pixels right of screen centre, but never closer than 10 pixels to
        // the right edge. With screenWidth 320 this is min(150, 188) = 150; with 480 it is
        // min(310, 268) = 268.
        int x = Math.min(screenWidth - panelWidth - 10, (screenWidth / 2) + 28);
        // Starts the panel 26 pixels above the vertical centre, so it sits roughly level with the
        // crosshair.
        int y = (event.getWindow().m_85446_() / 2) - 26;
        // Text is limited to 28 pixels less than the panel width, which keeps long strings clear
        // of the lens icon drawn at x + panelWidth - 20.
        int textWidth = panelWidth - 28;

        // The four fills are painted back to front: an outer dark frame 8 pixels out, a paper fill
        // 6 pixels out, a top stripe, then a thin highlight line. Each later rectangle overdraws
        // the earlier ones, so reordering them changes what is visible.
        graphics.m_280509_(x - 8, y - 8, x + panelWidth + 2, y + panelHeight + 2, 0xCC4F331F);
        graphics.m_280509_(x - 6, y - 6, x + panelWidth, y + panelHeight, 0xEAF8E0B4);
        graphics.m_280509_(x - 6, y - 6, x + panelWidth, y - 3, 0xFFE0A850);
        graphics.m_280509_(x - 3, y - 1, x + panelWidth - 3, y + 1, 0xFFFFF1C7);
        drawTinyLens(graphics, x + panelWidth - 20, y + 4);
        drawFittedString(graphics, font, info.title(), x, y, textWidth, 0xFF5A301B, 0.85F);
        // The sex row is tinted by the record's female flag: pinkish for female, bluish for male.
        drawFittedString(graphics, font, info.sex(), x, y + 13, textWidth, info.female() ? 0xFFB54D79 : 0xFF2C729B, 0.78F);
        drawFittedString(graphics, font, info.state(), x, y + 26, textWidth, 0xFF5F4A35, 0.78F);
        if (info.extra() != null) {
            // Only this row uses the record's own colour, which lets species helpers switch to
            // EXTRA_COLOR_ALERT.
            drawFittedString(graphics, font, info.extra(), x, y + 39, textWidth, info.extraColor(), 0.78F);
        }
        if (happiness >= 0) {
            // Uses the same 42/56 split as panelHeight so the bar starts exactly where the text
            // block ends.
            int barY = info.extra() == null ? y + 42 : y + 56;
            drawHappinessBar(graphics, font, x, barY, happiness);
        }
    }

    /**
     * Maps a target to its panel text by testing concrete types in order, returning null for
     * anything not handled. Order matters wherever one tested type extends another. DuckEntity and
     * GooseEntity values are passed where a SwanEntity is expected, so they are swan subtypes and
     * must be tested before SwanEntity. Likewise, the species handed to the four-argument birdInfo
     * must extend ChickenEntity or PeacockEntity, and they are tested before those two.
     */
    @Nullable
    private static SpyglassInfo createInfo(Entity target) {
        // Horses build their title from two lookups on the same variant, a breed and a colour.
        // Their state row uses m_30614_ and a movement mode, and a birth countdown appears only
        // for pregnant females.
        if (target instanceof HorseEntity horse) {
            boolean female = horse.isFemale();
            return new SpyglassInfo(
                    title(horseBreed(horse), horseColor(horse)),
                    sex(female),
                    female,
                    state(tameState(horse.m_30614_()), Component.m_237115_(moveModeKey(horse.getMoveMode()))),
                    female && horse.isPregnant()
                            ? Component.m_237110_("spyglass.jjfarms.birth_seconds", horse.getPregnancySecondsRemaining())
                            : null
            );
        }
        if (target instanceof SheepEntity sheep) {
            boolean female = sheep.isFemale();
            return new SpyglassInfo(
                    Component.m_237115_(sheepBreedKey(sheep)),
                    sex(female),
                    female,
                    state(
                            tameState(sheep.m_21824_()),
                            Component.m_237115_(sheep.isSheared() ? "spyglass.jjfarms.state.sheared" : "spyglass.jjfarms.state.woolly")
                    ),
                    female && sheep.isPregnant()
                            ? Component.m_237110_("spyglass.jjfarms.birth_seconds", sheep.getPregnancySecondsRemaining())
                            : null
            );
        }
        if (target instanceof PigEntity pig) {
            boolean female = pig.isFemale();
            return new SpyglassInfo(
                    Component.m_237115_(pigBreedKey(pig)),
                    sex(female),
                    female,
                    state(
                            tameState(pig.m_21824_()),
                            Component.m_237115_(pig.isMuddy() ? "spyglass.jjfarms.state.muddy" : "spyglass.jjfarms.state.clean")
                    ),
                    female && pig.isPregnant()
                            ? Component.m_237110_("spyglass.jjfarms.birth_seconds", pig.getPregnancySecondsRemaining())
                            : null
            );
        }
        // Cows are always shown as female with a three-part state. Their extra line always carries
        // a milk status, combined with a birth timer when pregnant.
        if (target instanceof CowEntity cow) {
            return new SpyglassInfo(
                    Component.m_237115_(cattleBreedKey(cow.getVariant())),
                    sex(true),
                    true,
                    state(
                            tameState(cow.m_21824_()),
                            age(cow.m_6162_()),
                            Component.m_237115_(cow.hasEarTag() ? "spyglass.jjfarms.state.tagged" : "spyglass.jjfarms.state.untagged")
                    ),
                    cowExtraText(cow)
            );
        }
        // Bulls are always shown as male, and their extra line appears only when they carry an ear
        // tag.
        if (target instanceof BullEntity bull) {
            return new SpyglassInfo(
                    Component.m_237115_(cattleBreedKey(bull.getVariant())),
                    sex(false),
                    false,
                    state(
                            tameState(bull.m_21824_()),
                            age(bull.m_6162_()),
                            Component.m_237115_(bull.hasPiercing() ? "spyglass.jjfarms.state.ring" : "spyglass.jjfarms.state.no_ring")
                    ),
                    bull.hasEarTag() ? Component.m_237115_("spyglass.jjfarms.state.tagged") : null
            );
        }
        if (target instanceof CrowEntity crow) {
            return crowInfo(crow);
        }
        if (target instanceof GarnizeEntity garnize) {
            return birdInfo(
                    Component.m_237115_("entity.jjfarms.garnize"),
                    Component.m_237115_(garnizeVariantKey(garnize.getVariant())),
                    garnize.isFemale(),
                    garnize
            );
        }
        if (target instanceof TurkenEntity turken) {
            return birdInfo(
                    Component.m_237115_("entity.jjfarms.turken"),
                    Component.m_237115_(turkenVariantKey(turken.getVariant())),
                    turken.isFemale(),
                    turken
            );
        }
        if (target instanceof TurkeyEntity turkey) {
            return birdInfo(
                    Component.m_237115_("entity.jjfarms.turkey"),
                    Component.m_237115_(turkeyVariantKey(turkey.getVariant())),
                    turkey.isFemale(),
                    turkey
            );
        }
        if (target instanceof DuckEntity duck) {
            // Uses the base variant rather than getVariant to pick the duck's colour key.
            return waterBirdInfo(
                    Component.m_237115_("entity.jjfarms.duck"),
                    Component.m_237115_(duckVariantKey(duck.getBaseVariant())),
                    duck
            );
        }
        if (target instanceof GooseEntity goose) {
            return waterBirdInfo(
                    Component.m_237115_("entity.jjfarms.goose"),
                    Component.m_237115_(gooseVariantKey(goose.getBaseVariant())),
                    goose
            );
        }
        if (target instanceof SwanEntity swan) {
            return swanInfo(swan);
        }
        if (target instanceof PigeonEntity pigeon) {
            return birdInfo(
                    Component.m_237115_("entity.jjfarms.pigeon"),
                    Component.m_237115_(pigeonVariantKey(pigeon.getVariant())),
                    pigeon.isFemale(),
                    pigeon
            );
        }
        if (target instanceof GuineaFowlEntity guineaFowl) {
            return birdInfo(
                    Component.m_237115_("entity.jjfarms.guinea_fowl"),
                    Component.m_237115_(guineaFowlVariantKey(guineaFowl.getVariant())),
                    guineaFowl.isFemale(),
                    guineaFowl
            );
        }
        if (target instanceof ChickenEntity chicken) {
            return birdInfo(
                    Component.m_237115_("entity.jjfarms.chicken"),
                    Component.m_237115_(chickenVariantKey(chicken.getVariant())),
                    chicken.isFemale(),
                    chicken
            );
        }
        if (target instanceof PeacockEntity peacock) {
            return birdInfo(
                    Component.m_237115_("entity.jjfarms.peacock"),
                    Component.m_237115_(peacockVariantKey(peacock.getVariant())),
                    peacock.isFemale(),
                    peacock
            );
        }
        // Unhandled entity types yield null, which makes renderPigInfo draw nothing.
        return null;
    }

    /**
     * Overload chosen at compile time for chicken-type arguments; it derives the extra line from
     * brooding or egg-timer state.
     */
    private static SpyglassInfo birdInfo(Component species, Component variant, boolean female, ChickenEntity bird) {
        return birdInfo(species, variant, female, bird, chickenExtraText(bird));
    }

    /**
     * Peacock counterpart of the overload above, using peacockExtraText for the same
     * brooding-then-egg-timer rule.
     */
    private static SpyglassInfo birdInfo(Component species, Component variant, boolean female, PeacockEntity bird) {
        return birdInfo(species, variant, female, bird, peacockExtraText(bird));
    }

    /**
     * Common builder for land birds: a species-plus-variant title, sex, a two-part tame/age state
     * and an optional extra line. It always uses the default extra colour.
     */
    private static SpyglassInfo birdInfo(Component species, Component variant, boolean female, TamableAnimal bird, @Nullable Component extra) {
        return new SpyglassInfo(
                title(species, variant),
                sex(female),
                female,
                state(tameState(bird.m_21824_()), age(bird.m_6162_())),
                extra);
    }

    /**
     * Picks the crow's extra line by strict priority: night lock (shown in alert colour),
     * brooding, carrying an item in the beak, egg timer, then command mode if tamed. Otherwise
     * there is none. For example, a tamed crow that is not locked, not brooding, beak empty and
     * with egg minutes 0 shows "laying", not its command.
     */
    private static SpyglassInfo crowInfo(CrowEntity crow) {
        int extraColor = EXTRA_COLOR_DEFAULT;
        // Computed up front so the else-if chain can test it for null; eggTimerText returns null
        // for negative minutes.
        Component eggText = eggTimerText(crow.getNaturalEggMinutesRemaining());
        Component extra;
        if (crow.isNightLocked()) {
            extra = Component.m_237115_("spyglass.jjfarms.state.sleeping");
            extraColor = EXTRA_COLOR_ALERT;
        } else if (crow.isBroodingFertilizedEggs()) {
            extra = Component.m_237115_("spyglass.jjfarms.egg.brooding_fertilized");
        } else if (!crow.getBeakDisplayStack().m_41619_()) {
            extra = Component.m_237115_("spyglass.jjfarms.crow.carrying");
        } else if (eggText != null) {
            extra = eggText;
        } else if (crow.m_21824_()) {
            extra = Component.m_237115_(crowCommandKey(crow.getCommandMode()));
        } else {
            extra = null;
        }
        return new SpyglassInfo(
                title(Component.m_237115_("entity.jjfarms.crow"), Component.m_237115_(crowVariantKey(crow.getVariant()))),
                sex(crow.isFemale()),
                crow.isFemale(),
                state(tameState(crow.m_21824_()), age(crow.m_6162_())),
                extra,
                extraColor);
    }

    private static SpyglassInfo swanInfo(SwanEntity swan) {
        return waterBirdInfo(Component.m_237115_("entity.jjfarms.swan"), Component.m_237115_(swanVariantKey(swan.getVariant())), swan);
    }

    /**
     * Declared with a SwanEntity parameter, so it serves ducks, geese and swans alike. The extra
     * line follows this priority: depression (alert colour), brooding, the command of a tamed
     * goose, then the egg timer, which may be null. A bonded bird gets a third state part naming
     * the pair bond.
     */
    private static SpyglassInfo waterBirdInfo(Component species, Component variant, SwanEntity bird) {
        boolean depressed = bird.isDepressed();
        Component extra = depressed
                ? Component.m_237115_("spyglass.jjfarms.state.depressed")
                : bird.isBroodingFertilizedEggs()
                ? Component.m_237115_("spyglass.jjfarms.egg.brooding_fertilized")
                : bird instanceof GooseEntity goose && goose.m_21824_()
                ? Component.m_237115_(gooseCommandKey(goose.getCommandMode()))
                : eggTimerText(bird.getNaturalEggMinutesRemaining());
        return new SpyglassInfo(
                title(species, variant),
                sex(bird.isFemale()),
                bird.isFemale(),
                bird.isBonded()
                        ? state(tameState(bird.m_21824_()), age(bird.m_6162_()), Component.m_237115_("spyglass.jjfarms.state.bonded_pair"))
                        : state(tameState(bird.m_21824_()), age(bird.m_6162_())),
                extra,
                depressed ? EXTRA_COLOR_ALERT : EXTRA_COLOR_DEFAULT);
    }

    /**
     * Always returns a milk status. When pregnant, the milk text is nested inside a combined
     * birth-and-milk line, with the birth time formatted first.
     */
    @Nullable
    private static Component cowExtraText(CowEntity cow) {
        // Zero or negative seconds remaining means milk is ready; otherwise the remaining time is
        // shown through formatSeconds.
        Component milk = cow.getMilkSecondsRemaining() <= 0
                ? Component.m_237115_("spyglass.jjfarms.milk.ready")
                : Component.m_237110_("spyglass.jjfarms.milk.in", formatSeconds(cow.getMilkSecondsRemaining()));
        if (cow.isPregnant()) {
            return Component.m_237110_(
                    "spyglass.jjfarms.birth_and_milk",
                    formatSeconds(cow.getPregnancySecondsRemaining()),
                    milk
            );
        }
        return milk;
    }

    /**
     * Renders a duration as minutes and seconds, dropping the minutes when under one minute. For
     * example, 125 gives "2m 5s", 45 gives "45s", and any negative input is clamped to "0s".
     */
    private static String formatSeconds(int seconds) {
        int safeSeconds = Math.max(0, seconds);
        int minutes = safeSeconds / 60;
        int remainingSeconds = safeSeconds % 60;
        if (minutes <= 0) {
            return remainingSeconds + "s";
        }
        return minutes + "m " + remainingSeconds + "s";
    }

    /**
     * Returns -1 as a "no bar" sentinel unless the target implements HappyAnimal and reports
     * usesHappiness. Otherwise the raw value is returned, and it is clamped only when drawn.
     */
    private static int getHappinessPercent(Entity target) {
        if (target instanceof HappyAnimal happyAnimal && happyAnimal.usesHappiness()) {
            return happyAnimal.getHappiness();
        }
        return -1;
    }

    /**
     * Draws a label line, then a 92-pixel bar 10 pixels below it. The bar is painted as a dark
     * track, a light inner groove, and the coloured fill on top, so the fill must be drawn last.
     */
    private static void drawHappinessBar(GuiGraphics graphics, Font font, int x, int y, int happiness) {
        int clamped = Math.max(0, Math.min(100, happiness));
        int width = 92;
        // Float division keeps partial fills. For example, happiness 60 gives round(55.2) = 55
        // pixels, and 0 gives an empty fill rectangle.
        int fill = Math.round(width * clamped / 100.0F);
        // Above 50 is green, 26 to 50 is amber, and 25 or below is red.
        int color = clamped > 50 ? 0xFF69D37A : clamped > 25 ? 0xFFE2B85E : 0xFFFF5C5C;
        graphics.m_280614_(font, Component.m_237110_("spyglass.jjfarms.happiness", clamped), x, y, 0xFF5F4A35, false);
        graphics.m_280509_(x, y + 10, x + width, y + 14, 0xFF8B6B45);
        graphics.m_280509_(x + 1, y + 11, x + width - 1, y + 13, 0xFFFFE6B1);
        graphics.m_280509_(x, y + 10, x + fill, y + 14, color);
    }

    /**
     * Draws text at maxScale unless it is wider than maxWidth, in which case it shrinks to fit but
     * never below 0.58. For example, a 200-pixel string with maxWidth 132 and maxScale 0.85 scales
     * to 0.66. A 300-pixel string would need 0.44, but it is held at 0.58 and overflows.
     */
    private static void drawFittedString(GuiGraphics graphics, Font font, Component text, int x, int y, int maxWidth, int color, float maxScale) {
        int width = font.m_92852_(text);
        float scale = width > maxWidth ? Math.min(maxScale, Math.max(0.58F, (float) maxWidth / width)) : maxScale;
        // The scale is applied between m_85836_ and m_85849_, so it affects only this string and
        // does not leak into later drawing.
        graphics.m_280168_().m_85836_();
        graphics.m_280168_().m_85841_(scale, scale, 1.0F);
        // The position is divided by the scale because the coordinates are multiplied by it during
        // drawing. This keeps the text anchored at (x, y) at any scale.
        graphics.m_280614_(font, text, (int) (x / scale), (int) (y / scale), color, false);
        graphics.m_280168_().m_85849_();
    }

    /**
     * Paints a small icon about 17 by 13 pixels from flat rectangles: a light lens body with a
     * darker rim below, a pale glint, and a brown handle at the lower right.
     */
    private static void drawTinyLens(GuiGraphics graphics, int x, int y) {
        graphics.m_280509_(x + 3, y, x + 12, y + 2, 0xFF6AB7D8);
        graphics.m_280509_(x + 1, y + 2, x + 14, y + 11, 0xFF6AB7D8);
        graphics.m_280509_(x + 3, y + 11, x + 12, y + 13, 0xFF2E769B);
        graphics.m_280509_(x + 5, y + 3, x + 8, y + 6, 0xFFC6F5FF);
        graphics.m_280509_(x + 12, y + 10, x + 17, y + 13, 0xFF5A301B);
    }

    /**
     * Paints a framed card from a style palette: a translucent drop shadow offset by 2 and 3
     * pixels, then nested wood, trim and paper rectangles inset by 2 and 5 pixels. An accent strip
     * and a bottom rule sit 7 pixels in, with four corner pins and the species mark near the top
     * right.
     */
    private static void drawSpyglassPanel(GuiGraphics graphics, int x, int y, int width, int height, SpyglassStyle style) {
        graphics.m_280509_(x + 2, y + 3, x + width + 2, y + height + 3, 0x88412619);
        graphics.m_280509_(x, y, x + width, y + height, style.wood);
        graphics.m_280509_(x + 2, y + 2, x + width - 2, y + height - 2, style.trim);
        graphics.m_280509_(x + 5, y + 5, x + width - 5, y + height - 5, style.paper);
        graphics.m_280509_(x + 7, y + 7, x + width - 7, y + 10, style.accent);
        graphics.m_280509_(x + 7, y + height - 9, x + width - 7, y + height - 8, 0xFFEAC27D);
        drawCornerPin(graphics, x + 6, y + 6, style.wood);
        drawCornerPin(graphics, x + width - 13, y + 6, style.wood);
        drawCornerPin(graphics, x + 6, y + height - 13, style.wood);
        drawCornerPin(graphics, x + width - 13, y + height - 13, style.wood);
        drawAnimalMark(graphics, x + width - 31, y + 17, style);
    }

    /**
     * Draws three 2-by-2 dots in an L shape within a 7-by-7 area. This matches the 13-pixel
     * offsets (6 + 7) used for the right and bottom pins in drawSpyglassPanel.
     */
    private static void drawCornerPin(GuiGraphics graphics, int x, int y, int color) {
        graphics.m_280509_(x, y, x + 2, y + 2, color);
        graphics.m_280509_(x + 5, y, x + 7, y + 2, color);
        graphics.m_280509_(x, y + 5, x + 2, y + 7, color);
    }

    /**
     * Lays a translucent white 20-by-20 backdrop, then draws the style's mark in accent and wood
     * colours. The switch covers every Mark constant, so each style gets an icon.
     */
    private static void drawAnimalMark(GuiGraphics graphics, int x, int y, SpyglassStyle style) {
        graphics.m_280509_(x, y, x + 20, y + 20, 0x33FFFFFF);
        switch (style.mark) {
            case HOOF -> {
                graphics.m_280509_(x + 4, y + 3, x + 9, y + 13, style.accent);
                graphics.m_280509_(x + 11, y + 3, x + 16, y + 13, style.accent);
                graphics.m_280509_(x + 6, y + 13, x + 14, y + 17, style.wood);
            }
            case SNOUT -> {
                graphics.m_280509_(x + 3, y + 6, x + 17, y + 14, style.accent);
                graphics.m_280509_(x + 6, y + 9, x + 8, y + 11, style.wood);
                graphics.m_280509_(x + 12, y + 9, x + 14, y + 11, style.wood);
            }
            case HORN -> {
                graphics.m_280509_(x + 3, y + 4, x + 7, y + 15, style.accent);
                graphics.m_280509_(x + 13, y + 4, x + 17, y + 15, style.accent);
                graphics.m_280509_(x + 6, y + 10, x + 14, y + 17, style.wood);
            }
            case WOOL -> {
                graphics.m_280509_(x + 5, y + 4, x + 15, y + 14, style.accent);
                graphics.m_280509_(x + 3, y + 8, x + 17, y + 16, style.accent);
                graphics.m_280509_(x + 8, y + 7, x + 12, y + 11, 0xFFFFFFFF);
            }
            case WING -> {
                graphics.m_280509_(x + 4, y + 5, x + 13, y + 9, style.accent);
                graphics.m_280509_(x + 6, y + 9, x + 17, y + 13, style.accent);
                graphics.m_280509_(x + 8, y + 13, x + 14, y + 16, style.wood);
            }
            case WATER -> {
                graphics.m_280509_(x + 9, y + 2, x + 12, y + 6, style.accent);
                graphics.m_280509_(x + 6, y + 6, x + 15, y + 14, style.accent);
                graphics.m_280509_(x + 8, y + 14, x + 13, y + 17, style.wood);
            }
            case FEATHER -> {
                graphics.m_280509_(x + 9, y + 3, x + 11, y + 17, style.wood);
                graphics.m_280509_(x + 4, y + 5, x + 9, y + 11, style.accent);
                graphics.m_280509_(x + 11, y + 8, x + 16, y + 14, style.accent);
            }
            case LENS -> {
                graphics.m_280509_(x + 4, y + 4, x + 15, y + 15, style.accent);
                graphics.m_280509_(x + 7, y + 6, x + 10, y + 9, 0xFFC6F5FF);
                graphics.m_280509_(x + 14, y + 14, x + 19, y + 17, style.wood);
            }
        }
    }

    /**
     * Brooding fertilized eggs takes precedence; otherwise the natural egg timer decides, and it
     * may yield null.
     */
    @Nullable
    private static Component chickenExtraText(ChickenEntity bird) {
        if (bird.isBroodingFertilizedEggs()) {
            return Component.m_237115_("spyglass.jjfarms.egg.brooding_fertilized");
        }
        return eggTimerText(bird.getNaturalEggMinutesRemaining());
    }

    @Nullable
    private static Component peacockExtraText(PeacockEntity bird) {
        if (bird.isBroodingFertilizedEggs()) {
            return Component.m_237115_("spyglass.jjfarms.egg.brooding_fertilized");
        }
        return eggTimerText(bird.getNaturalEggMinutesRemaining());
    }

    /**
     * Maps egg minutes to text: negative means no timer and yields null, zero means laying now,
     * and any positive count is shown as minutes.
     */
    @Nullable
    private static Component eggTimerText(int minutes) {
        if (minutes < 0) {
            return null;
        }
        if (minutes == 0) {
            return Component.m_237115_("spyglass.jjfarms.egg.laying");
        }
        return Component.m_237110_("spyglass.jjfarms.egg.in", minutes);
    }

    /**
     * Unrecognised variant numbers fall back to the leghorn key, so an out-of-range value still
     * renders a name.
     */
    private static String chickenVariantKey(int variant) {
        return switch (variant) {
            case ChickenEntity.VARIANT_BARNEVELDER -> "variant.jjfarms.chicken.barnevelder";
            case ChickenEntity.VARIANT_MARANS -> "variant.jjfarms.chicken.marans";
            case ChickenEntity.VARIANT_GOLDEN_COMET -> "variant.jjfarms.chicken.golden_comet";
            default -> "variant.jjfarms.chicken.leghorn";
        };
    }

    /**
     * Any value other than the four listed constants shows as casal.
     */
    private static String garnizeVariantKey(int variant) {
        return switch (variant) {
            case GarnizeEntity.VARIANT_PAINTED -> "variant.jjfarms.garnize.painted";
            case GarnizeEntity.VARIANT_POLISH -> "variant.jjfarms.garnize.polish";
            case GarnizeEntity.VARIANT_POLISH_DOTTED -> "variant.jjfarms.garnize.polish_dotted";
            case GarnizeEntity.VARIANT_RED -> "variant.jjfarms.garnize.red";
            default -> "variant.jjfarms.garnize.casal";
        };
    }

    /**
     * Any value other than bone or pale shows as ash.
     */
    private static String turkenVariantKey(int variant) {
        return switch (variant) {
            case TurkenEntity.VARIANT_BONE -> "variant.jjfarms.turken.bone";
            case TurkenEntity.VARIANT_PALE -> "variant.jjfarms.turken.pale";
            default -> "variant.jjfarms.turken.ash";
        };
    }

    /**
     * Any value other than the two listed constants shows as wild.
     */
    private static String turkeyVariantKey(int variant) {
        return switch (variant) {
            case TurkeyEntity.VARIANT_OCELADO -> "variant.jjfarms.turkey.ocelado";
            case TurkeyEntity.VARIANT_BLUE_WILD -> "variant.jjfarms.turkey.blue_wild";
            default -> "variant.jjfarms.turkey.wild";
        };
    }

    /**
     * Any value other than the three listed constants uses the default guinea fowl key.
     */
    private static String guineaFowlVariantKey(int variant) {
        return switch (variant) {
            case GuineaFowlEntity.VARIANT_BLACK -> "variant.jjfarms.guinea_fowl.black";
            case GuineaFowlEntity.VARIANT_WHITE -> "variant.jjfarms.guinea_fowl.white";
            case GuineaFowlEntity.VARIANT_VULTURINA -> "variant.jjfarms.guinea_fowl.vulturine";
            default -> "variant.jjfarms.guinea_fowl.default";
        };
    }

    /**
     * Literal numbers select the two named colour keys; every other value maps to the default
     * peacock key.
     */
    private static String peacockVariantKey(int variant) {
        return switch (variant) {
            case 1 -> "variant.jjfarms.peacock.albino";
            case 2 -> "variant.jjfarms.peacock.marrow";
            default -> "variant.jjfarms.peacock.default";
        };
    }

    /**
     * Any value other than the four listed constants shows as white.
     */
    private static String swanVariantKey(int variant) {
        return switch (variant) {
            case SwanEntity.VARIANT_BLACK -> "variant.jjfarms.swan.black";
            case SwanEntity.VARIANT_BLACK_NECKED -> "variant.jjfarms.swan.black_necked";
            case SwanEntity.VARIANT_TRUMPETER -> "variant.jjfarms.swan.trumpeter";
            case SwanEntity.VARIANT_WHOOPER -> "variant.jjfarms.swan.whooper";
            default -> "variant.jjfarms.swan.white";
        };
    }

    /**
     * Prefers f_91076_ when it is already a supported animal. Otherwise it casts its own ray up to
     * SPYGLASS_RANGE blocks, so animals beyond f_91076_'s reach can still be found. It returns
     * null when nothing supported and pickable is in view.
     */
    @Nullable
    private static Entity getAnimalLookTarget(Minecraft minecraft) {
        Entity target = minecraft.f_91076_;
        if (isSupported(target)) {
            return target;
        }

        // Pick along the view ray up to the spyglass range, stopping at the first block hit
        Vec3 eye = minecraft.f_91074_.m_146892_();
        Vec3 view = minecraft.f_91074_.m_20252_(1.0F);
        Vec3 end = eye.m_82549_(view.m_82490_(SPYGLASS_RANGE));
        HitResult blockHit = minecraft.f_91074_.m_19907_(SPYGLASS_RANGE, 1.0F, false);
        // On a miss the limit is 40 × 40 = 1600, a squared range. On a hit it is the m_82557_
        // value between the hit location and the eye, which caps the entity search at the block.
        double maxDistance = blockHit.m_6662_() == HitResult.Type.MISS
                ? SPYGLASS_RANGE * SPYGLASS_RANGE
                : blockHit.m_82450_().m_82557_(eye);
        // Sweeps the player's box 40 blocks along the view direction and pads it, giving
        // ProjectileUtil a broad candidate region; the precise ray test against eye-to-end happens
        // inside that call.
        AABB searchBox = minecraft.f_91074_.m_20191_().m_82369_(view.m_82490_(SPYGLASS_RANGE)).m_82400_(SPYGLASS_PICK_PADDING);
        EntityHitResult hit = ProjectileUtil.m_37287_(
                minecraft.f_91074_,
                eye,
                end,
                searchBox,
                entity -> isSupported(entity) && entity.m_6087_(),
                maxDistance
        );
        return hit != null ? hit.m_82443_() : null;
    }

    /**
     * Returns false for null because instanceof is false on null. Any type missing from this list
     * never reaches createInfo through getAnimalLookTarget.
     */
    private static boolean isSupported(@Nullable Entity entity) {
        return entity instanceof PigEntity
                || entity instanceof CowEntity
                || entity instanceof BullEntity
                || entity instanceof HorseEntity
                || entity instanceof SheepEntity
                || entity instanceof ChickenEntity
                || entity instanceof CrowEntity
                || entity instanceof GarnizeEntity
                || entity instanceof DuckEntity
                || entity instanceof GooseEntity
                || entity instanceof PigeonEntity
                || entity instanceof PeacockEntity
                || entity instanceof SwanEntity
                || entity instanceof TurkenEntity
                || entity instanceof TurkeyEntity;
    }

    /**
     * Chooses a palette and mark by type, testing water birds, crows, pigeons and peacocks before
     * the chicken group. Any unmatched type, such as a guinea fowl, gets the generic FARM style.
     */
    private static SpyglassStyle styleFor(Entity entity) {
        if (entity instanceof HorseEntity) {
            return SpyglassStyle.HORSE;
        }
        if (entity instanceof PigEntity) {
            return SpyglassStyle.PIG;
        }
        if (entity instanceof CowEntity || entity instanceof BullEntity) {
            return SpyglassStyle.CATTLE;
        }
        if (entity instanceof SheepEntity) {
            return SpyglassStyle.SHEEP;
        }
        if (entity instanceof DuckEntity || entity instanceof GooseEntity || entity instanceof SwanEntity) {
            return SpyglassStyle.WATER_BIRD;
        }
        if (entity instanceof CrowEntity) {
            return SpyglassStyle.CROW;
        }
        if (entity instanceof PigeonEntity) {
            return SpyglassStyle.PIGEON;
        }
        if (entity instanceof PeacockEntity) {
            return SpyglassStyle.PEACOCK;
        }
        if (entity instanceof ChickenEntity || entity instanceof GarnizeEntity || entity instanceof TurkenEntity || entity instanceof TurkeyEntity) {
            return SpyglassStyle.CHICKEN;
        }
        return SpyglassStyle.FARM;
    }

    /**
     * Combines species and variant through a translation template, so the language file controls
     * word order.
     */
    private static Component title(Component species, Component variant) {
        return Component.m_237110_("spyglass.jjfarms.title.variant", species, variant);
    }

    private static Component sex(boolean female) {
        return Component.m_237115_(female ? "spyglass.jjfarms.sex.female" : "spyglass.jjfarms.sex.male");
    }

    private static Component tameState(boolean tame) {
        return Component.m_237115_(tame ? "spyglass.jjfarms.state.tamed" : "spyglass.jjfarms.state.wild");
    }

    private static Component age(boolean baby) {
        return Component.m_237115_(baby ? "spyglass.jjfarms.age.juvenile" : "spyglass.jjfarms.age.adult");
    }

    /**
     * Two- and three-part state lines are joined by separate templates; callers pick the overload
     * by how many facts they have.
     */
    private static Component state(Component first, Component second) {
        return Component.m_237110_("spyglass.jjfarms.state.two", first, second);
    }

    private static Component state(Component first, Component second, Component third) {
        return Component.m_237110_("spyglass.jjfarms.state.three", first, second, third);
    }

    /**
     * Unknown mode numbers read as walking.
     */
    private static String moveModeKey(int mode) {
        return switch (mode) {
            case HorseEntity.MOVE_RUN -> "spyglass.jjfarms.move.run";
            case HorseEntity.MOVE_SPRINT -> "spyglass.jjfarms.move.sprint";
            default -> "spyglass.jjfarms.move.walk";
        };
    }

    /**
     * Any mode other than follow or sit reads as wandering.
     */
    private static String crowCommandKey(int mode) {
        return switch (mode) {
            case CrowEntity.MODE_FOLLOW -> "spyglass.jjfarms.command.following";
            case CrowEntity.MODE_SIT -> "spyglass.jjfarms.command.sitting";
            default -> "spyglass.jjfarms.command.wandering";
        };
    }

    /**
     * Same idea for geese, which also have protect and territorial modes; anything else reads as
     * wandering.
     */
    private static String gooseCommandKey(int mode) {
        return switch (mode) {
            case GooseEntity.COMMAND_FOLLOW -> "spyglass.jjfarms.command.following";
            case GooseEntity.COMMAND_SIT -> "spyglass.jjfarms.command.sitting";
            case GooseEntity.COMMAND_PROTECT -> "spyglass.jjfarms.command.protecting";
            case GooseEntity.COMMAND_TERRITORIAL -> "spyglass.jjfarms.command.territorial";
            default -> "spyglass.jjfarms.command.wandering";
        };
    }

    /**
     * Groups the colour-specific variants into a breed. For example, VARIANT_PINTO_GREY maps to
     * pinto, and any value not listed, including all appaloosa variants, maps to appaloosa.
     */
    private static Component horseBreed(HorseEntity horse) {
        return Component.m_237115_(switch (horse.getVariant()) {
            case HorseEntity.VARIANT_FELL_BLACK, HorseEntity.VARIANT_FELL_BLOND, HorseEntity.VARIANT_FELL_GREY, HorseEntity.VARIANT_FELL_WHITE -> "variant.jjfarms.horse.fell";
            case HorseEntity.VARIANT_PINTO_BLACK, HorseEntity.VARIANT_PINTO_BROWN, HorseEntity.VARIANT_PINTO_DARKBROWN, HorseEntity.VARIANT_PINTO_GREY, HorseEntity.VARIANT_PINTO_WHITE -> "variant.jjfarms.horse.pinto";
            case HorseEntity.VARIANT_PUREBRED_BLACK, HorseEntity.VARIANT_PUREBRED_BROWN, HorseEntity.VARIANT_PUREBRED_DARKBROWN, HorseEntity.VARIANT_PUREBRED_GREY, HorseEntity.VARIANT_PUREBRED_WHITE -> "variant.jjfarms.horse.purebred";
            case HorseEntity.VARIANT_QUARTER_BLACK, HorseEntity.VARIANT_QUARTER_BROWN, HorseEntity.VARIANT_QUARTER_DARKBROWN, HorseEntity.VARIANT_QUARTER_GREY, HorseEntity.VARIANT_QUARTER_WHITE -> "variant.jjfarms.horse.quarter";
            case HorseEntity.VARIANT_RED -> "variant.jjfarms.horse.red";
            default -> "variant.jjfarms.horse.appaloosa";
        });
    }

    /**
     * Pulls the colour out of the same variant independently of horseBreed. For example,
     * VARIANT_PINTO_GREY gives grey, and VARIANT_FELL_BLACK is not listed so it takes the black
     * default. The title thus becomes fell plus black.
     */
    private static Component horseColor(HorseEntity horse) {
        return Component.m_237115_(switch (horse.getVariant()) {
            case HorseEntity.VARIANT_APPALOOSA_BROWN, HorseEntity.VARIANT_PINTO_BROWN, HorseEntity.VARIANT_PUREBRED_BROWN, HorseEntity.VARIANT_QUARTER_BROWN -> "variant.jjfarms.color.brown";
            case HorseEntity.VARIANT_APPALOOSA_DARKBROWN, HorseEntity.VARIANT_PINTO_DARKBROWN, HorseEntity.VARIANT_PUREBRED_DARKBROWN, HorseEntity.VARIANT_QUARTER_DARKBROWN -> "variant.jjfarms.color.dark_brown";
            case HorseEntity.VARIANT_APPALOOSA_GREY, HorseEntity.VARIANT_FELL_GREY, HorseEntity.VARIANT_PINTO_GREY, HorseEntity.VARIANT_PUREBRED_GREY, HorseEntity.VARIANT_QUARTER_GREY -> "variant.jjfarms.color.grey";
            case HorseEntity.VARIANT_APPALOOSA_WHITE, HorseEntity.VARIANT_FELL_WHITE, HorseEntity.VARIANT_PINTO_WHITE, HorseEntity.VARIANT_PUREBRED_WHITE, HorseEntity.VARIANT_QUARTER_WHITE -> "variant.jjfarms.color.white";
            case HorseEntity.VARIANT_FELL_BLOND -> "variant.jjfarms.color.blond";
            case HorseEntity.VARIANT_RED -> "variant.jjfarms.color.red";
            default -> "variant.jjfarms.color.black";
        });
    }

    /**
     * Any value other than merina or suffolk shows as karakul.
     */
    private static String sheepBreedKey(SheepEntity sheep) {
        return switch (sheep.getVariant()) {
            case SheepEntity.VARIANT_MERINA -> "variant.jjfarms.sheep.merina";
            case SheepEntity.VARIANT_SUFFOLK -> "variant.jjfarms.sheep.suffolk";
            default -> "variant.jjfarms.sheep.karakul";
        };
    }

    /**
     * Any value other than the six listed constants shows as duroc.
     */
    private static String pigBreedKey(PigEntity pig) {
        return switch (pig.getVariant()) {
            case PigEntity.VARIANT_HAMPSHIRE -> "variant.jjfarms.pig.hampshire";
            case PigEntity.VARIANT_IBERIAN -> "variant.jjfarms.pig.iberian";
            case PigEntity.VARIANT_LANDRACE -> "variant.jjfarms.pig.landrace";
            case PigEntity.VARIANT_MANGALITSA -> "variant.jjfarms.pig.mangalitsa";
            case PigEntity.VARIANT_PIETRAIN -> "variant.jjfarms.pig.pietrain";
            case PigEntity.VARIANT_ANGRY -> "variant.jjfarms.pig.angry";
            default -> "variant.jjfarms.pig.duroc";
        };
    }

    /**
     * Shared by cows and bulls through their getVariant values; anything not listed shows as
     * angus.
     */
    private static String cattleBreedKey(int variant) {
        return switch (variant) {
            case AbstractCattleEntity.VARIANT_CHAROLESA -> "variant.jjfarms.cattle.charolesa";
            case AbstractCattleEntity.VARIANT_GIR -> "variant.jjfarms.cattle.gir";
            case AbstractCattleEntity.VARIANT_GUZERA -> "variant.jjfarms.cattle.guzera";
            case AbstractCattleEntity.VARIANT_HALLIKAR -> "variant.jjfarms.cattle.hallikar";
            case AbstractCattleEntity.VARIANT_HOLSTEIN -> "variant.jjfarms.cattle.holstein";
            case AbstractCattleEntity.VARIANT_JERSEY -> "variant.jjfarms.cattle.jersey";
            case AbstractCattleEntity.VARIANT_NELORE -> "variant.jjfarms.cattle.nelore";
            case AbstractCattleEntity.VARIANT_SENEPOL -> "variant.jjfarms.cattle.senepol";
            case AbstractCattleEntity.VARIANT_SIMMENTAL -> "variant.jjfarms.cattle.simmental";
            default -> "variant.jjfarms.cattle.angus";
        };
    }

    /**
     * Any value other than brown-necked or pied shows as black.
     */
    private static String crowVariantKey(int variant) {
        return switch (variant) {
            case CrowEntity.VARIANT_BROWN_NECKED -> "variant.jjfarms.crow.brown_necked";
            case CrowEntity.VARIANT_PIED -> "variant.jjfarms.crow.pied";
            default -> "variant.jjfarms.crow.black";
        };
    }

    /**
     * Called with the duck's base variant; any other value shows as mallard.
     */
    private static String duckVariantKey(int variant) {
        return switch (variant) {
            case DuckEntity.VARIANT_MANDARIN -> "variant.jjfarms.duck.mandarin";
            case DuckEntity.VARIANT_BUN -> "variant.jjfarms.duck.bun";
            case DuckEntity.VARIANT_MUSCOVY -> "variant.jjfarms.duck.muscovy";
            default -> "variant.jjfarms.duck.mallard";
        };
    }

    /**
     * Any value other than the three listed constants shows as white.
     */
    private static String gooseVariantKey(int variant) {
        return switch (variant) {
            case GooseEntity.VARIANT_CANADA -> "variant.jjfarms.goose.canada";
            case GooseEntity.VARIANT_CHINESE -> "variant.jjfarms.goose.chinese";
            case GooseEntity.VARIANT_EMPEROR -> "variant.jjfarms.goose.emperor";
            default -> "variant.jjfarms.goose.white";
        };
    }

    /**
     * Any value other than the three listed constants shows as blue stripes.
     */
    private static String pigeonVariantKey(int variant) {
        return switch (variant) {
            case PigeonEntity.VARIANT_BLACK -> "variant.jjfarms.pigeon.black";
            case PigeonEntity.VARIANT_BOARD -> "variant.jjfarms.pigeon.board";
            case PigeonEntity.VARIANT_WHITE -> "variant.jjfarms.pigeon.white";
            default -> "variant.jjfarms.pigeon.blue_stripes";
        };
    }

    /**
     * Immutable bundle of everything renderPigInfo draws. extra may be null to suppress the fourth
     * row, and female chooses the tint of the sex row.
     */
    private record SpyglassInfo(Component title, Component sex, boolean female, Component state, @Nullable Component extra, int extraColor) {
        /**
         * Shorthand used by most species that fills extraColor with EXTRA_COLOR_DEFAULT. Only
         * crowInfo and waterBirdInfo pass a colour explicitly.
         */
        private SpyglassInfo(Component title, Component sex, boolean female, Component state, @Nullable Component extra) {
            this(title, sex, female, state, extra, EXTRA_COLOR_DEFAULT);
        }
    }

    /**
     * Selects which icon drawAnimalMark paints; each constant has its own case there.
     */
    private enum Mark {
        HOOF,
        SNOUT,
        HORN,
        WOOL,
        WING,
        WATER,
        FEATHER,
        LENS
    }

    /**
     * Per-species palette of ARGB colours plus a mark. The fields are read directly by
     * drawSpyglassPanel and drawAnimalMark, and several styles share the FEATHER mark while
     * differing in colour.
     */
    private enum SpyglassStyle {
        FARM(0xFF6F4630, 0xFFE0A850, 0xFFFFE4B3, 0xFFB66E2E, 0xFF5A301B, Mark.LENS),
        HORSE(0xFF654024, 0xFFD8A15A, 0xFFFFE6B4, 0xFF8D5F39, 0xFF4B2C1B, Mark.HOOF),
        PIG(0xFF704331, 0xFFE1A05F, 0xFFFFE0B5, 0xFFD98A8E, 0xFF4B2C1B, Mark.SNOUT),
        CATTLE(0xFF593824, 0xFFD59A54, 0xFFFFE0AA, 0xFF7F5A3A, 0xFF3B2619, Mark.HORN),
        SHEEP(0xFF5A4633, 0xFFE2B875, 0xFFFFE7B8, 0xFFEFE7CF, 0xFF473021, Mark.WOOL),
        CHICKEN(0xFF67411F, 0xFFE3A64F, 0xFFFFE7B3, 0xFFFFC65A, 0xFF4A2B17, Mark.FEATHER),
        CROW(0xFF3E3328, 0xFFC6924C, 0xFFFFE2AE, 0xFF4F5960, 0xFF30251E, Mark.FEATHER),
        PIGEON(0xFF4F4438, 0xFFD9A95D, 0xFFFFE5B0, 0xFF6E8FAE, 0xFF33291F, Mark.WING),
        PEACOCK(0xFF4C4228, 0xFFD8A34E, 0xFFFFE6B4, 0xFF3E9A85, 0xFF332819, Mark.FEATHER),
        WATER_BIRD(0xFF44503A, 0xFFD8A85C, 0xFFFFE7B8, 0xFF55BCE8, 0xFF2E3322, Mark.WATER);

        /**
         * Outermost frame colour in drawSpyglassPanel, also reused for corner pins and the darker
         * parts of marks.
         */
        private final int wood;
        private final int trim;
        private final int paper;
        private final int accent;
        private final int darkText;
        private final Mark mark;

        /**
         * Stores the six values in declaration order; the constant list above must supply them in
         * the same order.
         */
        SpyglassStyle(int wood, int trim, int paper, int accent, int darkText, Mark mark) {
            this.wood = wood;
            this.trim = trim;
            this.paper = paper;
            this.accent = accent;
            this.darkText = darkText;
            this.mark = mark;
        }
    }
}
