// Stand-in for Minecraft 1.20.1's CompoundTag (not served here): only the members jjfarms calls.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

/**
 * Keeps each key's tag in insertion order, whereas Minecraft's compound uses a HashMap, so key
 * order in getAllKeys, merge and toString can differ from the game's.
 */
public class CompoundTag implements Tag {
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    public CompoundTag() {
    }

    public Tag m_128365_(String key, Tag value) { // put
        return tags.put(key, Objects.requireNonNull(value, "Null value for " + key));
    }

    public void m_128344_(String key, byte value) { // putByte
        tags.put(key, new Value(TAG_BYTE, value));
    }

    public void m_128405_(String key, int value) { // putInt
        tags.put(key, new Value(TAG_INT, value));
    }

    public void m_128356_(String key, long value) { // putLong
        tags.put(key, new Value(TAG_LONG, value));
    }

    public void m_128350_(String key, float value) { // putFloat
        tags.put(key, new Value(TAG_FLOAT, value));
    }

    public void m_128347_(String key, double value) { // putDouble
        tags.put(key, new Value(TAG_DOUBLE, value));
    }

    public void m_128359_(String key, String value) { // putString
        tags.put(key, new Value(TAG_STRING, Objects.requireNonNull(value, "Null string for " + key)));
    }

    public void m_128379_(String key, boolean value) { // putBoolean
        m_128344_(key, (byte) (value ? 1 : 0));
    }

    public void m_128362_(String key, UUID value) { // putUUID
        tags.put(key, NbtUtils.m_129226_(value));
    }

    public byte m_128435_(String key) { // getTagType
        Tag tag = tags.get(key);
        return tag == null ? TAG_END : tag.m_7060_();
    }

    public boolean m_128441_(String key) { // contains
        return tags.containsKey(key);
    }

    public boolean m_128425_(String key, int type) { // contains(key, type)
        byte found = m_128435_(key);
        if (found == type) return true;
        return type == TAG_ANY_NUMERIC && found >= TAG_BYTE && found <= TAG_DOUBLE;
    }

    public boolean m_128403_(String key) { // hasUUID
        return tags.get(key) instanceof IntArrayTag array && array.m_128648_().length == 4;
    }

    /**
     * This stub truncates float and double values toward zero, while Minecraft floors them before
     * taking the low byte: a stored -1.5 gives -1 here and -2 in the game.
     */
    public byte m_128445_(String key) { // getByte
        return (byte) number(key, false).intValue();
    }

    public int m_128451_(String key) { // getInt
        Number number = number(key, false);
        return number instanceof Float || number instanceof Double ? (int) Math.floor(number.doubleValue()) : number.intValue();
    }

    public long m_128454_(String key) { // getLong
        Number number = number(key, false);
        return number instanceof Float || number instanceof Double ? (long) Math.floor(number.doubleValue()) : number.longValue();
    }

    public float m_128457_(String key) { // getFloat
        return number(key, true).floatValue();
    }

    public double m_128459_(String key) { // getDouble
        return number(key, true).doubleValue();
    }

    public String m_128461_(String key) { // getString
        return tags.get(key) instanceof Value value && value.id == TAG_STRING ? (String) value.value : "";
    }

    public boolean m_128471_(String key) { // getBoolean
        return m_128445_(key) != 0;
    }

    public UUID m_128342_(String key) { // getUUID
        return NbtUtils.m_129233_(tags.get(key));
    }

    public CompoundTag m_128469_(String key) { // getCompound
        return tags.get(key) instanceof CompoundTag compound ? compound : new CompoundTag();
    }

    public ListTag m_128437_(String key, int elementType) { // getList
        if (tags.get(key) instanceof ListTag list && (list.isEmpty() || list.m_7264_() == elementType)) return list;
        return new ListTag();
    }

    public void m_128473_(String key) { // remove
        tags.remove(key);
    }

    public Set<String> m_128431_() { // getAllKeys
        return tags.keySet();
    }

    public boolean m_128456_() { // isEmpty
        return tags.isEmpty();
    }

    public CompoundTag m_128391_(CompoundTag other) { // merge
        for (Map.Entry<String, Tag> entry : other.tags.entrySet()) {
            if (entry.getValue() instanceof CompoundTag compound && tags.get(entry.getKey()) instanceof CompoundTag mine) {
                mine.m_128391_(compound);
            } else {
                tags.put(entry.getKey(), entry.getValue().m_6426_());
            }
        }
        return this;
    }

    @Override
    public byte m_7060_() { // getId
        return TAG_COMPOUND;
    }

    @Override
    public CompoundTag m_6426_() { // copy
        CompoundTag copy = new CompoundTag();
        tags.forEach((key, tag) -> copy.tags.put(key, tag.m_6426_()));
        return copy;
    }

    @Override
    public String m_7916_() { // getAsString
        return toString();
    }

    private Number number(String key, boolean floating) {
        if (tags.get(key) instanceof Value value && value.value instanceof Number number) return number;
        return floating ? (Number) 0.0D : (Number) 0;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof CompoundTag compound && tags.equals(compound.tags);
    }

    @Override
    public int hashCode() {
        return tags.hashCode();
    }

    @Override
    public String toString() {
        // Keys are never quoted and strings always take double quotes in this stub, while
        // Minecraft quotes any key with characters other than letters, digits and . _ + -, and
        // puts a string in single quotes when its first quote mark is a double quote.
        StringBuilder text = new StringBuilder("{");
        for (Map.Entry<String, Tag> entry : tags.entrySet()) {
            if (text.length() > 1) text.append(',');
            text.append(entry.getKey()).append(':').append(entry.getValue());
        }
        return text.append('}').toString();
    }

    /** A byte, int, long, float, double or string tag (Minecraft has one class for each). */
    private static final class Value implements Tag {
        private final byte id;
        private final Object value;

        private Value(byte id, Object value) {
            this.id = id;
            this.value = value;
        }

        @Override
        public byte m_7060_() { // getId
            return id;
        }

        @Override
        public Value m_6426_() { // copy
            return this;
        }

        @Override
        public String m_7916_() { // getAsString
            return String.valueOf(value);
        }

        @Override
        public boolean equals(Object other) {
            return other instanceof Value tag && id == tag.id && value.equals(tag.value);
        }

        @Override
        public int hashCode() {
            return 31 * id + value.hashCode();
        }

        @Override
        public String toString() {
            return switch (id) {
                case TAG_BYTE -> value + "b";
                case TAG_LONG -> value + "L";
                case TAG_FLOAT -> value + "f";
                case TAG_DOUBLE -> value + "d";
                case TAG_STRING -> "\"" + ((String) value).replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
                default -> String.valueOf(value);
            };
        }
    }
}
