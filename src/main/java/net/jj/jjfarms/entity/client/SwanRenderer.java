/*
 * Renders swans with GeckoLib through SwanModel and applies no scaling.
 */
package net.jj.jjfarms.entity.client;

import net.jj.jjfarms.entity.custom.SwanEntity;
import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class SwanRenderer extends GeoEntityRenderer<SwanEntity> {
    public SwanRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new SwanModel());
        // f_114477_ is 0.45 here, the same value TurkeyRenderer uses.
        this.f_114477_ = 0.45f;
    }
}
