// Stand-in for Minecraft 1.20.1's MinecraftServer (not served here): only the members jjfarms calls.
package net.minecraft.server;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import net.minecraft.commands.Commands;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.loot.LootDataManager;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.world.ForgeBiomeModifiers;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.ModLoader;

/**
 * The server of a single-player game: its levels, player list, advancements and commands. Each tick fires the Forge
 * ServerTickEvent (START), ticks every level, ticks every player (whose tick fires its PlayerTickEvents), then
 * ServerTickEvent (END).
 */
public class MinecraftServer {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList(this);
    private final ServerAdvancementManager advancements;
    private final LootDataManager lootData = new LootDataManager();
    private final List<ForgeBiomeModifiers.AddSpawnsBiomeModifier> biomeModifiers = ForgeBiomeModifiers.readAddSpawns();
    private final Commands commands = new Commands();
    private int tickCount;

    /** Host-side: a server with no level yet; its advancements, loot tables and biome modifiers are read from the classpath's data packs. */
    public MinecraftServer() {
        this.advancements = new ServerAdvancementManager();
    }

    /**
     * Host-side: starts a server as the game does for a single-player world: loads the mod (ModLoader.load, once),
     * creates the overworld with this seed, and fires RegisterCommandsEvent with the server's command dispatcher.
     */
    public static MinecraftServer create(long seed) {
        ModLoader.load();
        MinecraftServer server = new MinecraftServer();
        server.levels.put(Level.f_46428_, new ServerLevel(server, Level.f_46428_, seed));
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(server.commands.m_82094_()));
        return server;
    }

    /** Host-side: {@link #create(long)} with seed 0. */
    public static MinecraftServer create() {
        return create(0L);
    }

    /** Host-side: a player named so joins the overworld (at 0, 0, 0 until moved). */
    public ServerPlayer addPlayer(String name) {
        return addPlayer(new ServerPlayer(m_129783_(), name));
    }

    /** Host-side: this player (a ServerPlayer, or on the client side a LocalPlayer) joins the server and its level. */
    public <T extends ServerPlayer> T addPlayer(T player) {
        playerList.addPlayer(player);
        return player;
    }

    /** Host-side: runs this many server ticks. */
    public void runTicks(int ticks) {
        for (int i = 0; i < ticks; i++) m_5705_(() -> true);
    }

    /** One server tick, as vanilla's tickServer: START event, every level, every player, END event. */
    public void m_5705_(BooleanSupplier hasTimeLeft) { // tickServer
        tickCount++;
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, hasTimeLeft, this));
        for (ServerLevel level : levels.values()) level.m_8793_(hasTimeLeft);
        for (ServerPlayer player : playerList.m_11314_().toArray(new ServerPlayer[0])) {
            if (player.m_213877_()) continue;
            player.m_8119_(); // Player.tick fires PlayerTickEvent START and END, as Forge's patch does
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, hasTimeLeft, this));
    }

    public int m_129921_() { // getTickCount
        return tickCount;
    }

    public Iterable<ServerLevel> m_129785_() { // getAllLevels
        return Collections.unmodifiableCollection(levels.values());
    }

    public ServerLevel m_129783_() { // overworld
        return levels.get(Level.f_46428_);
    }

    public PlayerList m_6846_() { // getPlayerList
        return playerList;
    }

    public ServerAdvancementManager m_129889_() { // getAdvancements
        return advancements;
    }

    public LootDataManager m_278653_() { // getLootData
        return lootData;
    }

    /** Host-side: the forge:add_spawns biome modifiers read at start (Forge: the server's BIOME_MODIFIERS registry). */
    public List<ForgeBiomeModifiers.AddSpawnsBiomeModifier> getBiomeModifiers() {
        return biomeModifiers;
    }

    public Commands m_129892_() { // getCommands
        return commands;
    }
}
