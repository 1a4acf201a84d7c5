// Stand-in for GeckoLib 4's RawAnimation (not served here): a named sequence of animation stages.
package software.bernie.geckolib.core.animation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class RawAnimation {
    private final List<Stage> animationList = new ArrayList<>();

    private RawAnimation() {
    }

    public static RawAnimation begin() {
        return new RawAnimation();
    }

    /** Plays the named animation once. */
    public RawAnimation thenPlay(String animationName) {
        animationList.add(new Stage(animationName, false));
        return this;
    }

    /** Plays the named animation in a loop. */
    public RawAnimation thenLoop(String animationName) {
        animationList.add(new Stage(animationName, true));
        return this;
    }

    public List<Stage> getAnimationStages() {
        return Collections.unmodifiableList(animationList);
    }

    @Override
    public boolean equals(Object other) {
        // Compares the stage lists, while GeckoLib treats equal hash codes as equal.
        return this == other || other instanceof RawAnimation raw && raw.animationList.equals(animationList);
    }

    @Override
    public int hashCode() {
        return animationList.hashCode();
    }

    @Override
    public String toString() {
        return "RawAnimation" + animationList;
    }

    /** One stage: an animation name and whether it loops (GeckoLib's Animation.LoopType, reduced to LOOP or PLAY_ONCE). */
    public record Stage(String animationName, boolean loop) {
        @Override
        public String toString() {
            return animationName + (loop ? " (loop)" : " (play once)");
        }
    }
}
