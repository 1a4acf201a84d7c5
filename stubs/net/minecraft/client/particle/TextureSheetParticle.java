// Stand-in for Minecraft 1.20.1's TextureSheetParticle (not served here): a quad particle showing one sprite of its set.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.resources.ResourceLocation;

public abstract class TextureSheetParticle extends SingleQuadParticle {
    protected ResourceLocation f_108321_; // sprite (vanilla: a TextureAtlasSprite; here its texture id)

    protected TextureSheetParticle(ClientLevel level, double x, double y, double z) {
        super(level, x, y, z);
    }

    protected TextureSheetParticle(ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
        super(level, x, y, z, xSpeed, ySpeed, zSpeed);
    }

    protected void m_108337_(ResourceLocation sprite) { // setSprite
        this.f_108321_ = sprite;
    }

    /** The sprite for the particle's age (the survey guessed pickSprite; jjfarms calls it every tick, as for setSpriteFromAge). */
    public void m_108339_(SpriteSet sprites) { // setSpriteFromAge
        if (!this.f_107220_) m_108337_(sprites.m_5819_(this.f_107224_, this.f_107225_));
    }

    /** Host helper: records a "particle" quad (text: class name, texture: sprite) at (x, y)-(z, quadSize). */
    @Override
    public void render(MultiBufferSource buffer, float partialTick) {
        buffer.record(new MultiBufferSource.Drawn("particle", getClass().getSimpleName(), f_108321_, (float) f_107212_, (float) f_107213_,
                (float) f_107214_, m_5902_(partialTick), argb()));
    }

    /** Host helper (not in Minecraft, where the field is protected): the sprite shown now. */
    public ResourceLocation getSprite() {
        return f_108321_;
    }
}
