/*
 * Chooses GeckoLib files for turkens. The variant name is computed once and reused by both texture
 * branches. Breeding textures ignore sex, while adult textures pick a hen or rooster prefix from
 * isFemale().
 */
package net.jj.jjfarms.entity.client;

import net.jj.jjfarms.entity.custom.TurkenEntity;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class TurkenModel extends GeoModel<TurkenEntity> {
    @Override
    public ResourceLocation getModelResource(TurkenEntity animatable) {
        return animatable.m_6162_() ? new ResourceLocation("jjfarms", "geo/turken/turken_breeding.geo.json") : new ResourceLocation("jjfarms", "geo/turken/turken.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(TurkenEntity animatable) {
        // Variants not matched here default to ash, in both breeding and adult textures.
        String variant = switch (animatable.getVariant()) {
            case TurkenEntity.VARIANT_BONE -> "bone";
            case TurkenEntity.VARIANT_PALE -> "pale";
            default -> "ash";
        };

        if (animatable.m_6162_())
            return new ResourceLocation("jjfarms", "textures/entity/turken_breeding/turken_breeding_" + variant + ".png");
        else {
            // For example, a non-female pale adult resolves to
            // textures/entity/turken/turken_rooster_pale.png and a female one to turken_pale.png.
            String prefix = animatable.isFemale() ? "turken_" : "turken_rooster_";
            return new ResourceLocation("jjfarms", "textures/entity/turken/" + prefix + variant + ".png");
        }
    }

    @Override
    public ResourceLocation getAnimationResource(TurkenEntity animatable) {
        return animatable.m_6162_() ? new ResourceLocation("jjfarms", "animations/turken/turken_breeding.animation.json") : new ResourceLocation("jjfarms", "animations/turken/turken.animation.json");
    }
}
