// Stand-in for Minecraft 1.20.1's ItemNameBlockItem (not served here): a block item named after itself, not its block.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.registries.ForgeRegistries;

public class ItemNameBlockItem extends BlockItem {
    public ItemNameBlockItem(Block block, Properties properties) {
        super(block, properties);
    }

    @Override
    public String m_5524_() { // getDescriptionId: the item's own
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(this);
        return id == null ? super.m_5524_() : "item." + id.m_135827_() + "." + id.m_135815_();
    }
}
