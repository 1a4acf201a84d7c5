// Stand-in for Minecraft 1.20.1's BlockEntity (not served here): only the members jjfarms calls.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.util.LazyOptional;

public abstract class BlockEntity {
    private final BlockEntityType<?> f_58855_; // type
    protected Level f_58857_; // level
    protected final BlockPos f_58858_; // worldPosition
    protected boolean f_58859_; // remove
    private BlockState f_58856_; // blockState
    private CompoundTag persistentData;

    public BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        this.f_58855_ = type;
        this.f_58858_ = pos.m_7949_();
        this.f_58856_ = state;
    }

    public void m_142339_(Level level) { // setLevel
        this.f_58857_ = level;
    }

    public BlockPos m_58899_() { // getBlockPos
        return f_58858_;
    }

    public BlockState m_58900_() { // getBlockState
        return f_58856_;
    }

    public void m_155250_(BlockState state) { // setBlockState
        this.f_58856_ = state;
    }

    public BlockEntityType<?> m_58903_() { // getType
        return f_58855_;
    }

    public void m_142466_(CompoundTag tag) { // load
        if (tag.m_128441_("ForgeData")) persistentData = tag.m_128469_("ForgeData");
    }

    protected void m_183515_(CompoundTag tag) { // saveAdditional
        if (persistentData != null) tag.m_128365_("ForgeData", persistentData.m_6426_());
    }

    public final CompoundTag m_187480_() { // saveWithoutMetadata
        CompoundTag tag = new CompoundTag();
        m_183515_(tag);
        return tag;
    }

    public void m_6596_() { // setChanged
        if (f_58857_ != null) f_58857_.m_151543_(f_58858_);
    }

    public CompoundTag m_5995_() { // getUpdateTag
        return new CompoundTag();
    }

    public Packet<ClientGamePacketListener> m_58483_() { // getUpdatePacket
        return null;
    }

    public boolean m_58901_() { // isRemoved
        return f_58859_;
    }

    public void m_7651_() { // setRemoved
        this.f_58859_ = true;
        invalidateCaps();
    }

    public void m_6339_() { // clearRemoved
        this.f_58859_ = false;
    }

    public CompoundTag getPersistentData() {
        if (persistentData == null) persistentData = new CompoundTag();
        return persistentData;
    }

    public void onLoad() {
    }

    /**
     * Always empty here; Forge's version also returns capabilities attached to the block entity.
     */
    public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
        return LazyOptional.empty();
    }

    /**
     * Does nothing here; Forge invalidates the attached capabilities.
     */
    public void invalidateCaps() {
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" + f_58858_ + "}";
    }
}
