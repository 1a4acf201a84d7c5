// Stand-in for GeckoLib 4's PlayState (not served here): what an animation state handler answers.
package software.bernie.geckolib.core.object;

public enum PlayState {
    CONTINUE,
    STOP
}
