/*
 * Draws DuckEntity through GeckoLib with a DuckModel, setting only f_114477_ to 0.34.
 */
package net.jj.jjfarms.entity.client;

import net.jj.jjfarms.entity.custom.DuckEntity;
import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class DuckRenderer extends GeoEntityRenderer<DuckEntity> {

    public DuckRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new DuckModel());

        this.f_114477_ = 0.34F;
    }
}
