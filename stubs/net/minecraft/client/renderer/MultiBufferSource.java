// Stand-in for Minecraft 1.20.1's MultiBufferSource (not served here): where renderers draw. Nothing is drawn here:
// the BufferSource records what would be drawn, in order, so a test can read it back.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import net.minecraft.resources.ResourceLocation;
import org.jetbrains.annotations.Nullable;

public interface MultiBufferSource {
    /** Host helper (not in Minecraft): records one drawing. */
    void record(Drawn drawn);

    class BufferSource implements MultiBufferSource {
        private final List<Drawn> drawn = new ArrayList<>();

        /** Host constructor: an empty recording. */
        public BufferSource() {
        }

        @Override
        public void record(Drawn drawing) {
            drawn.add(drawing);
        }

        /** Host helper (not in Minecraft): everything drawn so far, in order. */
        public List<Drawn> drawn() {
            return drawn;
        }

        /** Host helper (not in Minecraft): the drawings of one kind ("fill", "text", "blit", "tooltip", "item", ...). */
        public List<Drawn> drawn(String kind) {
            return drawn.stream().filter(d -> d.kind().equals(kind)).collect(Collectors.toList());
        }

        /** Host helper (not in Minecraft): the text of every "text" drawing, in order. */
        public List<String> texts() {
            return drawn.stream().filter(d -> d.kind().equals("text")).map(Drawn::text).collect(Collectors.toList());
        }

        public void clear() {
            drawn.clear();
        }
    }

    /**
     * Host record (not in Minecraft): one thing that would be drawn. Coordinates are where it lands after the pose
     * (GUI pixels for GUI drawings, world position for entities and particles); color is ARGB; text and texture may be null.
     */
    record Drawn(String kind, @Nullable String text, @Nullable ResourceLocation texture,
                 float x, float y, float x2, float y2, int color) {
        @Override
        public String toString() {
            StringBuilder s = new StringBuilder(kind);
            if (text != null) s.append(" \"").append(text).append('"');
            if (texture != null) s.append(" [").append(texture).append(']');
            s.append(String.format(" (%s,%s)-(%s,%s)", num(x), num(y), num(x2), num(y2)));
            s.append(String.format(" #%08X", color));
            return s.toString();
        }

        private static String num(float value) {
            return value == (int) value ? Integer.toString((int) value) : Float.toString(value);
        }
    }
}
