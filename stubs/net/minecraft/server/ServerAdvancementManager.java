// Stand-in for Minecraft 1.20.1's ServerAdvancementManager (not served here): only the members jjfarms calls.
package net.minecraft.server;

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
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;
import net.minecraft.advancements.Advancement;
import net.minecraft.resources.ResourceLocation;

/** The advancements read from data/NAMESPACE/advancements/**.json on the classpath, as the server's data pack loader does. */
public class ServerAdvancementManager {
    private final Map<ResourceLocation, Advancement> advancements = new LinkedHashMap<>();

    public ServerAdvancementManager() {
        try {
            Enumeration<URL> roots = ServerAdvancementManager.class.getClassLoader().getResources("data");
            while (roots.hasMoreElements()) read(roots.nextElement());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public Advancement m_136041_(ResourceLocation id) { // getAdvancement
        return advancements.get(id);
    }

    public Collection<Advancement> m_136028_() { // getAllAdvancements
        return Collections.unmodifiableCollection(advancements.values());
    }

    private void read(URL dataRoot) throws IOException {
        try {
            URI uri = dataRoot.toURI();
            if ("jar".equals(uri.getScheme())) {
                FileSystem fileSystem;
                try {
                    fileSystem = FileSystems.newFileSystem(uri, Map.of());
                } catch (FileSystemAlreadyExistsException e) {
                    fileSystem = FileSystems.getFileSystem(uri);
                }
                readRoot(fileSystem.provider().getPath(uri));
            } else {
                readRoot(Path.of(uri));
            }
        } catch (URISyntaxException e) {
            throw new IOException(e);
        }
    }

    private void readRoot(Path dataRoot) throws IOException {
        if (!Files.isDirectory(dataRoot)) return;
        try (Stream<Path> namespaces = Files.list(dataRoot)) {
            for (Path namespace : (Iterable<Path>) namespaces.sorted()::iterator) {
                Path folder = namespace.resolve("advancements");
                if (!Files.isDirectory(folder)) continue;
                List<Path> files;
                try (Stream<Path> walk = Files.walk(folder)) {
                    files = walk.filter(f -> f.toString().endsWith(".json")).sorted().toList();
                }
                for (Path file : files) {
                    String relative = folder.relativize(file).toString().replace(file.getFileSystem().getSeparator(), "/");
                    String ns = namespace.getFileName().toString().replace("/", "");
                    ResourceLocation id = new ResourceLocation(ns, relative.substring(0, relative.length() - ".json".length()));
                    advancements.put(id, parse(id, Files.readString(file, StandardCharsets.UTF_8)));
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static Advancement parse(ResourceLocation id, String json) {
        Object root = new Json(json).value();
        if (!(root instanceof Map<?, ?> object)) throw new IllegalArgumentException("Advancement " + id + " is not a JSON object");
        Set<String> criteria = new LinkedHashSet<>();
        if (object.get("criteria") instanceof Map<?, ?> map) for (Object key : map.keySet()) criteria.add((String) key);
        return new Advancement(id, criteria);
    }

    /** A small JSON reader (objects, arrays, strings, numbers, true/false/null): what an advancement file holds. */
    private static final class Json {
        private final String text;
        private int at;

        Json(String text) {
            this.text = text;
        }

        Object value() {
            skip();
            char c = text.charAt(at);
            if (c == '{') {
                at++;
                Map<String, Object> object = new LinkedHashMap<>();
                skip();
                if (text.charAt(at) == '}') {
                    at++;
                    return object;
                }
                while (true) {
                    skip();
                    String key = string();
                    skip();
                    expect(':');
                    object.put(key, value());
                    skip();
                    if (text.charAt(at) == ',') {
                        at++;
                    } else {
                        expect('}');
                        return object;
                    }
                }
            }
            if (c == '[') {
                at++;
                List<Object> array = new ArrayList<>();
                skip();
                if (text.charAt(at) == ']') {
                    at++;
                    return array;
                }
                while (true) {
                    array.add(value());
                    skip();
                    if (text.charAt(at) == ',') {
                        at++;
                    } else {
                        expect(']');
                        return array;
                    }
                }
            }
            if (c == '"') return string();
            if (text.startsWith("true", at)) {
                at += 4;
                return Boolean.TRUE;
            }
            if (text.startsWith("false", at)) {
                at += 5;
                return Boolean.FALSE;
            }
            if (text.startsWith("null", at)) {
                at += 4;
                return null;
            }
            int start = at;
            while (at < text.length() && "+-0123456789.eE".indexOf(text.charAt(at)) >= 0) at++;
            if (start == at) throw new IllegalArgumentException("Unexpected '" + c + "' at " + at);
            return Double.parseDouble(text.substring(start, at));
        }

        private String string() {
            expect('"');
            StringBuilder result = new StringBuilder();
            while (true) {
                char c = text.charAt(at++);
                if (c == '"') return result.toString();
                if (c == '\\') {
                    char e = text.charAt(at++);
                    switch (e) {
                        case 'n' -> result.append('\n');
                        case 't' -> result.append('\t');
                        case 'r' -> result.append('\r');
                        case 'b' -> result.append('\b');
                        case 'f' -> result.append('\f');
                        case 'u' -> {
                            result.append((char) Integer.parseInt(text.substring(at, at + 4), 16));
                            at += 4;
                        }
                        default -> result.append(e);
                    }
                } else {
                    result.append(c);
                }
            }
        }

        private void skip() {
            while (at < text.length() && Character.isWhitespace(text.charAt(at))) at++;
        }

        private void expect(char c) {
            if (at >= text.length() || text.charAt(at) != c) throw new IllegalArgumentException("Expected '" + c + "' at " + at);
            at++;
        }
    }
}
