// Stand-in for Minecraft 1.20.1's ParticleTypes (not served here): only the particles jjfarms spawns.
package net.minecraft.core.particles;

public class ParticleTypes {
    public static final SimpleParticleType f_123750_ = new SimpleParticleType(false); // HEART
    public static final ParticleType<BlockParticleOption> f_123794_ = new ParticleType<>(false); // BLOCK
}
