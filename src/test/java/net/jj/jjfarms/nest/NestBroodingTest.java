/*
 * Tests the nest block entity against the FarmTestBase world: each test puts a nest at one shared
 * position, fills it with egg stacks from ChickenEggHelper or plain item stacks, then drives it by
 * ticking the world or by clicking in the player's nest menu. Hatching is forced rather than
 * waited for. The test reads the nest's saved NBT, sets IncubationTicks just below 48000 and loads
 * it back. Screen checks read what NestScreen.renderFrame reports as drawn for a mouse position,
 * so a right-click must open the menu and screen before any of them.
 */
package net.jj.jjfarms.nest;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import net.jj.jjfarms.FarmTestBase;
import net.jj.jjfarms.block.ModBlocks;
import net.jj.jjfarms.block.custom.IncubatorBlockEntity;
import net.jj.jjfarms.block.custom.NestBlock;
import net.jj.jjfarms.block.custom.NestBlockEntity;
import net.jj.jjfarms.client.screen.NestScreen;
import net.jj.jjfarms.entity.ModEntities;
import net.jj.jjfarms.entity.custom.ChickenEntity;
import net.jj.jjfarms.entity.custom.CrowEntity;
import net.jj.jjfarms.entity.custom.DuckEntity;
import net.jj.jjfarms.entity.custom.NestSeatEntity;
import net.jj.jjfarms.entity.custom.PeacockEntity;
import net.jj.jjfarms.item.ModItems;
import net.jj.jjfarms.menu.NestMenu;
import net.jj.jjfarms.util.ChickenEggHelper;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.items.IItemHandler;
import org.junit.jupiter.api.Test;

/** Brooding and hatching, the nest screen and its guardians, the egg tooltips. */
class NestBroodingTest extends FarmTestBase {
    /**
     * Every test in this class uses this one nest position; the birds' coordinates are picked
     * around it, e.g. a hen at (3, 6) starts three blocks west of it.
     */
    private final BlockPos pos = new BlockPos(6, 0, 6);

    /**
     * Sets the block at the shared position and casts whatever block entity it now has; a block
     * without a NestBlockEntity would fail the cast. A second call in the same test replaces the
     * first nest.
     */
    private NestBlockEntity nest(net.minecraft.world.level.block.Block block) {
        level.m_7731_(pos, block.m_49966_(), 3);
        return (NestBlockEntity) level.m_7702_(pos);
    }

    /**
     * Sex and variant are set before any egg is built from this bird, because the egg records its
     * parents and the hatched chicks later show one of these variants.
     */
    private ChickenEntity chicken(double x, double z, boolean female, int variant) {
        ChickenEntity chicken = spawn(ModEntities.CHICKEN.get(), x, z);
        chicken.setFemale(female);
        chicken.setVariant(variant);
        return chicken;
    }

    /** The player's right-click on the block, through the server's game mode. */
    private void rightClick(BlockPos at) {
        // Aims the hit at the block's centre on its top face and passes the main-hand item, so the
        // click takes the same server path as a real use.
        BlockHitResult hit = new BlockHitResult(Vec3.m_82512_(at), Direction.UP, at, false);
        player.f_8941_.m_7179_(player, level, player.m_21205_(), InteractionHand.MAIN_HAND, hit);
    }

    /** The stack's tooltip as a player sees it in the first inventory row of the open nest screen. */
    private List<String> tooltip(NestScreen screen, ItemStack stack) {
        // Overwrites inventory slot 9 on each call, so successive tooltips never mix stacks.
        player.m_150109_().m_6836_(9, stack);
        // The slot's corner sits at (8, 51) inside the screen and 8 more pixels reach the middle
        // of its 16-pixel square; a tooltip is one drawn text with newline-joined lines, split
        // here into the item name followed by the state keys.
        return screen.renderFrame(screen.getGuiLeft() + 8 + 8, screen.getGuiTop() + 51 + 8).stream()
                .filter(d -> d.kind().equals("tooltip")).flatMap(d -> List.of(d.text().split("\n")).stream()).toList();
    }

