// Stand-in for Minecraft 1.20.1's ServerGamePacketListenerImpl (not served here): a player's connection; sent packets are recorded.
package net.minecraft.server.network;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import net.minecraft.network.protocol.Packet;
import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl {
    public final ServerPlayer f_9743_; // player
    private final List<Packet<?>> sentPackets = new ArrayList<>();

    public ServerGamePacketListenerImpl(ServerPlayer player) {
        this.f_9743_ = player;
    }

    public void m_9829_(Packet<?> packet) { // send
        sentPackets.add(packet);
    }

    /** Host side: the packets sent to this player, in order. */
    public List<Packet<?>> getSentPackets() {
        return Collections.unmodifiableList(sentPackets);
    }
}
