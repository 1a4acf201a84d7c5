/*
 * Maps a swan's state to GeckoLib geometry, texture and animation files. Geometry and animation
 * switch only on m_6162_(). The texture lookup uses two parallel switches over four named variants
 * plus a white default. One switch points into swan_breeding with a swan_breeding_ prefix and the
 * other into swan, so each variant has a breeding texture and an adult texture.
 */
package net.jj.jjfarms.entity.client;

import net.jj.jjfarms.entity.custom.SwanEntity;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class SwanModel extends GeoModel<SwanEntity>{
    @Override
    public ResourceLocation getModelResource(SwanEntity animatable) {
        return animatable.m_6162_() ? new ResourceLocation("jjfarms", "geo/swan/swan_breeding.geo.json") : new ResourceLocation("jjfarms", "geo/swan/swan.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(SwanEntity animatable) {
        // The cases here and in the adult switch below must stay in step; a variant added to only
        // one switch would show the white texture in the other state.
        if(animatable.m_6162_())
            return switch (animatable.getVariant()) {
                case SwanEntity.VARIANT_BLACK -> new ResourceLocation("jjfarms", "textures/entity/swan_breeding/swan_breeding_black.png");
                case SwanEntity.VARIANT_BLACK_NECKED -> new ResourceLocation("jjfarms", "textures/entity/swan_breeding/swan_breeding_blacknecked.png");
                case SwanEntity.VARIANT_TRUMPETER -> new ResourceLocation("jjfarms", "textures/entity/swan_breeding/swan_breeding_trumpeter.png");
                case SwanEntity.VARIANT_WHOOPER -> new ResourceLocation("jjfarms", "textures/entity/swan_breeding/swan_breeding_whopper.png");
                default -> new ResourceLocation("jjfarms", "textures/entity/swan_breeding/swan_breeding_white.png");
            };
        else{
            return switch (animatable.getVariant()) {
                case SwanEntity.VARIANT_BLACK -> new ResourceLocation("jjfarms","textures/entity/swan/swan_black.png");
                case SwanEntity.VARIANT_BLACK_NECKED -> new ResourceLocation("jjfarms","textures/entity/swan/swan_blacknecked.png");
                case SwanEntity.VARIANT_TRUMPETER -> new ResourceLocation("jjfarms","textures/entity/swan/swan_trumpeter.png");
                case SwanEntity.VARIANT_WHOOPER -> new ResourceLocation("jjfarms","textures/entity/swan/swan_whopper.png");
                // Any variant without a case, whatever its value, renders as white; this default
                // matches the breeding switch above.
                default -> new ResourceLocation("jjfarms","textures/entity/swan/swan_white.png");
            };
        }
    }
    @Override
    public ResourceLocation getAnimationResource(SwanEntity animatable) {
        return animatable.m_6162_() ? new ResourceLocation("jjfarms", "animations/swan/swan_breeding.animation.json") : new ResourceLocation("jjfarms", "animations/swan/swan.animation.json");
    }
}
