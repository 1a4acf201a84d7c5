// Stand-in for GeckoLib 4's AnimationController (not served here): runs its state handler when animated and keeps the
// RawAnimation the handler (or a trigger) set. No keyframes are interpolated: the stand-in has no baked animations.
package software.bernie.geckolib.core.animation;

import java.util.LinkedHashMap;
import java.util.Map;
import org.jetbrains.annotations.Nullable;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.keyframe.event.ParticleKeyframeEvent;
import software.bernie.geckolib.core.keyframe.event.data.ParticleKeyframeData;
import software.bernie.geckolib.core.object.PlayState;

public class AnimationController<T extends GeoAnimatable> {
    protected final T animatable;
    protected final String name;
    protected final AnimationStateHandler<T> stateHandler;
    protected final Map<String, RawAnimation> triggerableAnimations = new LinkedHashMap<>();
    protected double transitionLength;
    protected boolean handlingTriggeredAnimations = false;
    protected ParticleKeyframeHandler<T> particleKeyframeHandler;
    protected RawAnimation triggeredAnimation = null;
    protected RawAnimation currentRawAnimation = null;
    protected boolean needsAnimationReload = false;
    protected State animationState = State.STOPPED;
    protected double tickOffset = 0;

    public AnimationController(T animatable, String name, int transitionTickTime, AnimationStateHandler<T> animationHandler) {
        this.animatable = animatable;
        this.name = name;
        this.transitionLength = transitionTickTime;
        this.stateHandler = animationHandler;
    }

    public AnimationController<T> transitionLength(int ticks) {
        this.transitionLength = ticks;
        return this;
    }

    public AnimationController<T> setParticleKeyframeHandler(ParticleKeyframeHandler<T> particleHandler) {
        this.particleKeyframeHandler = particleHandler;
        return this;
    }

    /** Registers an animation that triggerAnim(controller, name) can start on this controller. */
    public AnimationController<T> triggerableAnim(String name, RawAnimation animation) {
        triggerableAnimations.put(name, animation);
        return this;
    }

    /** Keeps calling the state handler while a triggered animation plays; if it answers STOP the trigger ends. */
    public AnimationController<T> receiveTriggeredAnimations() {
        this.handlingTriggeredAnimations = true;
        return this;
    }

    public String getName() {
        return name;
    }

    /** The animation this controller plays (null until a handler or trigger set one); see getAnimationState. */
    @Nullable
    public RawAnimation getCurrentRawAnimation() {
        return currentRawAnimation;
    }

    public State getAnimationState() {
        return animationState;
    }

    /** Starts the animation unless it already plays (a forced reset restarts it). */
    public void setAnimation(RawAnimation rawAnimation) {
        if (rawAnimation == null || rawAnimation.getAnimationStages().isEmpty()) {
            stop();
            return;
        }
        if (needsAnimationReload || !rawAnimation.equals(currentRawAnimation)) {
            currentRawAnimation = rawAnimation;
            animationState = transitionLength > 0 ? State.TRANSITIONING : State.RUNNING;
            tickOffset = animatable.getTick(animatable);
            needsAnimationReload = false;
        }
    }

    public void forceAnimationReset() {
        needsAnimationReload = true;
    }

    /** Stops playing; the last animation stays current, so a handler that asks for it again resumes it. */
    public void stop() {
        animationState = State.STOPPED;
    }

    /** Ticks since the current animation started (from the animatable's tick count). */
    public double getAnimationTick() {
        return animatable.getTick(animatable) - tickOffset;
    }

    public boolean tryTriggerAnimation(String animName) {
        RawAnimation anim = triggerableAnimations.get(animName);
        if (anim == null) return false;
        triggeredAnimation = anim;
        if (animationState == State.STOPPED) animationState = State.TRANSITIONING;
        return true;
    }

    /** Ends the triggered animation (when animName is null or names the animation that was triggered). */
    public void stopTriggeredAnimation(@Nullable String animName) {
        if (triggeredAnimation == null) return;
        if (animName != null && triggerableAnimations.get(animName) != triggeredAnimation) return;
        if (triggeredAnimation.equals(currentRawAnimation)) needsAnimationReload = true;
        triggeredAnimation = null;
    }

    protected PlayState handleAnimationState(AnimationState<T> state) {
        if (triggeredAnimation != null) {
            setAnimation(triggeredAnimation);
            if (!handlingTriggeredAnimations || stateHandler.handle(state) == PlayState.CONTINUE) return PlayState.CONTINUE;
            triggeredAnimation = null;
            needsAnimationReload = true;
        }
        return stateHandler.handle(state);
    }

    /** One animation frame: asks the handler (or the trigger) what to play; STOP stops the controller. */
    public void process(AnimationState<T> state) {
        state.withController(this);
        PlayState playState = handleAnimationState(state);
        needsAnimationReload = false;
        if (playState == PlayState.STOP || currentRawAnimation == null) {
            stop();
            return;
        }
        if (animationState == State.STOPPED) {
            animationState = transitionLength > 0 ? State.TRANSITIONING : State.RUNNING;
        } else if (animationState == State.TRANSITIONING && getAnimationTick() >= transitionLength) {
            animationState = State.RUNNING;
        }
    }

    /** Host helper (not in GeckoLib): reaches a particle keyframe of the current animation, calling the particle handler. */
    public void fireParticleKeyframe(String effect, String locator, String script) {
        if (particleKeyframeHandler != null) {
            double tick = getAnimationTick();
            particleKeyframeHandler.handle(new ParticleKeyframeEvent<>(animatable, tick, this, new ParticleKeyframeData(tick, effect, locator, script)));
        }
    }

    public enum State {
        RUNNING,
        TRANSITIONING,
        PAUSED,
        STOPPED
    }

    @FunctionalInterface
    public interface AnimationStateHandler<A extends GeoAnimatable> {
        PlayState handle(AnimationState<A> state);
    }

    @FunctionalInterface
    public interface ParticleKeyframeHandler<A extends GeoAnimatable> {
        void handle(ParticleKeyframeEvent<A> event);
    }
}
