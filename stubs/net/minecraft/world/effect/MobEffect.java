// Stand-in for Minecraft 1.20.1's MobEffect (not served here): only the members jjfarms calls.
package net.minecraft.world.effect;

public class MobEffect {
    private final String descriptionId;

    protected MobEffect(String descriptionId) {
        this.descriptionId = descriptionId;
    }

    @Override
    public String toString() {
        return descriptionId;
    }
}
