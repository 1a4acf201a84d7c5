/*
 * Exercises the incubator block through its menu and block entity. openIncubator places the block
 * at POS and right-clicks its top face, which opens an IncubatorMenu and its screen. Fertilized
 * eggs go in slot 0 onward, fuel in slot 10 and water in slot 11. With fuel and water present,
 * each tick adds one tick of incubation progress and fuel items burn one at a time. Long waits are
 * skipped by editing the block entity's saved tag and loading it back. Breaking the block drops
 * its contents and the block itself.
 */
package net.jj.jjfarms.incubator;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import net.jj.jjfarms.FarmTestBase;
import net.jj.jjfarms.block.ModBlocks;
import net.jj.jjfarms.block.custom.IncubatorBlock;
import net.jj.jjfarms.block.custom.IncubatorBlockEntity;
import net.jj.jjfarms.client.screen.IncubatorScreen;
import net.jj.jjfarms.item.ModItems;
import net.jj.jjfarms.menu.IncubatorMenu;
import net.jj.jjfarms.util.EggFertilityHelper;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

class IncubatorJobsTest extends FarmTestBase {
    /**
     * One fixed position, two blocks along x, is used for every placement, lookup and break in
     * these tests.
     */
    private static final BlockPos POS = new BlockPos(2, 0, 0);

