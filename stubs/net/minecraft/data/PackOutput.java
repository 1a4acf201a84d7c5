// Stand-in for Minecraft 1.20.1's PackOutput (not served here): the folder that generated data is written under.
package net.minecraft.data;

import java.nio.file.Path;

public class PackOutput {
    private final Path outputFolder;

    public PackOutput(Path outputFolder) {
        this.outputFolder = outputFolder;
    }

    public Path m_245114_() { // getOutputFolder
        return outputFolder;
    }
}
