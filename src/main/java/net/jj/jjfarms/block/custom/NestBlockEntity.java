/*
 * Keeps up to three bird eggs in a nest block and runs the brooding cycle that turns fertilized
 * eggs into young birds. serverTick drives it: with no eggs, or with no fertilized eggs, it
 * releases the brooder and any idle guardian. With fertilized eggs it seats the recorded occupant
 * on a NestSeatEntity when that occupant is female, alive and close to the nest, then counts
 * incubation ticks until hatchEggs spawns the children and clears every role. Four UUID fields,
 * shared by these methods and saved with the inventory, track the seat, occupant, brooder and male
 * guardian. Taking an egg through onEggTaken grants an advancement and sends a male guardian after
 * the player, and the block state's EGGS property follows the egg count.
 */
package net.jj.jjfarms.block.custom;

import java.util.UUID;

import net.jj.jjfarms.block.entity.ModBlockEntities;
import net.jj.jjfarms.entity.ModEntities;
import net.jj.jjfarms.entity.custom.ChickenEntity;
import net.jj.jjfarms.entity.custom.CrowEntity;
import net.jj.jjfarms.entity.custom.DuckEntity;
import net.jj.jjfarms.entity.custom.GarnizeEntity;
import net.jj.jjfarms.entity.custom.GooseEntity;
import net.jj.jjfarms.entity.custom.GuineaFowlEntity;
import net.jj.jjfarms.entity.custom.NestSeatEntity;
import net.jj.jjfarms.entity.custom.PeacockEntity;
import net.jj.jjfarms.entity.custom.PigeonEntity;
import net.jj.jjfarms.entity.custom.SwanEntity;
import net.jj.jjfarms.entity.custom.TurkenEntity;
import net.jj.jjfarms.entity.custom.TurkeyEntity;
import net.jj.jjfarms.item.ModItems;
import net.jj.jjfarms.menu.NestMenu;
import net.jj.jjfarms.util.ChickenEggHelper;
import net.jj.jjfarms.util.CrowEggHelper;
import net.jj.jjfarms.util.DuckEggHelper;
import net.jj.jjfarms.util.EggFertilityHelper;
import net.jj.jjfarms.util.GarnizeEggHelper;
import net.jj.jjfarms.util.GooseEggHelper;
import net.jj.jjfarms.util.GuineaFowlEggHelper;
import net.jj.jjfarms.util.PeacockEggHelper;
import net.jj.jjfarms.util.PigeonEggHelper;
import net.jj.jjfarms.util.SwanEggHelper;
import net.jj.jjfarms.util.TurkenEggHelper;
import net.jj.jjfarms.util.TurkeyEggHelper;
import net.minecraft.advancements.Advancement;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Containers;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.IItemHandlerModifiable;
import net.minecraftforge.items.ItemStackHandler;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Also serves as the MenuProvider for NestMenu. The menu works on the full itemHandler, while
 * other code reaching the nest through the item capability gets the extract-only view.
 */
public class NestBlockEntity extends BlockEntity implements MenuProvider {
    /**
     * Combined with the per-slot limit of 1, this caps the nest at exactly three eggs, one per
     * slot.
     */
    private static final int MAX_EGGS = 3;
    /**
     * One tick is added for each serverTick call in which a qualifying female sits within reach.
     * Because progress is also saved every 200 ticks, a full incubation passes through 48000 / 200
     * = 240 save points before it hatches.
     */
    private static final int INCUBATION_TICKS = 48000;
    /**
     * Looked up on the server in onEggTaken and awarded through the "stolen_nest_egg" criterion.
     * If no advancement with this id exists, the lookup returns null and the award is skipped.
     */
    private static final ResourceLocation NEST_INTRUDER_ADVANCEMENT =
            new ResourceLocation("jjfarms", "tem_um_intruso_aqui");

    // Back-end inventory that is saved; each slot holds a single egg.
    private final ItemStackHandler itemHandler = new ItemStackHandler(MAX_EGGS) {
        @Override
        protected void onContentsChanged(int slot) {
            // Each insert or extract recomputes the block state's EGGS property right away, so the
            // nest model matches the slots without waiting for a tick. The following m_6596_ call
            // then flags the inventory for saving.
            updateVisualState();
            m_6596_();
        }

        @Override
        public int getSlotLimit(int slot) {
            // A stack of several eggs can never fill one slot, so getEggCount, which counts
            // non-empty slots, is also the number of eggs.
            return 1;
        }

        @Override
        public boolean isItemValid(int slot, @NotNull ItemStack stack) {
            // The menu and inserts through this handler get the same species rule as deposits from
            // animals, so a crow nest refuses chicken eggs whichever path they take.
            return canAcceptEgg(stack);
        }
    };
    // Exposed through the capability: eggs can be extracted but never inserted.
    private final IItemHandler extractOnlyHandler = new IItemHandler() {
        @Override
        public int getSlots() {
            return itemHandler.getSlots();
        }

        @NotNull
        @Override
        public ItemStack getStackInSlot(int slot) {
            return itemHandler.getStackInSlot(slot);
        }

        // Returns the whole stack untouched, which tells the caller that none of it was inserted.
        // Eggs can only enter through the menu handler or the addEgg methods.
        @NotNull
        @Override
        public ItemStack insertItem(int slot, @NotNull ItemStack stack, boolean simulate) {
            return stack;
        }

        @NotNull
        @Override
        public ItemStack extractItem(int slot, int amount, boolean simulate) {
            // Goes to the real handler, so an extraction here still runs onContentsChanged and
            // updates the block state.
            return itemHandler.extractItem(slot, amount, simulate);
        }

        @Override
        public int getSlotLimit(int slot) {
            return 1;
        }

        @Override
        public boolean isItemValid(int slot, @NotNull ItemStack stack) {
            return false;
        }
    };
    /**
     * Built lazily around the extract-only view and invalidated in invalidateCaps, so code holding
     * the capability stops using it once the nest is removed.
     */
    private final LazyOptional<IItemHandler> lazyItemHandler = LazyOptional.of(() -> extractOnlyHandler);

