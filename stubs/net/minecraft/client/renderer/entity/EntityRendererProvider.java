// Stand-in for Minecraft 1.20.1's EntityRendererProvider (not served here): makes an entity renderer from a context.
package net.minecraft.client.renderer.entity;

import net.minecraft.world.entity.Entity;

@FunctionalInterface
public interface EntityRendererProvider<T extends Entity> {
    EntityRenderer<T> m_174009_(Context context); // create

    class Context {
        /** Host constructor: the stand-in renderers need nothing from the context. */
        public Context() {
        }
    }
}
