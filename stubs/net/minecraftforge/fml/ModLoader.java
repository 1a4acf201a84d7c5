// Stand-in for the Forge 1.20.1 mod loader (not served here): the one entry point that loads the mod as Forge does.
package net.minecraftforge.fml;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.stream.Stream;
import net.minecraft.client.Minecraft;
import net.minecraft.data.DataGenerator;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.data.ExistingFileHelper;
import net.minecraftforge.data.event.GatherDataEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.entity.SpawnPlacementRegisterEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.RegisterEvent;

public class ModLoader {
    /** Forge's registry order: blocks before items, the rest after. */
    private static final String[] REGISTRY_ORDER = {"block", "item", "entity_type", "block_entity_type", "menu",
            "sound_event", "particle_type", "creative_mode_tab"};
    private static final List<Object> MODS = new ArrayList<>();
    private static EntityAttributeCreationEvent entityAttributeCreation;
    private static SpawnPlacementRegisterEvent spawnPlacementRegister;
    private static EntityRenderersEvent.RegisterRenderers registerRenderers;
    private static RegisterParticleProvidersEvent registerParticleProviders;

    /** Loads the mod once: finds its @Mod class and subscribers, constructs it and fires the registry and setup events. */
    public static synchronized List<Object> load() {
        if (!MODS.isEmpty()) return MODS;
        List<Class<?>> classes = modClasses();
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        for (Class<?> type : classes) {
            Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
            if (subscriber != null) (subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(type);
        }
        try {
            for (Class<?> type : classes) if (type.isAnnotationPresent(Mod.class)) MODS.add(type.getDeclaredConstructor().newInstance());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot construct the mod", e);
        }
        for (String registry : REGISTRY_ORDER) modBus.post(new RegisterEvent(ResourceKey.m_135788_(new ResourceLocation(registry))));
        entityAttributeCreation = new EntityAttributeCreationEvent(new LinkedHashMap<>());
        modBus.post(entityAttributeCreation);
        spawnPlacementRegister = new SpawnPlacementRegisterEvent();
        modBus.post(spawnPlacementRegister);
        modBus.post(new FMLCommonSetupEvent());
        registerRenderers = new EntityRenderersEvent.RegisterRenderers();
        modBus.post(registerRenderers);
        registerParticleProviders = new RegisterParticleProvidersEvent(Minecraft.m_91087_().f_91061_); // getInstance().particleEngine
        modBus.post(registerParticleProviders);
        modBus.post(new FMLClientSetupEvent());
        return MODS;
    }

    /** The EntityAttributeCreationEvent that load() fired: the attributes the mod gave its entity types (null before load). */
    public static EntityAttributeCreationEvent entityAttributeCreationEvent() {
        return entityAttributeCreation;
    }

    /** The SpawnPlacementRegisterEvent that load() fired: the mod's spawn placements (null before load). */
    public static SpawnPlacementRegisterEvent spawnPlacementRegisterEvent() {
        return spawnPlacementRegister;
    }

    /** The EntityRenderersEvent.RegisterRenderers that load() fired: the renderer factory per entity type (null before load). */
    public static EntityRenderersEvent.RegisterRenderers registerRenderersEvent() {
        return registerRenderers;
    }

    /** The RegisterParticleProvidersEvent that load() fired: the particle providers per type (null before load). */
    public static RegisterParticleProvidersEvent registerParticleProvidersEvent() {
        return registerParticleProviders;
    }

    /**
     * Forge's runData: loads the mod, posts GatherDataEvent on the mod bus and runs the providers its handlers added to
     * the generator; they write their JSON files under out. Returns the generator (its providers and written files).
     */
    public static DataGenerator runData(Path out) {
        load();
        DataGenerator generator = new DataGenerator(out);
        FMLJavaModLoadingContext.get().getModEventBus().post(new GatherDataEvent(generator, new ExistingFileHelper()));
        try {
            generator.run();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return generator;
    }

    /** Every class in the classpath root that holds META-INF/mods.toml, as Forge scans the mod's jar. */
    private static List<Class<?>> modClasses() {
        try {
            URL toml = ModLoader.class.getClassLoader().getResource("META-INF/mods.toml");
            if (toml == null) throw new IllegalStateException("no META-INF/mods.toml on the classpath");
            Path root = Path.of(toml.toURI()).getParent().getParent();
            List<Class<?>> classes = new ArrayList<>();
            try (Stream<Path> files = Files.walk(root)) {
                for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                    String name = root.relativize(file).toString().replace(file.getFileSystem().getSeparator(), ".");
                    Class<?> type = Class.forName(name.substring(0, name.length() - 6), false, ModLoader.class.getClassLoader());
                    if (type.isAnnotationPresent(Mod.class) || type.isAnnotationPresent(Mod.EventBusSubscriber.class)) classes.add(type);
                }
            }
            return classes;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
