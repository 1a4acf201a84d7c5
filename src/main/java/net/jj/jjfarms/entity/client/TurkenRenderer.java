/*
 * Renders turkens with GeckoLib through TurkenModel, without scaling.
 */
package net.jj.jjfarms.entity.client;

import net.jj.jjfarms.entity.custom.TurkenEntity;
import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class TurkenRenderer extends GeoEntityRenderer<TurkenEntity> {
    public TurkenRenderer(EntityRendererProvider.Context context) {
        super(context, new TurkenModel());
        // f_114477_ is 0.35 here, between the pigeon's 0.24 and the swan's 0.45.
        this.f_114477_ = 0.35F;
    }
}
