// Stand-in for Forge 1.20.1's NonNullSupplier (not served here): a supplier that never gives null.
package net.minecraftforge.common.util;

import org.jetbrains.annotations.NotNull;

@FunctionalInterface
public interface NonNullSupplier<T> {
    @NotNull
    T get();
}
