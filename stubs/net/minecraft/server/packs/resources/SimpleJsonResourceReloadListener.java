// Stand-in for Minecraft 1.20.1's SimpleJsonResourceReloadListener (not served here): only its scanDirectory, over the data packs on the classpath.
package net.minecraft.server.packs.resources;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystem;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceLocation;

public abstract class SimpleJsonResourceReloadListener {
    /**
     * Every data/NAMESPACE/DIRECTORY/**.json on the classpath (the stand-in has no ResourceManager: the classpath roots
     * are its data packs), by id NAMESPACE:PATH without ".json", as vanilla's scanDirectory lists them.
     */
    public static Map<ResourceLocation, JsonElement> scanDirectory(String directory) {
        Map<ResourceLocation, JsonElement> output = new LinkedHashMap<>();
        try {
            Enumeration<URL> roots = SimpleJsonResourceReloadListener.class.getClassLoader().getResources("data");
            while (roots.hasMoreElements()) read(roots.nextElement(), directory, output);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        return output;
    }

    private static void read(URL dataRoot, String directory, Map<ResourceLocation, JsonElement> output) throws IOException, URISyntaxException {
        URI uri = dataRoot.toURI();
        Path root;
        if ("jar".equals(uri.getScheme())) {
            FileSystem fileSystem;
            try {
                fileSystem = FileSystems.newFileSystem(uri, Map.of());
            } catch (FileSystemAlreadyExistsException e) {
                fileSystem = FileSystems.getFileSystem(uri);
            }
            root = fileSystem.provider().getPath(uri);
        } else {
            root = Path.of(uri);
        }
        if (!Files.isDirectory(root)) return;
        try (Stream<Path> namespaces = Files.list(root)) {
            for (Path namespace : (Iterable<Path>) namespaces.sorted()::iterator) {
                Path folder = namespace.resolve(directory);
                if (!Files.isDirectory(folder)) continue;
                List<Path> files;
                try (Stream<Path> walk = Files.walk(folder)) {
                    files = walk.filter(f -> f.toString().endsWith(".json")).sorted().toList();
                }
                for (Path file : files) {
                    String relative = folder.relativize(file).toString().replace(file.getFileSystem().getSeparator(), "/");
                    String ns = namespace.getFileName().toString().replace("/", "");
                    ResourceLocation id = new ResourceLocation(ns, relative.substring(0, relative.length() - ".json".length()));
                    // A malformed file throws JsonSyntaxException out of scanDirectory and a read
                    // failure becomes UncheckedIOException, where Minecraft logs "Couldn't parse
                    // data file" and skips that file.
                    output.put(id, JsonParser.parseString(Files.readString(file, StandardCharsets.UTF_8)));
                }
            }
        }
    }
}
