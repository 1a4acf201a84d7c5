// Stand-in for Minecraft 1.20.1's FormattedText (not served here): only the members jjfarms calls.
package net.minecraft.network.chat;

public interface FormattedText {
    /** The plain text, without style. */
    String getString();
}
