// Stand-in for Minecraft 1.20.1's AxeItem (not served here): jjfarms only tests for it with instanceof.
package net.minecraft.world.item;

public class AxeItem extends Item {
    public AxeItem(Properties properties) {
        super(properties);
    }
}
