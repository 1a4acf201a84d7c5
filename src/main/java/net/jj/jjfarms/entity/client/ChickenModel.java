/*
 * Maps a ChickenEntity to its GeckoLib resources. m_6162_() chooses between the chicken_breeding
 * files and the adult files for geometry, texture and animation. Textures are further chosen by
 * getVariant() among four breeds, and adult textures are also split by isFemale() into rooster and
 * hen sets. Breeding textures ignore sex, and every path is a new ResourceLocation in the jjfarms
 * namespace.
 */
package net.jj.jjfarms.entity.client;

import net.jj.jjfarms.entity.custom.ChickenEntity;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class ChickenModel extends GeoModel<ChickenEntity> {

    @Override
    public ResourceLocation getModelResource(ChickenEntity animatable) {
        if (animatable.m_6162_()) {
            return new ResourceLocation("jjfarms", "geo/chicken/chicken_breeding.geo.json");
        }

        return new ResourceLocation("jjfarms", "geo/chicken/chicken.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(ChickenEntity animatable) {
        // Any variant other than the barnevelder, marans and golden comet constants, including
        // unexpected values, falls through to the leghorn file.
        if (animatable.m_6162_()) {
            return switch (animatable.getVariant()) {
                case ChickenEntity.VARIANT_BARNEVELDER -> new ResourceLocation("jjfarms", "textures/entity/chicken_breeding/chicken_breeding_barnevelder.png");
                case ChickenEntity.VARIANT_MARANS -> new ResourceLocation("jjfarms", "textures/entity/chicken_breeding/chicken_breeding__marans.png");
                case ChickenEntity.VARIANT_GOLDEN_COMET -> new ResourceLocation("jjfarms", "textures/entity/chicken_breeding/chicken_breeding_golden_comet.png");
                default -> new ResourceLocation("jjfarms", "textures/entity/chicken_breeding/chicken_breeding_leghorn.png");
            };
        }

        // Only adults reach here. isFemale() false selects the rooster files, so sex changes the
        // texture but never the model or animation.
        if (!animatable.isFemale()) {
            return switch (animatable.getVariant()) {
                case ChickenEntity.VARIANT_BARNEVELDER -> new ResourceLocation("jjfarms", "textures/entity/chicken/chicken_rooster_barnevelder.png");
                case ChickenEntity.VARIANT_MARANS -> new ResourceLocation("jjfarms", "textures/entity/chicken/chicken_rooster_marans.png");
                case ChickenEntity.VARIANT_GOLDEN_COMET -> new ResourceLocation("jjfarms", "textures/entity/chicken/chicken_rooster_golden_comet.png");
                default -> new ResourceLocation("jjfarms", "textures/entity/chicken/chicken_rooster_leghorn.png");
            };
        }

        // Adult hens use the plain chicken_<breed> names with the same leghorn fallback as the
        // other two switches.
        return switch (animatable.getVariant()) {
            case ChickenEntity.VARIANT_BARNEVELDER -> new ResourceLocation("jjfarms", "textures/entity/chicken/chicken_barnevelder.png");
            case ChickenEntity.VARIANT_MARANS -> new ResourceLocation("jjfarms", "textures/entity/chicken/chicken_marans.png");
            case ChickenEntity.VARIANT_GOLDEN_COMET -> new ResourceLocation("jjfarms", "textures/entity/chicken/chicken_golden_comet.png");
            default -> new ResourceLocation("jjfarms", "textures/entity/chicken/chicken_leghorn.png");
        };
    }

    @Override
    public ResourceLocation getAnimationResource(ChickenEntity animatable) {
        // Follows the same m_6162_() split as getModelResource, so the breeding geometry is always
        // paired with the breeding animation file.
        if (animatable.m_6162_()) {
            return new ResourceLocation("jjfarms", "animations/chicken/chicken_breeding.animations.json");
        }

        return new ResourceLocation("jjfarms", "animations/chicken/chicken_animation.json");
    }
}
