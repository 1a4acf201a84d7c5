// Stand-in for Minecraft 1.20.1's Registry (not served here): only a type for registry keys.
package net.minecraft.core;

public interface Registry<T> {
}
