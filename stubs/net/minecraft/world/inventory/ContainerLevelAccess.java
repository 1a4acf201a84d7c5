// Stand-in for Minecraft 1.20.1's ContainerLevelAccess (not served here): the level and position a menu belongs to.
package net.minecraft.world.inventory;

import java.util.function.BiFunction;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public interface ContainerLevelAccess {
    <T> T m_39292_(BiFunction<Level, BlockPos, T> function, T defaultValue); // evaluate

    static ContainerLevelAccess m_39289_(Level level, BlockPos pos) { // create
        return new ContainerLevelAccess() {
            @Override
            public <T> T m_39292_(BiFunction<Level, BlockPos, T> function, T defaultValue) { // evaluate
                // Null gives the default here; Minecraft throws.
                T result = function.apply(level, pos);
                return result != null ? result : defaultValue;
            }
        };
    }
}