    @Test
    void aHenBroodsHerFertilizedEggsUntilHerChicksHatch() {
        NestBlockEntity nest = nest(ModBlocks.MEDIUM_NEST.get());
        ChickenEntity hen = chicken(3, 6, true, 1);
        ChickenEntity rooster = chicken(3, 3, false, 2);
        // Two eggs with the rooster as father and one with none give two fertilized eggs and one
        // plain one, so the hatch count can tell them apart.
        nest.addEggFromAnimal(ChickenEggHelper.createEggStack(hen, rooster));
        nest.addEggFromAnimal(ChickenEggHelper.createEggStack(hen, rooster));
        nest.addEggFromAnimal(ChickenEggHelper.createEggStack(hen, null));
        hen.setBroodingNest(pos);
        // The 300-tick cap makes a hen that never reaches the nest fail at the next assertion
        // instead of looping forever.
        for (int i = 0; i < 300 && !hen.isOccupyingNest(); i++) tick(1);
        assertInstanceOf(NestSeatEntity.class, hen.m_20202_(), "she sits on the nest's seat");
        assertEquals(pos, ((NestSeatEntity) hen.m_20202_()).getNestPos());

        // The counter is read from the saved tag, since only that tag exposes it here.
        int start = nest.m_187480_().m_128451_("IncubationTicks");
        tick(10);
        CompoundTag saved = nest.m_187480_();
        assertEquals(start + 10, saved.m_128451_("IncubationTicks"), "the brooding time runs while she sits");
        // With 47995 loaded back, five brooding ticks reach 48000; six ticks leave one to spare,
        // which holds only while she keeps sitting.
        saved.m_128405_("IncubationTicks", 48000 - 5);
        nest.m_142466_(saved);
        tick(6);

        // The predicate keeps only the young, so the adult hen near the nest is not counted.
        List<ChickenEntity> chicks = level.m_6443_(ChickenEntity.class, new AABB(pos).m_82400_(2), ChickenEntity::m_6162_);
        assertEquals(2, chicks.size(), "one chick per fertilized egg");
        for (ChickenEntity chick : chicks) {
            assertTrue(chick.getVariant() == 1 || chick.getVariant() == 2);
            // Both fertilized eggs came from this hen, so each chick's saved MotherUuid must be
            // hers.
            assertEquals(hen.m_20148_(), chick.m_20240_(new CompoundTag()).m_128342_("MotherUuid"));
        }
        assertEquals(1, nest.getEggCount(), "the plain egg stays");
        // The block state's EGGS property mirrors the stored count, here the one unhatched plain
        // egg.
        assertEquals(1, level.m_8055_(pos).m_61143_(NestBlock.EGGS));
        assertFalse(hen.isOccupyingNest());
        assertTrue(level.m_6443_(NestSeatEntity.class, new AABB(pos).m_82400_(2), e -> true).isEmpty(), "the seat is gone");
    }

    @Test
    void nestEggsFollowTheCountAndCanOnlyBeTakenOut() {
        NestBlockEntity nest = nest(ModBlocks.MEDIUM_NEST.get());
        // Each add raises the block state's EGGS value in step: 1, 2, then 3.
        for (int i = 1; i <= 3; i++) {
            assertTrue(nest.addEggFromAnimal(new ItemStack(ModItems.DUCK_EGG.get())));
            assertEquals(i, level.m_8055_(pos).m_61143_(NestBlock.EGGS));
        }
        assertFalse(nest.addEggFromAnimal(new ItemStack(ModItems.DUCK_EGG.get())), "three eggs at most");

        // Queried with a null side; extracting with simulate false removes the egg for real and
        // the block state drops to 2.
        IItemHandler handler = nest.getCapability(ForgeCapabilities.ITEM_HANDLER, null).orElse(null);
        assertTrue(handler.extractItem(0, 1, false).m_150930_(ModItems.DUCK_EGG.get()));
        assertEquals(2, level.m_8055_(pos).m_61143_(NestBlock.EGGS));
        ItemStack egg = new ItemStack(ModItems.DUCK_EGG.get());
        // Rejection is shown by getting the very same stack instance back.
        assertSame(egg, handler.insertItem(0, egg, false), "nothing goes in from outside");
        assertEquals(2, nest.getEggCount());

        assertFalse(nest.addEggFromAnimal(new ItemStack(ModItems.CROW_EGG.get())), "crow eggs only in crow nests");
        assertFalse(nest.addEggFromAnimal(new ItemStack(Items.f_42405_)), "not a bird egg of the mod");
        // Replacing the nest with another block breaks it; both remaining eggs must come out as
        // item entities.
        level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
        assertEquals(2, level.m_6443_(ItemEntity.class, new AABB(pos).m_82400_(2), e -> e.m_32055_().m_150930_(ModItems.DUCK_EGG.get())).size(),
                "a broken nest drops its eggs");

        // The crow nest takes the place of the broken one at the same position and accepts pigeon
        // and crow eggs but refuses a chicken egg.
        NestBlockEntity crowNest = nest(ModBlocks.CROW_NEST.get());
        assertFalse(crowNest.addEggFromAnimal(new ItemStack(ModItems.CHICKEN_EGG.get())));
        assertTrue(crowNest.addEggFromAnimal(new ItemStack(ModItems.PIGEON_EGG.get())));
        assertTrue(crowNest.addEggFromAnimal(new ItemStack(ModItems.CROW_EGG.get())));
    }

