// Stand-in for Forge 1.20.1's ItemModelProvider (not served here): writes the declared item models as assets/<ns>/models/item/<name>.json.
package net.minecraftforge.client.model.generators;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.data.ExistingFileHelper;

public abstract class ItemModelProvider implements DataProvider {
    private static final String ITEM_FOLDER = "item";
    protected final PackOutput output;
    protected final String modid;
    protected final ExistingFileHelper existingFileHelper;
    protected final Map<ResourceLocation, ItemModelBuilder> generatedModels = new LinkedHashMap<>();

    public ItemModelProvider(PackOutput output, String modid, ExistingFileHelper existingFileHelper) {
        this.output = output;
        this.modid = modid;
        this.existingFileHelper = existingFileHelper;
    }

    protected abstract void registerModels();

    /** The builder of a model; a bare name lands in this mod's namespace and in the item folder. */
    public ItemModelBuilder getBuilder(String path) {
        // Unlike Forge, the location is not passed to existingFileHelper.trackGenerated.
        ResourceLocation location = path.contains(":") ? new ResourceLocation(path) : new ResourceLocation(modid, path);
        if (!location.m_135815_().contains("/")) { // getPath
            location = new ResourceLocation(location.m_135827_(), ITEM_FOLDER + "/" + location.m_135815_()); // getNamespace, getPath
        }
        return generatedModels.computeIfAbsent(location, ItemModelBuilder::new);
    }

    public ItemModelBuilder withExistingParent(String name, ResourceLocation parent) {
        // The parent is taken as given; Forge resolves it through getExistingFile, which fails
        // when the helper cannot find that model.
        return getBuilder(name).parent(parent);
    }

    @Override
    public CompletableFuture<?> m_213708_(CachedOutput cache) { // run
        generatedModels.clear();
        registerModels();
        List<CompletableFuture<?>> writes = new ArrayList<>();
        for (ItemModelBuilder model : generatedModels.values()) {
            ResourceLocation location = model.getLocation();
            Path path = output.m_245114_().resolve("assets").resolve(location.m_135827_()).resolve("models") // getOutputFolder, getNamespace
                    .resolve(location.m_135815_() + ".json"); // getPath
            writes.add(DataProvider.m_253162_(cache, model.toJson(), path)); // saveStable
        }
        return CompletableFuture.allOf(writes.toArray(CompletableFuture[]::new));
    }

    @Override
    public String m_6055_() { // getName
        return "Item Models: " + modid;
    }
}
