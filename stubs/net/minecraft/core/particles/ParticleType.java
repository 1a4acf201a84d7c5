// Stand-in for Minecraft 1.20.1's ParticleType (not served here): only the members jjfarms calls.
package net.minecraft.core.particles;

public class ParticleType<T> {
}
