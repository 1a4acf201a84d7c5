// Stand-in for Minecraft 1.20.1's SoundSource (not served here): only the members jjfarms calls.
package net.minecraft.sounds;

public enum SoundSource {
    NEUTRAL,
    PLAYERS,
    BLOCKS
}
