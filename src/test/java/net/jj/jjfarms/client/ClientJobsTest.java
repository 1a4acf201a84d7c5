/*
 * Checks the client-facing side of the farm mod inside the shared FarmTestBase world. It covers
 * spawn egg variant cycling, naming and spawning, the contents of the creative tab, the model,
 * texture and animation files each entity draws with, and the GeckoLib animations its controllers
 * play. Rendering goes through the Minecraft entity render dispatcher, whose draw records the
 * model and kinds helpers turn into strings. Animation state is read through controller and
 * playing, while sequence ticks one step at a time so the main controller's changes come out as an
 * ordered list.
 */
package net.jj.jjfarms.client;

import static net.jj.jjfarms.util.AnimalAnimationControllers.EAT_CONTROLLER;
import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import net.jj.jjfarms.FarmTestBase;
import net.jj.jjfarms.block.ModBlocks;
import net.jj.jjfarms.entity.ModEntities;
import net.jj.jjfarms.entity.custom.*;
import net.jj.jjfarms.item.ModItems;
import net.jj.jjfarms.item.ModcreativeModTabs;
import net.jj.jjfarms.item.custom.VariantSpawnEggItem;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.RegistryObject;
import org.junit.jupiter.api.Test;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.util.GeckoLibUtil;

class ClientJobsTest extends FarmTestBase {

    @Test
    void aPigSpawnEggCyclesItsVariantInTheAirAndSpawnsThatVariantOnABlock() {
        // The stack holds two eggs. After two uses in the air the egg rests on iberian, which the
        // action bar's second message (index 1) names, and the pig later spawned from it reports
        // variant 2.
        ItemStack egg = new ItemStack(ModItems.PIG_SPAWN_EGG.get(), 2);
        player.m_21008_(InteractionHand.MAIN_HAND, egg);
        egg.m_41682_(level, player, InteractionHand.MAIN_HAND);
        egg.m_41682_(level, player, InteractionHand.MAIN_HAND);
        Component shown = player.getActionBarMessages().get(1);
        assertEquals("item.jjfarms.spawn_egg.variant", shown.getKey());
        assertEquals("variant.jjfarms.pig.iberian", arg(shown));
        List<Component> tooltip = new ArrayList<>();
        // The tooltip's first line carries the variant name as its first argument and the second
        // line is the cycle hint; the egg's display name holds the variant name as argument index
        // 1.
        egg.m_41720_().m_7373_(egg, level, tooltip, TooltipFlag.f_256752_);
        assertEquals("variant.jjfarms.pig.iberian", arg(tooltip.get(0)));
        assertEquals("item.jjfarms.spawn_egg.cycle_hint", tooltip.get(1).getKey());
        assertEquals("variant.jjfarms.pig.iberian", ((Component) egg.m_41786_().getArgs()[1]).getString());

        // Clicking the top of the block at y -1 puts the pig at the centre of the block above,
        // (3.5, 0, 3.5), and uses up one of the two eggs.
        useOnGrass(egg, new BlockPos(3, -1, 3));
        PigEntity pig = level.m_45976_(PigEntity.class, player.m_20191_().m_82400_(10)).get(0);
        assertEquals(2, pig.getVariant());
        assertEquals(new Vec3(3.5, 0, 3.5), pig.m_20182_());
        assertEquals(1, egg.m_41613_(), "one egg used");
    }

    @Test
    void spawnEggRules() {
        ItemStack horseEgg = new ItemStack(ModItems.HORSE_SPAWN_EGG.get());
        // The test treats 24 as the horse egg's last variant: one use in the air wraps it to the
        // first, whose name is two keys joined by a space.
        horseEgg.m_41784_().m_128405_(VariantSpawnEggItem.VARIANT_TAG, 24);
        player.m_21008_(InteractionHand.MAIN_HAND, horseEgg);
        horseEgg.m_41682_(level, player, InteractionHand.MAIN_HAND);
        assertEquals("variant.jjfarms.horse.appaloosa variant.jjfarms.color.black", arg(player.getActionBarMessages().get(0)),
                "after the last variant comes the first; a two-part name reads with a space");
        // Setting -1 checks wrap-around in the other direction. The horse spawned by a creative
        // player comes out as 24, carries the egg's custom name, and the stack stays at 1.
        horseEgg.m_41784_().m_128405_(VariantSpawnEggItem.VARIANT_TAG, -1);
        horseEgg.m_41714_(Component.m_237113_("Pe de Pano"));
        player.setCreative(true);
        useOnGrass(horseEgg, new BlockPos(-3, -1, 3));
        HorseEntity horse = level.m_45976_(HorseEntity.class, player.m_20191_().m_82400_(10)).get(0);
        assertEquals(24, horse.getVariant(), "an out-of-range choice wraps around");
        assertEquals("Pe de Pano", horse.m_7770_().getString(), "the egg's name names the animal");
        assertEquals(1, horseEgg.m_41613_(), "a creative player keeps the egg");
    }

