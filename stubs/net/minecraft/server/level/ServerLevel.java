// Stand-in for Minecraft 1.20.1's ServerLevel (not served here): only the members jjfarms calls.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.WorldGenLevel;

/** The server's level: ticks time, random block ticks, entities and block entities each server tick. */
public class ServerLevel extends Level implements WorldGenLevel {
    private final MinecraftServer server;
    private final long seed;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, long seed) {
        super(dimension, false, seed);
        this.server = server;
        this.seed = seed;
    }

    @Override
    public MinecraftServer m_7654_() { // getServer
        return server;
    }

    @Override
    public ServerLevel m_6018_() { // getLevel
        return this;
    }

    @Override
    public long m_7328_() { // getSeed
        return seed;
    }

    public Entity m_8791_(UUID uuid) { // getEntity
        return entityByUuid(uuid);
    }

    @Override
    public List<ServerPlayer> m_6907_() { // players
        List<ServerPlayer> result = new ArrayList<>();
        for (Entity entity : liveEntities()) if (entity instanceof ServerPlayer player) result.add(player);
        return result;
    }

    public <T extends ParticleOptions> int m_8767_(T particle, double x, double y, double z, int count, // sendParticles
            double xDist, double yDist, double zDist, double speed) {
        recordParticles(particle, x, y, z, count, xDist, yDist, zDist, speed);
        return players().size();
    }

    private List<ServerPlayer> players() {
        return m_6907_();
    }

    public void m_8615_(long time) { // setDayTime
        setDayTimeValue(time);
    }

    /** One level tick, as vanilla's ServerLevel.tick: time, random block ticks, entities, then block entities. */
    public void m_8793_(BooleanSupplier hasTimeLeft) { // tick
        tickTime();
        tickRandomBlocks();
        tickEntities();
        m_46463_();
    }
}
