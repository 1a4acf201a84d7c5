// Stand-in for Minecraft 1.20.1's DyeItem (not served here): only the members jjfarms calls.
package net.minecraft.world.item;

public class DyeItem extends Item {
    private final DyeColor dyeColor;

    public DyeItem(DyeColor dyeColor, Properties properties) {
        super(properties);
        this.dyeColor = dyeColor;
    }

    public DyeColor m_41089_() { // getDyeColor
        return dyeColor;
    }
}
