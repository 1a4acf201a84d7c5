import java.util.List;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.registries.ForgeRegistries;

/** The host's part, as a game does it: loads the mod through the stand-in loader and prints what it registered. */
public class JJFarmsExample {
    public static void main(String[] args) {
        List<Object> mods = ModLoader.load();
        System.out.println("Loaded mods: " + mods);
        System.out.println("Blocks: " + ForgeRegistries.BLOCKS.getValues().size());
        System.out.println("Items: " + ForgeRegistries.ITEMS.getValues().size());
    }
}
