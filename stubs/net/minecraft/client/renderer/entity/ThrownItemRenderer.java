// Stand-in for Minecraft 1.20.1's ThrownItemRenderer (not served here): draws a thrown item as its item.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.projectile.ItemSupplier;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

public class ThrownItemRenderer<T extends Entity & ItemSupplier> extends EntityRenderer<T> {
    private static final ResourceLocation LOCATION_BLOCKS = new ResourceLocation("minecraft", "textures/atlas/blocks.png");

    public ThrownItemRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public ResourceLocation m_5478_(T entity) { // getTextureLocation
        return LOCATION_BLOCKS;
    }

    /** Records an "item" drawing of the entity's item (text: item id), then the entity itself. */
    @Override
    public void m_7392_(T entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource buffer, int packedLight) { // render
        ItemStack stack = entity.m_7846_();
        buffer.record(new MultiBufferSource.Drawn("item", String.valueOf(ForgeRegistries.ITEMS.getKey(stack.m_41720_())), null,
                (float) entity.m_20185_(), (float) entity.m_20186_(), (float) entity.m_20189_(), 0.0F, 0xFFFFFFFF));
        super.m_7392_(entity, entityYaw, partialTick, poseStack, buffer, packedLight);
    }
}
