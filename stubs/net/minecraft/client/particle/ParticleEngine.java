// Stand-in for Minecraft 1.20.1's ParticleEngine (not served here): the client's particle providers per particle type
// and the live particles, ticked and "rendered" (recorded) like vanilla's.
package net.minecraft.client.particle;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraftforge.registries.ForgeRegistries;
import org.jetbrains.annotations.Nullable;

public class ParticleEngine {
    private final Map<ParticleType<?>, ParticleProvider<?>> providers = new HashMap<>();
    private final List<Particle> particles = new ArrayList<>();
    @Nullable
    private ClientLevel level;

    public void m_107342_(@Nullable ClientLevel level) { // setLevel
        this.level = level;
        particles.clear();
    }

    /** What Forge's RegisterParticleProvidersEvent.registerSpriteSet does: the provider gets the type's sprite set. */
    public <T extends ParticleOptions> void m_107378_(ParticleType<T> type, SpriteParticleRegistration<T> registration) { // register
        providers.put(type, registration.m_107419_(new MutableSpriteSet(ForgeRegistries.PARTICLE_TYPES.getKey(type))));
    }

    /** Host helper (not in Minecraft): the provider registered for a type, or null. */
    @Nullable
    public ParticleProvider<?> getProvider(ParticleType<?> type) {
        return providers.get(type);
    }

    /** Makes a particle with the type's provider and adds it; null when no provider or no level. */
    @Nullable
    @SuppressWarnings("unchecked")
    public <T extends ParticleOptions> Particle m_107370_(T options, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) { // createParticle
        ParticleProvider<T> provider = (ParticleProvider<T>) providers.get(options.m_6012_());
        if (provider == null || level == null) return null;
        Particle particle = provider.m_6966_(options, level, x, y, z, xSpeed, ySpeed, zSpeed);
        if (particle != null) m_107344_(particle);
        return particle;
    }

    public void m_107344_(Particle particle) { // add
        particles.add(particle);
    }

    /** Ticks every particle and drops the dead ones. */
    public void m_107388_() { // tick
        for (Particle particle : new ArrayList<>(particles)) particle.m_5989_();
        particles.removeIf(particle -> !particle.m_107276_());
    }

    /** Host helper (not in Minecraft): the live particles, oldest first. */
    public List<Particle> getParticles() {
        return Collections.unmodifiableList(particles);
    }

    /** Host helper (vanilla renders into vertex buffers): records every live particle into the buffer. */
    public void render(MultiBufferSource buffer, float partialTick) {
        for (Particle particle : particles) particle.render(buffer, partialTick);
    }

    @FunctionalInterface
    public interface SpriteParticleRegistration<T extends ParticleOptions> {
        ParticleProvider<T> m_107419_(SpriteSet sprites); // create
    }

    /**
     * The sprites of a particle type: the "textures" of assets/<ns>/particles/<name>.json when on the classpath (as
     * vanilla loads them), otherwise one sprite named after the type; each as <ns>:particle/<texture>.
     */
    static class MutableSpriteSet implements SpriteSet {
        private static final Pattern TEXTURES = Pattern.compile("\"textures\"\\s*:\\s*\\[([^\\]]*)\\]");
        private static final Pattern STRING = Pattern.compile("\"([^\"]+)\"");
        private final List<ResourceLocation> sprites = new ArrayList<>();

        MutableSpriteSet(@Nullable ResourceLocation type) {
            if (type == null) type = new ResourceLocation("minecraft", "missingno");
            String path = "assets/" + type.m_135827_() + "/particles/" + type.m_135815_() + ".json";
            try (InputStream in = ParticleEngine.class.getClassLoader().getResourceAsStream(path)) {
                if (in != null) {
                    Matcher textures = TEXTURES.matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                    if (textures.find()) {
                        Matcher names = STRING.matcher(textures.group(1));
                        while (names.find()) {
                            ResourceLocation texture = new ResourceLocation(names.group(1));
                            sprites.add(new ResourceLocation(texture.m_135827_(), "particle/" + texture.m_135815_()));
                        }
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            if (sprites.isEmpty()) sprites.add(new ResourceLocation(type.m_135827_(), "particle/" + type.m_135815_()));
        }

        @Override
        public ResourceLocation m_5819_(int age, int lifetime) { // get
            return sprites.get(Math.min(sprites.size() - 1, age * (sprites.size() - 1) / Math.max(1, lifetime)));
        }

        @Override
        public ResourceLocation m_213979_(RandomSource random) { // get
            return sprites.get(random.m_188503_(sprites.size()));
        }
    }
}
