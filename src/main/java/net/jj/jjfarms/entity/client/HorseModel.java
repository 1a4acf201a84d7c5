/*
 * Chooses GeckoLib resources for a HorseEntity. m_6162_() selects the horse_breeding or adult
 * geometry and animation. Textures are named from getVariantTextureName(), and adults get a
 * "_saddle" suffix when m_6254_() is true.
 */
package net.jj.jjfarms.entity.client;

import net.jj.jjfarms.entity.custom.HorseEntity;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class HorseModel extends GeoModel<HorseEntity> {

    @Override
    public ResourceLocation getModelResource(HorseEntity animatable) {
        if (animatable.m_6162_()) {
            return new ResourceLocation("jjfarms", "geo/horse/horse_breeding.geo.json");
        }

        return new ResourceLocation("jjfarms", "geo/horse/horse.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(HorseEntity animatable) {
        String variant = animatable.getVariantTextureName();

        // Breeding textures never take the saddle suffix.
        if (animatable.m_6162_()) {
            return new ResourceLocation(
                    "jjfarms",
                    "textures/entity/horse_breeding/horse_breeding_" + variant + ".png"
            );
        }

        // For variant "x" the adult file is horse_x_saddle.png when m_6254_() is true and
        // horse_x.png otherwise.
        String saddle = animatable.m_6254_() ? "_saddle" : "";

        return new ResourceLocation(
                "jjfarms",
                "textures/entity/horse/horse_" + variant + saddle + ".png"
        );
    }

    @Override
    public ResourceLocation getAnimationResource(HorseEntity animatable) {
        if (animatable.m_6162_()) {
            return new ResourceLocation("jjfarms", "animations/horse/horse_breeding.animation.json");
        }

        return new ResourceLocation("jjfarms", "animations/horse/horse.animation.json");
    }
}
