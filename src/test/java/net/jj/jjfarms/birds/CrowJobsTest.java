/*
 * Drives crows and pigeons through the shared FarmTestBase world, then checks their farm behaviour
 * by ticking and reading world, entity and packet state. Each test builds its scene with the crow,
 * chest and placeScarecrow helpers, which work at the fixed CHEST and CROP spots. It then advances
 * time with tick or tickUntil and asserts on the result. The crow helper puts the player in
 * creative before spawning so the bird does not flee. glowPackets reads the data packets recorded
 * for one player to see which flag updates that player received for an entity.
 */
package net.jj.jjfarms.birds;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import net.jj.jjfarms.FarmTestBase;
import net.jj.jjfarms.block.ModBlocks;
import net.jj.jjfarms.block.custom.ScarecrowBlock;
import net.jj.jjfarms.entity.ModEntities;
import net.jj.jjfarms.entity.custom.CrowEntity;
import net.jj.jjfarms.entity.custom.PigeonEntity;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.game.ClientboundSetEntityDataPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;
import software.bernie.geckolib.model.GeoModel;

/** Crows, the scarecrow, and no crows or pigeons on a player's shoulder. */
class CrowJobsTest extends FarmTestBase {
    /**
     * The chest and the crop are both at y 0, and a crow made by crow(2, 2) starts four blocks
     * from each of them along a different axis.
     */
    private static final BlockPos CHEST = new BlockPos(6, 0, 2);
    private static final BlockPos CROP = new BlockPos(2, 0, 6);

    // ---- 4. crows

    @Test
    void aCrowStealsFromAChestCarriesItAndDropsItWhenHurt() {
        CrowEntity crow = crow(2, 2);
        ChestBlockEntity chest = chest();
        // Polls in 10-tick steps, at most 60 times (600 ticks), and stops as soon as the beak
        // stack condition flips, so the checks below run right after the theft. The chest starts
        // with 3 wheat, so one theft leaves 2 in slot 0 and 1 in the beak.
        for (int i = 0; i < 60 && crow.getBeakDisplayStack().m_41619_(); i++) tick(10);
        assertEquals(2, chest.m_8020_(0).m_41613_(), "one wheat taken");
        assertTrue(crow.getBeakDisplayStack().m_150930_(Items.f_42405_));
        assertEquals(1, crow.getBeakDisplayStack().m_41613_());
        // Waits up to 100 ticks for the crow's measure from the chest centre to pass 64, showing
        // it carried the wheat away instead of dropping it at once.
        assertTrue(tickUntil(() -> crow.m_20238_(Vec3.m_82512_(CHEST)) > 64, 100), "it flies off with the wheat");
        assertTrue(crow.getBeakDisplayStack().m_150930_(Items.f_42405_));
        // The bones are defined before the render call because the expected draw line names the
        // item_hold bone.
        GeoModel.defineBones(new ResourceLocation("jjfarms", "geo/crow/crow.geo.json"), "body", "item_hold");
        assertTrue(Minecraft.m_91087_().m_91290_().render(crow).stream()
                .anyMatch(d -> d.kind().equals("item") && d.text().equals("minecraft:wheat x1 bone=item_hold context=GROUND")));

        // A hit of 1 from the player is enough: the beak must empty at once, and exactly one wheat
        // item entity must lie within 2 blocks of the crow's box.
        crow.m_6469_(player.m_269291_().m_269075_(player), 1);
        assertTrue(crow.getBeakDisplayStack().m_41619_());
        assertEquals(1, level.m_45976_(ItemEntity.class, crow.m_20191_().m_82400_(2)).stream()
                .filter(e -> e.m_32055_().m_150930_(Items.f_42405_)).count(), "dropped where it was hit");
    }

    @Test
    void anUnhurtCrowLetsTheStolenItemFallWhenItsFlightEnds() {
        CrowEntity crow = crow(2, 2);
        chest();
        // With no hit, there are two waits: up to 600 ticks for the theft, then up to 400 for the
        // release, after which the single wheat must lie within 2 blocks of where the crow ended
        // up.
        assertTrue(tickUntil(() -> !crow.getBeakDisplayStack().m_41619_(), 600), "it stole the wheat");
        assertTrue(tickUntil(() -> crow.getBeakDisplayStack().m_41619_(), 400), "it lets the wheat go");
        assertEquals(1, level.m_45976_(ItemEntity.class, crow.m_20191_().m_82400_(2)).stream()
                .filter(e -> e.m_32055_().m_150930_(Items.f_42405_)).count(), "dropped where it landed");
    }

    @Test
    void aCrowBreaksMatureCropsWhenMobGriefingAllows() {
        CrowEntity crow = crow(2, 2);
        // The tests treat age 7 as ripe; the unripe check in the next test uses 3.
        level.m_7731_(CROP, ((CropBlock) Blocks.f_50092_).m_52289_(7), 3);
        // Uses the same 600-tick polling as the theft test, ending once the crop's state check
        // passes, after which the crow must report that it is eating.
        for (int i = 0; i < 60 && !level.m_8055_(CROP).m_60795_(); i++) tick(10);
        assertTrue(level.m_8055_(CROP).m_60795_(), "the ripe wheat is gone");
        assertTrue(crow.isEating());
    }

