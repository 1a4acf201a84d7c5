/*
 * Draws BullEntity through GeckoLib with a BullModel, scaled uniformly by BullEntity.RENDER_SCALE.
 */
package net.jj.jjfarms.entity.client;

import net.jj.jjfarms.entity.custom.BullEntity;
import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class BullRenderer extends GeoEntityRenderer<BullEntity> {

    public BullRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new BullModel());

        // Set after super so it replaces whatever the base constructor assigned.
        this.f_114477_ = 1.05F;
        // Width and height take the same factor, so the model keeps its proportions.
        this.scaleWidth = BullEntity.RENDER_SCALE;
        this.scaleHeight = BullEntity.RENDER_SCALE;
    }
}
