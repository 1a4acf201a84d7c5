// Stand-in for Minecraft 1.20.1's ClientLevel (not served here): the client's view of the world. Client and integrated
// server are one process here, so it reads blocks, entities and time from the server level it mirrors; particles
// added to it reach the client's particle engine (and are recorded like any level's).
package net.minecraft.client.multiplayer;

import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;

public class ClientLevel extends Level {
    private final Level serverLevel;

    /** Host constructor (vanilla builds it from the join packet): the client view of this server level. */
    public ClientLevel(Level serverLevel) {
        super(serverLevel.m_46472_(), true, 0L);
        this.serverLevel = serverLevel;
    }

    /** Host helper (not in Minecraft): the server level this client level shows. */
    public Level getServerLevel() {
        return serverLevel;
    }

    @Override
    public long m_46467_() { // getGameTime
        return serverLevel.m_46467_();
    }

    @Override
    public long m_46468_() { // getDayTime
        return serverLevel.m_46468_();
    }

    @Override
    public BlockState m_8055_(BlockPos pos) { // getBlockState
        return serverLevel.m_8055_(pos);
    }

    @Override
    public FluidState m_6425_(BlockPos pos) { // getFluidState
        return serverLevel.m_6425_(pos);
    }

    @Override
    public BlockEntity m_7702_(BlockPos pos) { // getBlockEntity
        return serverLevel.m_7702_(pos);
    }

    @Override
    public Entity m_6815_(int id) { // getEntity
        return serverLevel.m_6815_(id);
    }

    @Override
    public List<Entity> liveEntities() {
        return serverLevel.liveEntities();
    }

    @Override
    public void m_7106_(ParticleOptions particle, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) { // addParticle
        super.m_7106_(particle, x, y, z, xSpeed, ySpeed, zSpeed);
        Minecraft.m_91087_().f_91061_.m_107370_(particle, x, y, z, xSpeed, ySpeed, zSpeed);
    }
}