    @Test
    void rightClickingANestOpensItsScreenAndTakingAnEggSetsTheRoosterOnTheThief() {
        NestBlockEntity nest = nest(ModBlocks.MEDIUM_NEST.get());
        ChickenEntity hen = chicken(4, 6, true, 0);
        ChickenEntity rooster = chicken(8, 8, false, 0);
        // About 21 blocks from the nest, so its staying calm shows that the guardian search is
        // bounded by distance.
        ChickenEntity farRooster = chicken(-14, 14, false, 0);
        nest.addEggFromAnimal(ChickenEggHelper.createEggStack(hen, rooster));
        rightClick(pos);

        NestMenu menu = assertInstanceOf(NestMenu.class, player.f_36096_);
        NestScreen screen = assertInstanceOf(NestScreen.class, Minecraft.m_91087_().f_91080_);
        // Menu slot 0 shows the nest's first egg.
        assertTrue(menu.m_38853_(0).m_7993_().m_150930_(ModItems.CHICKEN_EGG.get()));
        // At mouse (0, 0) no slot is hovered, so the frame holds no tooltip.
        List<MultiBufferSource.Drawn> frame = screen.renderFrame(0, 0);
        assertTrue(frame.stream().anyMatch(d -> d.kind().equals("text") && d.text().equals("container.jjfarms.nest")));
        assertTrue(frame.stream().anyMatch(d -> d.kind().equals("item") && d.text() != null && d.text().contains("chicken_egg")),
                "the screen shows the nest's egg: " + frame.stream().filter(d -> d.kind().equals("item")).toList());

        // A left-button pickup on slot 0 puts the egg on the cursor; this take is what awards the
        // advancement and sets the rooster on the player.
        menu.m_150399_(0, 0, ClickType.PICKUP, player);
        assertTrue(menu.m_142621_().m_150930_(ModItems.CHICKEN_EGG.get()), "the egg is in the player's hand");
        assertEquals(0, nest.getEggCount());
        assertTrue(awarded("tem_um_intruso_aqui"));
        assertSame(player, rooster.m_5448_(), "the rooster defends the nest");
        // Only the male defends: the hen of the same clutch stays without a target.
        assertNull(hen.m_5448_());
        assertNull(farRooster.m_5448_());
        assertFalse(awarded("de_pouco_em_pouco_a_galinha_enche_o_papo"));
        // The second advancement comes only after the player hurts the rooster.
        rooster.m_6469_(player.m_269291_().m_269075_(player), 1.0F);
        assertTrue(awarded("de_pouco_em_pouco_a_galinha_enche_o_papo"));
    }