    @Test
    void theCreativeTabListsEveryModItemOnceUnderTheFarmEmblem() {
        CreativeModeTab tab = ModcreativeModTabs.JJFARMS_TAB.get();
        assertSame(ModItems.FARM_EMBLEM.get(), tab.m_40787_().m_41720_());
        assertEquals("creativetab.jjfarms_tab", tab.m_40786_().getKey());
        // Equal sizes plus containsAll mean each non-emblem mod item is listed exactly once: as
        // long as the expected items are distinct, n of them fit into n listed slots only with no
        // repeats.
        List<Item> listed = tab.m_261235_().stream().map(ItemStack::m_41720_).toList();
        List<Item> expected = ModItems.ITEMS.getEntries().stream().map(RegistryObject::get)
                .filter(item -> item != ModItems.FARM_EMBLEM.get()).toList();
        assertEquals(expected.size(), listed.size());
        assertTrue(listed.containsAll(expected));
        // The last nine entries must be these blocks' items, taken via m_5456_, in exactly this
        // order.
        assertEquals(List.of(ModBlocks.LARGE_NEST.get(), ModBlocks.MEDIUM_NEST.get(), ModBlocks.SMALL_NEST.get(),
                ModBlocks.CROW_NEST.get(), ModBlocks.INCUBATOR.get(), ModBlocks.MUD_BLOCK.get(), ModBlocks.FERTILIZER_BLOCK.get(),
                ModBlocks.SCARECROW.get(), ModBlocks.WHEAT_FEED_TROUGH.get()).stream().map(b -> b.m_5456_()).toList(),
                listed.subList(listed.size() - 9, listed.size()), "the nine block items close the tab");
    }

    @Test
    void animalsRenderTheModelOfTheirVariantSexAgeAndState() {
        // Each animal gets one distinguishing state, and its texture path must encode it. A
        // rooster with variant 2 gives chicken_rooster_marans, pig variant 4 with mud gives
        // pig_mangalitsa_mud, the two bull flags passed through m_7378_ give
        // bull_angus_label_ring, and a goose named Detective gives goose_detective.
        ChickenEntity rooster = spawn(ModEntities.CHICKEN.get(), 2, 2);
        rooster.setFemale(false);
        rooster.setVariant(2);
        PigEntity pig = spawn(ModEntities.PIG.get(), 4, 2);
        pig.setVariant(4);
        pig.setMuddy(true);
        BullEntity bull = spawn(ModEntities.BULL.get(), 6, 2);
        bull.m_7378_(tag("HasPiercing", "HasEarTag"));
        GooseEntity goose = spawn(ModEntities.GOOSE.get(), 8, 2);
        goose.m_6593_(Component.m_237113_("Detective"));

        assertEquals(List.of("jjfarms:geo/chicken/chicken.geo.json", "jjfarms:textures/entity/chicken/chicken_rooster_marans.png",
                "jjfarms:animations/chicken/chicken_animation.json"), model(rooster));
        assertEquals("jjfarms:textures/entity/pig/pig_mangalitsa_mud.png", model(pig).get(1));
        assertEquals(List.of("jjfarms:geo/bull/bull.geo.json", "jjfarms:textures/entity/bull/bull_angus_label_ring.png",
                "jjfarms:animations/bull/bull.animation.json"), model(bull));
        assertEquals("jjfarms:textures/entity/goose/goose_detective.png", model(goose).get(1));
    }

