/*
 * Chooses GeckoLib geometry, texture and animation files for a CowEntity. m_6162_() switches all
 * three to the cow_breeding set, which BullModel also uses. Adult texture names are built from
 * getBreedTextureName() plus an optional ear-tag suffix.
 */
package net.jj.jjfarms.entity.client;

import net.jj.jjfarms.entity.custom.CowEntity;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class CowModel extends GeoModel<CowEntity> {

    @Override
    public ResourceLocation getModelResource(CowEntity animatable) {
        return new ResourceLocation(
                "jjfarms",
                animatable.m_6162_()
                        ? "geo/cow/cow_breeding.geo.json"
                        : "geo/cow/cow.geo.json"
        );
    }

    @Override
    public ResourceLocation getTextureResource(CowEntity animatable) {
        String breed = animatable.getBreedTextureName();

        // The breeding texture depends only on the breed; the ear tag is not checked here.
        if (animatable.m_6162_()) {
            return new ResourceLocation(
                    "jjfarms",
                    "textures/entity/cow_breeding/cow_breeding_" + breed + ".png"
            );
        }

        // For breed "x" the adult file is cow_x_label.png with an ear tag and cow_x.png without
        // one; unlike the bull there is no ring suffix.
        String suffix = animatable.hasEarTag() ? "_label" : "";

        return new ResourceLocation(
                "jjfarms",
                "textures/entity/cow/cow_" + breed + suffix + ".png"
        );
    }

    @Override
    public ResourceLocation getAnimationResource(CowEntity animatable) {
        return new ResourceLocation(
                "jjfarms",
                animatable.m_6162_()
                        ? "animations/cow/cow_breeding.animation.json"
                        : "animations/cow/cow.animation.json"
        );
    }
}
