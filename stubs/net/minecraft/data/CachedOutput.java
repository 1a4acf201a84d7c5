// Stand-in for Minecraft 1.20.1's CachedOutput (not served here): where data providers write their files.
package net.minecraft.data;

import java.io.IOException;
import java.nio.file.Path;

public interface CachedOutput {
    void m_213871_(Path path, byte[] data) throws IOException; // writeIfNeeded
}
