package net.jj.jjfarms;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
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

    @BeforeEach
    void startServer() {
        Minecraft.m_91087_().reset();
        server = MinecraftServer.create();
        level = server.m_129783_();
        for (int x = -16; x < 16; x++) {
            for (int z = -16; z < 16; z++) {
                level.m_7731_(new BlockPos(x, -1, z), Blocks.f_50440_.m_49966_(), 3);
            }
        }
        player = Minecraft.m_91087_().joinWorld(server, "Dev");
    }

    protected <T extends Entity> T spawn(EntityType<T> type, double x, double z) {
        T entity = type.m_20615_(level);
        entity.m_6034_(x, 0, z);
        level.m_7967_(entity);
        return entity;
    }

    protected void tick(int ticks) {
        server.runTicks(ticks);
    }
}
