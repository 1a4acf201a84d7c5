// Stand-in for Minecraft 1.20.1's LocalPlayer (not served here): the client's player. Client and integrated server are
// one process here, so the single-player player is one object: this LocalPlayer is also the server's ServerPlayer.
package net.minecraft.client.player;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

public class LocalPlayer extends ServerPlayer {
    /** Host constructor: the single-player player, created in the server level (and shown as Minecraft.player). */
    public LocalPlayer(ServerLevel level, String name) {
        super(level, name);
    }
}
