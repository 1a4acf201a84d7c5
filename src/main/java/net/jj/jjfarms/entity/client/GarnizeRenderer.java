/*
 * Draws GarnizeEntity through GeckoLib with a GarnizeModel, setting only f_114477_ to 0.25.
 */
package net.jj.jjfarms.entity.client;

import net.jj.jjfarms.entity.custom.GarnizeEntity;
import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class GarnizeRenderer extends GeoEntityRenderer<GarnizeEntity> {

    public GarnizeRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new GarnizeModel());
        this.f_114477_ = 0.25F;
    }
}
