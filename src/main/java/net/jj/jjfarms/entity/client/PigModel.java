/*
 * Resolves pig geometry, texture and animation files for GeckoLib. Geometry and animation depend
 * only on m_6162_(). The texture path is assembled from three independent parts: the breeding or
 * adult folder, a breed name from getVariant(), and a _mud suffix when isMuddy() is true.
 */
package net.jj.jjfarms.entity.client;

import net.jj.jjfarms.entity.custom.PigEntity;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class PigModel extends GeoModel<PigEntity> {
    @Override
    public ResourceLocation getModelResource(PigEntity animatable) {
        return animatable.m_6162_() ? new ResourceLocation("jjfarms", "geo/pig/pig_breeding.geo.json") : new ResourceLocation("jjfarms", "geo/pig/pig.geo.json");
    }
    @Override
    public ResourceLocation getTextureResource(PigEntity animatable) {
        // Any variant value not listed here falls to "duroc", so duroc is also what unexpected
        // values render as.
        String breed = switch (animatable.getVariant()) {
            case PigEntity.VARIANT_HAMPSHIRE -> "hampshire";
            case PigEntity.VARIANT_IBERIAN -> "iberian";
            case PigEntity.VARIANT_LANDRACE -> "landrace";
            case PigEntity.VARIANT_MANGALITSA -> "mangalitsa";
            case PigEntity.VARIANT_PIETRAIN -> "pietrain";
            case PigEntity.VARIANT_ANGRY -> "angry";
            default -> "duroc";
        };
        // Mud applies to both breeding and adult textures; e.g. a muddy iberian adult resolves to
        // textures/entity/pig/pig_iberian_mud.png, so a _mud file must exist for every breed,
        // angry included.
        String mud = animatable.isMuddy() ? "_mud" : "";
        if (animatable.m_6162_())
            return new ResourceLocation("jjfarms", "textures/entity/pig_breeding/pig_breeding_" + breed + mud + ".png");
        return new ResourceLocation("jjfarms", "textures/entity/pig/pig_" + breed + mud + ".png");
    }

    @Override
    public ResourceLocation getAnimationResource(PigEntity animatable) {
        return animatable.m_6162_() ? new ResourceLocation("jjfarms", "animations/pig/pig_breeding.animation.json") : new ResourceLocation("jjfarms", "animations/pig/pig.animation.json");
    }
}
