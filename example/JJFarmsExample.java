import java.nio.file.Path;
import java.util.Collection;
import java.util.stream.Collectors;
import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;

/**
 * The host's part, as a single-player game does it: loads the mod through the stand-in loader, starts a server with one
 * level and one player, runs some ticks and prints what the mod registered. With the argument "data" it runs data
 * generation instead and writes the JSON files under src/generated/resources, which the build packages with the mod.
 */
public class JJFarmsExample {
    public static void main(String[] args) {
        if (args.length > 0 && args[0].equals("data")) {
            Path out = Path.of("src", "generated", "resources");
            System.out.println("Data generation wrote: " + ModLoader.runData(out).getWrittenFiles());
            return;
        }
        System.out.println("Loaded mods: " + ModLoader.load());
        MinecraftServer server = MinecraftServer.create();
        Minecraft.m_91087_().joinWorld(server, "Dev");
        server.runTicks(100);
        print("blocks", ForgeRegistries.BLOCKS);
        print("items", ForgeRegistries.ITEMS);
        print("entity types", ForgeRegistries.ENTITY_TYPES);
        print("block entities", ForgeRegistries.BLOCK_ENTITY_TYPES);
        print("menus", ForgeRegistries.MENU_TYPES);
        print("sounds", ForgeRegistries.SOUND_EVENTS);
        print("particle types", ForgeRegistries.PARTICLE_TYPES);
        System.out.println("attributes for " + ModLoader.entityAttributeCreationEvent().getAttributes().size() + " entity types, spawn placements for "
                + ModLoader.spawnPlacementRegisterEvent().getPlacements().size() + ", renderers for "
                + ModLoader.registerRenderersEvent().getRenderers().size() + ", particle providers for "
                + ModLoader.registerParticleProvidersEvent().getSpriteSets().size());
        Collection<String> commands = server.m_129892_().m_82094_().getRoot().getChildren().stream().map(node -> node.getName()).sorted().toList();
        System.out.println(commands.size() + " commands: " + commands);
        System.out.println("after " + server.m_129921_() + " ticks, " + server.m_6846_().m_11314_().size() + " player(s) online");
    }

    private static <T> void print(String what, IForgeRegistry<T> registry) {
        String names = registry.getValues().stream().map(value -> registry.getKey(value).toString())
                .filter(name -> name.startsWith("jjfarms:")).collect(Collectors.joining(", "));
        System.out.println(names.split(", ").length + " " + what + ": " + names);
    }
}
