// Stand-in for Minecraft 1.20.1's RenderType (not served here): only the members jjfarms calls; a named render layer.
package net.minecraft.client.renderer;

import net.minecraft.resources.ResourceLocation;

public class RenderType {
    private static final RenderType CUTOUT = new RenderType("cutout");

    private final String name;

    protected RenderType(String name) {
        this.name = name;
    }

    public static RenderType m_110463_() { // cutout
        return CUTOUT;
    }

    public static RenderType m_110458_(ResourceLocation texture) { // entityCutoutNoCull
        return new RenderType("entity_cutout_no_cull[" + texture + "]");
    }

    @Override
    public String toString() {
        return name;
    }
}
