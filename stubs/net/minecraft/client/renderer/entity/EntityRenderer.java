// Stand-in for Minecraft 1.20.1's EntityRenderer (not served here): only the members jjfarms calls or overrides.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.registries.ForgeRegistries;

public abstract class EntityRenderer<T extends Entity> {
    protected float f_114477_; // shadowRadius

    protected EntityRenderer(EntityRendererProvider.Context context) {
    }

    public abstract ResourceLocation m_5478_(T entity); // getTextureLocation

    /** Records an "entity" drawing: text is the entity type id, texture its texture, (x, y)-(z, shadowRadius). */
    public void m_7392_(T entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource buffer, int packedLight) { // render
        ResourceLocation type = ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_());
        buffer.record(new MultiBufferSource.Drawn("entity", String.valueOf(type), m_5478_(entity),
                (float) entity.m_20185_(), (float) entity.m_20186_(), (float) entity.m_20189_(), f_114477_, 0xFFFFFFFF));
    }
}
