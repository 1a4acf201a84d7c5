// Stand-in for Minecraft 1.20.1's PlayerList (not served here): only the members jjfarms calls.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();
    private final Map<UUID, PlayerAdvancements> advancements = new HashMap<>();

    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    /** Host-side: a player joins (vanilla's placeNewPlayer, without a network connection): it is added to its level. */
    public void addPlayer(ServerPlayer player) {
        if (players.contains(player)) return;
        players.add(player);
        player.m_9236_().m_7967_(player);
    }

    public void m_11286_(ServerPlayer player) { // remove
        players.remove(player);
        player.m_146870_();
    }

    public int m_11309_() { // getPlayerCount
        return players.size();
    }

    public List<ServerPlayer> m_11314_() { // getPlayers
        return Collections.unmodifiableList(players);
    }

    public PlayerAdvancements m_11296_(ServerPlayer player) { // getPlayerAdvancements
        PlayerAdvancements result = advancements.computeIfAbsent(player.m_20148_(), uuid -> new PlayerAdvancements(server.m_129889_(), player));
        result.m_135979_(player);
        return result;
    }
}
