/*
 * Picks the GeckoLib geometry, texture and animation files for a BullEntity. When m_6162_() is
 * true, every resource comes from the cow_breeding set shared with CowModel; otherwise the bull
 * set is used. The adult texture path is built from the breed name plus optional suffixes.
 */
package net.jj.jjfarms.entity.client;

import net.jj.jjfarms.entity.custom.BullEntity;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class BullModel extends GeoModel<BullEntity> {

    @Override
    public ResourceLocation getModelResource(BullEntity animatable) {
        return new ResourceLocation(
                "jjfarms",
                animatable.m_6162_()
                        ? "geo/cow/cow_breeding.geo.json"
                        : "geo/bull/bull.geo.json"
        );
    }

    @Override
    public ResourceLocation getTextureResource(BullEntity animatable) {
        String breed = animatable.getBreedTextureName();

        // The m_6162_() texture ignores ear tag and piercing and uses exactly the same
        // cow_breeding_<breed> path as CowModel.
        if (animatable.m_6162_()) {
            return new ResourceLocation(
                    "jjfarms",
                    "textures/entity/cow_breeding/cow_breeding_" + breed + ".png"
            );
        }

        // Suffix order is fixed, ear tag before ring: for breed "x" with both flags the file is
        // bull_x_label_ring.png, with only the ring it is bull_x_ring.png, and with neither it is
        // bull_x.png.
        String tag = animatable.hasEarTag() ? "_label" : "";
        String decor = animatable.hasPiercing() ? "_ring" : "";

        return new ResourceLocation(
                "jjfarms",
                "textures/entity/bull/bull_" + breed + tag + decor + ".png"
        );
    }

    @Override
    public ResourceLocation getAnimationResource(BullEntity animatable) {
        return new ResourceLocation(
                "jjfarms",
                animatable.m_6162_()
                        ? "animations/cow/cow_breeding.animation.json"
                        : "animations/bull/bull.animation.json"
        );
    }
}
