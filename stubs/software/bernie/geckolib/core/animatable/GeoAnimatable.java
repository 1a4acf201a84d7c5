// Stand-in for GeckoLib 4's GeoAnimatable (not served here): only the members jjfarms implements or calls.
package software.bernie.geckolib.core.animatable;

import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;

public interface GeoAnimatable {
    void registerControllers(AnimatableManager.ControllerRegistrar controllers);

    AnimatableInstanceCache getAnimatableInstanceCache();

    /** The animatable's age in ticks, which drives its animations. */
    double getTick(Object object);
}
