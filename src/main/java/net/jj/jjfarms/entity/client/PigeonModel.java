/*
 * Supplies GeckoLib resources for pigeons. When m_6162_() is true, all three lookups return the
 * shared chick files and getVariant() is not consulted. Otherwise the texture name is pigeon_ plus
 * a colour chosen from the variant.
 */
package net.jj.jjfarms.entity.client;

import net.jj.jjfarms.entity.custom.PigeonEntity;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class PigeonModel extends GeoModel<PigeonEntity> {
    @Override
    public ResourceLocation getModelResource(PigeonEntity animatable) {
        return animatable.m_6162_() ? new ResourceLocation("jjfarms", "geo/pigeon/chick.geo.json") : new ResourceLocation("jjfarms", "geo/pigeon/pigeon.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(PigeonEntity animatable) {
        // Returning early here means the variant never changes the chick texture.
        if(animatable.m_6162_())
            return new ResourceLocation("jjfarms", "textures/entity/chick/chick.png");
        // VARIANT_WHITE gives pigeon_white.png, while any value not matched below gives
        // pigeon_bluestripes.png.
        String variant = switch (animatable.getVariant()) {
            case PigeonEntity.VARIANT_BLACK -> "black";
            case PigeonEntity.VARIANT_BOARD -> "board";
            case PigeonEntity.VARIANT_WHITE -> "white";
            default -> "bluestripes";
        };
        return new ResourceLocation("jjfarms", "textures/entity/pigeon/pigeon_" + variant + ".png");
    }

    @Override
    public ResourceLocation getAnimationResource(PigeonEntity animatable) {
        return animatable.m_6162_() ? new ResourceLocation("jjfarms", "animations/pigeon/chick.animation.json") : new ResourceLocation("jjfarms", "animations/pigeon/pigeon.animation.json");
    }
}
