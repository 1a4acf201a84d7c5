// Stand-in for Minecraft 1.20.1's KeyMapping (not served here): only the members jjfarms calls; a named binding to a
// GLFW key code (vanilla wraps it in InputConstants.Key), down while that key is held.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KeyMapping {
    private static final Map<String, KeyMapping> ALL = new HashMap<>();
    private static final Map<Integer, List<KeyMapping>> MAP = new HashMap<>();

    private final String name;
    private final String category;
    private final int key;
    private boolean isDown;
    private int clickCount;

    public KeyMapping(String name, int keyCode, String category) {
        this.name = name;
        this.key = keyCode;
        this.category = category;
        ALL.put(name, this);
        MAP.computeIfAbsent(keyCode, k -> new ArrayList<>()).add(this);
    }

    public boolean m_90857_() { // isDown
        return isDown;
    }

    /** Whether a key event (GLFW key code, scancode) is this binding's key; unknown key codes (-1) never match. */
    public boolean m_90832_(int keysym, int scancode) { // matches
        return keysym != -1 && keysym == key;
    }

    public void m_7249_(boolean down) { // setDown
        this.isDown = down;
    }

    /** Host helper (vanilla's set takes an InputConstants.Key): sets every binding of this GLFW key up or down. */
    public static void set(int keyCode, boolean down) {
        for (KeyMapping mapping : MAP.getOrDefault(keyCode, List.of())) mapping.m_7249_(down);
    }

    /** Host helper (vanilla's click takes an InputConstants.Key): counts one press for every binding of this key. */
    public static void click(int keyCode) {
        for (KeyMapping mapping : MAP.getOrDefault(keyCode, List.of())) mapping.clickCount++;
    }

    public static void m_90847_() { // releaseAll
        for (KeyMapping mapping : ALL.values()) {
            mapping.isDown = false;
            mapping.clickCount = 0;
        }
    }
}
