/*
 * Runs the mod's chat commands through the server dispatcher as the test player. It checks the
 * returned counts, the success messages, and the effects on nests, incubators, pigs, bulls, young
 * animals, birds, geese and pregnancies, as well as permission and argument-range refusals. The
 * type helper builds a command source at the player, runs one line, and stores the dispatcher's
 * return value in a field. Each test reads that field right after the call it checks, and the next
 * call overwrites it.
 */
package net.jj.jjfarms.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;
import net.jj.jjfarms.FarmTestBase;
import net.jj.jjfarms.block.ModBlocks;
import net.jj.jjfarms.block.custom.IncubatorBlockEntity;
import net.jj.jjfarms.block.custom.NestBlockEntity;
import net.jj.jjfarms.entity.ModEntities;
import net.jj.jjfarms.entity.custom.BullEntity;
import net.jj.jjfarms.entity.custom.ChickenEntity;
import net.jj.jjfarms.entity.custom.CowEntity;
import net.jj.jjfarms.entity.custom.DuckEntity;
import net.jj.jjfarms.entity.custom.GooseEntity;
import net.jj.jjfarms.entity.custom.HorseEntity;
import net.jj.jjfarms.entity.custom.PeacockEntity;
import net.jj.jjfarms.entity.custom.PigEntity;
import net.jj.jjfarms.entity.custom.SheepEntity;
import net.jj.jjfarms.item.ModItems;
import net.jj.jjfarms.util.EggFertilityHelper;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.Test;

/** The mod's commands typed by a player through the server's command dispatcher. */
class CommandJobsTest extends FarmTestBase {
    /**
     * The value the dispatcher returned for the most recently typed line; it is 0 when the line
     * was refused or failed to parse.
     */
    private int result;

    @Test
    void chocarPertoHatchesNestsAndReadiesIncubatorEggs() {
        // The nest is three blocks along +x and the incubator three along −x, so both lie inside
        // the radius of 5 used below.
        BlockPos nestPos = new BlockPos(3, 0, 0);
        level.m_7731_(nestPos, ModBlocks.LARGE_NEST.get().m_49966_(), 3);
        NestBlockEntity nest = (NestBlockEntity) level.m_7702_(nestPos);
        nest.getMenuHandler().setStackInSlot(0, fertilizedEgg());
        nest.getMenuHandler().setStackInSlot(1, fertilizedEgg());
        BlockPos incubatorPos = new BlockPos(-3, 0, 0);
        level.m_7731_(incubatorPos, ModBlocks.INCUBATOR.get().m_49966_(), 3);
        IncubatorBlockEntity incubator = (IncubatorBlockEntity) level.m_7702_(incubatorPos);
        incubator.getItemHandler().setStackInSlot(0, fertilizedEgg());

        // The returned 3 is the sum of the message's two parts: two hatched nests plus one readied
        // incubator egg.
        CommandSourceStack source = type("/jjfarms_chocar_perto 5", 2);
        assertEquals(3, result);
        assertEquals("Hatched nests: 2 | Eggs readied in incubators: 1", source.getSuccessMessages().get(0).getText());
        // Two chickens passing the m_6162_ filter must stand within two blocks of the nest, one
        // per egg; the nest is then left with no eggs.
        assertEquals(2, level.m_6443_(ChickenEntity.class, new AABB(nestPos).m_82400_(2), ChickenEntity::m_6162_).size());
        assertEquals(0, nest.getEggCount());
        // The incubator's egg stays in its slot and is only marked ready, not hatched.
        assertTrue(EggFertilityHelper.isReady(incubator.getItemHandler().getStackInSlot(0)));
    }

    @Test
    void pigShakeShakesTheMudOff() {
        PigEntity pig = spawn(ModEntities.PIG.get(), 3, 0);
        pig.setMuddy(true);
        CommandSourceStack source = type("/jjfarms_pig_shake", 2);
        assertEquals(1, result);
        assertEquals("Pigs shaking mud off: 1", source.getSuccessMessages().get(0).getText());
        // While shaking, the mud action is 2. After 46 ticks the mud is gone and the action is
        // back to 0.
        assertEquals(2, pig.getMudAction());
        tick(46);
        assertFalse(pig.isMuddy());
        assertEquals(0, pig.getMudAction());
    }

