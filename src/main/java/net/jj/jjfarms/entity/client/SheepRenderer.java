/*
 * Renders sheep with GeckoLib through SheepModel.
 */
package net.jj.jjfarms.entity.client;

import net.jj.jjfarms.entity.custom.SheepEntity;
import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class SheepRenderer extends GeoEntityRenderer<SheepEntity> {
    public SheepRenderer(EntityRendererProvider.Context context) {
        super(context, new SheepModel());
        // f_114477_ is 0.75, and the model is scaled 1.55 wide by 1.45 high, larger on both axes
        // than the pig scaling.
        this.f_114477_ = 0.75F;
        this.scaleWidth = 1.55F;
        this.scaleHeight = 1.45F;
    }
}
