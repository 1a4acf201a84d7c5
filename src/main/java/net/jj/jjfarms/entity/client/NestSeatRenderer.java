/*
 * An EntityRenderer for NestSeatEntity that overrides only m_5478_, returning one fixed texture
 * for every instance and inheriting all other behaviour from EntityRenderer.
 */
package net.jj.jjfarms.entity.client;

import net.jj.jjfarms.entity.custom.NestSeatEntity;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;

public class NestSeatRenderer extends EntityRenderer<NestSeatEntity> {

    /**
     * Built once and shared by all instances; it points at the minecraft namespace rather than
     * jjfarms.
     */
    private static final ResourceLocation TEXTURE =
            new ResourceLocation("minecraft", "textures/misc/white.png");

    public NestSeatRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @NotNull
    @Override
    public ResourceLocation m_5478_(@NotNull NestSeatEntity entity) {
        return TEXTURE;
    }
}
