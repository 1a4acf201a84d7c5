// Stand-in for Minecraft 1.20.1's SoundEvent (not served here): only the members jjfarms calls.
package net.minecraft.sounds;

public class SoundEvent {
}
