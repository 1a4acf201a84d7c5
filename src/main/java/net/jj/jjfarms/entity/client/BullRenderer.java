package net.jj.jjfarms.entity.client;

import net.jj.jjfarms.entity.custom.BullEntity;
import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class BullRenderer extends GeoEntityRenderer<BullEntity> {

    public BullRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new BullModel());

        this.f_114477_ = 1.05F;
        this.scaleWidth = 1.42F;
        this.scaleHeight = 1.42F;
    }
}
