/*
 * Chooses GeckoLib resources for a DuckEntity. m_6162_() splits geometry, animation and texture
 * into breeding and adult sets. getVariant() is first turned into one of four names: breeding
 * textures append that name directly, while adult textures look the file name up through
 * duckTextureName.
 */
package net.jj.jjfarms.entity.client;

import net.jj.jjfarms.entity.custom.DuckEntity;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class DuckModel extends GeoModel<DuckEntity> {

    @Override
    public ResourceLocation getModelResource(DuckEntity animatable) {
        return new ResourceLocation(
                "jjfarms",
                animatable.m_6162_()
                        ? "geo/duck/duck_breeding.geo.json"
                        : "geo/duck/duck.geo.json"
        );
    }

    @Override
    public ResourceLocation getTextureResource(DuckEntity animatable) {
        // Unknown variant values fall back to "mallard", so the result is always one of the four
        // names duckTextureName knows.
        String variant = switch (animatable.getVariant()) {
            case DuckEntity.VARIANT_MANDARIN -> "mandarin";
            case DuckEntity.VARIANT_BUN -> "bun";
            case DuckEntity.VARIANT_MUSCOVY -> "muscovy";
            default -> "mallard";
        };

        // Breeding paths are built as duck_breeding_<name>.png; adult paths are not concatenated
        // but come from a fixed lookup.
        return new ResourceLocation(
                "jjfarms",
                animatable.m_6162_()
                        ? "textures/entity/duck_breeding/duck_breeding_" + variant + ".png"
                        : "textures/entity/duck/" + duckTextureName(variant)
        );
    }

    @Override
    public ResourceLocation getAnimationResource(DuckEntity animatable) {
        return new ResourceLocation(
                "jjfarms",
                animatable.m_6162_()
                        ? "animations/duck/duck_breeding.animation.json"
                        : "animations/duck/duck.animation.json"
        );
    }

    /**
     * Maps one of the four names from getTextureResource to its adult file name. Anything other
     * than muscovy, mallard or mandarin returns duck_bun.png, so an unexpected name still yields a
     * file.
     */
    private static String duckTextureName(String variant) {
        return switch (variant) {
            case "muscovy" -> "duck_muscovy.png";
            case "mallard" -> "duc_mallard.png";
            case "mandarin" -> "duc_mandarin.png";
            default -> "duck_bun.png";
        };
    }
}
