/*
 * Renders pigeons with GeckoLib through PigeonModel, with no extra scaling.
 */
package net.jj.jjfarms.entity.client;

import net.jj.jjfarms.entity.custom.PigeonEntity;
import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class PigeonRenderer extends GeoEntityRenderer<PigeonEntity> {
    public PigeonRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new PigeonModel());
        // f_114477_ is set to 0.24, the smallest value among these renderers.
        this.f_114477_ = 0.24F;
    }
}
