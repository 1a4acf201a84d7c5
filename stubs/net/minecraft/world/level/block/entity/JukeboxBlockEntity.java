// Stand-in for Minecraft 1.20.1's JukeboxBlockEntity (not served here): only the members jjfarms calls.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.state.BlockState;

public class JukeboxBlockEntity extends BlockEntity {
    private boolean isPlaying;

    public JukeboxBlockEntity(BlockPos pos, BlockState state) {
        super(BlockEntityType.f_58921_, pos, state);
    }

    public boolean m_272025_() { // isRecordPlaying
        return isPlaying;
    }

    /** Host-side: a record starts playing (vanilla: a disc is inserted). */
    public void startPlaying() {
        isPlaying = true;
        m_6596_();
    }

    /** Host-side: the record stops (vanilla: it ends or is taken out). */
    public void stopPlaying() {
        isPlaying = false;
        m_6596_();
    }

    @Override
    public void m_142466_(CompoundTag tag) { // load
        super.m_142466_(tag);
        isPlaying = tag.m_128471_("IsPlaying");
    }

    @Override
    protected void m_183515_(CompoundTag tag) { // saveAdditional
        super.m_183515_(tag);
        tag.m_128379_("IsPlaying", isPlaying);
    }
}
