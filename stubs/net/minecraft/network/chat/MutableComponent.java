// Stand-in for Minecraft 1.20.1's MutableComponent (not served here): only the members jjfarms calls. Keeps literal text
// or translation key and arguments, the formatting and the appended siblings.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    private final String text;
    private final String key;
    private final Object[] args;
    private final List<ChatFormatting> formatting = new ArrayList<>();
    private final List<Component> siblings = new ArrayList<>();

    MutableComponent(String text, String key, Object[] args) {
        this.text = text;
        this.key = key;
        this.args = args;
    }

    public MutableComponent m_130940_(ChatFormatting format) { // withStyle
        formatting.add(format);
        return this;
    }

    public MutableComponent m_7220_(Component sibling) { // append
        siblings.add(sibling);
        return this;
    }

    public MutableComponent m_130946_(String text) { // append
        return m_7220_(Component.m_237113_(text));
    }

    @Override
    public List<Component> m_7360_() { // getSiblings
        return siblings;
    }

    @Override
    public MutableComponent m_6881_() { // copy
        MutableComponent copy = new MutableComponent(text, key, args.clone());
        copy.formatting.addAll(formatting);
        copy.siblings.addAll(siblings);
        return copy;
    }

    /** Minecraft resolves the key through the loaded language; the stand-in has no language files, so a translatable
     *  component reads as its key, as Minecraft does for a key it does not know. */
    @Override
    public String getString() {
        StringBuilder result = new StringBuilder(text != null ? text : key);
        for (Component sibling : siblings) result.append(sibling.getString());
        return result.toString();
    }

    @Override
    public String getText() {
        return text;
    }

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public Object[] getArgs() {
        return args;
    }

    @Override
    public List<ChatFormatting> getFormatting() {
        return Collections.unmodifiableList(formatting);
    }

    @Override
    public boolean equals(Object other) {
        return this == other || other instanceof MutableComponent component && Objects.equals(text, component.text)
                && Objects.equals(key, component.key) && Arrays.equals(args, component.args)
                && formatting.equals(component.formatting) && siblings.equals(component.siblings);
    }

    @Override
    public int hashCode() {
        return Objects.hash(text, key, Arrays.hashCode(args), formatting, siblings);
    }

    @Override
    public String toString() {
        String contents = text != null ? "literal{" + text + "}" : "translation{key='" + key + "', args=" + Arrays.toString(args) + "}";
        return contents + (formatting.isEmpty() ? "" : formatting.toString()) + (siblings.isEmpty() ? "" : ", siblings=" + siblings);
    }
}
