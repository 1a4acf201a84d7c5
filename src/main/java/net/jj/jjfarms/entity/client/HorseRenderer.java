/*
 * Draws HorseEntity through GeckoLib with a HorseModel, enlarged uniformly by 1.08.
 */
package net.jj.jjfarms.entity.client;

import net.jj.jjfarms.entity.custom.HorseEntity;
import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class HorseRenderer extends GeoEntityRenderer<HorseEntity> {

    public HorseRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new HorseModel());

        this.f_114477_ = 1.0F;
        // The equal width and height factors keep proportions at 108 percent size.
        this.scaleWidth = 1.08F;
        this.scaleHeight = 1.08F;
    }
}