    @Test
    void babiesThrownEggsAndTheNestSeatRenderAsTheirOwn() {
        // Every registered entity type must have a renderer provider, so a type added to
        // ENTITY_TYPES fails here until a renderer is registered for it.
        for (RegistryObject<EntityType<?>> type : ModEntities.ENTITY_TYPES.getEntries()) {
            assertNotNull(EntityRenderers.getProvider(type.get()), "no renderer for " + type.getId());
        }
        // Babies switch to breeding models and textures: a muddy piglet left at its spawn variant
        // uses pig_breeding_duroc_mud, a gosling ignores its name and stays white, and a bull calf
        // uses the cow breeding geometry.
        PigEntity piglet = spawn(ModEntities.PIG.get(), 2, 2);
        piglet.m_6863_(true);
        piglet.setMuddy(true);
        assertEquals(List.of("jjfarms:geo/pig/pig_breeding.geo.json", "jjfarms:textures/entity/pig_breeding/pig_breeding_duroc_mud.png",
                "jjfarms:animations/pig/pig_breeding.animation.json"), model(piglet));
        GooseEntity gosling = spawn(ModEntities.GOOSE.get(), 4, 2);
        gosling.m_6863_(true);
        gosling.m_6593_(Component.m_237113_("detective"));
        assertEquals("jjfarms:textures/entity/goose_breeding/goose_breeding_white.png", model(gosling).get(1), "no detective gosling");
        BullEntity calf = spawn(ModEntities.BULL.get(), 6, 2);
        calf.m_6863_(true);
        assertEquals("jjfarms:geo/cow/cow_breeding.geo.json", model(calf).get(0), "bull calves look like calves");

        // kinds lists every draw in order: the thrown egg draws an item and then its own entity
        // entry, while the seat draws only its entity entry.
        ThrownDuckEgg thrown = spawn(ModEntities.THROWN_DUCK_EGG.get(), 8, 2);
        assertEquals(List.of("item jjfarms:duck_egg", "entity jjfarms:thrown_duck_egg"), kinds(thrown));
        NestSeatEntity seat = spawn(ModEntities.NEST_SEAT.get(), 10, 2);
        assertEquals(List.of("entity jjfarms:nest_seat"), kinds(seat), "the seat has no model of its own");
    }

