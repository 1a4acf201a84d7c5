// Stand-in for Minecraft 1.20.1's ServerPlayer (not served here): only the members jjfarms calls.
package net.minecraft.server.level;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public final MinecraftServer f_8924_; // server
    public ServerGamePacketListenerImpl f_8906_; // connection
    public final ServerPlayerGameMode f_8941_ = new ServerPlayerGameMode(this); // gameMode
    private PlayerAdvancements advancements;

    /** Host side: the player the hosts create in a server level (vanilla builds it from a game profile at login). */
    public ServerPlayer(ServerLevel level, String name) {
        super(level, name);
        this.f_8924_ = level.m_7654_();
        this.f_8906_ = new ServerGamePacketListenerImpl(this);
    }

    /** The player's advancement progress, kept by the server's player list as in vanilla. */
    public PlayerAdvancements m_8960_() { // getAdvancements
        if (advancements == null) advancements = f_8924_.m_6846_().m_11296_(this);
        return advancements;
    }
}
