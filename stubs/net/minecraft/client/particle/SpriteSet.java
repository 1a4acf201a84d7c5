// Stand-in for Minecraft 1.20.1's SpriteSet (not served here): the sprites of one particle type. A sprite is kept as its
// texture id (vanilla hands out TextureAtlasSprites).
package net.minecraft.client.particle;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;

public interface SpriteSet {
    ResourceLocation m_5819_(int age, int lifetime); // get

    ResourceLocation m_213979_(RandomSource random); // get
}
