// Stand-in for Minecraft 1.20.1's LevelChunk (not served here): only the members jjfarms calls.
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;

/** A loaded chunk of a level; the blocks stay in the level, the chunk marks what is generated. */
public class LevelChunk extends ChunkAccess {
    private final Level level;

    public LevelChunk(Level level, ChunkPos pos) {
        super(pos);
        this.level = level;
    }

    @Override
    public LevelAccessor getWorldForge() {
        return level;
    }
}