    @Test
    void bullAngryAngersBullsWithinTheRadius() {
        // The bulls stand 5 and 12 blocks along x; the default radius of 8 covers only the first.
        BullEntity near = spawn(ModEntities.BULL.get(), 5, 0);
        BullEntity far = spawn(ModEntities.BULL.get(), 12, 0);
        CommandSourceStack source = type("/jjfarms_bull_angry", 2);
        assertEquals("Tocando angry em 1 touro(s).", source.getSuccessMessages().get(0).getText());
        assertTrue(near.isAngryPreparing());
        assertFalse(far.isAngryPreparing(), "the default radius is 8");
        // A radius of 12 reaches both bulls, so the count is 2, with the near bull counted again.
        type("/jjfarms_bull_angry 12", 2);
        assertEquals(2, result);
        assertTrue(far.isAngryPreparing());
    }

    @Test
    void growBabiesGrowsBabiesUp() {
        PigEntity piglet = spawn(ModEntities.PIG.get(), 2, 0);
        piglet.m_146762_(-24000);
        HorseEntity foal = spawn(ModEntities.HORSE.get(), -2, 0);
        foal.m_146762_(-24000);
        PigEntity adult = spawn(ModEntities.PIG.get(), 0, 2);
        CommandSourceStack source = type("/jjfarms_grow_babies 4", 2);
        // Only the piglet and the foal count; the adult pig is within radius 4 but is not counted.
        assertEquals("Babies grown nearby: 2", source.getSuccessMessages().get(0).getText());
        assertFalse(piglet.m_6162_() || foal.m_6162_() || adult.m_6162_());
    }

    @Test
    void layEggsAndItsAliasMakeTheChickenFamilyAndPeacocksLay() {
        ChickenEntity hen = spawn(ModEntities.CHICKEN.get(), 3, 0);
        hen.setFemale(true);
        DuckEntity duck = spawn(ModEntities.DUCK.get(), -3, 0);
        duck.setFemale(true);
        PeacockEntity peahen = spawn(ModEntities.PEACOCK.get(), 0, 3);
        peahen.setFemale(true);
        // The crow stands within range but is not among the three layers.
        spawn(ModEntities.CROW.get(), 0, -3);
        CommandSourceStack source = type("/jjfarms_lay_eggs", 2);
        assertEquals("Birds forced to lay infertile eggs: 3", source.getSuccessMessages().get(0).getText());
        // Collects every item entity in a box around the origin, which holds all four birds; there
        // must be exactly three, one egg per bird kind.
        List<Item> eggs = level.m_45976_(ItemEntity.class, new AABB(-8, -2, -8, 8, 4, 8)).stream().map(item -> item.m_32055_().m_41720_()).toList();
        assertEquals(3, eggs.size());
        assertTrue(eggs.containsAll(List.of(ModItems.CHICKEN_EGG.get(), ModItems.DUCK_EGG.get(), ModItems.PEACOCK_EGG.get())));
        // The alias takes a radius. At 4 it still reaches all three layers, each 3 blocks from the
        // origin.
        type("/jjfarms_galinhas_ovos 4", 2);
        assertEquals(3, result);
    }

    @Test
    void gooseCommandsSetEachMode() {
        GooseEntity goose = spawn(ModEntities.GOOSE.get(), 3, 0);
        // The expected command mode for each word. The loop visits the words in a different order,
        // so every command must move the goose away from the previous mode.
        Map<String, Integer> modes = Map.of("follow", 0, "wander", 1, "sit", 2, "guard", 3, "territorial", 4);
        for (String command : List.of("sit", "follow", "guard", "wander", "territorial")) {
            CommandSourceStack source = type("/jjfarms_goose_" + command + " 6", 2);
            assertEquals(1, result);
            assertTrue(source.getSuccessMessages().get(0).getText().startsWith("Gansos configurados como "));
            assertEquals(modes.get(command), goose.getCommandMode(), command);
        }
    }

