// Stand-in for Minecraft 1.20.1's MobEffects (not served here): only the effects jjfarms gives.
package net.minecraft.world.effect;

public class MobEffects {
    public static final MobEffect f_19596_ = new MobEffect("effect.minecraft.speed"); // MOVEMENT_SPEED
    public static final MobEffect f_19597_ = new MobEffect("effect.minecraft.slowness"); // MOVEMENT_SLOWDOWN
    public static final MobEffect f_19618_ = new MobEffect("effect.minecraft.saturation"); // SATURATION
    public static final MobEffect f_19621_ = new MobEffect("effect.minecraft.luck"); // LUCK
}
