/*
 * Chooses GeckoLib resources for a CrowEntity. m_6162_() selects the crow_breeding or adult
 * geometry and animation. Textures combine that split with a colour name taken from getVariant(),
 * so both texture sets share one naming scheme.
 */
package net.jj.jjfarms.entity.client;

import net.jj.jjfarms.entity.custom.CrowEntity;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class CrowModel extends GeoModel<CrowEntity> {

    @Override
    public ResourceLocation getModelResource(CrowEntity animatable) {
        return new ResourceLocation(
                "jjfarms",
                animatable.m_6162_()
                        ? "geo/crow/crow_breeding.geo.json"
                        : "geo/crow/crow.geo.json"
        );
    }

    @Override
    public ResourceLocation getTextureResource(CrowEntity animatable) {
        // Any variant other than brown-necked or pied, including unknown values, maps to "black".
        String variant = switch (animatable.getVariant()) {
            case CrowEntity.VARIANT_BROWN_NECKED -> "brown_necked";
            case CrowEntity.VARIANT_PIED -> "pied";
            default -> "black";
        };

        // The breeding and adult texture paths differ only in folder and prefix; for a pied crow
        // they are crow_breeding_pied.png and crow_pied.png.
        if (animatable.m_6162_()) {
            return new ResourceLocation(
                    "jjfarms",
                    "textures/entity/crow_breeding/crow_breeding_" + variant + ".png"
            );
        }

        return new ResourceLocation(
                "jjfarms",
                "textures/entity/crow/crow_" + variant + ".png"
        );
    }

    @Override
    public ResourceLocation getAnimationResource(CrowEntity animatable) {
        return new ResourceLocation(
                "jjfarms",
                animatable.m_6162_()
                        ? "animations/crow/crow_breeding.animation.json"
                        : "animations/crow/crow.animation.json"
        );
    }
}
