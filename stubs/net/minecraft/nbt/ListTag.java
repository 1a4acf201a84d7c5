// Stand-in for Minecraft 1.20.1's ListTag (not served here): only the members jjfarms calls.
package net.minecraft.nbt;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> list = new ArrayList<>();
    private byte type = TAG_END;

    public ListTag() {
    }

    public CompoundTag m_128728_(int index) { // getCompound
        if (index >= 0 && index < list.size() && list.get(index) instanceof CompoundTag compound) return compound;
        return new CompoundTag();
    }

    public int m_7264_() { // getElementType
        return type;
    }

    @Override
    public Tag get(int index) {
        return list.get(index);
    }

    @Override
    public int size() {
        return list.size();
    }

    @Override
    public Tag set(int index, Tag tag) {
        Tag old = list.get(index);
        if (!accepts(tag)) throw new UnsupportedOperationException("Trying to add tag of type " + tag.m_7060_() + " to list of " + type);
        list.set(index, tag);
        return old;
    }

    @Override
    public void add(int index, Tag tag) {
        if (!accepts(tag)) throw new UnsupportedOperationException("Trying to add tag of type " + tag.m_7060_() + " to list of " + type);
        if (list.isEmpty()) type = tag.m_7060_();
        list.add(index, tag);
    }

    @Override
    public Tag remove(int index) {
        Tag old = list.remove(index);
        if (list.isEmpty()) type = TAG_END;
        return old;
    }

    private boolean accepts(Tag tag) {
        Objects.requireNonNull(tag, "null tag");
        return tag.m_7060_() != TAG_END && (type == TAG_END || type == tag.m_7060_() || list.isEmpty());
    }

    @Override
    public byte m_7060_() { // getId
        return TAG_LIST;
    }

    @Override
    public ListTag m_6426_() { // copy
        ListTag copy = new ListTag();
        // Copies every element, where Minecraft's copy hands value tags such as numbers and
        // strings over unchanged.
        for (Tag tag : list) copy.add(tag.m_6426_());
        return copy;
    }

    @Override
    public String m_7916_() { // getAsString
        // Gives AbstractList's bracketed join of each element's toString, where Minecraft's
        // ListTag writes SNBT.
        return toString();
    }
}
