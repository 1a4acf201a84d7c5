// Stand-in for Minecraft 1.20.1's Packet (not served here): only the members jjfarms calls.
package net.minecraft.network.protocol;

public interface Packet<T> {
}
