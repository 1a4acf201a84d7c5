/*
 * Chooses GeckoLib resources for a GooseEntity. m_6162_() splits geometry, animation and texture
 * into breeding and adult sets. An adult with isDetective() true gets a single fixed texture
 * whatever its variant; otherwise the texture name comes from getVariant().
 */
package net.jj.jjfarms.entity.client;

import net.jj.jjfarms.entity.custom.GooseEntity;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class GooseModel extends GeoModel<GooseEntity> {

    @Override
    public ResourceLocation getModelResource(GooseEntity animatable) {
        return new ResourceLocation(
                "jjfarms",
                animatable.m_6162_()
                        ? "geo/goose/goose_breeding.geo.json"
                        : "geo/goose/goose.geo.json"
        );
    }

    @Override
    public ResourceLocation getTextureResource(GooseEntity animatable) {
        // Both conditions are required, so a breeding goose flagged as detective still gets its
        // normal breeding texture.
        if (animatable.isDetective() && !animatable.m_6162_()) {
            return new ResourceLocation("jjfarms", "textures/entity/goose/goose_detective.png");
        }

        // Any variant other than canada, chinese or emperor, including unknown values, maps to
        // "white".
        String variant = switch (animatable.getVariant()) {
            case GooseEntity.VARIANT_CANADA -> "canada";
            case GooseEntity.VARIANT_CHINESE -> "chinese";
            case GooseEntity.VARIANT_EMPEROR -> "emperor";
            default -> "white";
        };

        // The same variant name feeds both sets, e.g. "canada" gives goose_breeding_canada.png or
        // goose_canada.png.
        return new ResourceLocation(
                "jjfarms",
                animatable.m_6162_()
                        ? "textures/entity/goose_breeding/goose_breeding_" + variant + ".png"
                        : "textures/entity/goose/goose_" + variant + ".png"
        );
    }

    @Override
    public ResourceLocation getAnimationResource(GooseEntity animatable) {
        return new ResourceLocation(
                "jjfarms",
                animatable.m_6162_()
                        ? "animations/goose/goose_breeding.animation.json"
                        : "animations/goose/goose.animation.json"
        );
    }
}
