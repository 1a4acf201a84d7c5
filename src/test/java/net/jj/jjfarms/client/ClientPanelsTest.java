/*
 * Checks what the client draws for several views. One is the info panel shown while the player
 * scopes at an animal. Another is the incubator screen's labels, items, flame and tooltips. The
 * last is the bull particles' motion, fade, size and lifetime. Each test sets up entities or
 * blocks in the shared level with the shared player from FarmTestBase. It then renders through the
 * client's renderGui, the screen's renderFrame or the particle engine, and compares the recorded
 * draws (kind, text, colour, corners) with expected values. The helpers build the setup, open the
 * incubator, and filter the draw list by kind.
 */
package net.jj.jjfarms.client;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;
import net.jj.jjfarms.FarmTestBase;
import net.jj.jjfarms.entity.ModEntities;
import net.jj.jjfarms.block.ModBlocks;
import net.jj.jjfarms.block.custom.IncubatorBlockEntity;
import net.jj.jjfarms.client.screen.IncubatorScreen;
import net.jj.jjfarms.entity.custom.CowEntity;
import net.jj.jjfarms.entity.custom.GuineaFowlEntity;
import net.jj.jjfarms.entity.custom.PigEntity;
import net.jj.jjfarms.event.PigSpyglassOverlay;
import net.jj.jjfarms.item.ModItems;
import net.jj.jjfarms.menu.IncubatorMenu;
import net.jj.jjfarms.particle.CattleBreathParticle;
import net.jj.jjfarms.particle.CattleDragParticle;
import net.jj.jjfarms.particle.ModParticles;
import net.jj.jjfarms.util.EggFertilityHelper;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;

class ClientPanelsTest extends FarmTestBase {
    /**
     * The spot where openIncubator places the incubator. The second incubator test reads its block
     * entity back from here, so both uses must name the same position.
     */
    private static final BlockPos POS = new BlockPos(2, 0, 0);

    @Test
    void scopingASpyglassAtATamedPregnantSowDrawsHerPanel() {
        // The sow stands ten blocks out along +z, the direction that scope's pitch calculation
        // assumes the target lies in.
        PigEntity sow = spawn(ModEntities.PIG.get(), 0, 10);
        sow.setVariant(4);
        sow.setFemale(true);
        sow.m_21828_(player);
        sow.setHappiness(40);
        // debugSetPregnancySeconds reports whether the pregnancy took hold; without it the panel
        // would have no birth line to show.
        assertTrue(sow.debugSetPregnancySeconds(30));
        scope(sow); // ten blocks off, beyond the crosshair's reach

        // renderGui returns every draw in order: the panel's text keys in reading order, with the
        // happiness bar drawn last.
        List<MultiBufferSource.Drawn> panel = Minecraft.m_91087_().renderGui(1.0F);
        assertEquals(List.of("variant.jjfarms.pig.mangalitsa", "spyglass.jjfarms.sex.female", "spyglass.jjfarms.state.two",
                "spyglass.jjfarms.birth_seconds", "spyglass.jjfarms.happiness"), texts(panel));
        MultiBufferSource.Drawn bar = panel.get(panel.size() - 1);
        // The bar's width scales a 92-pixel track by happiness: 92 × 40 / 100 = 36.8, rounded to
        // 37 pixels, checked as x2 − x.
        assertEquals(Math.round(92 * 40 / 100.0F), bar.x2() - bar.x(), 0.01F, "the happiness bar is 40% full");
        assertEquals(0xFFE2B85E, bar.color(), "amber between 26 and 50");
    }

