/*
 * Renders pigs with GeckoLib through PigModel and enlarges the drawn model.
 */
package net.jj.jjfarms.entity.client;

import net.jj.jjfarms.entity.custom.PigEntity;
import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class PigRenderer extends GeoEntityRenderer<PigEntity> {
    public PigRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new PigModel());
        // f_114477_ is 0.7 here; the width and height scales differ, so the model is stretched
        // 1.42 times across and 1.25 times upward rather than uniformly.
        this.f_114477_ = 0.7F;
        this.scaleWidth = 1.42F;
        this.scaleHeight = 1.25F;
    }
}
