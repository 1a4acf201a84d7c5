// Stand-in for Minecraft 1.20.1's Holder (not served here): only the members jjfarms calls.
package net.minecraft.core;

import java.util.Optional;
import java.util.function.Supplier;
import net.minecraft.resources.ResourceKey;

public interface Holder<T> {
    T m_203334_(); // value

    Optional<ResourceKey<T>> m_203543_(); // unwrapKey

    static <T> Holder<T> m_205709_(T value) { // direct
        return new Direct<>(value);
    }

    /** A value without a registry key. */
    final class Direct<T> implements Holder<T> {
        private final T value;

        public Direct(T value) {
            this.value = value;
        }

        @Override
        public T m_203334_() { // value
            return value;
        }

        @Override
        public Optional<ResourceKey<T>> m_203543_() { // unwrapKey
            return Optional.empty();
        }
    }

    /** A registered value with its key. Host-side: the key is looked up when asked (registries fill at load time). */
    class Reference<T> implements Holder<T> {
        private final T value;
        private final Supplier<ResourceKey<T>> key;

        public Reference(T value, Supplier<ResourceKey<T>> key) {
            this.value = value;
            this.key = key;
        }

        public ResourceKey<T> m_205785_() { // key
            ResourceKey<T> found = key.get();
            if (found == null) throw new IllegalStateException("Trying to access unbound value '" + value + "' from registry");
            return found;
        }

        @Override
        public T m_203334_() { // value
            return value;
        }

        @Override
        public Optional<ResourceKey<T>> m_203543_() { // unwrapKey
            return Optional.ofNullable(key.get());
        }
    }
}
