// Stand-in for Minecraft 1.20.1's ChunkAccess (not served here): only the members jjfarms calls.
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelAccessor;

public abstract class ChunkAccess {
    protected final ChunkPos f_187604_; // chunkPos
    private boolean unsaved;

    protected ChunkAccess(ChunkPos pos) {
        this.f_187604_ = pos;
    }

    public ChunkPos m_7697_() { // getPos
        return f_187604_;
    }

    public void m_8092_(boolean unsaved) { // setUnsaved
        this.unsaved = unsaved;
    }

    public LevelAccessor getWorldForge() {
        return null;
    }
}
