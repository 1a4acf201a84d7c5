// Stand-in for GeckoLib 4's ParticleKeyframeEvent (not served here): handed to a controller's particle keyframe handler.
package software.bernie.geckolib.core.keyframe.event;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.keyframe.event.data.ParticleKeyframeData;

/**
 * Carries the animatable, animation tick, controller and particle keyframe to a handler; unlike
 * GeckoLib's class, it does not extend KeyFrameEvent.
 */
public class ParticleKeyframeEvent<T extends GeoAnimatable> {
    private final T animatable;
    private final double animationTick;
    private final AnimationController<T> controller;
    private final ParticleKeyframeData keyframeData;

    public ParticleKeyframeEvent(T animatable, double animationTick, AnimationController<T> controller, ParticleKeyframeData keyframeData) {
        this.animatable = animatable;
        this.animationTick = animationTick;
        this.controller = controller;
        this.keyframeData = keyframeData;
    }

    public T getAnimatable() {
        return animatable;
    }

    public double getAnimationTick() {
        return animationTick;
    }

    public AnimationController<T> getController() {
        return controller;
    }

    public ParticleKeyframeData getKeyframeData() {
        return keyframeData;
    }
}
