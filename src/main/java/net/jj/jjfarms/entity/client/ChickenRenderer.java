/*
 * Draws ChickenEntity through GeckoLib with a ChickenModel, setting only f_114477_.
 */
package net.jj.jjfarms.entity.client;

import net.jj.jjfarms.entity.custom.ChickenEntity;
import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class ChickenRenderer extends GeoEntityRenderer<ChickenEntity> {

    public ChickenRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new ChickenModel());
        // Assigned after super, replacing the base constructor's value for this renderer.
        this.f_114477_ = 0.3F;
    }
}
