// Stand-in for Minecraft 1.20.1's SimpleParticleType (not served here): only the members jjfarms calls.
package net.minecraft.core.particles;

public class SimpleParticleType extends ParticleType<SimpleParticleType> implements ParticleOptions {
    public SimpleParticleType(boolean overrideLimiter) {
        super(overrideLimiter);
    }

    @Override
    public SimpleParticleType m_6012_() { // getType
        return this;
    }
}
