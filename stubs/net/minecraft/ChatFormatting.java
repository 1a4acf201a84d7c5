// Stand-in for Minecraft 1.20.1's ChatFormatting (not served here): only the members jjfarms calls.
package net.minecraft;

public enum ChatFormatting {
    DARK_GRAY('8'),
    GRAY('7'),
    GREEN('a');

    private final char code;

    ChatFormatting(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }
}
