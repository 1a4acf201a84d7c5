/*
 * Builds a GeckoLib controller named eat_controller that plays the given animation while the
 * caller's predicate reports eating, and stops it otherwise. State kept across callback frames
 * lets the controller tell the first eating frame from later ones.
 */
package net.jj.jjfarms.util;

import java.util.function.Predicate;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;

public final class AnimalAnimationControllers {
	public static final String EAT_CONTROLLER = "eat_controller";

	private AnimalAnimationControllers() {
	}

	public static <T extends GeoAnimatable> AnimationController<T> createEatController(T animatable, Predicate<T> isEating, RawAnimation animation) {
		// Single-element array so the lambda can change captured state. Each controller gets its
		// own array, so each animatable tracks its own start of eating.
		boolean[] wasEating = {false};

		AnimationController<T> controller = new AnimationController<>(animatable, EAT_CONTROLLER, 2, state -> {
			if (!isEating.test(animatable)) {
				wasEating[0] = false;
				return PlayState.STOP;
			}

			// Reset when the eating state starts so one eat action starts one animation.
			if (!wasEating[0]) {
				state.resetCurrentAnimation();
				state.setAnimation(animation);
			} else if (!state.isCurrentAnimation(animation)) {
				state.setAnimation(animation);
			}
			wasEating[0] = true;
			return PlayState.CONTINUE;
		});
		controller.transitionLength(2);
		return controller;
	}
}
