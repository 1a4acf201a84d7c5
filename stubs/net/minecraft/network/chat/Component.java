// Stand-in for Minecraft 1.20.1's Component (not served here): only the members jjfarms calls.
package net.minecraft.network.chat;

import java.util.List;
import net.minecraft.ChatFormatting;

public interface Component extends FormattedText {
    static MutableComponent m_237113_(String text) { // literal
        return new MutableComponent(text, null, new Object[0]);
    }

    static MutableComponent m_237115_(String key) { // translatable
        return new MutableComponent(null, key, new Object[0]);
    }

    static MutableComponent m_237110_(String key, Object... args) { // translatable
        return new MutableComponent(null, key, args);
    }

    static MutableComponent m_237119_() { // empty
        return m_237113_("");
    }

    List<Component> m_7360_(); // getSiblings

    MutableComponent m_6881_(); // copy

    /** Host-side (Minecraft keeps these in the component's contents): the literal text, or null when translatable. */
    String getText();

    /** Host-side: the translation key, or null when literal. */
    String getKey();

    /** Host-side: the translation arguments (empty when literal). */
    Object[] getArgs();

    /** Host-side: the formatting applied with withStyle, in order. */
    List<ChatFormatting> getFormatting();
}
