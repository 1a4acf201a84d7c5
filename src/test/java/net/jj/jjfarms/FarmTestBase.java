package net.jj.jjfarms;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import java.util.function.BooleanSupplier;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.BeforeEach;

/**
 * Starts each test as the example starts the game: the mod loaded through the stand-in loader, a server with one level
 * (a grass floor from -16 to 15 at y = -1, laid before anyone joins) and the single-player player at the origin.
 */
public abstract class FarmTestBase {
    protected MinecraftServer server;
    protected ServerLevel level;
    protected LocalPlayer player;
    private long spawned;

    @BeforeEach
    void startServer() {
        // Reset first so no test starts with the client state left by the one before.
        Minecraft.m_91087_().reset();
        server = MinecraftServer.create();
        level = server.m_129783_();
        // A 32 by 32 floor, x and z from -16 to 15 inclusive. Entities spawned at y 0 stand on it,
        // and it is laid before the player joins.
        for (int x = -16; x < 16; x++) {
            for (int z = -16; z < 16; z++) {
                level.m_7731_(new BlockPos(x, -1, z), Blocks.f_50440_.m_49966_(), 3);
            }
        }
        player = Minecraft.m_91087_().joinWorld(server, "Dev");
    }

    /** Spawns at (x, 0, z); a living entity's random gets the next seed of this test, so a test runs the same each time. */
    protected <T extends Entity> T spawn(EntityType<T> type, double x, double z) {
        T entity = type.m_20615_(level);
        if (entity instanceof LivingEntity living) {
            // Seeds run 1, 2, 3 in spawn order, so adding or reordering a spawn shifts every later
            // seed. Non-living entities take no seed.
            living.m_217043_().m_188584_(++spawned);
        }
        entity.m_6034_(x, 0, z);
        level.m_7967_(entity);
        return entity;
    }

    protected void tick(int ticks) {
        server.runTicks(ticks);
    }

    /** Ticks until the condition holds, at most maxTicks; returns whether it holds. */
    protected boolean tickUntil(BooleanSupplier condition, int maxTicks) {
        // The condition is checked before each tick, so no tick runs if it already holds. The
        // final check catches a change made by the last tick.
        for (int i = 0; i < maxTicks && !condition.getAsBoolean(); i++) {
            tick(1);
        }
        return condition.getAsBoolean();
    }

    protected boolean awarded(String path) {
        return server.m_6846_().m_11296_(player).isDone(server.m_129889_().m_136041_(new ResourceLocation("jjfarms", path)));
    }
}
