/*
 * Lets one animal at a time claim the corn by UUID and eat it a serving at a time. The serving
 * count lives in the block state and is read back on each call, so only the claim is saved with
 * this entity.
 */
package net.jj.jjfarms.block.custom;

import java.util.UUID;

import net.jj.jjfarms.block.entity.ModBlockEntities;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

// Keeps which animal is eating the corn; the uses left are the block's USES
public class CornFoliageBlockEntity extends BlockEntity {
    private UUID reservedBy;

    public CornFoliageBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.CORN_FOLIAGE_BLOCK_ENTITY.get(), pos, state);
    }

    private int getUses() {
        if (f_58857_ == null) {
            return 0;
        }
        BlockState state = f_58857_.m_8055_(f_58858_);
        // A state at this position without USES also reads as 0 uses, so hasFood is false and
        // reserve fails.
        return state.m_61138_(CornFoliageBlock.USES) ? state.m_61143_(CornFoliageBlock.USES) : 0;
    }

    public boolean hasFood() {
        return getUses() > 0;
    }

    public boolean reserve(UUID uuid) {
        if (!hasFood()) {
            return false;
        }
        // The same UUID can reserve again and still get true, while any other UUID is refused
        // until release or the last serving.
        if (reservedBy != null && !reservedBy.equals(uuid)) {
            return false;
        }
        reservedBy = uuid;
        m_6596_();
        return true;
    }

    public boolean isReservedBy(UUID uuid) {
        return uuid != null && uuid.equals(reservedBy);
    }

    public void release(UUID uuid) {
        if (reservedBy != null && reservedBy.equals(uuid)) {
            reservedBy = null;
            m_6596_();
        }
    }

    // Uses up one serving; the last one removes the corn
    public void consumeOne() {
        if (f_58857_ == null || f_58857_.f_46443_) {
            return;
        }
        int uses = getUses();
        if (uses <= 0) {
            return;
        }
        // With uses at 1 the block is removed instead. Starting from the default of 3, the first
        // call gives 2, the second gives 1 and the third removes the corn.
        if (uses == 1) {
            reservedBy = null;
            f_58857_.m_7471_(f_58858_, false);
            return;
        }
        f_58857_.m_7731_(f_58858_, f_58857_.m_8055_(f_58858_).m_61124_(CornFoliageBlock.USES, uses - 1), 3);
        m_6596_();
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        // The key is written only while the corn is reserved, and loading treats its absence as
        // null, so a free corn block stays free after a reload.
        if (reservedBy != null) {
            tag.m_128362_("ReservedBy", reservedBy);
        }
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        reservedBy = tag.m_128403_("ReservedBy") ? tag.m_128342_("ReservedBy") : null;
    }
}
