/*
 * Chooses GeckoLib resources for a GarnizeEntity. m_6162_() picks the garnize_breeding or adult
 * geometry and animation. Textures use a name from getVariant() and split three ways: the breeding
 * set, adult roosters (isFemale() false) and adult hens.
 */
package net.jj.jjfarms.entity.client;

import net.jj.jjfarms.entity.custom.GarnizeEntity;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class GarnizeModel extends GeoModel<GarnizeEntity> {

    @Override
    public ResourceLocation getModelResource(GarnizeEntity animatable) {
        if (animatable.m_6162_()) {
            return new ResourceLocation("jjfarms", "geo/garnize/garnize_breeding.geo.json");
        }

        return new ResourceLocation("jjfarms", "geo/garnize/garnize.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(GarnizeEntity animatable) {
        // Any variant other than painted, polish, polish dotted or red, including unknown values,
        // maps to "casal".
        String variant = switch (animatable.getVariant()) {
            case GarnizeEntity.VARIANT_PAINTED -> "painted";
            case GarnizeEntity.VARIANT_POLISH -> "polish";
            case GarnizeEntity.VARIANT_POLISH_DOTTED -> "polish_dotted";
            case GarnizeEntity.VARIANT_RED -> "red";
            default -> "casal";
        };

        // The breeding texture is checked first, so sex is ignored for these entities.
        if (animatable.m_6162_()) {
            return new ResourceLocation(
                    "jjfarms",
                    "textures/entity/garnize_breeding/garnize_breeding_" + variant + ".png"
            );
        }

        // For variant "red", a rooster gets garnize_rooster_red.png and a hen gets
        // garnize_red.png.
        if (!animatable.isFemale()) {
            return new ResourceLocation(
                    "jjfarms",
                    "textures/entity/garnize/garnize_rooster_" + variant + ".png"
            );
        }

        return new ResourceLocation(
                "jjfarms",
                "textures/entity/garnize/garnize_" + variant + ".png"
        );
    }

    @Override
    public ResourceLocation getAnimationResource(GarnizeEntity animatable) {
        if (animatable.m_6162_()) {
            return new ResourceLocation("jjfarms", "animations/garnize/garnize_breeding.animation.json");
        }

        return new ResourceLocation("jjfarms", "animations/garnize/garnize.animation.json");
    }
}
