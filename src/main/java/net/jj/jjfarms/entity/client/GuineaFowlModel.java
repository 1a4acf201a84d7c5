/*
 * Chooses GeckoLib resources for a GuineaFowlEntity. m_6162_() selects breeding or adult geometry
 * and animation. Breeding textures use one shared file, while adult textures add a variant suffix
 * to the guinea_fowl base name.
 */
package net.jj.jjfarms.entity.client;

import net.jj.jjfarms.entity.custom.GuineaFowlEntity;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class GuineaFowlModel extends GeoModel<GuineaFowlEntity> {

    @Override
    public ResourceLocation getModelResource(GuineaFowlEntity animatable) {
        return new ResourceLocation(
                "jjfarms",
                animatable.m_6162_()
                        ? "geo/guinea_fowl/guinea_fowl_breeding.geo.json"
                        : "geo/guinea_fowl/guinea_fowl.geo.json"
        );
    }

    @Override
    public ResourceLocation getTextureResource(GuineaFowlEntity animatable) {
        // Breeding birds share one texture and getVariant() is not consulted.
        if (animatable.m_6162_()) {
            return new ResourceLocation(
                    "jjfarms",
                    "textures/entity/guinea_fowl/guinea_fowl_breeding.png"
            );
        }

        // The suffixes carry their own leading underscore, so the default "" yields
        // guinea_fowl.png and black yields guinea_fowl_black.png.
        String variant = switch (animatable.getVariant()) {
            case GuineaFowlEntity.VARIANT_BLACK -> "_black";
            case GuineaFowlEntity.VARIANT_WHITE -> "_white";
            case GuineaFowlEntity.VARIANT_VULTURINA -> "_vulturina";
            default -> "";
        };

        // Adult and breeding textures sit in the same guinea_fowl folder.
        return new ResourceLocation(
                "jjfarms",
                "textures/entity/guinea_fowl/guinea_fowl" + variant + ".png"
        );
    }

    @Override
    public ResourceLocation getAnimationResource(GuineaFowlEntity animatable) {
        return new ResourceLocation(
                "jjfarms",
                animatable.m_6162_()
                        ? "animations/guinea_fowl/guinea_fowl_breeding.animation.json"
                        : "animations/guinea_fowl/guinea_fowl.animation.json"
        );
    }
}
