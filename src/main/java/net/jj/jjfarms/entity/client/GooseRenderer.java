/*
 * Draws GooseEntity through GeckoLib with a GooseModel, setting only f_114477_ to 0.42.
 */
package net.jj.jjfarms.entity.client;

import net.jj.jjfarms.entity.custom.GooseEntity;
import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class GooseRenderer extends GeoEntityRenderer<GooseEntity> {

    public GooseRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new GooseModel());

        this.f_114477_ = 0.42F;
    }
}
