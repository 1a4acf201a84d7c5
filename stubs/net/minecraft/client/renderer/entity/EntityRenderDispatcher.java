// Stand-in for Minecraft 1.20.1's EntityRenderDispatcher (not served here): one renderer per entity type, made on first use.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

public class EntityRenderDispatcher {
    private final Map<EntityType<?>, EntityRenderer<?>> renderers = new HashMap<>();
    private final EntityRendererProvider.Context context = new EntityRendererProvider.Context();

    @SuppressWarnings("unchecked")
    public <T extends Entity> EntityRenderer<? super T> m_114382_(T entity) { // getRenderer
        return (EntityRenderer<? super T>) renderers.computeIfAbsent(entity.m_6095_(), type -> EntityRenderers.create(type, context));
    }

    @SuppressWarnings("unchecked")
    public <E extends Entity> void m_114384_(E entity, double x, double y, double z, float rotationYaw, float partialTicks, // render
                                             PoseStack poseStack, MultiBufferSource buffers, int packedLight) {
        EntityRenderer<E> renderer = (EntityRenderer<E>) m_114382_(entity);
        poseStack.m_85836_();
        poseStack.m_85837_(x, y, z);
        renderer.m_7392_(entity, rotationYaw, partialTicks, poseStack, buffers, packedLight);
        poseStack.m_85849_();
    }

    /** Host helper (not in Minecraft): renders one frame of the entity through its renderer (camera at
     * the world origin) and returns what it drew. */
    public List<MultiBufferSource.Drawn> render(Entity entity) {
        MultiBufferSource.BufferSource buffers = new MultiBufferSource.BufferSource();
        m_114384_(entity, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), entity.m_146908_(), 1.0F, new PoseStack(), buffers, 0xF000F0);
        return buffers.drawn();
    }
}
