// Stand-in for Minecraft 1.20.1's Containers (not served here): only the members jjfarms calls.
package net.minecraft.world;

import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Containers {
    /** Drops the stack as item entities of 10 to 30 items each, in the block at x/y/z, as Minecraft does. */
    public static void m_18992_(Level level, double x, double y, double z, ItemStack stack) { // dropItemStack
        RandomSource random = level.f_46441_;
        double width = 0.25D; // EntityType.ITEM's width
        double spread = 1.0D - width;
        double dropX = Math.floor(x) + random.m_188500_() * spread + width / 2.0D;
        double dropY = Math.floor(y) + random.m_188500_() * spread;
        double dropZ = Math.floor(z) + random.m_188500_() * spread + width / 2.0D;
        while (!stack.m_41619_()) {
            ItemEntity item = new ItemEntity(level, dropX, dropY, dropZ, stack.m_41620_(random.m_188503_(21) + 10));
            item.m_20334_(triangle(random, 0.0D, 0.11485000171139836D), triangle(random, 0.2D, 0.11485000171139836D),
                    triangle(random, 0.0D, 0.11485000171139836D));
            level.m_7967_(item);
        }
    }

    private static double triangle(RandomSource random, double mode, double deviation) {
        return mode + deviation * (random.m_188500_() - random.m_188500_());
    }
}
