// Stand-in for Minecraft 1.20.1's ClientGamePacketListener (not served here): only the members jjfarms calls.
package net.minecraft.network.protocol.game;

public interface ClientGamePacketListener {
}
