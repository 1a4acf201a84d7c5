// Stand-in for Forge 1.20.1's IForgeRegistry (not served here): a registry of values by id, in registration order.
package net.minecraftforge.registries;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public interface IForgeRegistry<V> {
    ResourceKey<Registry<V>> getRegistryKey();

    void register(ResourceLocation key, V value);

    ResourceLocation getKey(V value);

    V getValue(ResourceLocation key);

    Collection<V> getValues();

    static <V> IForgeRegistry<V> create(String name) {
        ResourceKey<Registry<V>> registryKey = ResourceKey.m_135788_(new ResourceLocation(name));
        Map<ResourceLocation, V> values = new LinkedHashMap<>();
        return new IForgeRegistry<>() {
            public ResourceKey<Registry<V>> getRegistryKey() {
                return registryKey;
            }

            public void register(ResourceLocation key, V value) {
                values.put(key, value);
            }

            public ResourceLocation getKey(V value) {
                return values.entrySet().stream().filter(e -> e.getValue() == value).map(Map.Entry::getKey).findFirst().orElse(null);
            }

            // An unknown key gives null in this stub. Forge's defaulted registries, such as
            // blocks, give their default value instead.
            public V getValue(ResourceLocation key) {
                return values.get(key);
            }

            public Collection<V> getValues() {
                return values.values();
            }
        };
    }
}
