// Stand-in for Minecraft 1.20.1's Fluids (not served here): the empty fluid and water.
package net.minecraft.world.level.material;

import net.minecraft.tags.FluidTags;
import net.minecraft.world.level.block.Blocks;

public class Fluids {
    public static final Fluid f_76191_ = new Fluid(() -> Blocks.f_50016_); // EMPTY
    public static final Fluid f_76193_ = new Fluid(() -> Blocks.f_49990_); // WATER

    static {
        // Water joins this tag when the class loads. The game fills tags from loaded data packs
        // instead.
        FluidTags.f_13131_.bind(f_76193_);
    }
}
