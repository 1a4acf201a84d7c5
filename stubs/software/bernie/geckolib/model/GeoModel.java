// Stand-in for GeckoLib 4's GeoModel (not served here): the model, texture and animation resources of an animatable.
// Baked models are read from the .geo.json on the classpath when present (bones only); absent files give no bones.
package software.bernie.geckolib.model;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;

/**
 * Keeps bone trees keyed by model location in one static map shared by every GeoModel, filled on
 * first request from the classpath .geo.json or by defineBones, and runs an instance's animation
 * controllers; the trees hold bone names and parents only, with no cubes, pivots or rotations.
 */
public abstract class GeoModel<T extends GeoAnimatable> {
    private static final Map<ResourceLocation, BakedGeoModel> BAKED_MODELS = new HashMap<>();

    public abstract ResourceLocation getModelResource(T animatable);

    public abstract ResourceLocation getTextureResource(T animatable);

    public abstract ResourceLocation getAnimationResource(T animatable);

    /** The bones of the model file (assets/<namespace>/<path> on the classpath), loaded once. */
    public BakedGeoModel getBakedModel(ResourceLocation location) {
        // A location with no file gets an empty bone list here and is cached that way, whereas
        // GeckoLib throws when its model cache has no entry; a later defineBones call replaces the
        // cached entry.
        return BAKED_MODELS.computeIfAbsent(location, GeoModel::load);
    }

    /** Runs every animation controller of the instance once with this state. */
    public void handleAnimations(T animatable, long instanceId, AnimationState<T> animationState) {
        AnimatableManager<T> manager = animatable.getAnimatableInstanceCache().getManagerForId(instanceId);
        // Only the controllers run here; GeckoLib's version also applies the resulting bone
        // animations and then calls setCustomAnimations.
        for (AnimationController<T> controller : manager.getAnimationControllers().values()) {
            controller.process(animationState);
        }
    }

    /** Host helper (not in GeckoLib): gives a model the named bones (a flat list) when its .geo.json is not on the classpath. */
    public static void defineBones(ResourceLocation location, String... boneNames) {
        List<GeoBone> bones = new ArrayList<>();
        for (String name : boneNames) bones.add(new GeoBone(null, name));
        BAKED_MODELS.put(location, new BakedGeoModel(bones));
    }

    @SuppressWarnings("unchecked")
    private static BakedGeoModel load(ResourceLocation location) {
        String path = "assets/" + location.m_135827_() + "/" + location.m_135815_();
        try (InputStream in = GeoModel.class.getClassLoader().getResourceAsStream(path)) {
            if (in == null) return new BakedGeoModel(List.of());
            Object json = new Json(new String(in.readAllBytes(), StandardCharsets.UTF_8)).value();
            List<GeoBone> topLevel = new ArrayList<>();
            Map<String, GeoBone> byName = new LinkedHashMap<>();
            for (Object geometry : (List<Object>) ((Map<String, Object>) json).getOrDefault("minecraft:geometry", List.of())) {
                for (Object boneJson : (List<Object>) ((Map<String, Object>) geometry).getOrDefault("bones", List.of())) {
                    Map<String, Object> bone = (Map<String, Object>) boneJson;
                    // A bone is attached only to a parent read before it, so a child listed ahead
                    // of its parent stays top level.
                    GeoBone parent = byName.get((String) bone.get("parent"));
                    GeoBone geoBone = new GeoBone(parent, (String) bone.get("name"));
                    byName.put(geoBone.getName(), geoBone);
                    if (parent == null) topLevel.add(geoBone);
                }
            }
            return new BakedGeoModel(topLevel);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** A small JSON reader (objects, arrays, strings, numbers, booleans, null) for the model files. */
    private static final class Json {
        private final String text;
        private int pos;

        Json(String text) {
            this.text = text;
        }

        Object value() {
            skip();
            char c = text.charAt(pos);
            if (c == '{') {
                Map<String, Object> map = new LinkedHashMap<>();
                pos++;
                skip();
                if (text.charAt(pos) == '}') { pos++; return map; }
                while (true) {
                    skip();
                    String key = (String) value();
                    skip();
                    pos++; // ':'
                    map.put(key, value());
                    skip();
                    if (text.charAt(pos++) == '}') return map;
                }
            }
            if (c == '[') {
                List<Object> list = new ArrayList<>();
                pos++;
                skip();
                if (text.charAt(pos) == ']') { pos++; return list; }
                while (true) {
                    list.add(value());
                    skip();
                    if (text.charAt(pos++) == ']') return list;
                }
            }
            if (c == '"') {
                StringBuilder s = new StringBuilder();
                pos++;
                while (text.charAt(pos) != '"') {
                    char ch = text.charAt(pos++);
                    if (ch == '\\') {
                        char esc = text.charAt(pos++);
                        switch (esc) {
                            case 'n' -> s.append('\n');
                            case 't' -> s.append('\t');
                            case 'u' -> { s.append((char) Integer.parseInt(text.substring(pos, pos + 4), 16)); pos += 4; }
                            default -> s.append(esc);
                        }
                    } else {
                        s.append(ch);
                    }
                }
                pos++;
                return s.toString();
            }
            int start = pos;
            while (pos < text.length() && ",}] \t\r\n".indexOf(text.charAt(pos)) < 0) pos++;
            String word = text.substring(start, pos);
            return switch (word) {
                case "true" -> Boolean.TRUE;
                case "false" -> Boolean.FALSE;
                case "null" -> null;
                default -> Double.parseDouble(word);
            };
        }

        private void skip() {
            while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) pos++;
        }
    }
}
