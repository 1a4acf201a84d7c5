// Stand-in for Forge 1.20.1's ItemModelBuilder (not served here): one item model's parent and textures.
package net.minecraftforge.client.model.generators;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;

public class ItemModelBuilder {
    private final ResourceLocation location;
    private final Map<String, String> textures = new LinkedHashMap<>();
    private ResourceLocation parent;

    public ItemModelBuilder(ResourceLocation location) {
        this.location = location;
    }

    /** Host helper: sets the parent model by id (Forge takes a ModelFile). */
    public ItemModelBuilder parent(ResourceLocation parent) {
        this.parent = parent;
        return this;
    }

    public ItemModelBuilder texture(String key, ResourceLocation texture) {
        textures.put(key, texture.toString());
        return this;
    }

    /** Host helper: the model's id (namespace:item/name). */
    public ResourceLocation getLocation() {
        return location;
    }

    /** Host helper: the model as JSON values, as Forge writes it. */
    public Map<String, Object> toJson() {
        Map<String, Object> json = new LinkedHashMap<>();
        if (parent != null) json.put("parent", parent.toString());
        if (!textures.isEmpty()) json.put("textures", new LinkedHashMap<>(textures));
        return json;
    }
}
