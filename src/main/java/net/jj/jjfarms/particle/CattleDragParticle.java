/*
 * Defines a textured particle that barely rises, re-picks its sprite from the SpriteSet on every
 * m_5989_ call, fades f_107230_ linearly toward 0.2 and shrinks f_107663_ by 2% per call. The
 * nested Provider builds one per spawn with its stored SpriteSet.
 */
package net.jj.jjfarms.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;

import org.jetbrains.annotations.Nullable;

public class CattleDragParticle extends TextureSheetParticle {
    private final SpriteSet sprites;

    protected CattleDragParticle(ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed, SpriteSet sprites) {
        super(level, x, y, z, xSpeed, ySpeed, zSpeed);
        this.sprites = sprites;

        this.f_107225_ = 18;
        this.f_107226_ = 0.0F;
        this.f_107219_ = false;
        this.f_107663_ = 0.38F;

        this.f_107230_ = 1.0F;
        this.f_107227_ = 1.0F;
        this.f_107228_ = 1.0F;
        this.f_107229_ = 1.0F;

        // Spawn speeds are cut to 2% with only 0.002 added upward, so a spawn speed of (1, 1, 0)
        // becomes (0.02, 0.022, 0).
        this.f_107215_ = xSpeed * 0.02D;
        this.f_107216_ = ySpeed * 0.02D + 0.002D;
        this.f_107217_ = zSpeed * 0.02D;

        this.m_108339_(sprites);
    }

    @Override
    public void m_5989_() {
        super.m_5989_();
        this.m_108339_(this.sprites);
        // With f_107225_ at 18, f_107224_ 9 gives 1 - 0.5 * 0.8 = 0.6 and f_107224_ 18 gives 0.2.
        this.f_107230_ = Math.max(0.0F, 1.0F - (float)this.f_107224_ / (float)this.f_107225_ * 0.8F);
        // Compounds downward, so 0.38 becomes about 0.38 × 0.98^18 ≈ 0.26 after 18 calls.
        this.f_107663_ *= 0.98F;
    }

    public ParticleRenderType m_7556_() {
        return ParticleRenderType.f_107431_;
    }

    public static class Provider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;

        public Provider(SpriteSet sprites) {
            this.sprites = sprites;
        }

        @Nullable
        @Override
        public Particle m_6966_(SimpleParticleType type, ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
            return new CattleDragParticle(level, x, y, z, xSpeed, ySpeed, zSpeed, this.sprites);
        }
    }
}
