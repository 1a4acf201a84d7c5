// Stand-in for Minecraft 1.20.1's Fluid (not served here): only the members jjfarms calls.
package net.minecraft.world.level.material;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/** A fluid type; its source state is the one FluidState of it the stand-in knows (no flowing levels). */
public class Fluid {
    private final FluidState defaultState = new FluidState(this);
    private final java.util.function.Supplier<Block> legacyBlock;

    public Fluid(java.util.function.Supplier<Block> legacyBlock) {
        this.legacyBlock = legacyBlock;
    }

    public final FluidState m_76145_() { // defaultFluidState
        return defaultState;
    }

    protected BlockState m_5804_(FluidState state) { // createLegacyBlock
        return legacyBlock.get().m_49966_();
    }
}