    @Test
    void aPigsControllersPlayWhatItDoes() {
        // Feeding starts the eat controller, and the first value passed to m_20334_ then picks the
        // main animation: 0.1 gives walk and 0.2 gives run. After 40 still ticks the eat
        // controller has stopped, which playing reports as null.
        PigEntity pig = spawn(ModEntities.PIG.get(), 2, 0);
        assertEquals("animation.idle", playing(pig, "main_controller"));
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42619_, 5));
        pig.m_6096_(player, InteractionHand.MAIN_HAND);
        assertEquals("animation.eat", playing(pig, EAT_CONTROLLER));
        pig.m_20334_(0.1, 0, 0);
        assertEquals("animation.walk", playing(pig, "main_controller"));
        pig.m_20334_(0.2, 0, 0);
        assertEquals("animation.run", playing(pig, "main_controller"));
        pig.m_20334_(0, 0, 0);
        tick(40);
        assertNull(playing(pig, EAT_CONTROLLER), "the meal is over");

        // The two interactions below need the m_20260_ flag on the player; once seated, the pig
        // shows down then rest within 20 ticks.
        player.m_20260_(true);
        pig.m_6096_(player, InteractionHand.MAIN_HAND); // follow -> wander
        pig.m_6096_(player, InteractionHand.MAIN_HAND); // wander -> sit
        assertEquals(List.of("animation.down", "animation.rest"), sequence(pig, 20));
        // After m_8615_(13000), the seated pig goes from rest through down and fall_sleep to sleep
        // within 40 ticks.
        level.m_8615_(13000);
        assertEquals(List.of("animation.rest", "animation.down", "animation.fall_sleep", "animation.sleep"), sequence(pig, 40));
    }

    @Test
    void eatingRestartsItsAnimationAndSpecialMovesTakeOver() {
        PigEntity pig = spawn(ModEntities.PIG.get(), 2, 0);
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42619_, 5));
        pig.m_6096_(player, InteractionHand.MAIN_HAND);
        playing(pig, EAT_CONTROLLER); // frames drawn while it eats, then after the meal
        tick(40);
        playing(pig, EAT_CONTROLLER);
        // Feeding again after the first meal has ended must start animation.eat over from tick 0.0
        // instead of resuming the earlier controller position.
        pig.m_6096_(player, InteractionHand.MAIN_HAND);
        assertEquals("animation.eat", playing(pig, EAT_CONTROLLER));
        assertEquals(0.0D, controller(pig, EAT_CONTROLLER).getAnimationTick(), "a new meal starts its animation over");

        // Mud comes from the tag flag and rain from m_46734_(1.0F), and one tick is enough for the
        // main controller to switch to shake; the horse likewise needs only one tick after a
        // player-sourced hit of 1 to start to_rear_up.
        pig.m_7378_(tag("Muddy"));
        level.m_46734_(1.0F);
        tick(1);
        assertEquals("animation.shake", playing(pig, "main_controller"), "a muddy pig in the rain shakes");
        HorseEntity horse = spawn(ModEntities.HORSE.get(), -4, 0);
        horse.m_6469_(horse.m_269291_().m_269075_(player), 1.0F);
        tick(1);
        assertEquals("animation.to_rear_up", playing(horse, "main_controller"), "a hurt horse rears");
    }

    private <T extends Entity & GeoAnimatable> AnimationController<T> controller(T entity, String name) {
        // Each call runs GeckoLibUtil.animate with 1.0F before picking the named controller; the
        // eating test relies on this to draw frames through playing.
        return GeckoLibUtil.animate(entity, 1.0F).getAnimationControllers().get(name);
    }

    private <T extends Entity & GeoAnimatable> String playing(T entity, String name) {
        // Returns null for a STOPPED controller, otherwise the name of the current raw animation's
        // first stage, so a chained animation reports only its first stage.
        AnimationController<T> controller = controller(entity, name);
        return controller.getAnimationState() == AnimationController.State.STOPPED ? null
                : controller.getCurrentRawAnimation().getAnimationStages().get(0).animationName();
    }

    private <T extends Entity & GeoAnimatable> List<String> sequence(T entity, int ticks) {
        List<String> seen = new ArrayList<>();
        // Reads before ticking, so the first entry is the state at call time, and only changes are
        // appended: idle, idle, walk, idle becomes [idle, walk, idle].
        for (int i = 0; i < ticks; i++) {
            String now = playing(entity, "main_controller");
            if (seen.isEmpty() || !seen.get(seen.size() - 1).equals(now)) seen.add(now);
            tick(1);
        }
        return seen;
    }

    private void useOnGrass(ItemStack stack, BlockPos pos) {
        player.m_21008_(InteractionHand.MAIN_HAND, stack);
        // Clicks the top face of pos through the player's f_8941_ object with the stack in the
        // main hand; the egg tests expect the animal in the block above pos.
        player.f_8941_.m_7179_(player, level, stack, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.m_82512_(pos), Direction.UP, pos, false));
    }

    private static String arg(Component message) {
        // Returns the text of the message's first argument, which is where the action bar and
        // tooltip messages carry the variant name.
        return ((Component) message.getArgs()[0]).getString();
    }

    private static CompoundTag tag(String... flags) {
        CompoundTag tag = new CompoundTag();
        // Each flag becomes a true boolean, the form the tests pass to m_7378_ to set bull
        // markings or mud.
        for (String flag : flags) tag.m_128379_(flag, true);
        return tag;
    }

    private static List<String> model(Entity entity) {
        // Depends on draw order: entry 0 must be the main model, giving the geometry text and its
        // texture, and entry 1 gives the animation file text, so the list reads [geo, texture,
        // animation].
        List<MultiBufferSource.Drawn> drawn = Minecraft.m_91087_().m_91290_().render(entity);
        return List.of(drawn.get(0).text(), drawn.get(0).texture().toString(), drawn.get(1).text());
    }

    private static List<String> kinds(Entity entity) {
        // Each draw becomes its kind and text joined by a space, in draw order, for example "item
        // jjfarms:duck_egg".
        return Minecraft.m_91087_().m_91290_().render(entity).stream().map(d -> d.kind() + " " + d.text()).toList();
    }
}
