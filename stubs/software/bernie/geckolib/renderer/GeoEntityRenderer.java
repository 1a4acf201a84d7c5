// Stand-in for GeckoLib 4's GeoEntityRenderer (not served here): asks the mod's GeoModel for the entity's model, texture
// and animation resources, animates the entity, runs its layers on the model's bones, and records what it would draw.
package software.bernie.geckolib.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

/**
 * Draws nothing: each render call records Drawn entries on the buffer source and hands every bone
 * to each layer's renderForBone, where GeckoLib would emit vertices for the model's cubes.
 */
public class GeoEntityRenderer<T extends Entity & GeoAnimatable> extends EntityRenderer<T> implements GeoRenderer<T> {
    private static final int NO_OVERLAY = 655360;

    protected final List<GeoRenderLayer<T>> renderLayers = new ArrayList<>();
    protected final GeoModel<T> model;
    protected T animatable;
    protected float scaleWidth = 1;
    protected float scaleHeight = 1;

    public GeoEntityRenderer(EntityRendererProvider.Context renderManager, GeoModel<T> model) {
        super(renderManager);
        this.model = model;
    }

    @Override
    public GeoModel<T> getGeoModel() {
        return model;
    }

    @Override
    public T getAnimatable() {
        return animatable;
    }

    @Override
    public List<GeoRenderLayer<T>> getRenderLayers() {
        return renderLayers;
    }

    public GeoEntityRenderer<T> addRenderLayer(GeoRenderLayer<T> renderLayer) {
        renderLayers.add(renderLayer);
        return this;
    }

    public long getInstanceId(T animatable) {
        return animatable.m_19879_();
    }

    /** Host helper (not in GeckoLib, where the fields are protected): the model scale as (width, height). */
    public float[] getScale() {
        return new float[] {scaleWidth, scaleHeight};
    }

    @Override
    public ResourceLocation m_5478_(T animatable) { // getTextureLocation
        return model.getTextureResource(animatable);
    }

    /**
     * Records, at the entity's position (x, y)-(z, scaleWidth): "geo_model" (text: model id, texture: texture id),
     * "geo_animations" (text: animation file id), one "animation" per playing controller (text "<controller>: <anim names>"),
     * what the layers draw on each bone, and the "entity" drawing of EntityRenderer.
     */
    @Override
    public void m_7392_(T entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) { // render
        this.animatable = entity;
        float x = (float) entity.m_20185_();
        float y = (float) entity.m_20186_();
        float z = (float) entity.m_20189_();
        ResourceLocation modelId = model.getModelResource(entity);
        BakedGeoModel bakedModel = model.getBakedModel(modelId);
        ResourceLocation texture = m_5478_(entity);
        ResourceLocation animations = model.getAnimationResource(entity);

        Vec3 velocity = entity.m_20184_();
        float avgVelocity = (float) (Math.abs(velocity.f_82479_) + Math.abs(velocity.f_82481_)) / 2f;
        boolean moving = avgVelocity >= 0.015F;
        // GeckoLib fills the limb-swing arguments from the entity's walk animation; here limb
        // swing is 0 and the amount is the mean horizontal speed, e.g. velocity x 0.02, z -0.01
        // gives (0.02 + 0.01) / 2 = 0.015, which counts as moving.
        model.handleAnimations(entity, getInstanceId(entity), new AnimationState<>(entity, 0, moving ? avgVelocity : 0, partialTick, moving));

        bufferSource.record(new MultiBufferSource.Drawn("geo_model", modelId.toString(), texture, x, y, z, scaleWidth, 0xFFFFFFFF));
        bufferSource.record(new MultiBufferSource.Drawn("geo_animations", animations.toString(), null, x, y, z, scaleWidth, 0xFFFFFFFF));
        for (AnimationController<T> controller : entity.getAnimatableInstanceCache().<T>getManagerForId(getInstanceId(entity))
                .getAnimationControllers().values()) {
            RawAnimation playing = controller.getCurrentRawAnimation();
            if (playing == null || controller.getAnimationState() == AnimationController.State.STOPPED) continue;
            StringBuilder names = new StringBuilder(controller.getName()).append(':');
            for (RawAnimation.Stage stage : playing.getAnimationStages()) names.append(' ').append(stage.animationName());
            bufferSource.record(new MultiBufferSource.Drawn("animation", names.toString(), null, x, y, z, scaleWidth, 0xFFFFFFFF));
        }

        poseStack.m_85836_();
        poseStack.m_85841_(scaleWidth, scaleHeight, scaleWidth);
        RenderType renderType = RenderType.m_110458_(texture);
        for (GeoBone bone : bakedModel.allBones()) {
            for (GeoRenderLayer<T> layer : renderLayers) {
                layer.renderForBone(poseStack, entity, bone, renderType, bufferSource, partialTick, packedLight, NO_OVERLAY);
            }
        }
        poseStack.m_85849_();
        super.m_7392_(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
        this.animatable = null;
    }
}
