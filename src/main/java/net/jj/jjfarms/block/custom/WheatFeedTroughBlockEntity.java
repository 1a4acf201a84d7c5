/*
 * Holds the trough's food count (0 to MAX_FOOD) and an optional UUID reservation, and mirrors the
 * count into the STAGE of all three parts. The block's click and removal code only reaches the
 * center's entity, and syncStage only acts when its own state is PART 1. reserve lets a single
 * UUID claim a non-empty trough. consumeServing clears that claim when the last serving goes, and
 * release frees it early. Both fields are saved and restored with the block.
 */
package net.jj.jjfarms.block.custom;

import java.util.UUID;

import net.jj.jjfarms.block.entity.ModBlockEntities;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.Containers;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class WheatFeedTroughBlockEntity extends BlockEntity {
    public static final int MAX_FOOD = 3;

    private int wheatStored;
    /**
     * null means the trough is unreserved.
     */
    private UUID reservedBy;

    public WheatFeedTroughBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.WHEAT_FEED_TROUGH_BLOCK_ENTITY.get(), pos, state);
    }

    public int getWheatStored() {
        return wheatStored;
    }

    public boolean hasFood() {
        return wheatStored > 0;
    }

    /**
     * Fails at MAX_FOOD: with 3 stored, a fourth add returns false and changes nothing.
     */
    public boolean addWheat() {
        if (wheatStored >= MAX_FOOD) {
            return false;
        }
        wheatStored++;
        syncStage();
        return true;
    }

    public boolean consumeServing() {
        if (wheatStored <= 0) {
            return false;
        }
        wheatStored--;
        // Emptying the trough frees any reservation, so another UUID can claim it after refilling.
        if (wheatStored <= 0) {
            reservedBy = null;
        }
        syncStage();
        return true;
    }

    public void dropStoredWheat() {
        // Runs only on the server and only when something is stored.
        if (f_58857_ == null || f_58857_.f_46443_ || wheatStored <= 0) {
            return;
        }
        // All servings drop as one stack at the block's middle; the count and reservation are then
        // reset, so a second call drops nothing.
        Containers.m_18992_(f_58857_, f_58858_.m_123341_() + 0.5, f_58858_.m_123342_() + 0.5, f_58858_.m_123343_() + 0.5,
                new ItemStack(Items.f_42405_, wheatStored));
        wheatStored = 0;
        reservedBy = null;
        m_6596_();
    }

    public boolean reserve(UUID uuid) {
        if (!hasFood()) {
            return false;
        }
        // The current holder may reserve again; any other UUID fails until release or emptying.
        if (reservedBy != null && !reservedBy.equals(uuid)) {
            return false;
        }
        reservedBy = uuid;
        m_6596_();
        return true;
    }

    public boolean isReservedBy(UUID uuid) {
        // A null UUID never matches, even when the trough is unreserved.
        return uuid != null && uuid.equals(reservedBy);
    }

    public void release(UUID uuid) {
        if (reservedBy != null && reservedBy.equals(uuid)) {
            reservedBy = null;
            m_6596_();
        }
    }

    private void syncStage() {
        m_6596_();
        if (f_58857_ == null) {
            return;
        }
        BlockState state = m_58900_();
        // An end's entity returns here without writing; only the center pushes the stage.
        if (!state.m_61138_(WheatFeedTroughBlock.STAGE) || !state.m_61138_(WheatFeedTroughBlock.PART)
                || state.m_61143_(WheatFeedTroughBlock.PART) != 1) {
            return;
        }
        int stage = getStageForFood(wheatStored);
        Direction facing = state.m_61143_(WheatFeedTroughBlock.FACING);
        for (int part = 0; part <= 2; part++) {
            BlockPos partPos = WheatFeedTroughBlock.getPartPos(f_58858_, facing, part);
            BlockState partState = f_58857_.m_8055_(partPos);
            // A position that no longer holds this block, or lacks the properties, is skipped,
            // which covers parts already broken.
            if (partState.m_60713_(state.m_60734_()) && partState.m_61138_(WheatFeedTroughBlock.STAGE)
                    && partState.m_61138_(WheatFeedTroughBlock.PART)) {
                f_58857_.m_7731_(partPos, partState.m_61124_(WheatFeedTroughBlock.STAGE, stage), 3);
            }
        }
    }

    public static int getStageForFood(int food) {
        // Maps 0 to 1, 1 to 2 and 3 to 4; out-of-range input is clamped into 1..4, so -5 gives 1
        // and 9 gives 4.
        return Math.max(1, Math.min(4, food + 1));
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        tag.m_128405_("WheatStored", wheatStored);
        if (reservedBy != null) {
            tag.m_128362_("ReservedBy", reservedBy);
        }
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        // Clamps the stored count into 0..MAX_FOOD, so a saved 7 loads as 3.
        wheatStored = Math.max(0, Math.min(MAX_FOOD, tag.m_128451_("WheatStored")));
        reservedBy = tag.m_128403_("ReservedBy") ? tag.m_128342_("ReservedBy") : null;
    }

    @Override
    public void onLoad() {
        super.onLoad();
        // Re-applies the stage after loading so every part's STAGE matches the restored count.
        syncStage();
    }
}
