// Stand-in for GeckoLib 4's GeckoLibUtil (not served here): only the members jjfarms calls, plus one host helper.
package software.bernie.geckolib.util;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;

public final class GeckoLibUtil {
    private GeckoLibUtil() {
    }

    public static AnimatableInstanceCache createInstanceCache(GeoAnimatable animatable) {
        // Always a plain cache; GeckoLib picks singleton or instanced by animatable.
        return new AnimatableInstanceCache(animatable);
    }

    /**
     * Host helper (not in GeckoLib): animates an entity for one frame, as its renderer would, and returns its manager.
     * Every controller runs the mod's state handler; the entity counts as moving like GeoEntityRenderer decides it
     * (average horizontal speed at least 0.015 blocks a tick).
     */
    public static <T extends Entity & GeoAnimatable> AnimatableManager<T> animate(T entity, float partialTick) {
        AnimatableManager<T> manager = entity.getAnimatableInstanceCache().getManagerForId(entity.m_19879_());
        Vec3 velocity = entity.m_20184_();
        float avgVelocity = (float) (Math.abs(velocity.f_82479_) + Math.abs(velocity.f_82481_)) / 2f;
        boolean moving = avgVelocity >= 0.015F;
        for (AnimationController<T> controller : manager.getAnimationControllers().values()) {
            // limbSwing stays 0, unlike GeoEntityRenderer.
            controller.process(new AnimationState<>(entity, 0, moving ? avgVelocity : 0, partialTick, moving));
        }
        return manager;
    }
}
