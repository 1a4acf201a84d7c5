/*
 * Draws peacocks through GeckoLib using a new PeacockModel, which supplies the state-dependent
 * geometry, texture and animation files.
 */
package net.jj.jjfarms.entity.client;

import net.jj.jjfarms.entity.custom.PeacockEntity;
import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class PeacockRenderer extends GeoEntityRenderer<PeacockEntity> {
    public PeacockRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new PeacockModel());
        // f_114477_ is set to 0.5 here; each renderer in this package sets its own value.
        this.f_114477_ = 0.5f;
    }
}