    @Test
    void pregnancyCommandsSetTheRemainingTimeOfEveryLoadedPregnantAnimal() {
        // The animals stand about 19.8 blocks out, at ±14 on both axes, and the commands take no
        // radius. The female pig at (10, 10) is never made pregnant and must stay so.
        PigEntity sow = spawn(ModEntities.PIG.get(), 14, 14);
        sow.setFemale(true);
        sow.debugSetPregnancySeconds(1);
        HorseEntity mare = spawn(ModEntities.HORSE.get(), -14, 14);
        mare.setFemale(true);
        mare.debugSetPregnancySeconds(1);
        SheepEntity ewe = spawn(ModEntities.SHEEP.get(), 14, -14);
        ewe.setFemale(true);
        ewe.debugSetPregnancySeconds(1);
        CowEntity cow = spawn(ModEntities.COW.get(), -14, -14);
        cow.debugSetPregnancySeconds(1);
        PigEntity barren = spawn(ModEntities.PIG.get(), 10, 10);
        barren.setFemale(true);

        assertEquals("Pregnant pigs updated to 500s: 1", type("/jjfarms_pig_pregnancy_500", 2).getSuccessMessages().get(0).getText());
        assertEquals(500, sow.getPregnancySecondsRemaining());
        assertFalse(barren.isPregnant());
        // After the horse command, the mare is asserted at 100 seconds remaining.
        type("/jjfarms_horse_pregnancy_900", 2);
        assertEquals(100, mare.getPregnancySecondsRemaining());
        assertEquals("Pregnant sheep updated to 1000s: 1", type("/jjfarms_sheep_pregnancy_1000", 2).getSuccessMessages().get(0).getText());
        // After the sheep command, the ewe is asserted to be birthing, although the message
        // reports 1000 seconds.
        assertTrue(ewe.isBirthing());
        type("/jjfarms_cow_pregnancy_500", 2);
        // The cow command reports one animal changed; the cow is set pregnant without a setFemale
        // call.
        assertEquals(1, result);
        assertEquals(500, cow.getPregnancySecondsRemaining());
    }

    @Test
    void whoMayTypeTheCommandsAndWhichRadiusTheyTake() {
        BullEntity bull = spawn(ModEntities.BULL.get(), 3, 0);
        // At permission level 0 the dispatcher answers with an Unknown failure, returns 0, and
        // leaves the bull untouched.
        CommandSourceStack refused = type("/jjfarms_bull_angry", 0);
        assertEquals(0, result);
        assertTrue(refused.getFailureMessages().get(0).getText().startsWith("Unknown"), "the command is hidden from a plain player");
        assertFalse(bull.isAngryPreparing());
        // Both 33 and 0 fail the integer argument's bound before anything runs. Since 32 is
        // accepted later, the accepted radii reach up to 32 and exclude 0.
        for (String line : List.of("/jjfarms_bull_angry 33", "/jjfarms_bull_angry 0")) {
            CommandSourceStack source = type(line, 2);
            assertEquals(0, result);
            assertTrue(source.getSuccessMessages().isEmpty());
            assertTrue(source.getFailureMessages().get(0).getText().startsWith("Integer must not be"), line);
        }
        assertFalse(bull.isAngryPreparing());
        // With the creative flag set, the same level-0 source runs the command and reaches the
        // bull at 3 blocks.
        player.setCreative(true);
        type("/jjfarms_bull_angry 32", 0);
        assertEquals(1, result, "a creative player may use them without operator rights");
        assertTrue(bull.isAngryPreparing());
    }

    /** The player types a command line: the server runs it with the player as the source, at the player's permission level. */
    private CommandSourceStack type(String line, int permissionLevel) {
        // The source stands at the player's position, with the player as its entity.
        CommandSourceStack source = new CommandSourceStack(level, player.m_20182_(), player, permissionLevel);
        result = server.m_129892_().m_230957_(source, line);
        return source;
    }

    /**
     * A chicken egg stack, newly created and marked fertilized.
     */
    private static ItemStack fertilizedEgg() {
        return EggFertilityHelper.markFertilized(new ItemStack(ModItems.CHICKEN_EGG.get()), true);
    }
}
