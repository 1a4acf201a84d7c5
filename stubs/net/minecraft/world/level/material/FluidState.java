// Stand-in for Minecraft 1.20.1's FluidState (not served here): only the members jjfarms calls.
package net.minecraft.world.level.material;

import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.state.BlockState;

public final class FluidState {
    private final Fluid type;

    FluidState(Fluid type) {
        this.type = type;
    }

    public boolean m_76178_() { // isEmpty
        return type == Fluids.f_76191_;
    }

    public boolean m_205070_(TagKey<Fluid> tag) { // is
        return tag.contains(type);
    }

    public BlockState m_76188_() { // createLegacyBlock
        return type.m_5804_(this);
    }

    @Override
    public String toString() {
        return m_76178_() ? "FluidState{empty}" : "FluidState{" + type + "}";
    }
}
