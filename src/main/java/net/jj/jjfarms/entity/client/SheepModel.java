/*
 * Selects GeckoLib files for sheep. The breed name from getVariant() feeds both texture branches.
 * Breeding textures use only the breed, while adult textures also append suffixes for horns and
 * shearing.
 */
package net.jj.jjfarms.entity.client;

import net.jj.jjfarms.entity.custom.SheepEntity;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class SheepModel extends GeoModel<SheepEntity>{

    @Override
    public ResourceLocation getModelResource(SheepEntity animatable) {
        return animatable.m_6162_() ? new ResourceLocation("jjfarms", "geo/sheep/sheep_breeding.geo.json") : new ResourceLocation("jjfarms", "geo/sheep/sheep.geo.json");
    }
    @Override
    public ResourceLocation getTextureResource(SheepEntity animatable) {
        // Variants not matched here default to merina.
        String breed = switch (animatable.getVariant()) {
            case SheepEntity.VARIANT_KARAKUL -> "karakul";
            case SheepEntity.VARIANT_SUFFOLK -> "suffolk";
            default -> "merina";
        };

        if(animatable.m_6162_())
            return new ResourceLocation("jjfarms","textures/entity/sheep_breeding/sheep_" + breed + "_breeding.png");

        // Horns are added only for non-female sheep that are not Suffolk, so a non-female Suffolk
        // shares the hornless texture with every female.
        String gender = !animatable.isFemale() && animatable.getVariant() != SheepEntity.VARIANT_SUFFOLK ? "_horn" : "";
        // Suffixes are appended in a fixed order, horn then sheared: a sheared non-female karakul
        // resolves to sheep_karakul_horn_sheared.png.
        String sheared = animatable.isSheared() ? "_sheared" : "";
        return new ResourceLocation("jjfarms","textures/entity/sheep/sheep_" + breed + gender + sheared + ".png");
    }
    @Override
    public ResourceLocation getAnimationResource(SheepEntity animatable) {
        return animatable.m_6162_() ? new ResourceLocation("jjfarms", "animations/sheep/sheep_breeding.animation.json") : new ResourceLocation("jjfarms", "animations/sheep/sheep.animation.json");
    }
}
