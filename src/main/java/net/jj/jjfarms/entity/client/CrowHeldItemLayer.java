/*
 * Adds a GeckoLib render layer for crows that draws the stack from getBeakDisplayStack() at the
 * bone named item_hold. Every other bone gets ItemStack.f_41583_. The stack is rendered in GROUND
 * display context, with its own pose adjustments applied around the base layer's draw call.
 */
package net.jj.jjfarms.entity.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.jj.jjfarms.entity.custom.CrowEntity;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.renderer.GeoRenderer;
import software.bernie.geckolib.renderer.layer.BlockAndItemGeoLayer;

public class CrowHeldItemLayer extends BlockAndItemGeoLayer<CrowEntity> {

    public CrowHeldItemLayer(GeoRenderer<CrowEntity> renderer) {
        super(renderer);
    }

    @Override
    protected ItemStack getStackForBone(GeoBone bone, CrowEntity animatable) {
        // The bone name must match the geometry exactly; if a crow model lacks an item_hold bone,
        // nothing from the beak is drawn.
        if ("item_hold".equals(bone.getName())) {
            return animatable.getBeakDisplayStack();
        }

        // Returned for every bone other than item_hold.
        return ItemStack.f_41583_;
    }

    @Override
    protected ItemDisplayContext getTransformTypeForStack(GeoBone bone, ItemStack stack, CrowEntity animatable) {
        // Always GROUND, regardless of bone or item, so the stack uses the item's ground display
        // transform.
        return ItemDisplayContext.GROUND;
    }

    @Override
    protected void renderStackForBone(
            PoseStack poseStack,
            GeoBone bone,
            ItemStack stack,
            CrowEntity animatable,
            MultiBufferSource bufferSource,
            float partialTick,
            int packedLight,
            int packedOverlay
    ) {
        // The poseStack calls from here through the scale run before super.renderStackForBone, and
        // the closing call at the end runs after it. Keep new steps inside this bracket so the
        // values 0.05/-0.02, the 90.0F turn about Axis.f_252529_ and the 0.45 factor affect only
        // this stack.
        poseStack.m_85836_();
        poseStack.m_85837_(0.0D, 0.05D, -0.02D);
        poseStack.m_252781_(Axis.f_252529_.m_252977_(90.0F));
        poseStack.m_85841_(0.45F, 0.45F, 0.45F);

        super.renderStackForBone(
                poseStack,
                bone,
                stack,
                animatable,
                bufferSource,
                partialTick,
                packedLight,
                packedOverlay
        );

        // Must follow the super call; dropping it would leave this item's adjustments on the stack
        // for whatever the layer renders next.
        poseStack.m_85849_();
    }
}
