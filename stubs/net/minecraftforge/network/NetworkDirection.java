// Stand-in for Forge 1.20.1's NetworkDirection (not served here): only the direction jjfarms uses.
package net.minecraftforge.network;

public enum NetworkDirection {
    PLAY_TO_SERVER
}