    private IncubatorMenu openIncubator() {
        // Flag 3 both updates neighbours and sends the change to clients.
        level.m_7731_(POS, ModBlocks.INCUBATOR.get().m_49966_(), 3);
        // Uses the held item on the centre of the block's top face; this opens the incubator's
        // menu, which becomes the player's open container.
        player.f_8941_.m_7179_(player, level, player.m_21205_(), InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.m_82512_(POS), Direction.UP, POS, false));
        return (IncubatorMenu) player.f_36096_;
    }

    private ItemStack chickenEgg(boolean fertilized) {
        ItemStack egg = new ItemStack(ModItems.CHICKEN_EGG.get());
        // Both parent variants are set to 2 before marking, so fertilized and unfertilized eggs
        // differ only in the fertility mark.
        egg.m_41784_().m_128405_("ChickenParentVariantA", 2);
        egg.m_41784_().m_128405_("ChickenParentVariantB", 2);
        return EggFertilityHelper.markFertilized(egg, fertilized);
    }

    @Test
    void incubatorWarmsAFertilizedEggUntilReadyAndTakingItAwardsCriandoVida() {
        player.m_150109_().m_6836_(0, chickenEgg(true));
        player.m_150109_().m_6836_(1, new ItemStack(Items.f_42413_, 3));
        player.m_150109_().m_6836_(2, new ItemStack(Items.f_42447_));
        player.m_150109_().m_6836_(3, chickenEgg(false));
        IncubatorMenu menu = openIncubator();
        assertInstanceOf(IncubatorScreen.class, Minecraft.m_91087_().f_91080_);
        // Menu slots 39 to 42 are player inventory slots 0 to 3, placed after the incubator's 12
        // slots and 27 main inventory slots; quick-moving each one sends it to a slot that accepts
        // it.
        for (int slot = 39; slot <= 42; slot++) menu.m_150399_(slot, 0, ClickType.QUICK_MOVE, player);
        assertTrue(EggFertilityHelper.isFertilized(menu.m_38853_(0).m_7993_()));
        assertTrue(menu.m_38853_(3 + 39).m_7993_().m_150930_(ModItems.CHICKEN_EGG.get()), "unfertilized egg refused");
        // Only one egg is fertilized, so egg slot 1 stays empty.
        assertTrue(menu.m_38853_(1).m_7993_().m_41619_());

        tick(1);
        IncubatorBlockEntity incubator = (IncubatorBlockEntity) level.m_7702_(POS);
        assertTrue(level.m_8055_(POS).m_61143_(IncubatorBlock.LIT));
        // The first tick lights the incubator and burns one of the three fuel items, leaving 2.
        assertEquals(2, menu.m_38853_(10).m_7993_().m_41613_());
        assertEquals(IncubatorBlockEntity.STATUS_INCUBATING, menu.getStatusId());
        // The open screen's rendered frame includes the incubating status text.
        assertTrue(Minecraft.m_91087_().f_91080_.renderFrame(0, 0).stream()
                .anyMatch(d -> "container.jjfarms.incubator.status.incubating".equals(d.text())));
        // Most of the incubation time later, as a world saved then reloads: 10 ticks to go, 5 left on the burning coal
        CompoundTag saved = incubator.m_187480_();
        // 10 is the NBT compound type, so this edits the progress of the first entry in the
        // Incubation list.
        saved.m_128437_("Incubation", 10).m_128728_(0).m_128405_("Ticks", IncubatorBlockEntity.INCUBATION_TICKS - 10);
        saved.m_128405_("FuelTicks", 5);
        incubator.m_142466_(saved);
        tick(9);
        assertFalse(EggFertilityHelper.isReady(menu.m_38853_(0).m_7993_()));
        // The 5 saved fuel ticks run out partway through the 9, so the next fuel item is taken and
        // leaves 1, while the egg still has one tick to go.
        assertEquals(1, menu.m_38853_(10).m_7993_().m_41613_(), "the next coal burns when the last one is spent");
        tick(1);
        assertTrue(EggFertilityHelper.isReady(menu.m_38853_(0).m_7993_()));
        assertEquals(IncubatorBlockEntity.STATUS_ALL_READY, menu.getStatusId());
        // Once every egg is ready the incubator stops burning, so its lit state clears.
        assertFalse(level.m_8055_(POS).m_61143_(IncubatorBlock.LIT));

        assertFalse(awarded("criando_vida"));
        // Picking up the ready egg from menu slot 0 puts it on the cursor, awards criando_vida and
        // empties the block entity's slot 0.
        menu.m_150399_(0, 0, ClickType.PICKUP, player);
        assertTrue(EggFertilityHelper.isReady(menu.m_142621_()));
        assertTrue(awarded("criando_vida"));
        assertTrue(incubator.getItemHandler().getStackInSlot(0).m_41619_());
    }

    @Test
    void slotsTakeOnlyTheirItemsNothingAdvancesWithoutFuelOrWaterAndBreakingDropsTheContents() {
        IncubatorMenu menu = openIncubator();
        ItemStack guineaFowlEgg = EggFertilityHelper.markFertilized(new ItemStack(ModItems.GUINEA_FOWL_EGG.get()), true);
        assertTrue(menu.m_38853_(0).m_5857_(guineaFowlEgg));
        assertFalse(menu.m_38853_(0).m_5857_(chickenEgg(false)));
        assertFalse(menu.m_38853_(0).m_5857_(EggFertilityHelper.markFertilized(new ItemStack(Items.f_42405_), true)));
        assertTrue(menu.m_38853_(10).m_5857_(new ItemStack(Items.f_42414_)));
        assertFalse(menu.m_38853_(10).m_5857_(new ItemStack(Items.f_42405_)));
        assertFalse(menu.m_38853_(11).m_5857_(new ItemStack(Items.f_42446_)));

        IncubatorBlockEntity incubator = (IncubatorBlockEntity) level.m_7702_(POS);
        incubator.getItemHandler().setStackInSlot(0, guineaFowlEgg);
        incubator.getItemHandler().setStackInSlot(10, new ItemStack(Items.f_42414_, 2));
        // 300 ticks with an egg and fuel but nothing in slot 11 leave the block unlit and both
        // fuel items unburned.
        tick(300);
        assertFalse(level.m_8055_(POS).m_61143_(IncubatorBlock.LIT), "no water");
        assertEquals(2, incubator.getItemHandler().getStackInSlot(10).m_41613_());
        incubator.getItemHandler().setStackInSlot(10, ItemStack.f_41583_);
        incubator.getItemHandler().setStackInSlot(11, new ItemStack(Items.f_42447_));
        tick(300);
        assertFalse(level.m_8055_(POS).m_61143_(IncubatorBlock.LIT), "no fuel");
        // With water but no fuel, the egg's progress stays at 0.
        assertEquals(0, incubator.m_187480_().m_128437_("Incubation", 10).m_128728_(0).m_128451_("Ticks"));
        incubator.getItemHandler().setStackInSlot(10, new ItemStack(Items.f_42414_, 2));
        tick(5);
        assertTrue(level.m_8055_(POS).m_61143_(IncubatorBlock.LIT));
        // Once fuel is back, 5 ticks add 5 progress ticks and burn one of the 2 fuel items.
        assertEquals(5, incubator.m_187480_().m_128437_("Incubation", 10).m_128728_(0).m_128451_("Ticks"));

        // Breaking with drops on scatters item entities, gathered from a box that reaches 2 blocks
        // around POS.
        level.m_46961_(POS, true);
        List<ItemStack> drops = level.m_6443_(ItemEntity.class, new AABB(POS).m_82400_(2), e -> true).stream()
                .map(ItemEntity::m_32055_).toList();
        assertTrue(drops.stream().anyMatch(s -> s.m_150930_(ModItems.GUINEA_FOWL_EGG.get())));
        // Only 1 fuel item drops, because the other burned.
        assertTrue(drops.stream().anyMatch(s -> s.m_150930_(Items.f_42414_) && s.m_41613_() == 1));
        assertTrue(drops.stream().anyMatch(s -> s.m_150930_(Items.f_42447_)));
        assertTrue(drops.stream().anyMatch(s -> s.m_150930_(ModBlocks.INCUBATOR.get().m_5456_())), "and itself, from its loot table");
    }
}
