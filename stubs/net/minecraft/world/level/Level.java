// Stand-in for Minecraft 1.20.1's Level (not served here): only the members jjfarms calls.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.NavigableSet;
import java.util.TreeSet;
import java.util.UUID;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkStatus;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.entity.LevelEntityGetter;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.ChunkEvent;

/**
 * A level that keeps block states by position (air where unset), block entities, entities, time, weather and biomes in
 * memory. Sounds, particles, entity events and level events are recorded so that a test can read them.
 */
public abstract class Level implements LevelAccessor, AutoCloseable {
    public static final ResourceKey<Level> f_46428_ = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("overworld")); // OVERWORLD
    private static final Direction[] UPDATE_SHAPE_ORDER = {Direction.WEST, Direction.EAST, Direction.NORTH, Direction.SOUTH, Direction.DOWN, Direction.UP};

    public final boolean f_46443_; // isClientSide
    public final RandomSource f_46441_; // random
    protected float f_46438_; // rainLevel
    private final ResourceKey<Level> dimension;
    private final GameRules gameRules = new GameRules();
    private long gameTime;
    private long dayTime;

    private final Map<Long, BlockState> blocks = new HashMap<>();
    private final Map<Long, NavigableSet<Integer>> columns = new HashMap<>();
    private final Map<Long, BlockEntity> blockEntities = new LinkedHashMap<>();
    private final List<BlockEntity> freshBlockEntities = new ArrayList<>();
    private final Map<Long, LevelChunk> chunks = new HashMap<>();
    private final Map<Integer, Entity> entitiesById = new LinkedHashMap<>();
    private final Map<UUID, Entity> entitiesByUuid = new HashMap<>();
    private final Map<Long, ResourceKey<Biome>> biomesByChunk = new HashMap<>();
    private final Map<ResourceKey<Biome>, Biome> biomes = new HashMap<>();
    private ResourceKey<Biome> defaultBiome = ResourceKey.m_135785_(Registries.f_256952_, new ResourceLocation("plains"));

    private final List<PlayedSound> playedSounds = new ArrayList<>();
    private final List<SpawnedParticle> particles = new ArrayList<>();
    private final List<EntityEvent> entityEvents = new ArrayList<>();
    private final List<LevelEvent> levelEvents = new ArrayList<>();

    protected Level(ResourceKey<Level> dimension, boolean isClientSide, long seed) {
        this.dimension = dimension;
        this.f_46443_ = isClientSide;
        this.f_46441_ = RandomSource.m_216335_(seed);
    }

    // ---- identity, time and weather

    public ResourceKey<Level> m_46472_() { // dimension
        return dimension;
    }

    @Override
    public boolean m_5776_() { // isClientSide
        return f_46443_;
    }

    @Override
    public RandomSource m_213780_() { // getRandom
        return f_46441_;
    }

    @Override
    public MinecraftServer m_7654_() { // getServer
        return null;
    }

    public GameRules m_46469_() { // getGameRules
        return gameRules;
    }

    public long m_46467_() { // getGameTime
        return gameTime;
    }

    public long m_46468_() { // getDayTime
        return dayTime;
    }

    /** Host-side: sets the day time (ServerLevel.setDayTime answers through it). */
    protected void setDayTimeValue(long time) {
        this.dayTime = time;
    }

    /** Host-side: one tick of time, as vanilla's tickTime does (day time stops when doDaylightCycle is off). */
    protected void tickTime() {
        gameTime++;
        if (gameRules.m_46207_(GameRules.f_46140_)) dayTime++;
    }

    public float m_46942_(float partialTick) { // getTimeOfDay
        double fraction = ((double) Math.floorMod(dayTime, 24000L) / 24000.0D) - 0.25D;
        fraction -= Math.floor(fraction);
        double smooth = 0.5D - Math.cos(fraction * Math.PI) / 2.0D;
        return (float) (fraction * 2.0D + smooth) / 3.0F;
    }

    /**
     * Computed from rain alone on each call; Minecraft keeps this value in a field refreshed by
     * updateSkyBrightness and also darkens it by thunder level.
     */
    public int m_7445_() { // getSkyDarken
        double rain = 1.0D - (double) (m_46722_(1.0F) * 5.0F) / 16.0D;
        double light = 0.5D + 2.0D * Math.cos(m_46942_(1.0F) * (Math.PI * 2.0D));
        light = Math.max(0.0D, Math.min(1.0D, light));
        return (int) ((1.0D - light * rain) * 11.0D);
    }

    /**
     * Minecraft also answers false in dimensions with fixed time; no dimension check is made here.
     */
    public boolean m_46461_() { // isDay
        return m_7445_() < 4;
    }

    public boolean m_46462_() { // isNight
        return !m_46461_();
    }

    /**
     * The partial tick is ignored; Minecraft blends the previous and current rain levels by it.
     */
    public float m_46722_(float partialTick) { // getRainLevel
        return f_46438_;
    }

    public void m_46734_(float rainLevel) { // setRainLevel
        this.f_46438_ = Math.max(0.0F, Math.min(1.0F, rainLevel));
    }

    public boolean m_46471_() { // isRaining
        return m_46722_(1.0F) > 0.2F;
    }

    /**
     * Minecraft also requires the biome at the position to have rain rather than snow or none; no
     * biome is checked here.
     */
    public boolean m_46758_(BlockPos pos) { // isRainingAt
        return m_46471_() && m_45527_(pos) && m_6924_(Heightmap.Types.MOTION_BLOCKING, pos.m_123341_(), pos.m_123343_()) <= pos.m_123342_();
    }

    /**
     * Minecraft decides this by full sky light at the position; here only the motion-blocking
     * height decides it.
     */
    public boolean m_45527_(BlockPos pos) { // canSeeSky
        return m_6924_(Heightmap.Types.MOTION_BLOCKING, pos.m_123341_(), pos.m_123343_()) <= pos.m_123342_();
    }

    /**
     * Always a new default instance; Minecraft derives it from the difficulty, the day time and
     * the chunk's inhabited time.
     */
    @Override
    public DifficultyInstance m_6436_(BlockPos pos) { // getCurrentDifficultyAt
        return new DifficultyInstance();
    }

    /**
     * This height and the minimum below are fixed overworld values whatever the dimension;
     * Minecraft reads both from the dimension type.
     */
    @Override
    public int m_141928_() { // getHeight
        return 384;
    }

    @Override
    public int m_141937_() { // getMinBuildHeight
        return -64;
    }

    // ---- biomes

    @Override
    public Holder<Biome> m_204166_(BlockPos pos) { // getBiome
        // The biome is kept per chunk column, not per four-block cell as in Minecraft.
        ResourceKey<Biome> key = biomesByChunk.getOrDefault(ChunkPos.m_45589_(pos.m_123341_() >> 4, pos.m_123343_() >> 4), defaultBiome);
        Biome biome = biomes.computeIfAbsent(key, k -> new Biome());
        return new Holder.Reference<>(biome, () -> key);
    }

    /** Host-side: the biome of the whole level, where no chunk has its own (vanilla: the world generator's). */
    public void setBiome(ResourceLocation biome) {
        this.defaultBiome = ResourceKey.m_135785_(Registries.f_256952_, biome);
    }

    /** Host-side: the biome of one chunk (vanilla: the world generator's). */
    public void setBiome(ChunkPos chunk, ResourceLocation biome) {
        biomesByChunk.put(chunk.m_45588_(), ResourceKey.m_135785_(Registries.f_256952_, biome));
    }

    // ---- chunks

    @Override
    public ChunkAccess m_6522_(int x, int z, ChunkStatus status, boolean load) { // getChunk
        // Missing chunks are created empty rather than loaded or generated, and their load event
        // always marks them as new.
        long key = ChunkPos.m_45589_(x, z);
        LevelChunk chunk = chunks.get(key);
        if (chunk == null && load) {
            chunk = new LevelChunk(this, new ChunkPos(x, z));
            chunks.put(key, chunk);
            if (!f_46443_) MinecraftForge.EVENT_BUS.post(new ChunkEvent.Load(chunk, true));
        }
        return chunk;
    }

    public LevelChunk m_6325_(int x, int z) { // getChunk
        return (LevelChunk) m_6522_(x, z, ChunkStatus.f_62326_, true);
    }

    public LevelChunk m_46745_(BlockPos pos) { // getChunkAt
        return m_6325_(pos.m_123341_() >> 4, pos.m_123343_() >> 4);
    }

    // ---- blocks

    @Override
    public BlockState m_8055_(BlockPos pos) { // getBlockState
        BlockState state = blocks.get(pos.m_121878_());
        return state != null ? state : Blocks.f_50016_.m_49966_();
    }

    @Override
    public FluidState m_6425_(BlockPos pos) { // getFluidState
        return m_8055_(pos).m_60819_();
    }

    @Override
    public int m_6924_(Heightmap.Types type, int x, int z) { // getHeight
        NavigableSet<Integer> column = columns.get(ChunkPos.m_45589_(x, z));
        if (column != null) {
            for (int y : column.descendingSet()) {
                if (type.m_64299_().test(m_8055_(new BlockPos(x, y, z)))) return y + 1;
            }
        }
        return m_141937_();
    }

    /**
     * Unlike Minecraft, flag 1 sends no neighbour updates, the new state's onPlace is never
     * called, and neither lighting nor points of interest are updated.
     */
    @Override
    public boolean m_6933_(BlockPos pos, BlockState state, int flags, int recursionLeft) { // setBlock
        if (m_151570_(pos)) return false;
        BlockPos at = pos.m_7949_();
        if (!f_46443_) m_46745_(at);
        BlockState old = m_8055_(at);
        if (old == state) return false;
        store(at, state);
        Block block = state.m_60734_();
        boolean isMoving = (flags & 64) != 0;
        if (!f_46443_) {
            old.m_60753_(this, at, state, isMoving);
        } else if (!old.m_60713_(block) && old.m_155947_()) {
            m_46747_(at);
        }
        if (!m_8055_(at).m_60713_(block)) return false;
        if (state.m_155947_()) {
            BlockEntity blockEntity = blockEntities.get(at.m_121878_());
            if (blockEntity == null || !blockEntity.m_58903_().m_155262_(state)) {
                blockEntity = ((EntityBlock) block).m_142194_(at, state);
                if (blockEntity != null) m_151523_(blockEntity);
            } else {
                blockEntity.m_155250_(state);
            }
        }
        BlockState now = m_8055_(at);
        if (now == state) {
            if ((flags & 2) != 0) m_7260_(at, old, now, flags);
            if ((flags & 16) == 0 && recursionLeft > 0) updateNeighbourShapes(at, now, flags & -34, recursionLeft - 1);
        }
        return true;
    }

    private void store(BlockPos pos, BlockState state) {
        long key = pos.m_121878_();
        long column = ChunkPos.m_45589_(pos.m_123341_(), pos.m_123343_());
        if (state.m_60795_()) {
            blocks.remove(key);
            NavigableSet<Integer> ys = columns.get(column);
            if (ys != null) {
                ys.remove(pos.m_123342_());
                if (ys.isEmpty()) columns.remove(column);
            }
        } else {
            blocks.put(key, state);
            columns.computeIfAbsent(column, k -> new TreeSet<>()).add(pos.m_123342_());
        }
    }

    /** Vanilla's BlockStateBase.updateNeighbourShapes and Block.updateOrDestroy: each neighbour reacts to the change. */
    private void updateNeighbourShapes(BlockPos pos, BlockState state, int flags, int recursionLeft) {
        for (Direction direction : UPDATE_SHAPE_ORDER) {
            BlockPos neighborPos = pos.m_121945_(direction);
            BlockState neighbor = m_8055_(neighborPos);
            BlockState updated = neighbor.m_60728_(direction.m_122424_(), state, this, neighborPos, pos);
            if (updated != neighbor) {
                if (updated.m_60795_()) {
                    if (!f_46443_) m_7740_(neighborPos, (flags & 32) == 0, null, recursionLeft);
                } else {
                    m_6933_(neighborPos, updated, flags & -33, recursionLeft);
                }
            }
        }
    }

    @Override
    public boolean m_7471_(BlockPos pos, boolean isMoving) { // removeBlock
        return m_7731_(pos, m_6425_(pos).m_76188_(), 3 | (isMoving ? 64 : 0));
    }

    /**
     * Minecraft also emits a block-destroy game event here; this stub sends none.
     */
    @Override
    public boolean m_7740_(BlockPos pos, boolean dropBlock, Entity entity, int recursionLeft) { // destroyBlock
        BlockState state = m_8055_(pos);
        if (state.m_60795_()) return false;
        FluidState fluid = m_6425_(pos);
        m_46796_(2001, pos, Block.m_49956_(state));
        if (dropBlock) Block.m_49881_(state, this, pos, state.m_155947_() ? m_7702_(pos) : null, entity, ItemStack.f_41583_); // dropResources, hasBlockEntity, EMPTY
        return m_6933_(pos, fluid.m_76188_(), 3, recursionLeft);
    }

    /**
     * Empty here; on a server, Minecraft sends the change to watching clients.
     */
    public void m_7260_(BlockPos pos, BlockState oldState, BlockState newState, int flags) { // sendBlockUpdated
    }

    /**
     * Empty here; Minecraft notifies the comparators around the position.
     */
    public void m_46717_(BlockPos pos, Block block) { // updateNeighbourForOutputSignal
    }

    // ---- block entities

    @Override
    public BlockEntity m_7702_(BlockPos pos) { // getBlockEntity
        if (m_151570_(pos)) return null;
        BlockEntity blockEntity = blockEntities.get(pos.m_121878_());
        if (blockEntity != null && blockEntity.m_58901_()) {
            blockEntities.remove(pos.m_121878_());
            blockEntity = null;
        }
        if (blockEntity == null) {
            BlockState state = m_8055_(pos);
            if (state.m_155947_()) {
                blockEntity = ((EntityBlock) state.m_60734_()).m_142194_(pos.m_7949_(), state);
                if (blockEntity != null) m_151523_(blockEntity);
            }
        }
        return blockEntity;
    }

    public void m_151523_(BlockEntity blockEntity) { // setBlockEntity
        BlockPos pos = blockEntity.m_58899_();
        if (!m_8055_(pos).m_155947_()) return;
        blockEntity.m_142339_(this);
        blockEntity.m_6339_();
        BlockEntity old = blockEntities.put(pos.m_121878_(), blockEntity);
        if (old != null && old != blockEntity) old.m_7651_();
        freshBlockEntities.add(blockEntity);
    }

    public void m_46747_(BlockPos pos) { // removeBlockEntity
        BlockEntity blockEntity = blockEntities.remove(pos.m_121878_());
        if (blockEntity != null) blockEntity.m_7651_();
    }

    public void m_151543_(BlockPos pos) { // blockEntityChanged
        LevelChunk chunk = chunks.get(ChunkPos.m_45589_(pos.m_123341_() >> 4, pos.m_123343_() >> 4));
        if (chunk != null) chunk.m_8092_(true);
    }

    /** Vanilla's tickBlockEntities: fresh block entities get onLoad, then each ticks through its block's getTicker. */
    protected void m_46463_() { // tickBlockEntities
        if (!freshBlockEntities.isEmpty()) {
            List<BlockEntity> fresh = new ArrayList<>(freshBlockEntities);
            freshBlockEntities.clear();
            for (BlockEntity blockEntity : fresh) if (!blockEntity.m_58901_()) blockEntity.onLoad();
        }
        for (BlockEntity blockEntity : new ArrayList<>(blockEntities.values())) {
            if (blockEntity.m_58901_()) continue;
            BlockState state = m_8055_(blockEntity.m_58899_());
            if (state.m_155947_()) tickBlockEntity(state, blockEntity, blockEntity.m_58903_());
        }
    }

    @SuppressWarnings("unchecked")
    private <T extends BlockEntity> void tickBlockEntity(BlockState state, BlockEntity blockEntity, BlockEntityType<T> type) {
        BlockEntityTicker<T> ticker = state.m_155944_(this, type);
        if (ticker != null) ticker.m_155252_(this, blockEntity.m_58899_(), state, (T) blockEntity);
    }

    /** Vanilla's random ticks: each randomly ticking block gets randomTickSpeed chances in 4096 per tick. */
    protected void tickRandomBlocks() {
        // Unlike Minecraft, which picks random positions in each chunk section and may tick the
        // same block twice, each block here gets at most one random tick per game tick, and fluid
        // states get none.
        int speed = gameRules.m_46215_(GameRules.f_46143_);
        if (speed <= 0 || !(this instanceof net.minecraft.server.level.ServerLevel serverLevel)) return;
        for (Map.Entry<Long, BlockState> entry : new ArrayList<>(blocks.entrySet())) {
            BlockState state = entry.getValue();
            if (!state.m_60823_()) continue;
            for (int i = 0; i < speed; i++) {
                if (f_46441_.m_188503_(4096) != 0) continue;
                BlockPos pos = BlockPos.m_122022_(entry.getKey());
                BlockState current = m_8055_(pos);
                if (current.m_60823_()) current.m_222972_(serverLevel, pos, f_46441_);
                break;
            }
        }
    }

    // ---- entities

    @Override
    public boolean m_7967_(Entity entity) { // addFreshEntity
        // No Forge EntityJoinLevelEvent is posted here, unlike in Minecraft with Forge.
        if (entity.m_213877_() || entityByUuid(entity.m_20148_()) != null) return false;
        entitiesById.put(entity.m_19879_(), entity);
        entitiesByUuid.put(entity.m_20148_(), entity);
        return true;
    }

    public Entity m_6815_(int id) { // getEntity
        Entity entity = entitiesById.get(id);
        return entity != null && !entity.m_213877_() ? entity : null;
    }

    /** Host-side: the entity with this UUID (ServerLevel.getEntity(UUID) answers through it). */
    protected Entity entityByUuid(UUID uuid) {
        Entity entity = entitiesByUuid.get(uuid);
        return entity != null && !entity.m_213877_() ? entity : null;
    }

    public LevelEntityGetter<Entity> m_142646_() { // getEntities
        return this::liveEntities;
    }

    /** Host-side: the entities in the level that are not removed, in adding order. */
    public List<Entity> liveEntities() {
        List<Entity> result = new ArrayList<>();
        for (Entity entity : entitiesById.values()) if (!entity.m_213877_()) result.add(entity);
        return result;
    }

    /** Host-side: forgets removed entities (vanilla's entity manager does it when an entity is removed). */
    protected void purgeRemovedEntities() {
        entitiesById.values().removeIf(Entity::m_213877_);
        entitiesByUuid.values().removeIf(Entity::m_213877_);
    }

    @Override
    public List<Entity> m_6249_(Entity except, AABB box, Predicate<? super Entity> predicate) { // getEntities
        List<Entity> result = new ArrayList<>();
        for (Entity entity : liveEntities()) {
            if (entity != except && entity.m_20191_().m_82381_(box) && (predicate == null || predicate.test(entity))) result.add(entity);
        }
        return result;
    }

    @Override
    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> predicate) { // getEntitiesOfClass
        List<T> result = new ArrayList<>();
        for (Entity entity : liveEntities()) {
            if (type.isInstance(entity) && entity.m_20191_().m_82381_(box)) {
                T cast = type.cast(entity);
                if (predicate == null || predicate.test(cast)) result.add(cast);
            }
        }
        return result;
    }

    @Override
    public List<? extends Player> m_6907_() { // players
        List<Player> result = new ArrayList<>();
        for (Entity entity : liveEntities()) if (entity instanceof Player player) result.add(player);
        return result;
    }

    /** Vanilla's entity tick loop: each entity that rides nothing ticks, then its passengers ride-tick. Players tick with the server. */
    protected void tickEntities() {
        for (Entity entity : liveEntities()) {
            if (entity.m_213877_() || entity instanceof Player) continue;
            Entity vehicle = entity.m_20202_();
            if (vehicle != null) {
                if (!vehicle.m_213877_() && vehicle.m_20363_(entity)) continue;
                entity.m_8127_();
            }
            // Minecraft saves the old position and rotation and increments tickCount before
            // calling tick. This stub calls tick alone, and passengers likewise only ride-tick.
            entity.m_8119_();
            tickPassengers(entity);
        }
        purgeRemovedEntities();
    }

    /** Host-side: the passengers of a vehicle that just ticked ride-tick, as vanilla's tickPassenger does. */
    protected void tickPassengers(Entity vehicle) {
        for (Entity passenger : new ArrayList<>(vehicle.m_20197_())) {
            if (passenger.m_213877_() || passenger.m_20202_() != vehicle) continue;
            if (!(passenger instanceof Player)) passenger.m_6083_();
            tickPassengers(passenger);
        }
    }

    // ---- what the level records for tests

    public void m_6263_(Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) { // playSound
        playedSounds.add(new PlayedSound(player, x, y, z, sound, source, volume, pitch));
    }

    public void m_5594_(Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) { // playSound
        m_6263_(player, pos.m_123341_() + 0.5D, pos.m_123342_() + 0.5D, pos.m_123343_() + 0.5D, sound, source, volume, pitch);
    }

    public void m_7106_(ParticleOptions particle, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) { // addParticle
        particles.add(new SpawnedParticle(particle, x, y, z, 1, xSpeed, ySpeed, zSpeed, 0.0D));
    }

    /** Host-side: records particles sent to clients (ServerLevel.sendParticles). */
    protected void recordParticles(ParticleOptions particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        particles.add(new SpawnedParticle(particle, x, y, z, count, dx, dy, dz, speed));
    }

    public void m_7605_(Entity entity, byte event) { // broadcastEntityEvent
        entityEvents.add(new EntityEvent(entity, event));
    }

    @Override
    public void m_5898_(Player player, int type, BlockPos pos, int data) { // levelEvent
        levelEvents.add(new LevelEvent(player, type, pos.m_7949_(), data));
    }

    /** Host-side: the sounds played so far. */
    public List<PlayedSound> getPlayedSounds() {
        return Collections.unmodifiableList(playedSounds);
    }

    /** Host-side: the particles added or sent so far. */
    public List<SpawnedParticle> getParticles() {
        return Collections.unmodifiableList(particles);
    }

    /** Host-side: the entity events broadcast so far. */
    public List<EntityEvent> getEntityEvents() {
        return Collections.unmodifiableList(entityEvents);
    }

    /** Host-side: the level events (e.g. 2001, a block broken) so far. */
    public List<LevelEvent> getLevelEvents() {
        return Collections.unmodifiableList(levelEvents);
    }

    /**
     * Does nothing; Minecraft's close shuts down the chunk source.
     */
    @Override
    public void close() {
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + dimension.m_135782_() + "]";
    }

    /** A sound played in the level. */
    public record PlayedSound(Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    /** A particle added or sent (count and speed as ServerLevel.sendParticles gives them; addParticle records count 1). */
    public record SpawnedParticle(ParticleOptions particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
    }

    /** An entity event broadcast to clients. */
    public record EntityEvent(Entity entity, byte event) {
    }

    /** A level event (sound/particle effect id, position, data). */
    public record LevelEvent(Player player, int type, BlockPos pos, int data) {
    }
}
