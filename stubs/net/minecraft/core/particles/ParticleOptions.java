// Stand-in for Minecraft 1.20.1's ParticleOptions (not served here): only the members jjfarms calls.
package net.minecraft.core.particles;

public interface ParticleOptions {
    ParticleType<?> m_6012_(); // getType
}
