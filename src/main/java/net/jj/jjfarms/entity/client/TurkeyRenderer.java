/*
 * Renders turkeys with GeckoLib through TurkeyModel, without scaling.
 */
package net.jj.jjfarms.entity.client;

import net.jj.jjfarms.entity.custom.TurkeyEntity;
import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class TurkeyRenderer extends GeoEntityRenderer<TurkeyEntity>{

    public TurkeyRenderer(EntityRendererProvider.Context context) {
        super(context, new TurkeyModel());
        // f_114477_ is 0.45 here, matching the value SwanRenderer sets.
        this.f_114477_ = 0.45F;
    }
}
