// Stand-in for Minecraft 1.20.1's SingleQuadParticle (not served here): a particle drawn as one camera-facing quad.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.MultiBufferSource;

public abstract class SingleQuadParticle extends Particle {
    protected float f_107663_ = 0.1F * (this.f_107223_.m_188501_() * 0.5F + 0.5F) * 2.0F; // quadSize

    protected SingleQuadParticle(ClientLevel level, double x, double y, double z) {
        super(level, x, y, z);
    }

    protected SingleQuadParticle(ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
        super(level, x, y, z, xSpeed, ySpeed, zSpeed);
    }

    public float m_5902_(float partialTick) { // getQuadSize
        return f_107663_;
    }

    /** Host helper: records a "particle" quad at (x, y)-(z, quadSize) in its ARGB color. */
    @Override
    public void render(MultiBufferSource buffer, float partialTick) {
        buffer.record(new MultiBufferSource.Drawn("particle", getClass().getSimpleName(), null, (float) f_107212_, (float) f_107213_,
                (float) f_107214_, m_5902_(partialTick), argb()));
    }
}