    /**
     * The NestSeatEntity the occupant rides. getOrCreateSeat reuses it while it resolves to a live
     * seat and replaces it otherwise.
     */
    @Nullable
    private UUID seatEntityUuid;
    /**
     * Holds the UUID of whichever peacock, chicken or crow was last registered with a setOccupying
     * method. isOccupied resolves it again on each call instead of keeping an entity reference.
     */
    @Nullable
    private UUID occupyingPeacockUuid;
    /**
     * Set by serverTick on each tick a female incubates, and cleared whenever the incubation
     * counter is reset. It lets clearBroodingPeacock find the bird again to unseat it.
     */
    @Nullable
    private UUID broodingPeacockUuid;
    /**
     * The male that was last alerted. alertGuardian tries it first before searching for a new one,
     * and serverTick drops it once it no longer targets a player.
     */
    @Nullable
    private UUID guardingPeacockUuid;
    /**
     * Not reset when the occupant merely steps away while fertilized eggs remain. It returns to 0
     * only when no fertilized egg is left or after a hatch.
     */
    private int incubationTicks;

    public NestBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    /**
     * Used where only a position and state are given; the type comes from the registered
     * NEST_BLOCK_ENTITY.
     */
    public NestBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.NEST_BLOCK_ENTITY.get(), pos, state);
    }

    public boolean hasSpaceForEgg() {
        // Example: with two filled slots, 2 < 3 gives true; with three, false.
        return getEggCount() < MAX_EGGS;
    }

    public boolean canStartEggDeposit() {
        // A fresh deposit may begin only on a completely empty nest that no live, seated bird
        // holds. This is stricter than hasSpaceForEgg.
        return getEggCount() == 0 && !isOccupied();
    }

    public boolean canAcceptDecorativeEggDeposit() {
        // Decorative deposits are only allowed while no fertilized eggs are waiting for brooding.
        return hasSpaceForEgg() && !hasEggsForBrooding() && !isOccupied();
    }

    public boolean hasEggsForBrooding() {
        return getFertilizedEggCount() > 0;
    }

    /**
     * Counts slots whose stack is non-empty by m_41619_. Since each slot holds at most one item,
     * this also counts eggs, from 0 to 3.
     */
    public int getEggCount() {
        int count = 0;
        for (int i = 0; i < itemHandler.getSlots(); i++) {
            if (!itemHandler.getStackInSlot(i).m_41619_()) {
                count++;
            }
        }

        return count;
    }

    /**
     * Counts every slot that EggFertilityHelper reports as fertilized. Brooding and hatching
     * depend on this number, not on the total egg count.
     */
    public int getFertilizedEggCount() {
        int count = 0;
        for (int i = 0; i < itemHandler.getSlots(); i++) {
            if (EggFertilityHelper.isFertilized(itemHandler.getStackInSlot(i))) {
                count++;
            }
        }

        return count;
    }

    /**
     * Gives the menu the full handler, which, unlike the capability view, allows inserting under
     * the isItemValid rule.
     */
    public IItemHandlerModifiable getMenuHandler() {
        return itemHandler;
    }

    /**
     * Places one copy of the offered egg, with its count forced to 1, in the lowest empty slot. It
     * returns false when the species is refused or all three slots are full. The caller's stack is
     * left as it was, so the caller removes the deposited egg itself.
     */
    public boolean addEggFromPeacock(ItemStack eggStack) {
        if (!canAcceptEgg(eggStack)) {
            return false;
        }

        for (int i = 0; i < itemHandler.getSlots(); i++) {
            if (itemHandler.getStackInSlot(i).m_41619_()) {
                ItemStack storedEgg = eggStack.m_41777_();
                storedEgg.m_41764_(1);
                itemHandler.setStackInSlot(i, storedEgg);
                updateVisualState();
                return true;
            }
        }

        return false;
    }

    public boolean addEggFromAnimal(ItemStack eggStack) {
        // Every species goes through the same slot logic as peacocks.
        return addEggFromPeacock(eggStack);
    }

    public void onEggTaken(Player player, ItemStack stack) {
        // Runs only on the server level, and only for a non-empty stack that this nest would
        // itself accept, so unrelated items taken from the menu trigger nothing.
        if (f_58857_ == null || f_58857_.f_46443_ || stack.m_41619_() || !canAcceptEgg(stack)) {
            return;
        }

        if (player instanceof ServerPlayer serverPlayer) {
            // Looks up the advancement on the player's server and awards the criterion. A missing
            // advancement is tolerated.
            Advancement advancement = serverPlayer.f_8924_.m_129889_().m_136041_(NEST_INTRUDER_ADVANCEMENT);
            if (advancement != null) {
                serverPlayer.m_8960_().m_135988_(advancement, "stolen_nest_egg");
            }
        }

        // Players for whom m_7500_ or m_5833_ is true still get the advancement but do not provoke
        // a guardian. isGuardianDefending uses the same two checks.
        if (!player.m_7500_() && !player.m_5833_()) {
            alertGuardian(player, stack);
        }
    }

    private void alertGuardian(Player player, ItemStack stolenEgg) {
        // Guardian lookups need entity lookup by UUID, which is only done here through
        // ServerLevel.
        if (!(f_58857_ instanceof ServerLevel serverLevel)) return;

        // The remembered guardian gets priority. If its UUID no longer resolves, or the entity
        // fails the checks in alertGuardianEntity, the nearest suitable male is searched for
        // instead.
        if (guardingPeacockUuid != null && alertGuardianEntity(serverLevel.m_8791_(guardingPeacockUuid), player)) {
            return;
        }

        alertGuardianEntity(findNearestGuardianForEgg(serverLevel, stolenEgg), player);
    }

    /**
     * Accepts a peacock, chicken or crow that is alive by m_6084_, not flagged by m_6162_, and
     * male. It sends that bird to defend the nest position and records it as the guardian. For
     * null or any other entity it returns false and records nothing.
     */
    private boolean alertGuardianEntity(@Nullable Entity entity, Player player) {
        if (entity instanceof PeacockEntity peacock &&
                peacock.m_6084_() && !peacock.m_6162_() && !peacock.isFemale()) {
            peacock.defendNestFrom(player, f_58858_);
            setGuardingPeacock(peacock);
            return true;
        }

        if (entity instanceof ChickenEntity chicken &&
                chicken.m_6084_() && !chicken.m_6162_() && !chicken.isFemale()) {
            chicken.defendNestFrom(player, f_58858_);
            setGuardingChicken(chicken);
            return true;
        }

        if (entity instanceof CrowEntity crow &&
                crow.m_6084_() && !crow.m_6162_() && !crow.isFemale()) {
            crow.defendNestFrom(player, f_58858_);
            setGuardingCrow(crow);
            return true;
        }

        return false;
    }

    @Nullable
    private Entity findNearestGuardianForEgg(ServerLevel serverLevel, ItemStack stolenEgg) {
        // Searches a box around the nest block grown by m_82377_(16, 6, 16). The smaller second
        // value gives less reach up and down than across.
        AABB searchBox = new AABB(f_58858_).m_82377_(16.0D, 6.0D, 16.0D);

        // Peacock eggs are defended only by peacocks and crow eggs only by crows. Every other egg
        // falls through to the chicken search below.
        if (stolenEgg.m_150930_(ModItems.PEACOCK_EGG.get())) {
            return serverLevel.m_6443_(PeacockEntity.class, searchBox, peacock ->
                            peacock.m_6084_() && !peacock.m_6162_() && !peacock.isFemale()).stream()
                    .min((first, second) -> Double.compare(
                            first.m_20238_(f_58858_.m_252807_()),
                            second.m_20238_(f_58858_.m_252807_())))
                    .orElse(null);
        }

        if (stolenEgg.m_150930_(ModItems.CROW_EGG.get())) {
            return serverLevel.m_6443_(CrowEntity.class, searchBox, crow ->
                            crow.m_6084_() && !crow.m_6162_() && !crow.isFemale()).stream()
                    .min((first, second) -> Double.compare(
                            first.m_20238_(f_58858_.m_252807_()),
                            second.m_20238_(f_58858_.m_252807_())))
                    .orElse(null);
        }

        // ChickenEntity candidates are filtered so the guardian's species matches the egg. For
        // example, a stolen duck egg only draws a DuckEntity.
        return serverLevel.m_6443_(ChickenEntity.class, searchBox, chicken ->
                        chicken.m_6084_() && !chicken.m_6162_() && !chicken.isFemale() &&
                                isGuardianCompatibleWithEgg(chicken, stolenEgg)).stream()
                .min((first, second) -> Double.compare(
                        first.m_20238_(f_58858_.m_252807_()),
                        second.m_20238_(f_58858_.m_252807_())))
                .orElse(null);
    }

    /**
     * Maps each egg item to the one species allowed to guard it, and returns false for egg items
     * not listed. Since these instanceof tests are on a ChickenEntity, the species classes are
     * subclasses of it.
     */
    private static boolean isGuardianCompatibleWithEgg(ChickenEntity chicken, ItemStack egg) {
        if (egg.m_150930_(ModItems.SWAN_EGG.get())) return chicken instanceof SwanEntity;
        if (egg.m_150930_(ModItems.DUCK_EGG.get())) return chicken instanceof DuckEntity;
        if (egg.m_150930_(ModItems.GOOSE_EGG.get())) return chicken instanceof GooseEntity;
        if (egg.m_150930_(ModItems.PIGEON_EGG.get())) return chicken instanceof PigeonEntity;
        if (egg.m_150930_(ModItems.GARNIZE_EGG.get())) return chicken instanceof GarnizeEntity;
        if (egg.m_150930_(ModItems.TURKEN_EGG.get())) return chicken instanceof TurkenEntity;
        if (egg.m_150930_(ModItems.TURKEY_EGG.get())) return chicken instanceof TurkeyEntity;
        if (egg.m_150930_(ModItems.GUINEA_FOWL_EGG.get())) return chicken instanceof GuineaFowlEntity;
        // Exact class equality is used so that subclasses such as DuckEntity or TurkeyEntity,
        // which would pass instanceof ChickenEntity, do not guard plain chicken eggs.
        if (egg.m_150930_(ModItems.CHICKEN_EGG.get())) return chicken.getClass() == ChickenEntity.class;
        return false;
    }

    public void updateVisualState() {
        // Only the server writes block states. Client copies rely on the state update sent from
        // the server.
        if (f_58857_ == null || f_58857_.f_46443_) return;

        int currentEggs = getEggCount();
        BlockState currentState = f_58857_.m_8055_(f_58858_);

        // A different block may stand at this position, for example while the nest is being
        // replaced. In that case nothing is written.
        if (currentState.m_60734_() instanceof NestBlock) {
            BlockState newState = currentState.m_61124_(NestBlock.EGGS, currentEggs);

            // Example: if EGGS is already 2 and two eggs remain, m_61124_ returns a state equal to
            // the current one and no update is sent.
            if (newState != currentState) {
                // Both calls use flag 3 and pass the old and new states, so neighbours and clients
                // learn about the new egg count.
                f_58857_.m_7731_(f_58858_, newState, 3);
                f_58857_.m_7260_(f_58858_, currentState, newState, 3);
            }
        }
    }

    /**
     * All three setOccupying methods write the same field, so a nest has one occupant at a time
     * whatever its species.
     */
    public void setOccupyingPeacock(PeacockEntity peacock) {
        this.occupyingPeacockUuid = peacock.m_20148_();
        m_6596_();
    }

    public void setOccupyingChicken(ChickenEntity chicken) {
        this.occupyingPeacockUuid = chicken.m_20148_();
        m_6596_();
    }

    public void setOccupyingCrow(CrowEntity crow) {
        this.occupyingPeacockUuid = crow.m_20148_();
        m_6596_();
    }

    /**
     * Only forgets the UUID. Unseating the bird and ending its animation are left to
     * clearOccupyingPeacockEntity, which serverTick and forceHatchForCommand call first.
     */
    public void clearOccupyingPeacock() {
        this.occupyingPeacockUuid = null;
        m_6596_();
    }

    /**
     * All three setBrooding methods share one field, which serverTick also overwrites directly
     * while incubating.
     */
    public void setBroodingPeacock(PeacockEntity peacock) {
        this.broodingPeacockUuid = peacock.m_20148_();
        m_6596_();
    }

    public void setBroodingChicken(ChickenEntity chicken) {
        this.broodingPeacockUuid = chicken.m_20148_();
        m_6596_();
    }

    public void setBroodingCrow(CrowEntity crow) {
        this.broodingPeacockUuid = crow.m_20148_();
        m_6596_();
    }

    /**
     * Passing null clears the guardian without touching the bird itself. clearGuardingPeacock is
     * the method that also calls clearGuardingNest on it.
     */
    public void setGuardingPeacock(@Nullable PeacockEntity peacock) {
        this.guardingPeacockUuid = peacock != null ? peacock.m_20148_() : null;
        m_6596_();
    }

    public void setGuardingChicken(@Nullable ChickenEntity chicken) {
        this.guardingPeacockUuid = chicken != null ? chicken.m_20148_() : null;
        m_6596_();
    }

    public void setGuardingCrow(@Nullable CrowEntity crow) {
        this.guardingPeacockUuid = crow != null ? crow.m_20148_() : null;
        m_6596_();
    }

    public boolean isOccupied() {
        // With no level or no recorded occupant, the nest counts as free.
        if (f_58857_ == null || occupyingPeacockUuid == null) return false;

        // On the server, a UUID counts only if it resolves to a live peacock, chicken or crow
        // whose m_20202_ is a NestSeatEntity. A bird that wandered off leaves the nest free even
        // though the UUID stays stored.
        if (f_58857_ instanceof ServerLevel serverLevel) {
            Entity entity = serverLevel.m_8791_(occupyingPeacockUuid);
            return (entity instanceof PeacockEntity || entity instanceof ChickenEntity || entity instanceof CrowEntity) &&
                    entity.m_6084_() &&
                    entity.m_20202_() instanceof NestSeatEntity;
        }

        // Outside a ServerLevel the entity is not resolved, so a stored UUID alone counts as
        // occupied.
        return true;
    }

    public boolean isOccupiedBy(PeacockEntity peacock) {
        // Compares the UUID first, then confirms by the full isOccupied test that the bird is
        // still live and seated.
        return occupyingPeacockUuid != null && occupyingPeacockUuid.equals(peacock.m_20148_()) && isOccupied();
    }

    public boolean isOccupiedBy(ChickenEntity chicken) {
        return occupyingPeacockUuid != null && occupyingPeacockUuid.equals(chicken.m_20148_()) && isOccupied();
    }

    public boolean isOccupiedBy(CrowEntity crow) {
        return occupyingPeacockUuid != null && occupyingPeacockUuid.equals(crow.m_20148_()) && isOccupied();
    }

    @Nullable
    public NestSeatEntity getOrCreateSeat() {
        // Seats are only spawned and looked up on the server. Clients get null.
        if (f_58857_ == null || f_58857_.f_46443_) return null;

        ServerLevel serverLevel = (ServerLevel) f_58857_;

        // A seat that is missing, gone or not live by m_6084_ falls through, and a new one is
        // spawned in its place.
        if (seatEntityUuid != null) {
            Entity entity = serverLevel.m_8791_(seatEntityUuid);

            if (entity instanceof NestSeatEntity nestSeat && entity.m_6084_()) {
                return nestSeat;
            }
        }

        NestSeatEntity newSeat = new NestSeatEntity(f_58857_, f_58858_);

        f_58857_.m_7967_(newSeat);
        // The new seat's UUID replaces the old one and is marked for saving, so the seat is found
        // again after a reload.
        seatEntityUuid = newSeat.m_20148_();
        m_6596_();

        return newSeat;
    }

    public void removeSeat() {
        // Without a stored seat UUID there is nothing to remove.
        if (f_58857_ == null || f_58857_.f_46443_ || seatEntityUuid == null) return;

        ServerLevel serverLevel = (ServerLevel) f_58857_;
        Entity entity = serverLevel.m_8791_(seatEntityUuid);

        // The UUID is cleared even when the seat entity cannot be found, so a stale id is never
        // kept.
        if (entity != null) {
            entity.m_146870_();
        }

        seatEntityUuid = null;
        m_6596_();
    }

    /**
     * Spawns each non-empty slot at the block's corner coordinates and leaves the handler's
     * contents in place.
     */
    public void dropItems() {
        if (f_58857_ == null) return;

        for (int i = 0; i < itemHandler.getSlots(); i++) {
            ItemStack stack = itemHandler.getStackInSlot(i);
            if (!stack.m_41619_()) {
                Containers.m_18992_(f_58857_,
                        f_58858_.m_123341_(),
                        f_58858_.m_123342_(),
                        f_58858_.m_123343_(),
                        stack);
            }
        }
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, NestBlockEntity nestEntity) {
        // All the work below resolves entities by UUID, so it runs only on a ServerLevel.
        if (!(level instanceof ServerLevel serverLevel)) return;

        // Empty-nest phase: incubation restarts from zero and the brooder is unseated, but the
        // occupant is left alone. A guardian stays only while it is still chasing a player.
        if (nestEntity.getEggCount() <= 0) {
            boolean changed = false;

            // clearBroodingPeacock runs before the UUID is nulled, because it needs the UUID to
            // find and unseat the bird.
            if (nestEntity.incubationTicks != 0 || nestEntity.broodingPeacockUuid != null) {
                nestEntity.clearBroodingPeacock(serverLevel);
                nestEntity.incubationTicks = 0;
                nestEntity.broodingPeacockUuid = null;
                changed = true;
            }

            if (nestEntity.guardingPeacockUuid != null && !nestEntity.isGuardianDefending(serverLevel)) {
                nestEntity.clearGuardingPeacock(serverLevel);
                changed = true;
            }

            if (changed) {
                nestEntity.m_6596_();
            }

            return;
        }

        // Eggs are present but none is fertilized, for example three decorative eggs. Incubation
        // is dropped, and the occupant is released with its seat removed unless it is in the
        // middle of a natural deposit aimed at this nest.
        if (!nestEntity.hasEggsForBrooding()) {
            boolean changed = false;

            if (nestEntity.incubationTicks != 0 || nestEntity.broodingPeacockUuid != null) {
                nestEntity.clearBroodingPeacock(serverLevel);
                nestEntity.incubationTicks = 0;
                nestEntity.broodingPeacockUuid = null;
                changed = true;
            }

            if (nestEntity.occupyingPeacockUuid != null && !nestEntity.isOccupantDecorativeDepositing(serverLevel)) {
                // Unseats the bird and ends its animation before the UUID is forgotten. If the
                // order were reversed, the bird would stay sitting with no link back to this nest.
                nestEntity.clearOccupyingPeacockEntity(serverLevel);
                nestEntity.clearOccupyingPeacock();
                nestEntity.removeSeat();
                changed = true;
            }

            if (nestEntity.guardingPeacockUuid != null && !nestEntity.isGuardianDefending(serverLevel)) {
                nestEntity.clearGuardingPeacock(serverLevel);
                changed = true;
            }

            if (changed) {
                nestEntity.m_6596_();
            }

            return;
        }

        // With fertilized eggs but no registered occupant, the counter keeps its value and waits.
        if (nestEntity.occupyingPeacockUuid == null) {
            return;
        }

        Entity entity = serverLevel.m_8791_(nestEntity.occupyingPeacockUuid);

        // Only a live female whose m_20238_ value to the nest centre is at most 2.25 incubates. A
        // male or a distant occupant keeps the nest occupied but adds no ticks.
        if (entity instanceof PeacockEntity peacock &&
                peacock.m_6084_() && peacock.isFemale() &&
                peacock.m_20238_(pos.m_252807_()) <= 2.25D) {
            nestEntity.ensureOccupantSeated(peacock);

            nestEntity.broodingPeacockUuid = peacock.m_20148_();
            // Example: with two fertilized eggs and one plain egg, tick 48000 hatches the two. The
            // plain egg remains, so the next tick takes the no-fertilized-eggs branch.
            nestEntity.incubationTicks++;

            if (nestEntity.incubationTicks >= INCUBATION_TICKS) {
                nestEntity.hatchEggs(serverLevel, peacock);
            } else if (nestEntity.incubationTicks % 200 == 0) {
                nestEntity.m_6596_();
            }
        } else if (entity instanceof ChickenEntity chicken &&
                chicken.m_6084_() && chicken.isFemale() &&
                chicken.m_20238_(pos.m_252807_()) <= 2.25D) {
            nestEntity.ensureOccupantSeated(chicken);

            nestEntity.broodingPeacockUuid = chicken.m_20148_();
            nestEntity.incubationTicks++;

            if (nestEntity.incubationTicks >= INCUBATION_TICKS) {
                nestEntity.hatchEggs(serverLevel, chicken);
            } else if (nestEntity.incubationTicks % 200 == 0) {
                nestEntity.m_6596_();
            }
        } else if (entity instanceof CrowEntity crow &&
                crow.m_6084_() && crow.isFemale() &&
                crow.m_20238_(pos.m_252807_()) <= 2.25D) {
            nestEntity.ensureOccupantSeated(crow);

            nestEntity.broodingPeacockUuid = crow.m_20148_();
            nestEntity.incubationTicks++;

            if (nestEntity.incubationTicks >= INCUBATION_TICKS) {
                nestEntity.hatchEggs(serverLevel, crow);
            } else if (nestEntity.incubationTicks % 200 == 0) {
                nestEntity.m_6596_();
            }
        }
    }

    /**
     * True only when the occupant's isNaturalNestEggDeposit is set and its deposit target is this
     * exact nest position. Any other entity, or a missing one, gives false, and the occupant is
     * then released.
     */
    private boolean isOccupantDecorativeDepositing(ServerLevel level) {
        if (occupyingPeacockUuid == null) return false;

        Entity entity = level.m_8791_(occupyingPeacockUuid);

        if (entity instanceof PeacockEntity peacock) {
            return peacock.isNaturalNestEggDeposit() && f_58858_.equals(peacock.getNestDepositTarget());
        }

        if (entity instanceof ChickenEntity chicken) {
            return chicken.isNaturalNestEggDeposit() && f_58858_.equals(chicken.getNestDepositTarget());
        }

        if (entity instanceof CrowEntity crow) {
            return crow.isNaturalNestEggDeposit() && f_58858_.equals(crow.getNestDepositTarget());
        }

        return false;
    }

    private void ensureOccupantSeated(Entity occupant) {
        // An occupant for which m_20159_ is true is left alone, so calling this on every tick does
        // not remount a bird already on its seat.
        if (f_58857_ == null || f_58857_.f_46443_ || occupant.m_20159_()) return;

        NestSeatEntity seat = getOrCreateSeat();
        // The brooding nest and sit animation are set only if m_7998_ succeeds in putting the bird
        // on the seat.
        if (seat != null && occupant.m_7998_(seat, true)) {
            if (occupant instanceof PeacockEntity peacock) {
                peacock.setBroodingNest(f_58858_);
                peacock.startNestSitAnimation();
            } else if (occupant instanceof ChickenEntity chicken) {
                chicken.setBroodingNest(f_58858_);
                chicken.startNestSitAnimation();
            } else if (occupant instanceof CrowEntity crow) {
                crow.setBroodingNest(f_58858_);
                crow.startNestSitAnimation();
            }
        }
    }

    private void hatchEggs(ServerLevel level, PeacockEntity mother) {
        // Children face the mother's m_146908_ value. Everything below resets the nest for the
        // next clutch.
        spawnChildrenFromEggs(level, mother.m_146908_());

        incubationTicks = 0;
        broodingPeacockUuid = null;
        // After a hatch the guardian is released whether or not it is still in a fight.
        clearGuardingPeacock(level);

        // The mother is taken off the seat before the seat is removed, so she is not left riding
        // an entity that is being discarded.
        if (mother.m_20159_()) {
            mother.m_8127_();
        }

        mother.stopNestSitAnimation();
        mother.clearBroodingNest();
        clearOccupyingPeacock();
        removeSeat();

        // Hatching empties fertilized slots, so the EGGS property is recomputed once everything is
        // cleared.
        updateVisualState();
        m_6596_();
    }

    private void hatchEggs(ServerLevel level, ChickenEntity mother) {
        spawnChildrenFromEggs(level, mother.m_146908_());

        incubationTicks = 0;
        broodingPeacockUuid = null;
        clearGuardingPeacock(level);

        if (mother.m_20159_()) {
            mother.m_8127_();
        }

        mother.stopNestSitAnimation();
        mother.clearBroodingNest();
        clearOccupyingPeacock();
        removeSeat();

        updateVisualState();
        m_6596_();
    }

    private void hatchEggs(ServerLevel level, CrowEntity mother) {
        spawnChildrenFromEggs(level, mother.m_146908_());

        incubationTicks = 0;
        broodingPeacockUuid = null;
        clearGuardingPeacock(level);

        if (mother.m_20159_()) {
            mother.m_8127_();
        }

        mother.stopNestSitAnimation();
        mother.clearBroodingNest();
        clearOccupyingPeacock();
        removeSeat();

        updateVisualState();
        m_6596_();
    }

    /**
     * Hatches every fertilized egg at once, whether or not a bird is present, with children facing
     * yaw 0. It returns how many children were spawned, for example 0 when no egg is fertilized.
     * Unfertilized eggs stay in the nest.
     */
    public int forceHatchForCommand(ServerLevel level) {
        int hatched = spawnChildrenFromEggs(level, 0.0F);

        incubationTicks = 0;
        // Unlike hatchEggs, this has no mother object, so both the brooder and the occupant are
        // resolved by UUID and unseated before their fields are cleared.
        clearBroodingPeacock(level);
        clearGuardingPeacock(level);
        clearOccupyingPeacockEntity(level);
        broodingPeacockUuid = null;
        clearOccupyingPeacock();
        removeSeat();
        updateVisualState();
        m_6596_();

        return hatched;
    }

    /**
     * Ends the occupant's riding, sit animation and brooding-nest link, but leaves
     * occupyingPeacockUuid set. Callers clear it afterwards with clearOccupyingPeacock.
     */
    private void clearOccupyingPeacockEntity(ServerLevel level) {
        if (occupyingPeacockUuid == null) return;

        Entity entity = level.m_8791_(occupyingPeacockUuid);

        if (entity instanceof PeacockEntity peacock) {
            if (peacock.m_20159_()) {
                peacock.m_8127_();
            }

            peacock.stopNestSitAnimation();
            peacock.clearBroodingNest();
        } else if (entity instanceof ChickenEntity chicken) {
            if (chicken.m_20159_()) {
                chicken.m_8127_();
            }

            chicken.stopNestSitAnimation();
            chicken.clearBroodingNest();
        } else if (entity instanceof CrowEntity crow) {
            if (crow.m_20159_()) {
                crow.m_8127_();
            }

            crow.stopNestSitAnimation();
            crow.clearBroodingNest();
        }
    }

    /**
     * Walks all three slots. Empty and unfertilized slots are skipped and keep their items. Each
     * fertilized egg picks a species by item, falling back to peacock for any other fertilized
     * egg. The helper copies genetics from the egg, the child gets the age value -24000, and it is
     * placed half a block in and 0.35 up from the block's corner.
     */
    private int spawnChildrenFromEggs(ServerLevel level, float yaw) {
        int hatched = 0;

        for (int i = 0; i < itemHandler.getSlots(); i++) {
            ItemStack eggStack = itemHandler.getStackInSlot(i);

            if (eggStack.m_41619_() || !EggFertilityHelper.isFertilized(eggStack)) {
                continue;
            }

            if (eggStack.m_150930_(ModItems.SWAN_EGG.get())) {
                SwanEntity child = ModEntities.SWAN.get().m_20615_(level);

                // m_20615_ can return null. That egg then adds nothing to the count, but its slot
                // is still emptied below.
                if (child != null) {
                    SwanEggHelper.applyGeneticsToChild(child, eggStack);

                    child.m_146762_(-24000);
                    child.m_7678_(
                            f_58858_.m_123341_() + 0.5D,
                            f_58858_.m_123342_() + 0.35D,
                            f_58858_.m_123343_() + 0.5D,
                            yaw,
                            0.0F
                    );

                    level.m_7967_(child);
                    hatched++;
                }
            } else if (eggStack.m_150930_(ModItems.GOOSE_EGG.get())) {
                GooseEntity child = ModEntities.GOOSE.get().m_20615_(level);

                if (child != null) {
                    GooseEggHelper.applyGeneticsToChild(child, eggStack);

                    child.m_146762_(-24000);
                    child.m_7678_(
                            f_58858_.m_123341_() + 0.5D,
                            f_58858_.m_123342_() + 0.35D,
                            f_58858_.m_123343_() + 0.5D,
                            yaw,
                            0.0F
                    );

                    level.m_7967_(child);
                    hatched++;
                }
            } else if (eggStack.m_150930_(ModItems.DUCK_EGG.get())) {
                DuckEntity child = ModEntities.DUCK.get().m_20615_(level);

                if (child != null) {
                    DuckEggHelper.applyGeneticsToChild(child, eggStack);

                    child.m_146762_(-24000);
                    child.m_7678_(
                            f_58858_.m_123341_() + 0.5D,
                            f_58858_.m_123342_() + 0.35D,
                            f_58858_.m_123343_() + 0.5D,
                            yaw,
                            0.0F
                    );

                    level.m_7967_(child);
                    hatched++;
                }
            } else if (eggStack.m_150930_(ModItems.PIGEON_EGG.get())) {
                PigeonEntity child = ModEntities.PIGEON.get().m_20615_(level);

                if (child != null) {
                    PigeonEggHelper.applyGeneticsToChild(child, eggStack);

                    child.m_146762_(-24000);
                    child.m_7678_(
                            f_58858_.m_123341_() + 0.5D,
                            f_58858_.m_123342_() + 0.35D,
                            f_58858_.m_123343_() + 0.5D,
                            yaw,
                            0.0F
                    );

                    level.m_7967_(child);
                    hatched++;
                }
            } else if (eggStack.m_150930_(ModItems.CROW_EGG.get())) {
                CrowEntity child = ModEntities.CROW.get().m_20615_(level);

                if (child != null) {
                    CrowEggHelper.applyGeneticsToChild(child, eggStack);

                    child.m_146762_(-24000);
                    child.m_7678_(
                            f_58858_.m_123341_() + 0.5D,
                            f_58858_.m_123342_() + 0.35D,
                            f_58858_.m_123343_() + 0.5D,
                            yaw,
                            0.0F
                    );

                    level.m_7967_(child);
                    hatched++;
                }
            } else if (eggStack.m_150930_(ModItems.TURKEN_EGG.get())) {
                TurkenEntity child = ModEntities.TURKEN.get().m_20615_(level);

                if (child != null) {
                    TurkenEggHelper.applyGeneticsToChild(child, eggStack);

                    child.m_146762_(-24000);
                    child.m_7678_(
                            f_58858_.m_123341_() + 0.5D,
                            f_58858_.m_123342_() + 0.35D,
                            f_58858_.m_123343_() + 0.5D,
                            yaw,
                            0.0F
                    );

                    level.m_7967_(child);
                    hatched++;
                }
            } else if (eggStack.m_150930_(ModItems.TURKEY_EGG.get())) {
                TurkeyEntity child = ModEntities.TURKEY.get().m_20615_(level);

                if (child != null) {
                    TurkeyEggHelper.applyGeneticsToChild(child, eggStack);

                    child.m_146762_(-24000);
                    child.m_7678_(
                            f_58858_.m_123341_() + 0.5D,
                            f_58858_.m_123342_() + 0.35D,
                            f_58858_.m_123343_() + 0.5D,
                            yaw,
                            0.0F
                    );

                    level.m_7967_(child);
                    hatched++;
                }
            } else if (eggStack.m_150930_(ModItems.GUINEA_FOWL_EGG.get())) {
                GuineaFowlEntity child = ModEntities.GUINEA_FOWL.get().m_20615_(level);

                if (child != null) {
                    GuineaFowlEggHelper.applyGeneticsToChild(child, eggStack);

                    child.m_146762_(-24000);
                    child.m_7678_(
                            f_58858_.m_123341_() + 0.5D,
                            f_58858_.m_123342_() + 0.35D,
                            f_58858_.m_123343_() + 0.5D,
                            yaw,
                            0.0F
                    );

                    level.m_7967_(child);
                    hatched++;
                }
            } else if (eggStack.m_150930_(ModItems.GARNIZE_EGG.get())) {
                GarnizeEntity child = ModEntities.GARNIZE.get().m_20615_(level);

                if (child != null) {
                    GarnizeEggHelper.applyGeneticsToChild(child, eggStack);

                    child.m_146762_(-24000);
                    child.m_7678_(
                            f_58858_.m_123341_() + 0.5D,
                            f_58858_.m_123342_() + 0.35D,
                            f_58858_.m_123343_() + 0.5D,
                            yaw,
                            0.0F
                    );

                    level.m_7967_(child);
                    hatched++;
                }
            } else if (eggStack.m_150930_(ModItems.CHICKEN_EGG.get())) {
                ChickenEntity child = ModEntities.CHICKEN.get().m_20615_(level);

                if (child != null) {
                    ChickenEggHelper.applyGeneticsToChild(child, eggStack);

                    child.m_146762_(-24000);
                    child.m_7678_(
                            f_58858_.m_123341_() + 0.5D,
                            f_58858_.m_123342_() + 0.35D,
                            f_58858_.m_123343_() + 0.5D,
                            yaw,
                            0.0F
                    );

                    level.m_7967_(child);
                    hatched++;
                }
            } else {
                PeacockEntity child = ModEntities.PEACOCK.get().m_20615_(level);

                if (child != null) {
                    PeacockEggHelper.applyGeneticsToChild(child, eggStack);

                    child.m_146762_(-24000);
                    child.m_7678_(
                            f_58858_.m_123341_() + 0.5D,
                            f_58858_.m_123342_() + 0.35D,
                            f_58858_.m_123343_() + 0.5D,
                            yaw,
                            0.0F
                    );

                    level.m_7967_(child);
                    hatched++;
                }
            }

            // Runs for every fertilized slot whether or not a child spawned. Each call fires
            // onContentsChanged, so the EGGS property drops one step at a time.
            itemHandler.setStackInSlot(i, ItemStack.f_41583_);
        }

        return hatched;
    }

    /**
     * Resolves the brooder by UUID and, if it is a peacock, chicken or crow, unseats it and ends
     * its sitting and brooding-nest link. It leaves broodingPeacockUuid for the caller to clear.
     */
    private void clearBroodingPeacock(ServerLevel level) {
        if (broodingPeacockUuid == null) return;

        Entity entity = level.m_8791_(broodingPeacockUuid);

        if (entity instanceof PeacockEntity peacock) {
            if (peacock.m_20159_()) {
                peacock.m_8127_();
            }

            peacock.stopNestSitAnimation();
            peacock.clearBroodingNest();
        } else if (entity instanceof ChickenEntity chicken) {
            if (chicken.m_20159_()) {
                chicken.m_8127_();
            }

            chicken.stopNestSitAnimation();
            chicken.clearBroodingNest();
        } else if (entity instanceof CrowEntity crow) {
            if (crow.m_20159_()) {
                crow.m_8127_();
            }

            crow.stopNestSitAnimation();
            crow.clearBroodingNest();
        }
    }

    /**
     * Tells the bird to stop guarding if it can be resolved, then always forgets the UUID, even
     * when the entity is gone or of another type.
     */
    private void clearGuardingPeacock(ServerLevel level) {
        if (guardingPeacockUuid != null) {
            Entity entity = level.m_8791_(guardingPeacockUuid);

            if (entity instanceof PeacockEntity peacock) {
                peacock.clearGuardingNest();
            } else if (entity instanceof ChickenEntity chicken) {
                chicken.clearGuardingNest();
            } else if (entity instanceof CrowEntity crow) {
                crow.clearGuardingNest();
            }
        }

        guardingPeacockUuid = null;
    }

    /**
     * True only while the guardian is alive and its m_5448_ target is a live Player for whom
     * neither m_7500_ nor m_5833_ holds. Once that player dies or the target changes, serverTick
     * may release the guardian.
     */
    private boolean isGuardianDefending(ServerLevel level) {
        if (guardingPeacockUuid == null) return false;

        Entity entity = level.m_8791_(guardingPeacockUuid);
        if (entity instanceof PeacockEntity peacock) {
            return peacock.m_6084_() &&
                    peacock.m_5448_() instanceof Player player &&
                    player.m_6084_() &&
                    !player.m_7500_() &&
                    !player.m_5833_();
        }

        if (entity instanceof ChickenEntity chicken) {
            return chicken.m_6084_() &&
                    chicken.m_5448_() instanceof Player player &&
                    player.m_6084_() &&
                    !player.m_7500_() &&
                    !player.m_5833_();
        }

        if (entity instanceof CrowEntity crow) {
            return crow.m_6084_() &&
                    crow.m_5448_() instanceof Player player &&
                    player.m_6084_() &&
                    !player.m_7500_() &&
                    !player.m_5833_();
        }

        return false;
    }

    private static boolean isNestEgg(ItemStack stack) {
        return EggFertilityHelper.isModBirdEgg(stack);
    }

    /**
     * Every nest takes only mod bird eggs. Crow nests hold only crow and pigeon eggs, and all
     * other nests take every mod egg except those two.
     */
    private boolean canAcceptEgg(ItemStack stack) {
        if (!isNestEgg(stack)) {
            return false;
        }

        if (isCrowNest()) {
            return stack.m_150930_(ModItems.CROW_EGG.get()) || stack.m_150930_(ModItems.PIGEON_EGG.get());
        }

        return !stack.m_150930_(ModItems.CROW_EGG.get()) && !stack.m_150930_(ModItems.PIGEON_EGG.get());
    }

    private boolean isCrowNest() {
        // Depends on the current block state's NestBlock and its size string. A non-nest block
        // makes this false, so the general egg rule applies.
        return m_58900_().m_60734_() instanceof NestBlock nest && "crow".equals(nest.getNestSize());
    }

    private boolean hasCrowEggsForBrooding() {
        for (int i = 0; i < itemHandler.getSlots(); i++) {
            ItemStack stack = itemHandler.getStackInSlot(i);

            if ((stack.m_150930_(ModItems.CROW_EGG.get()) || stack.m_150930_(ModItems.PIGEON_EGG.get()))
                    && EggFertilityHelper.isFertilized(stack)) {
                return true;
            }
        }

        return false;
    }

    @Override
    public Component m_5446_() {
        // The translation key for the title of the menu screen.
        return Component.m_237115_("container.jjfarms.nest");
    }

    @Nullable
    @Override
    public AbstractContainerMenu m_7208_(int id, Inventory inventory, Player player) {
        // The menu is built on this entity, and so on the unrestricted itemHandler that
        // getMenuHandler returns.
        return new NestMenu(id, inventory, this);
    }

    @Override
    public @NotNull <T> LazyOptional<T> getCapability(@NotNull Capability<T> cap, @Nullable Direction side) {
        // Any side gets the same extract-only view, so hoppers or pipes can pull eggs out but
        // cannot push them in.
        if (cap == ForgeCapabilities.ITEM_HANDLER) {
            return lazyItemHandler.cast();
        }

        return super.getCapability(cap, side);
    }

    @Override
    public void onLoad() {
        super.onLoad();
        // updateVisualState does nothing while f_58857_ is null, so the egg count is pushed to the
        // block state again here once the entity has its level.
        updateVisualState();
    }

    @Override
    public void invalidateCaps() {
        super.invalidateCaps();
        lazyItemHandler.invalidate();
    }

    @Override
    protected void m_183515_(@NotNull CompoundTag tag) {
        // The inventory and incubation counter are always written. Each UUID key is written only
        // when its field is set, and the load method reads a missing key as null.
        tag.m_128365_("Inventory", itemHandler.serializeNBT());

        if (seatEntityUuid != null) {
            tag.m_128362_("SeatEntity", seatEntityUuid);
        }

        if (occupyingPeacockUuid != null) {
            tag.m_128362_("OccupyingPeacock", occupyingPeacockUuid);
        }

        if (broodingPeacockUuid != null) {
            tag.m_128362_("BroodingPeacock", broodingPeacockUuid);
        }

        if (guardingPeacockUuid != null) {
            tag.m_128362_("GuardingPeacock", guardingPeacockUuid);
        }

        tag.m_128405_("IncubationTicks", incubationTicks);

        super.m_183515_(tag);
    }

    @Override
    public void m_142466_(@NotNull CompoundTag tag) {
        super.m_142466_(tag);

        if (tag.m_128441_("Inventory")) {
            itemHandler.deserializeNBT(tag.m_128469_("Inventory"));
        }

        // A key absent from the tag sets its field to null, so an old role is never kept over a
        // save that lacked it.
        seatEntityUuid = tag.m_128403_("SeatEntity") ? tag.m_128342_("SeatEntity") : null;
        occupyingPeacockUuid = tag.m_128403_("OccupyingPeacock") ? tag.m_128342_("OccupyingPeacock") : null;
        broodingPeacockUuid = tag.m_128403_("BroodingPeacock") ? tag.m_128342_("BroodingPeacock") : null;
        guardingPeacockUuid = tag.m_128403_("GuardingPeacock") ? tag.m_128342_("GuardingPeacock") : null;
        incubationTicks = tag.m_128451_("IncubationTicks");

        updateVisualState();
    }

    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    @Override
    public @NotNull CompoundTag m_5995_() {
        // Client sync carries only the eggs and the incubation counter. The UUIDs of seat,
        // occupant, brooder and guardian stay on the server.
        CompoundTag tag = super.m_5995_();
        tag.m_128365_("Inventory", itemHandler.serializeNBT());
        tag.m_128405_("IncubationTicks", incubationTicks);
        return tag;
    }

    @Override
    public Packet m_58483_() {
        // Both this override and getUpdatePacket build the packet from this entity through
        // m_195640_.
        return getUpdatePacket();
    }
}
