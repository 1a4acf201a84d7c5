/*
 * Draws CowEntity through GeckoLib with a CowModel, enlarged uniformly by 1.32.
 */
package net.jj.jjfarms.entity.client;

import net.jj.jjfarms.entity.custom.CowEntity;
import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class CowRenderer extends GeoEntityRenderer<CowEntity> {

    public CowRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new CowModel());

        this.f_114477_ = 0.93F;
        // The same factor on width and height keeps proportions while enlarging the model by 32
        // percent.
        this.scaleWidth = 1.32F;
        this.scaleHeight = 1.32F;
    }
}