    @Test
    void theGuardianIsAnAdultMaleOfTheEggsSpeciesAndNeverForACreativeTaker() {
        NestBlockEntity nest = nest(ModBlocks.CROW_NEST.get());
        // A rooster is close by but must ignore the crow egg, since it is of another species.
        ChickenEntity rooster = chicken(5, 5, false, 0);
        CrowEntity crow = spawn(ModEntities.CROW.get(), 7, 7);
        crow.setFemale(false);
        nest.addEggFromAnimal(new ItemStack(ModItems.CROW_EGG.get()));
        nest.addEggFromAnimal(new ItemStack(ModItems.PIGEON_EGG.get()));
        rightClick(pos);
        NestMenu menu = (NestMenu) player.f_36096_;
        // Quick-moving nest slot 0 is a take like a pickup, so it calls the male crow.
        menu.m_7648_(player, 0);
        assertTrue(player.m_150109_().f_35974_.stream().anyMatch(s -> s.m_150930_(ModItems.CROW_EGG.get())), "shift-click moves the egg into the inventory");
        assertSame(player, crow.m_5448_(), "a crow egg calls the crow");
        assertNull(rooster.m_5448_());
        // Slot 10 lies in the player's part of the menu; quick-moving it yields the empty stack,
        // so nothing enters the nest.
        assertSame(net.minecraft.world.item.ItemStack.f_41583_, menu.m_7648_(player, 10), "nothing shift-clicks into the nest");

        player.setCreative(true);
        DuckEntity drake = spawn(ModEntities.DUCK.get(), 4, 8);
        drake.setFemale(false);
        menu.m_7648_(player, 1);
        assertNull(drake.m_5448_(), "a creative player is not attacked");
        assertTrue(awarded("tem_um_intruso_aqui"));

        PeacockEntity peahen = spawn(ModEntities.PEACOCK.get(), -5, -5);
        // A peahen hurt by the player also earns the advancement, so that advancement does not
        // depend on the bird being a chicken.
        peahen.m_6469_(player.m_269291_().m_269075_(player), 1.0F);
        assertTrue(awarded("de_pouco_em_pouco_a_galinha_enche_o_papo"), "hurting a peafowl counts too");
    }

    @Test
    void eggTooltipsTellFertilizedAndHatched() {
        ChickenEntity hen = chicken(3, 3, true, 0);
        ItemStack plain = ChickenEggHelper.createEggStack(hen, null);
        ItemStack fertilized = ChickenEggHelper.createEggStack(hen, chicken(4, 4, false, 1));
        // A copy flagged with READY_TAG stands for an egg that is ready to hatch, while the
        // original stays unflagged.
        ItemStack ready = fertilized.m_41777_();
        ready.m_41784_().m_128379_(IncubatorBlockEntity.READY_TAG, true);

        NestBlockEntity nest = nest(ModBlocks.MEDIUM_NEST.get());
        // A copy goes into the nest so that the fertilized stack used for the tooltip below keeps
        // its own tag unchanged.
        nest.addEggFromAnimal(fertilized.m_41777_());
        rightClick(pos);
        NestScreen screen = (NestScreen) Minecraft.m_91087_().f_91080_;
        String egg = "item.jjfarms.chicken_egg";
        assertEquals(List.of(egg, "container.jjfarms.egg.not_fertilized"), tooltip(screen, plain));
        assertEquals(List.of(egg, "container.jjfarms.egg.not_hatched", "container.jjfarms.egg.fertilized"), tooltip(screen, fertilized));
        assertEquals(List.of(egg, "container.jjfarms.egg.hatched", "container.jjfarms.egg.fertilized"), tooltip(screen, ready));
        // An untagged goose egg reads as not fertilized, so the tooltip covers more than chicken
        // eggs.
        assertEquals(List.of("item.jjfarms.goose_egg", "container.jjfarms.egg.not_fertilized"),
                tooltip(screen, new ItemStack(ModItems.GOOSE_EGG.get())));
        // Nest slot 0 sits at (62, 20); adding 8 hovers its centre.
        int x = screen.getGuiLeft() + 62 + 8, y = screen.getGuiTop() + 20 + 8;
        List<MultiBufferSource.Drawn> frame = screen.renderFrame(x, y);
        // Over the nest slot the tooltip holds only the state keys, without the item name, as one
        // newline-joined text.
        assertEquals(List.of("container.jjfarms.egg.not_hatched\ncontainer.jjfarms.egg.fertilized"),
                frame.stream().filter(d -> d.kind().equals("tooltip")).map(MultiBufferSource.Drawn::text).toList());
    }
}
