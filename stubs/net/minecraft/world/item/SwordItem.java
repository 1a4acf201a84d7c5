// Stand-in for Minecraft 1.20.1's SwordItem (not served here): jjfarms only tests for it with instanceof.
package net.minecraft.world.item;

public class SwordItem extends Item {
    public SwordItem(Properties properties) {
        super(properties);
    }
}
