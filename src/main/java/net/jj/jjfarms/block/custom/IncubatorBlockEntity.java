/*
 * Runs a twelve-slot incubator: ten egg slots, one fuel slot and one water slot in a Forge
 * ItemStackHandler, exposed through a menu and the item-handler capability. Each server tick,
 * serverTick asks consumeHeatForTick for heat (water present, then stored fuelTicks or one new
 * fuel item) and advances the per-slot incubationTicks array for unfinished eggs until they reach
 * INCUBATION_TICKS and get READY_TAG. Inventory edits, ticking and loading all feed
 * updateVisualState, which keeps the block's LIT property matching whether eggs are incubating and
 * heat is available. Fuel, per-slot progress and inventory are saved in NBT, and the client sync
 * tag carries the inventory, status and fuel.
 */
package net.jj.jjfarms.block.custom;

import net.jj.jjfarms.block.entity.ModBlockEntities;
import net.jj.jjfarms.menu.IncubatorMenu;
import net.jj.jjfarms.util.EggFertilityHelper;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.Containers;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.items.ItemStackHandler;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class IncubatorBlockEntity extends BlockEntity implements MenuProvider {
    /**
     * The egg slots are indices 0 to 9, so EGG_SLOTS is also the first non-egg index, which is why
     * FUEL_SLOT shares its value.
     */
    public static final int EGG_SLOTS = 10;
    public static final int FUEL_SLOT = 10;
    public static final int WATER_SLOT = 11;
    public static final int TOTAL_SLOTS = 12;
    /**
     * One fuel item gives 18000 heated ticks, so a full 48000-tick incubation needs three items
     * (48000 / 18000 is about 2.67).
     */
    public static final int INCUBATION_TICKS = 48000;
    private static final int FUEL_TICKS_PER_COAL = 18000;
    public static final String READY_TAG = "JjfarmsIncubatorReady";

    public static final int STATUS_EMPTY = 0;
    public static final int STATUS_INCUBATING = 1;
    public static final int STATUS_SOME_READY = 2;
    public static final int STATUS_ALL_READY = 3;

    /**
     * Progress per egg slot, indexed like the egg slots and capped at INCUBATION_TICKS by
     * serverTick.
     */
    private final int[] incubationTicks = new int[EGG_SLOTS];
    private int fuelTicks;
    /**
     * Set only while m_142466_ deserializes the inventory, so the resulting content changes do not
     * reset incubation progress.
     */
    private boolean loading;

    private final ItemStackHandler itemHandler = new ItemStackHandler(TOTAL_SLOTS) {
        @Override
        protected void onContentsChanged(int slot) {
            // Progress belongs to the slot, not the stack, so it is cleared when an egg slot's
            // stack fails the m_41619_ test; otherwise a new egg would inherit the old egg's
            // ticks.
            if (!loading && slot < EGG_SLOTS && getStackInSlot(slot).m_41619_()) {
                incubationTicks[slot] = 0;
            }
            updateVisualState();
            m_6596_();
        }

        @Override
        public int getSlotLimit(int slot) {
            // Every slot except fuel holds one item, so each egg slot tracks exactly one egg and
            // the water slot holds one item.
            return slot == FUEL_SLOT ? 64 : 1;
        }

        @Override
        public boolean isItemValid(int slot, @NotNull ItemStack stack) {
            if (slot < EGG_SLOTS) {
                return isEggAllowed(stack);
            }
            if (slot == FUEL_SLOT) {
                return isFuelAllowed(stack);
            }
            if (slot == WATER_SLOT) {
                return isWaterAllowed(stack);
            }
            return false;
        }
    };

    private final LazyOptional<ItemStackHandler> lazyItemHandler = LazyOptional.of(() -> itemHandler);

    public IncubatorBlockEntity(BlockEntityType<?> type, BlockPos position, BlockState state) {
        super(type, position, state);
    }

    public IncubatorBlockEntity(BlockPos position, BlockState state) {
        super(ModBlockEntities.INCUBATOR_BLOCK_ENTITY.get(), position, state);
    }

    public ItemStackHandler getItemHandler() {
        normalizeInventorySize();
        return itemHandler;
    }

    public static boolean isEggAllowed(ItemStack stack) {
        return EggFertilityHelper.isFertilized(stack);
    }

    public static boolean isFuelAllowed(ItemStack stack) {
        return stack.m_150930_(Items.f_42413_) || stack.m_150930_(Items.f_42414_);
    }

    public static boolean isWaterAllowed(ItemStack stack) {
        return stack.m_150930_(Items.f_42447_);
    }

    /**
     * Ready eggs take priority over heat: ready eggs with unready ones give STATUS_SOME_READY;
     * only ready eggs give STATUS_ALL_READY. Unready eggs without water or fuel report
     * STATUS_EMPTY, the same as an empty incubator.
     */
    public int getStatus() {
        boolean hasEggs = false;
        boolean hasReady = false;
        boolean hasIncubating = false;

        for (int slot = 0; slot < EGG_SLOTS; ++slot) {
            ItemStack stack = itemHandler.getStackInSlot(slot);
            if (stack.m_41619_()) {
                continue;
            }

            hasEggs = true;
            if (isReady(stack, slot)) {
                hasReady = true;
            } else {
                hasIncubating = true;
            }
        }

        if (!hasEggs) {
            return STATUS_EMPTY;
        }
        if (hasReady && hasIncubating) {
            return STATUS_SOME_READY;
        }
        if (hasReady) {
            return STATUS_ALL_READY;
        }
        return hasHeatAvailable() ? STATUS_INCUBATING : STATUS_EMPTY;
    }

    /**
     * Either the stored READY_TAG or the slot counter counts, so eggs marked earlier stay ready
     * after being moved into a slot whose counter is 0.
     */
    public boolean isReady(ItemStack stack, int slot) {
        return !stack.m_41619_()
                && (stack.m_41784_().m_128471_(READY_TAG) || incubationTicks[slot] >= INCUBATION_TICKS);
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, IncubatorBlockEntity incubator) {
        boolean changed = false;
        // With nothing to incubate no fuel is burned, so fuel only drains while an unready allowed
        // egg is present.
        if (!incubator.hasIncubatingEggs()) {
            return;
        }

        if (incubator.consumeHeatForTick()) {
            for (int slot = 0; slot < EGG_SLOTS; ++slot) {
                ItemStack stack = incubator.itemHandler.getStackInSlot(slot);
                if (stack.m_41619_() || !isEggAllowed(stack) || incubator.isReady(stack, slot)) {
                    continue;
                }

                ++incubator.incubationTicks[slot];
                if (incubator.incubationTicks[slot] >= INCUBATION_TICKS) {
                    incubator.incubationTicks[slot] = INCUBATION_TICKS;
                    stack.m_41784_().m_128379_(READY_TAG, true);
                    changed = true;
                } else if (incubator.incubationTicks[slot] % 200 == 0) {
                    changed = true;
                }
            }

            // The fuelTicks check also fires when stored fuel drops from 1 to 0 with no refill, so
            // LIT can turn off once heat runs out.
            if (changed || incubator.fuelTicks % 200 == 0) {
                incubator.updateVisualState();
                incubator.m_6596_();
            }
        }
    }

    private boolean hasIncubatingEggs() {
        for (int slot = 0; slot < EGG_SLOTS; ++slot) {
            ItemStack stack = itemHandler.getStackInSlot(slot);
            if (!stack.m_41619_() && isEggAllowed(stack) && !isReady(stack, slot)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Read-only counterpart of consumeHeatForTick: it reports whether a tick could be heated
     * without using up fuel.
     */
    private boolean hasHeatAvailable() {
        if (!isWaterAllowed(itemHandler.getStackInSlot(WATER_SLOT))) {
            return false;
        }
        if (fuelTicks > 0) {
            return true;
        }
        return isFuelAllowed(itemHandler.getStackInSlot(FUEL_SLOT));
    }

    /**
     * Water is only checked, never used up; fuel is used one item at a time.
     */
    private boolean consumeHeatForTick() {
        if (!isWaterAllowed(itemHandler.getStackInSlot(WATER_SLOT))) {
            return false;
        }

        if (fuelTicks > 0) {
            --fuelTicks;
            return true;
        }

        ItemStack fuel = itemHandler.getStackInSlot(FUEL_SLOT);
        if (!isFuelAllowed(fuel)) {
            return false;
        }

        // The tick that takes the item counts as the first heated tick, so 1 + 17999 gives 18000
        // ticks per item.
        fuelTicks = FUEL_TICKS_PER_COAL - 1;
        fuel.m_41774_(1);
        return true;
    }

    public int getFuelTicks() {
        return fuelTicks;
    }

    public int getFuelTicksPerCoal() {
        return FUEL_TICKS_PER_COAL;
    }

    public void updateVisualState() {
        // Block states are changed only when f_58857_ exists and its f_46443_ flag is unset.
        if (f_58857_ == null || f_58857_.f_46443_) {
            return;
        }

        boolean shouldBeLit = hasIncubatingEggs() && hasHeatAvailable();
        BlockState currentState = f_58857_.m_8055_(f_58858_);
        if (currentState.m_60734_() instanceof IncubatorBlock) {
            BlockState newState = currentState.m_61124_(IncubatorBlock.LIT, shouldBeLit);
            // Writing only on an actual change avoids a block update and client sync on every
            // call.
            if (newState != currentState) {
                f_58857_.m_7731_(f_58858_, newState, 3);
                f_58857_.m_7260_(f_58858_, currentState, newState, 3);
            }
        }
    }

    /**
     * Returns how many allowed eggs were marked, counting eggs that were already ready.
     */
    public int markAllEggsReadyForCommand() {
        int count = 0;
        for (int slot = 0; slot < EGG_SLOTS; ++slot) {
            ItemStack stack = itemHandler.getStackInSlot(slot);
            if (!stack.m_41619_() && isEggAllowed(stack)) {
                incubationTicks[slot] = INCUBATION_TICKS;
                stack.m_41784_().m_128379_(READY_TAG, true);
                ++count;
            }
        }
        updateVisualState();
        m_6596_();
        return count;
    }

    public void dropItems() {
        if (f_58857_ == null) {
            return;
        }

        // Resizing first ensures every slot from TOTAL_SLOTS is covered even if loaded data
        // changed the handler size.
        normalizeInventorySize();
        for (int slot = 0; slot < itemHandler.getSlots(); ++slot) {
            ItemStack stack = itemHandler.getStackInSlot(slot);
            if (!stack.m_41619_()) {
                Containers.m_18992_(f_58857_, f_58858_.m_123341_(), f_58858_.m_123342_(), f_58858_.m_123343_(), stack);
            }
        }
    }

    @Override
    public Component m_5446_() {
        return Component.m_237115_("container.jjfarms.incubator");
    }

    @Nullable
    @Override
    public AbstractContainerMenu m_7208_(int id, Inventory inventory, Player player) {
        return new IncubatorMenu(id, inventory, this);
    }

    @Override
    @NotNull
    public <T> LazyOptional<T> getCapability(@NotNull Capability<T> cap, @Nullable Direction side) {
        if (cap == ForgeCapabilities.ITEM_HANDLER) {
            return lazyItemHandler.cast();
        }
        return super.getCapability(cap, side);
    }

    @Override
    public void invalidateCaps() {
        super.invalidateCaps();
        // Invalidating the optional stops capability holders from keeping the handler after this
        // block entity is gone.
        lazyItemHandler.invalidate();
    }

    @Override
    public void onLoad() {
        super.onLoad();
        // The saved LIT property may not match the loaded contents, so it is recomputed when the
        // block entity joins the world.
        updateVisualState();
    }

    @Override
    protected void m_183515_(@NotNull CompoundTag tag) {
        tag.m_128365_("Inventory", itemHandler.serializeNBT());
        tag.m_128405_("FuelTicks", fuelTicks);

        // Each of the ten entries stores its slot index with the ticks, so loading can place
        // progress by index, not by list order.
        ListTag progress = new ListTag();
        for (int slot = 0; slot < EGG_SLOTS; ++slot) {
            CompoundTag slotTag = new CompoundTag();
            slotTag.m_128405_("Slot", slot);
            slotTag.m_128405_("Ticks", incubationTicks[slot]);
            progress.add(slotTag);
        }
        tag.m_128365_("Incubation", progress);
        super.m_183515_(tag);
    }

    @Override
    public void m_142466_(@NotNull CompoundTag tag) {
        super.m_142466_(tag);
        loading = true;
        if (tag.m_128441_("Inventory")) {
            // Deserializing the handler can change its slot count to the saved size;
            // normalizeInventorySize below restores twelve.
            itemHandler.deserializeNBT(tag.m_128469_("Inventory"));
        }
        normalizeInventorySize();
        loading = false;

        if (tag.m_128441_("Incubation")) {
            ListTag progress = tag.m_128437_("Incubation", 10);
            for (int i = 0; i < progress.size(); ++i) {
                CompoundTag slotTag = progress.m_128728_(i);
                int slot = slotTag.m_128451_("Slot");
                // Entries with slot indices outside the egg range are ignored, so malformed data
                // cannot index past the array.
                if (slot >= 0 && slot < EGG_SLOTS) {
                    incubationTicks[slot] = slotTag.m_128451_("Ticks");
                }
            }
        }
        // A missing FuelTicks key reads as 0, in which case the next heated tick takes a new fuel
        // item.
        fuelTicks = tag.m_128451_("FuelTicks");
        updateVisualState();
    }

    // Resizes the handler to TOTAL_SLOTS, keeping the stacks that fit.
    private void normalizeInventorySize() {
        if (itemHandler.getSlots() == TOTAL_SLOTS) {
            return;
        }

        // Stacks are copied out before setSize, because resizing the handler replaces its
        // contents; saved slots beyond twelve are dropped and missing slots stay empty.
        ItemStack[] existing = new ItemStack[TOTAL_SLOTS];
        for (int slot = 0; slot < TOTAL_SLOTS; ++slot) {
            existing[slot] = ItemStack.f_41583_;
        }

        int copiedSlots = Math.min(itemHandler.getSlots(), TOTAL_SLOTS);
        for (int slot = 0; slot < copiedSlots; ++slot) {
            existing[slot] = itemHandler.getStackInSlot(slot).m_41777_();
        }

        itemHandler.setSize(TOTAL_SLOTS);
        for (int slot = 0; slot < TOTAL_SLOTS; ++slot) {
            itemHandler.setStackInSlot(slot, existing[slot]);
        }
    }

    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    @Override
    @NotNull
    public CompoundTag m_5995_() {
        // The client copy gets inventory, status and fuel but not per-slot incubation ticks, so
        // client-side progress shows only through READY_TAG and Status.
        CompoundTag tag = super.m_5995_();
        tag.m_128365_("Inventory", itemHandler.serializeNBT());
        tag.m_128405_("Status", getStatus());
        tag.m_128405_("FuelTicks", fuelTicks);
        return tag;
    }

    @Override
    public Packet m_58483_() {
        return getUpdatePacket();
    }
}
