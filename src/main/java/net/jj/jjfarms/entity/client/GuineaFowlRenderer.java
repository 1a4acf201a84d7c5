/*
 * Draws GuineaFowlEntity through GeckoLib with a GuineaFowlModel, setting only f_114477_ to 0.35.
 */
package net.jj.jjfarms.entity.client;

import net.jj.jjfarms.entity.custom.GuineaFowlEntity;
import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class GuineaFowlRenderer extends GeoEntityRenderer<GuineaFowlEntity> {

    public GuineaFowlRenderer(EntityRendererProvider.Context context) {
        super(context, new GuineaFowlModel());
        this.f_114477_ = 0.35F;
    }
}
