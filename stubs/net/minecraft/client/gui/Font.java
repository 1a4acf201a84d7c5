// Stand-in for Minecraft 1.20.1's Font (not served here): only the members jjfarms calls; vanilla's default ASCII
// glyph advances (most glyphs 6 pixels wide including the 1-pixel gap), 9 pixels line height.
package net.minecraft.client.gui;

import net.minecraft.network.chat.FormattedText;

public class Font {
    public final int f_92710_ = 9; // lineHeight

    public int m_92852_(FormattedText text) { // width
        return width(text.getString());
    }

    /** Host helper (vanilla's width(String) is m_92895_): the width of a plain string in GUI pixels. */
    public int width(String text) {
        int width = 0;
        for (int i = 0; i < text.length(); i++) width += advance(text.charAt(i));
        return width;
    }

    private static int advance(char c) {
        switch (c) {
            case 'i': case '!': case '.': case ',': case ':': case ';': case '|': case '\'':
                return 2;
            case 'l': case '`':
                return 3;
            case ' ': case 't': case 'I': case '[': case ']': case '(': case ')': case '{': case '}': case '"': case '*':
                return 4;
            case 'f': case 'k': case '<': case '>':
                return 5;
            case '@': case '~':
                return 7;
            default:
                return 6;
        }
    }
}
