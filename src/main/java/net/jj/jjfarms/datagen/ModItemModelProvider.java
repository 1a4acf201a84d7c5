/*
 * Generates item model JSON for the "jjfarms" namespace during data generation. registerModels
 * gives CORN and CORN_SEEDS flat models through simpleItem.
 */
package net.jj.jjfarms.datagen;

import net.jj.jjfarms.item.ModItems;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraftforge.client.model.generators.ItemModelBuilder;
import net.minecraftforge.client.model.generators.ItemModelProvider;
import net.minecraftforge.common.data.ExistingFileHelper;
import net.minecraftforge.registries.RegistryObject;

public class ModItemModelProvider extends ItemModelProvider {
    public ModItemModelProvider(PackOutput output, ExistingFileHelper existingFileHelper) {
        super(output, "jjfarms", existingFileHelper);
    }

    @Override
    protected void registerModels() {
        simpleItem(ModItems.CORN);
        simpleItem(ModItems.CORN_SEEDS);
    }

    /**
     * Builds a model named after the item id's m_135815_ value, with parent "item/generated"
     * (minecraft namespace, since the one-argument ResourceLocation defaults to it) and layer0 set
     * to the texture "jjfarms:item/" plus that same value, so the texture file must carry the
     * item's registry path.
     */
    private ItemModelBuilder simpleItem(RegistryObject<Item> item) {
        return withExistingParent(item.getId().m_135815_(),
                new ResourceLocation("item/generated"))
                .texture("layer0",
                        new ResourceLocation("jjfarms", "item/" + item.getId().m_135815_()));
    }
}