    @Test
    void thePanelNeedsScopingAndAnAnimalInSight() {
        // The boar is four blocks along +z. The pitch below is set by hand rather than through
        // scope, so the first render shows that holding the item alone draws nothing.
        PigEntity boar = spawn(ModEntities.PIG.get(), 0, 4);
        boar.setFemale(false);
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_151059_));
        player.m_146926_(16.3F); // looking at the boar
        assertTrue(Minecraft.m_91087_().renderGui(1.0F).isEmpty(), "holding the spyglass without scoping");
        scope(boar);
        List<MultiBufferSource.Drawn> wild = Minecraft.m_91087_().renderGui(1.0F);
        // A wild male has no birth or happiness line, so only the variant, sex and state keys
        // appear.
        assertEquals(List.of("variant.jjfarms.pig.duroc", "spyglass.jjfarms.sex.male", "spyglass.jjfarms.state.two"), texts(wild));
        // Turning ninety degrees puts the boar out of view. Turning back restores the aim, so that
        // the wall check that follows fails only because of the wall.
        player.m_146922_(90.0F);
        assertTrue(Minecraft.m_91087_().renderGui(1.0F).isEmpty(), "looking away");
        player.m_146922_(0.0F);
        // A 3 × 3 block wall at z = 2, spanning x −1..1 and y 0..2, stands between the player and
        // the boar at z = 4.
        for (int x = -1; x <= 1; x++) for (int y = 0; y < 3; y++) level.m_7731_(new BlockPos(x, y, 2), Blocks.f_50493_.m_49966_(), 3);
        assertTrue(Minecraft.m_91087_().renderGui(1.0F).isEmpty(), "a wall between");
    }

    @Test
    void aCowInTheCrosshairShowsHerMilkAndBulkierPanel() {
        CowEntity cow = spawn(ModEntities.COW.get(), 6, 0);
        cow.m_21828_(player);
        cow.setHappiness(80);
        // scope(null) starts scoping but leaves the pitch alone. The cow stands along x, outside
        // the aimed line, so only the crosshair entity set next can select her.
        scope(null);
        Minecraft.m_91087_().f_91076_ = cow; // vanilla's crosshair pick found her
        List<MultiBufferSource.Drawn> panel = Minecraft.m_91087_().renderGui(1.0F);
        assertEquals(List.of("variant.jjfarms.cattle.angus", "spyglass.jjfarms.sex.female", "spyglass.jjfarms.state.three",
                "spyglass.jjfarms.milk.ready", "spyglass.jjfarms.happiness"), texts(panel));
        // Measured on the first draw, the frame: 56 + 15 + 10 = 81 pixels tall.
        assertEquals(56 + 15 + 10, panel.get(0).y2() - panel.get(0).y(), 0.01F, "the frame grows for the extra line and the bar");
        assertEquals(0xFF69D37A, panel.get(panel.size() - 1).color(), "green above 50");
    }

    @Test
    void aGuineaFowlsPanelIsTitledWithItsSpeciesAndVariant() throws Exception {
        GuineaFowlEntity fowl = spawn(ModEntities.GUINEA_FOWL.get(), 0, 6);
        fowl.setVariant(GuineaFowlEntity.VARIANT_VULTURINA);
        // createInfo is private and static, so it is reached by reflection and invoked with a null
        // receiver.
        Method createInfo = PigSpyglassOverlay.class.getDeclaredMethod("createInfo", Entity.class); // the panel's text; the
        createInfo.setAccessible(true); // stand-in draws a title by its key only, without its species and variant
        Object info = createInfo.invoke(null, fowl);
        // The returned info object's title accessor is also private and is opened the same way.
        Method title = info.getClass().getDeclaredMethod("title");
        title.setAccessible(true);
        // Each title argument is a Component; reading them with getString gives the species key
        // first, then the variant key.
        assertEquals(List.of("entity.jjfarms.guinea_fowl", "variant.jjfarms.guinea_fowl.vulturine"),
                Arrays.stream(((Component) title.invoke(info)).getArgs()).map(a -> ((Component) a).getString()).toList());
    }

    @Test
    void theIncubatorScreenDrawsItsLabelsSlotsHeatAndEggTooltips() {
        // The three stacks go into inventory slots 0 to 2. Quick-moving menu slots 39 to 41 sends
        // them into the incubator, where the drawn item list later shows one of each.
        player.m_150109_().m_6836_(0, EggFertilityHelper.markFertilized(new ItemStack(ModItems.CHICKEN_EGG.get()), true));
        player.m_150109_().m_6836_(1, new ItemStack(Items.f_42413_, 2));
        player.m_150109_().m_6836_(2, new ItemStack(Items.f_42447_));
        IncubatorMenu menu = openIncubator();
        for (int slot = 39; slot <= 41; slot++) menu.m_150399_(slot, 0, ClickType.QUICK_MOVE, player);
        // One tick lets the incubator take fuel and update its status line before the frame is
        // drawn.
        tick(1);
        IncubatorScreen screen = (IncubatorScreen) Minecraft.m_91087_().f_91080_;
        // The mouse sits at GUI offset (34, 28): eight pixels into the slot whose corner is at
        // (26, 20). That slot holds the egg, whose tooltip is drawn.
        List<MultiBufferSource.Drawn> frame = screen.renderFrame(screen.getGuiLeft() + 26 + 8, screen.getGuiTop() + 20 + 8);
        assertEquals(List.of("container.jjfarms.incubator", "container.jjfarms.incubator.status.incubating", "container.inventory"), texts(frame));
        assertEquals(List.of("jjfarms:chicken_egg x1", "minecraft:coal x1", "minecraft:water_bucket x1"), of(frame, "item"));
        // The flame's height is the furnace blit's y2 − y; 14 pixels is a full flame.
        assertEquals(14, flame(frame).y2() - flame(frame).y(), 0.01F, "a fresh coal shows the full flame");
        // A tooltip draw carries all its lines joined by newlines: the hatch state, then the
        // fertility state.
        assertEquals(List.of("container.jjfarms.egg.not_hatched\ncontainer.jjfarms.egg.fertilized"), of(frame, "tooltip"));
    }

    @Test
    void theFlameFollowsTheFuelAndOnlyEggSlotsShowTheEggStatus() {
        // An unfertilized egg stays in the player's first inventory slot; no slot is quick-moved
        // this time.
        player.m_150109_().m_6836_(0, new ItemStack(ModItems.CHICKEN_EGG.get()));
        openIncubator();
        IncubatorScreen screen = (IncubatorScreen) Minecraft.m_91087_().f_91080_;
        int left = screen.getGuiLeft(), top = screen.getGuiTop();
        // The mouse is eight pixels into the slot at GUI offset (8, 146), where that egg is shown.
        List<MultiBufferSource.Drawn> cold = screen.renderFrame(left + 8 + 8, top + 146 + 8);
        // flame returns null when no furnace-texture blit was drawn at all.
        assertNull(flame(cold), "no fuel, no flame");
        // The second text draw is the status line; with nothing inside, it reads as empty.
        assertEquals("container.jjfarms.incubator.status.empty", texts(cold).get(1));
        assertEquals(List.of("item.jjfarms.chicken_egg\ncontainer.jjfarms.egg.not_fertilized"), of(cold, "tooltip"),
                "an egg in the hotbar shows the item's own tooltip: its name, then its status");

        // The block entity's saved tag is edited and loaded back, setting FuelTicks to 9000
        // without burning any item.
        CompoundTag saved = ((IncubatorBlockEntity) level.m_7702_(POS)).m_187480_();
        saved.m_128405_("FuelTicks", 9000);
        level.m_7702_(POS).m_142466_(saved);
        // renderFrame(0, 0) keeps the mouse off every slot, so only the flame is of interest in
        // this frame.
        MultiBufferSource.Drawn half = flame(screen.renderFrame(0, 0));
        assertEquals(8, half.y2() - half.y(), 0.01F, "half the fuel, seven rows of flame");
        assertEquals("176,5", half.text());
    }

    @Test
    void theBullsParticlesLiveAndFadeAsTheirProvidersMakeThem() {
        Minecraft client = Minecraft.m_91087_();
        // Each of the three particle types must resolve to a registered provider, because the
        // engine builds particles through them.
        assertNotNull(client.f_91061_.getProvider(ModParticles.ANGRY_BREATHING_R.get()));
        // Both particles are spawned with velocity (1, 0, 0). The motions checked below are what
        // each provider derives from it: (0.03, 0.008, 0) for breath and (0.02, 0.002, 0) for
        // dust.
        Particle breath = client.f_91061_.m_107370_(ModParticles.ANGRY_BREATHING_L.get(), 0, 1, 0, 1, 0, 0);
        Particle drag = client.f_91061_.m_107370_(ModParticles.DRAG.get(), 0, 0, 0, 1, 0, 0);
        assertInstanceOf(CattleBreathParticle.class, breath);
        assertInstanceOf(CattleDragParticle.class, drag);
        assertArrayEquals(new double[] {0.03, 0.008, 0}, breath.getMotion(), 1e-9);
        assertArrayEquals(new double[] {0.02, 0.002, 0}, drag.getMotion(), 1e-9);
        assertEquals("jjfarms:particle/angry_breathing_l", ((TextureSheetParticle) breath).getSprite().toString());

        // Nine client ticks age both particles by nine.
        for (int i = 0; i < 9; i++) client.m_91398_();
        // Breath alpha falls linearly by 0.8 over its 22-tick life: 1 − 9/22 × 0.8 ≈ 0.673. Dust
        // falls the same way over 18 ticks: 1 − 9/18 × 0.8 = 0.6.
        assertEquals(1.0F - 9 / 22.0F * 0.8F, breath.getAlpha(), 1e-5);
        assertEquals(0.6F, drag.getAlpha(), 1e-5);
        MultiBufferSource.BufferSource buffer = new MultiBufferSource.BufferSource();
        client.f_91061_.render(buffer, 1.0F);
        // Size changes by a fixed factor per tick: 0.36 × 1.01^9 ≈ 0.394 for breath and 0.38 ×
        // 0.98^9 ≈ 0.317 for dust. The draws come back in spawn order.
        assertEquals(0.36F * (float) Math.pow(1.01, 9), buffer.drawn().get(0).y2(), 1e-4, "breath swells");
        assertEquals(0.38F * (float) Math.pow(0.98, 9), buffer.drawn().get(1).y2(), 1e-4, "dust shrinks");

        // After 18 ticks the dust is at 1 − 0.8 = 0.2. One more tick removes it; four more, 23 in
        // all, remove the breath.
        for (int i = 0; i < 9; i++) client.m_91398_();
        assertEquals(0.2F, drag.getAlpha(), 1e-5);
        client.m_91398_();
        assertEquals(List.of(breath), client.f_91061_.getParticles(), "the dust lives 18 ticks");
        for (int i = 0; i < 4; i++) client.m_91398_();
        assertTrue(client.f_91061_.getParticles().isEmpty(), "the breath lives 22 ticks");
    }

    /**
     * Places an incubator at POS and uses the main-hand stack on its top face by the same path as
     * a right-click. It returns the menu the player then has open; callers read the matching
     * screen from the client.
     */
    private IncubatorMenu openIncubator() {
        level.m_7731_(POS, ModBlocks.INCUBATOR.get().m_49966_(), 3);
        player.f_8941_.m_7179_(player, level, player.m_21205_(), InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.m_82512_(POS), Direction.UP, POS, false));
        return (IncubatorMenu) player.f_36096_;
    }

    /**
     * Picks the first blit whose texture path ends in furnace.png, or null when none was drawn.
     */
    private static MultiBufferSource.Drawn flame(List<MultiBufferSource.Drawn> frame) {
        return frame.stream().filter(d -> d.kind().equals("blit") && d.texture().m_135815_().endsWith("furnace.png")).findFirst().orElse(null);
    }

    /**
     * Keeps the draws of one kind, in draw order, and maps each to its text.
     */
    private static List<String> of(List<MultiBufferSource.Drawn> drawn, String kind) {
        return drawn.stream().filter(d -> d.kind().equals(kind)).map(MultiBufferSource.Drawn::text).toList();
    }

    /** The player (looking along +z) scopes through a spyglass, aiming down at the target's middle (or the horizon). */
    private void scope(Entity target) {
        // The item in hand must be in place before the use call, which acts on whatever the main
        // hand holds.
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_151059_));
        player.f_8941_.m_6261_(player, level, player.m_21205_(), InteractionHand.MAIN_HAND); // right-click: scoping starts
        if (target != null) {
            // The pitch is atan2 of the drop from the eye to the middle of the target's box, over
            // the target's z distance, in degrees; a positive value tips the view down. This
            // assumes the target stands at x = 0, straight ahead on +z.
            player.m_146926_((float) Math.toDegrees(Math.atan2(player.m_20188_() - target.m_20191_().m_82399_().f_82480_, target.m_20189_())));
        }
    }

    /**
     * Only plain text draws, which excludes items, blits and tooltips.
     */
    private static List<String> texts(List<MultiBufferSource.Drawn> drawn) {
        return of(drawn, "text");
    }
}
