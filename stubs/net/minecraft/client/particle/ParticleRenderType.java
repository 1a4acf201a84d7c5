// Stand-in for Minecraft 1.20.1's ParticleRenderType (not served here): only the members jjfarms reads; a named sheet
// (vanilla's is an interface whose constants set up the render state).
package net.minecraft.client.particle;

public final class ParticleRenderType {
    public static final ParticleRenderType f_107431_ = new ParticleRenderType("PARTICLE_SHEET_TRANSLUCENT"); // PARTICLE_SHEET_TRANSLUCENT

    private final String name;

    private ParticleRenderType(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
