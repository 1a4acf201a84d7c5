// Stand-in for Minecraft 1.20.1's DataGenerator (not served here): runs the data providers added to it into one output folder.
package net.minecraft.data;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DataGenerator {
    private final PackOutput packOutput;
    private final List<DataProvider> providers = new ArrayList<>();
    private final List<Path> writtenFiles = new ArrayList<>();

    public DataGenerator(Path rootOutputFolder) {
        this.packOutput = new PackOutput(rootOutputFolder);
    }

    public PackOutput getPackOutput() {
        return packOutput;
    }

    /** Adds a provider that runs with the generator when run is true (Forge's toggle for client/server data). */
    public <T extends DataProvider> T addProvider(boolean run, T provider) {
        if (run) providers.add(provider);
        return provider;
    }

    /** Runs every added provider in order; each writes its files under the output folder. */
    public void run() throws IOException {
        CachedOutput output = (path, data) -> {
            Files.createDirectories(path.getParent());
            Files.write(path, data);
            writtenFiles.add(path);
        };
        for (DataProvider provider : providers) {
            try {
                provider.m_213708_(output).join(); // run
            } catch (RuntimeException e) {
                Throwable cause = e.getCause() != null ? e.getCause() : e;
                if (cause instanceof IOException io) throw io;
                throw new IllegalStateException("Data provider " + provider.m_6055_() + " failed", cause); // getName
            }
        }
    }

    /** Host helper: the providers that run. */
    public List<DataProvider> getProviders() {
        return Collections.unmodifiableList(providers);
    }

    /** Host helper: the files written by the last run, in order. */
    public List<Path> getWrittenFiles() {
        return Collections.unmodifiableList(writtenFiles);
    }
}
