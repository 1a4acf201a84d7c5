// Stand-in for Minecraft 1.20.1's IntArrayTag (not served here): only the members jjfarms calls.
package net.minecraft.nbt;

import java.util.Arrays;

public class IntArrayTag implements Tag {
    private int[] data;

    public IntArrayTag(int[] data) {
        this.data = data;
    }

    public int[] m_128648_() { // getAsIntArray
        return data;
    }

    @Override
    public byte m_7060_() { // getId
        return TAG_INT_ARRAY;
    }

    @Override
    public IntArrayTag m_6426_() { // copy
        return new IntArrayTag(data.clone());
    }

    @Override
    public String m_7916_() { // getAsString
        return toString();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof IntArrayTag tag && Arrays.equals(data, tag.data);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(data);
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder("[I;");
        for (int i = 0; i < data.length; i++) text.append(i == 0 ? "" : ",").append(data[i]);
        return text.append(']').toString();
    }
}
