/*
 * Chooses the GeckoLib geometry, texture and animation files for a peacock from its current state,
 * so the renderer can draw it. All three lookups branch first on m_6162_(), which swaps in the
 * peacock_breeding set of files. The texture lookup then splits the remaining entities by
 * isFemale() and, within each group, by getVariant(). Each call builds a new ResourceLocation
 * under the jjfarms namespace.
 */
package net.jj.jjfarms.entity.client;

import net.jj.jjfarms.entity.custom.PeacockEntity;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class PeacockModel extends GeoModel<PeacockEntity>{

    @Override
    public ResourceLocation getModelResource(PeacockEntity animatable) {
        // The same m_6162_() test guards the animation lookup below, so geometry and animation are
        // always picked as a pair.
        if(animatable.m_6162_())
            return new ResourceLocation("jjfarms", "geo/peacock/peacock_breeding.json");
        else
            return new ResourceLocation("jjfarms", "geo/peacock/peacock.geo.json");
    }
    @Override
    public ResourceLocation getTextureResource(PeacockEntity animatable) {
        if(animatable.m_6162_())
            return switch (animatable.getVariant()) {
                case 1 -> new ResourceLocation("jjfarms","textures/entity/peacock_breeding/peacock_breeding_a.png");
                case 2 -> new ResourceLocation("jjfarms","textures/entity/peacock_breeding/peacock_breeding_b.png");
                default -> new ResourceLocation("jjfarms","textures/entity/peacock_breeding/peacock_breeding.png");
            };
        else if(animatable.isFemale())
            return switch (animatable.getVariant()) {
                case 1 -> new ResourceLocation("jjfarms","textures/entity/peacock/peacockfa.png");
                case 2 -> new ResourceLocation("jjfarms","textures/entity/peacock/peacockfb.png");
                default -> new ResourceLocation("jjfarms","textures/entity/peacock/peacockf.png");
            };
        else
            return switch (animatable.getVariant()) {
                case 1 -> new ResourceLocation("jjfarms","textures/entity/peacock/peacocka.png");
                case 2 -> new ResourceLocation("jjfarms","textures/entity/peacock/peacockb.png");
                default -> new ResourceLocation("jjfarms","textures/entity/peacock/peacock.png");
            };
    }
    @Override
    public ResourceLocation getAnimationResource(PeacockEntity animatable) {
        if(animatable.m_6162_())
            return new ResourceLocation("jjfarms", "animations/peacock/peacock_breeding.animation.json");
        else
            return new ResourceLocation("jjfarms", "animations/peacock/peacock.animation.json");

    }
}
