// Stand-in for GeckoLib 4's ParticleKeyframeData (not served here): a particle keyframe of an animation.
package software.bernie.geckolib.core.keyframe.event.data;

public class ParticleKeyframeData {
    /**
     * No getStartTick here, unlike GeckoLib.
     */
    private final double startTick;
    private final String effect;
    private final String locator;
    private final String script;

    public ParticleKeyframeData(double startTick, String effect, String locator, String script) {
        this.startTick = startTick;
        this.effect = effect;
        this.locator = locator;
        this.script = script;
    }

    public String getEffect() {
        return effect;
    }

    public String getLocator() {
        return locator;
    }

    public String script() {
        return script;
    }
}
