// Stand-in for Minecraft 1.20.1's DoubleBlockHalf (not served here): only the members jjfarms calls.
package net.minecraft.world.level.block.state.properties;

public enum DoubleBlockHalf {
    UPPER,
    LOWER;

    @Override
    public String toString() {
        return this == UPPER ? "upper" : "lower";
    }
}
