/*
 * Declares three particle types under the jjfarms namespace through a deferred register, which
 * creates them only after register hands it an event bus.
 */
package net.jj.jjfarms.particle;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModParticles {
    public static final DeferredRegister<ParticleType<?>> PARTICLES =
            DeferredRegister.create(ForgeRegistries.PARTICLE_TYPES, "jjfarms");

    /**
     * Each supplier runs at registry time; reading a RegistryObject before then fails.
     */
    public static final RegistryObject<SimpleParticleType> DRAG = PARTICLES.register(
            "drag", () -> new SimpleParticleType(false)
    );

    public static final RegistryObject<SimpleParticleType> ANGRY_BREATHING_L = PARTICLES.register(
            "angry_breathing_l", () -> new SimpleParticleType(false)
    );

    public static final RegistryObject<SimpleParticleType> ANGRY_BREATHING_R = PARTICLES.register(
            "angry_breathing_r", () -> new SimpleParticleType(false)
    );

    /**
     * Must be called once with the mod event bus during setup, before registries are filled.
     */
    public static void register(IEventBus eventBus) {
        PARTICLES.register(eventBus);
    }
}
