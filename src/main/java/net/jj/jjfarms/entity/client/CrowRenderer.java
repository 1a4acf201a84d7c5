/*
 * Draws CrowEntity through GeckoLib with a CrowModel, plus a layer for the item held in the beak.
 */
package net.jj.jjfarms.entity.client;

import net.jj.jjfarms.entity.custom.CrowEntity;
import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class CrowRenderer extends GeoEntityRenderer<CrowEntity> {

    public CrowRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new CrowModel());

        this.f_114477_ = 0.25F;

        // The layer is given this renderer so it draws on the same model and bones, including
        // item_hold.
        this.addRenderLayer(new CrowHeldItemLayer(this));
    }
}