    @Test
    void aCrowLeavesCropsAloneWithoutMobGriefingOrWhenUnripe() {
        crow(2, 2);
        // Two 600-tick phases follow. First the rule is off, and the ripe crop at CROP must keep
        // stage 7. Then the rule is on again, and the ripe crop is replaced first, so the only
        // crop left is the stage-3 one two blocks east, which must stay at 3.
        BlockPos young = CROP.m_7918_(2, 0, 0);
        level.m_7731_(young, ((CropBlock) Blocks.f_50092_).m_52289_(3), 3);
        level.m_46469_().m_46170_(GameRules.f_46132_).m_46246_(false, server);
        level.m_7731_(CROP, ((CropBlock) Blocks.f_50092_).m_52289_(7), 3);
        tick(600);
        assertEquals(7, level.m_8055_(CROP).m_61143_(CropBlock.f_52244_));
        level.m_46469_().m_46170_(GameRules.f_46132_).m_46246_(true, server);
        level.m_7731_(CROP, Blocks.f_50016_.m_49966_(), 3);
        tick(600);
        assertEquals(3, level.m_8055_(young).m_61143_(CropBlock.f_52244_));
    }

    @Test
    void anOwnerGivingAValuableItemRevealsHostilesToThemAlone() {
        CrowEntity crow = crow(2, 2);
        // Making player the owner and switching to survival sets up a paying owner; the second
        // player joins only to show that the reveal packets reach the owner alone.
        crow.m_21828_(player);
        player.setCreative(false);
        ServerPlayer other = server.addPlayer("Other");
        Zombie zombie = spawn(EntityType.f_20501_, 10, 10);
        // Two diamonds in hand let the payment show as the count dropping from 2 to 1.
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42415_, 2));
        crow.m_6096_(player, InteractionHand.MAIN_HAND);
        assertEquals(1, player.m_21205_().m_41613_(), "the diamond is taken");
        // glowPackets gives one boolean per data packet for the zombie; [true] means exactly one
        // update was sent, and it set the glow bit.
        assertEquals(List.of(true), glowPackets(player, zombie));
        assertTrue(glowPackets(other, zombie).isEmpty(), "nobody else sees it glow");

        // Timeline from the first gift: at 50 ticks a second gift is refused and sends no packet;
        // by 170 ticks a second packet without the bit has arrived, so the list reads [true,
        // false].
        tick(50);
        crow.m_6096_(player, InteractionHand.MAIN_HAND);
        assertEquals(1, player.m_21205_().m_41613_(), "cooling down: nothing taken");
        assertEquals(List.of(true), glowPackets(player, zombie));
        tick(120);
        assertEquals(List.of(true, false), glowPackets(player, zombie), "the glow ends");
    }

    @Test
    void onlyTheOwnerCanBuyARevealAndOnlyWithValuablesOrFood() {
        CrowEntity crow = crow(2, 2);
        Zombie zombie = spawn(EntityType.f_20501_, 10, 10);
        // The apple is offered before taming, so nothing glows; after taming, a stick is still
        // refused, and only the apple buys the reveal, giving one true packet.
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42410_));
        crow.m_6096_(player, InteractionHand.MAIN_HAND);
        assertTrue(glowPackets(player, zombie).isEmpty(), "a wild crow");
        crow.m_21828_(player);
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42398_));
        crow.m_6096_(player, InteractionHand.MAIN_HAND);
        assertTrue(glowPackets(player, zombie).isEmpty(), "a stick is worth nothing");
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42410_));
        crow.m_6096_(player, InteractionHand.MAIN_HAND);
        assertEquals(List.of(true), glowPackets(player, zombie), "an apple will do");
    }

    // ---- 5. the scarecrow

    @Test
    void aScarecrowKeepsCrowsOffCropsAndChests() {
        // The scarecrow is placed before the crow spawns, and the block at scarecrow.m_7494_()
        // must report the UPPER half, so both halves are in place.
        BlockPos scarecrow = placeScarecrow(new BlockPos(4, 0, 4));
        assertEquals(DoubleBlockHalf.UPPER, level.m_8055_(scarecrow.m_7494_()).m_61143_(ScarecrowBlock.HALF));
        CrowEntity crow = crow(2, 2);
        ChestBlockEntity chest = chest();
        level.m_7731_(CROP, ((CropBlock) Blocks.f_50092_).m_52289_(7), 3);
        // The flee check compares against this starting measure: up to 20 steps of 5 ticks (100
        // ticks) for it to grow by more than 4.
        double before = crow.m_20238_(Vec3.m_82512_(scarecrow));
        for (int i = 0; i < 20 && crow.m_20238_(Vec3.m_82512_(scarecrow)) <= before + 4; i++) tick(5);
        assertTrue(crow.m_20238_(Vec3.m_82512_(scarecrow)) > before + 4, "the crow flees the scarecrow");
        // After 500 more ticks every target must be untouched: 3 wheat in the chest, the crop
        // still at stage 7, and nothing in the beak.
        tick(500);
        assertEquals(3, chest.m_8020_(0).m_41613_());
        assertEquals(7, level.m_8055_(CROP).m_61143_(CropBlock.f_52244_));
        assertTrue(crow.getBeakDisplayStack().m_41619_());
    }

    // ---- 6. no shoulder riding

    @Test
    void crowsAndPigeonsAreTakenOffShoulders() {
        // The world ticks once before the setup and once after each placement, and the shoulders
        // are read only after that tick has passed.
        tick(1);
        CrowEntity crow = crow(2, 2);
        // The crow goes on first and the hand-built parrot tag second; m_36360_ must accept both.
        assertTrue(player.m_36360_(saved(crow)));
        CompoundTag parrot = new CompoundTag();
        parrot.m_128359_("id", "minecraft:parrot");
        assertTrue(player.m_36360_(parrot));
        tick(1);
        // After one tick the crow's shoulder tag is empty while the parrot's remains. The crow
        // found within 2 blocks matches by m_20148_, the value written into its saved tag, so it
        // is that same bird put back in the world.
        assertTrue(player.m_36331_().m_128456_(), "the crow is gone");
        assertTrue(level.m_45976_(CrowEntity.class, player.m_20191_().m_82400_(2)).stream()
                .anyMatch(bird -> bird.m_20148_().equals(crow.m_20148_())), "set down beside the player");
        assertEquals("minecraft:parrot", player.m_36332_().m_128461_("id"), "other birds stay");
        // The pigeon takes the same path: its tag is accepted onto the freed shoulder, and after
        // one tick that shoulder is empty again.
        PigeonEntity pigeon = spawn(ModEntities.PIGEON.get(), 3, 3);
        assertTrue(player.m_36360_(saved(pigeon)));
        tick(1);
        assertTrue(player.m_36331_().m_128456_(), "the pigeon is gone");
    }

    // ---- helpers

    private CrowEntity crow(double x, double z) {
        player.setCreative(true); // crows flee players in survival
        CrowEntity crow = spawn(ModEntities.CROW.get(), x, z);
        // Both changes are made right after spawning and before any tick, so the crow's first AI
        // step already uses them.
        crow.m_217043_().m_188584_(1);
        crow.f_20883_ = 0; // the spawn's random body turn (Math.random) steers where it goes
        return crow;
    }

    private ChestBlockEntity chest() {
        // Fills slot 0 with 3 wheat, the count the theft and scarecrow tests measure against.
        level.m_7731_(CHEST, Blocks.f_50087_.m_49966_(), 3);
        ChestBlockEntity chest = (ChestBlockEntity) level.m_7702_(CHEST);
        chest.m_6836_(0, new ItemStack(Items.f_42405_, 3));
        return chest;
    }

    private BlockPos placeScarecrow(BlockPos pos) {
        // Uses the item on the top face of the block below pos, so the scarecrow ends up at pos;
        // the assertion stops the test at once if placement fails.
        ItemStack stack = new ItemStack(ModBlocks.SCARECROW.get());
        player.m_21008_(InteractionHand.MAIN_HAND, stack);
        BlockPos ground = pos.m_7495_();
        player.f_8941_.m_7179_(player, level, stack, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.m_82512_(ground), Direction.UP, ground, false));
        assertTrue(level.m_8055_(pos).m_60713_(ModBlocks.SCARECROW.get()));
        return pos;
    }

    private static CompoundTag saved(Entity entity) {
        // The tag is filled from the live entity before m_146870_ is called on it, so it holds the
        // entity's state at that moment.
        CompoundTag tag = new CompoundTag();
        entity.m_20223_(tag);
        entity.m_146870_();
        return tag;
    }

    private static List<Boolean> glowPackets(ServerPlayer to, Entity entity) {
        // Reads every packet recorded on the player's f_8906_ connection and keeps entity data
        // packets for this entity's id. Each packet becomes true when any packed item with id 0
        // holds a Byte with bit 0x40 set. A packet that does not touch id 0, or carries a byte
        // without the bit, becomes false; for example, a byte of 0x40 gives true and 0x00 gives
        // false.
        return to.f_8906_.getSentPackets().stream().filter(p -> p instanceof ClientboundSetEntityDataPacket d && d.id() == entity.m_19879_())
                .map(p -> ((ClientboundSetEntityDataPacket) p).packedItems().stream()
                        .anyMatch(v -> v.id() == 0 && (((Byte) v.value()) & 0x40) != 0)).toList();
    }
}
