// Stand-in for Minecraft 1.20.1's TridentItem (not served here): jjfarms only tests for it with instanceof.
package net.minecraft.world.item;

public class TridentItem extends Item {
    public TridentItem(Properties properties) {
        super(properties);
    }
}
