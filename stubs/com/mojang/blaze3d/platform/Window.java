// Stand-in for Minecraft 1.20.1's Window (not served here): only the members jjfarms calls; a window of fixed size.
package com.mojang.blaze3d.platform;

public class Window {
    private int width;
    private int height;
    private int guiScale;

    /** Host constructor: a window of width x height pixels drawn at the given GUI scale. */
    public Window(int width, int height, int guiScale) {
        this.width = width;
        this.height = height;
        this.guiScale = guiScale;
    }

    public int m_85445_() { // getGuiScaledWidth
        return (int) Math.ceil(width / (double) guiScale);
    }

    public int m_85446_() { // getGuiScaledHeight
        return (int) Math.ceil(height / (double) guiScale);
    }

    /** Host helper (not in Minecraft): resizes the window, as a player dragging it would. */
    public void setSize(int width, int height, int guiScale) {
        this.width = width;
        this.height = height;
        this.guiScale = guiScale;
    }
}
