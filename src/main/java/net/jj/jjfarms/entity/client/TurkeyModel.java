/*
 * Selects GeckoLib files for turkeys. When m_6162_() is true, a single breeding texture is used
 * regardless of variant or sex. Otherwise the texture name combines a variant name with an f or m
 * sex letter.
 */
package net.jj.jjfarms.entity.client;

import net.jj.jjfarms.entity.custom.TurkeyEntity;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class TurkeyModel extends GeoModel<TurkeyEntity>{

    @Override
    public ResourceLocation getModelResource(TurkeyEntity animatable) {
        return animatable.m_6162_() ? new ResourceLocation("jjfarms", "geo/turkey/turkey_breeding.geo.json") : new ResourceLocation("jjfarms", "geo/turkey/turkey.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(TurkeyEntity animatable) {
        // Unlike most models here, the breeding texture sits in the adult turkey folder rather
        // than in a separate breeding folder.
        if (animatable.m_6162_())
            return new ResourceLocation("jjfarms", "textures/entity/turkey/turkey_breeding.png");
        else{
            String variant = switch (animatable.getVariant()) {
                case TurkeyEntity.VARIANT_OCELADO -> "ocelado";
                case TurkeyEntity.VARIANT_BLUE_WILD -> "bluewild";
                default -> "wild";
            };
            // The parts are joined with underscores, e.g. a female ocelado gives
            // turkey_ocelado_f.png, while unmatched variants give turkey_wild_m.png or
            // turkey_wild_f.png.
            String sex = animatable.isFemale() ? "f" : "m";
            return new ResourceLocation("jjfarms", "textures/entity/turkey/turkey_" + variant + "_" + sex + ".png");
        }
    }

    @Override
    public ResourceLocation getAnimationResource(TurkeyEntity animatable) {
        return animatable.m_6162_() ? new ResourceLocation("jjfarms", "animations/turkey/turkey_breeding.animation.json") : new ResourceLocation("jjfarms", "animations/turkey/turkey.animation.json");
    }
}
