// Stand-in for Minecraft 1.20.1's Entity (not served here): only the members jjfarms calls.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Base entity holding position, rotation, motion, riding links, a synced flag byte and saved data;
 * subclasses supply their synced data and their own save and load through the abstract hooks that
 * the constructor, saveWithoutId and load call, and movement, collision and saving are simplified
 * compared with Minecraft's Entity where noted.
 */
public abstract class Entity {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();
    /**
     * One DamageSources is shared by every entity, whereas Minecraft's damageSources() returns the
     * level's own.
     */
    private static final DamageSources DAMAGE_SOURCES = new DamageSources();
    protected static final EntityDataAccessor<Byte> f_19805_ = SynchedEntityData.m_135353_(Entity.class, EntityDataSerializers.f_135027_); // DATA_SHARED_FLAGS_ID
    private static final int FLAG_SHIFT_KEY_DOWN = 1;
    private static final int FLAG_SPRINTING = 3;

    private final EntityType<?> type;
    private Level level;
    private int id = ENTITY_COUNTER.incrementAndGet();
    protected UUID uuid = UUID.randomUUID();
    protected final RandomSource f_19796_ = RandomSource.m_216327_(); // random
    protected final SynchedEntityData f_19804_; // entityData
    public int f_19797_; // tickCount
    public boolean f_19812_; // hasImpulse
    public boolean f_19862_; // horizontalCollision
    public boolean f_19863_; // verticalCollision
    public boolean f_19864_; // hurtMarked
    public boolean f_19794_; // noPhysics
    public float f_19789_; // fallDistance
    public float f_19859_; // yRotO
    public float f_19860_; // xRotO
    public int f_19802_; // invulnerableTime
    private Vec3 position = Vec3.f_82478_;
    private BlockPos blockPosition = BlockPos.f_121853_;
    private Vec3 deltaMovement = Vec3.f_82478_;
    private float yRot;
    private float xRot;
    private boolean onGround;
    private float maxUpStep = 0.6F;
    private float walkDist;
    private int nextStep = 1;
    private final List<Entity> passengers = new ArrayList<>();
    private Entity vehicle;
    private boolean removed;
    private boolean noGravity;
    private boolean silent;
    private Component customName;
    private final List<String> tags = new ArrayList<>();
    private CompoundTag persistentData;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.f_19804_ = new SynchedEntityData(this);
        // Only the shared-flags byte is defined here; custom name, silence and no-gravity live in
        // plain fields, not in synced data as in Minecraft.
        this.f_19804_.m_135372_(f_19805_, (byte) 0);
        this.m_8097_();
        this.m_6034_(0.0D, 0.0D, 0.0D);
    }

    protected abstract void m_8097_(); // defineSynchedData

    protected abstract void m_7378_(CompoundTag tag); // readAdditionalSaveData

    protected abstract void m_7380_(CompoundTag tag); // addAdditionalSaveData

    /** Called by SynchedEntityData when a value changes. */
    public void m_7350_(EntityDataAccessor<?> accessor) { // onSyncedDataUpdated
    }

    public Level m_9236_() { // level
        return level;
    }

    public EntityType<?> m_6095_() { // getType
        return type;
    }

    public int m_19879_() { // getId
        return id;
    }

    public UUID m_20148_() { // getUUID
        return uuid;
    }

    public SynchedEntityData m_20088_() { // getEntityData
        return f_19804_;
    }

    public DamageSources m_269291_() { // damageSources
        return DAMAGE_SOURCES;
    }

    /** Forge: data kept with the entity and saved under "ForgeData". */
    public CompoundTag getPersistentData() {
        if (persistentData == null) persistentData = new CompoundTag();
        return persistentData;
    }

    // ---- ticking

    public void m_8119_() { // tick
        this.m_6075_();
    }

    /** Host side: the stand-in counts tickCount here (vanilla's level loop does it just before tick). */
    public void m_6075_() { // baseTick
        this.f_19797_++;
        // Fire, lava and portal handling from Minecraft's baseTick are absent.
        this.f_19859_ = this.yRot;
        this.f_19860_ = this.xRot;
        if (this.f_19802_ > 0) this.f_19802_--;
        if (this.m_20069_()) this.f_19789_ = 0.0F;
        if (this.m_20186_() < (double) (level.m_141937_() - 64)) this.m_6088_();
    }

    protected void m_6088_() { // onBelowWorld
        this.m_146870_();
    }

    /** A passenger's tick: its vehicle places it after it ticks. */
    public void m_6083_() { // rideTick
        this.m_20256_(Vec3.f_82478_);
        this.m_8119_();
        if (this.m_20159_()) this.m_20202_().m_7332_(this);
    }

    public boolean m_6084_() { // isAlive
        return !removed;
    }

    public boolean m_213877_() { // isRemoved
        return removed;
    }

    public void m_146870_() { // discard
        if (removed) return;
        this.removed = true;
        this.m_20153_();
        this.m_8127_();
    }

    // ---- position, rotation, motion

    public Vec3 m_20182_() { // position
        return position;
    }

    public BlockPos m_20183_() { // blockPosition
        return blockPosition;
    }

    public double m_20185_() { // getX
        return position.f_82479_;
    }

    public double m_20186_() { // getY
        return position.f_82480_;
    }

    public double m_20189_() { // getZ
        return position.f_82481_;
    }

    public double m_20188_() { // getEyeY
        return position.f_82480_ + this.m_20192_();
    }

    public float m_20192_() { // getEyeHeight
        // Always 85% of the current height, whereas Minecraft uses the standing eye height that
        // subclasses such as players override (1.62 for a player, against 1.8 × 0.85 = 1.53 here).
        return this.m_20206_() * 0.85F;
    }

    public Vec3 m_146892_() { // getEyePosition
        return new Vec3(this.m_20185_(), this.m_20188_(), this.m_20189_());
    }

    public void m_20343_(double x, double y, double z) { // setPosRaw
        this.position = new Vec3(x, y, z);
        this.blockPosition = BlockPos.m_274561_(x, y, z);
    }

    public void m_6034_(double x, double y, double z) { // setPos
        this.m_20343_(x, y, z);
    }

    public void m_7678_(double x, double y, double z, float yRot, float xRot) { // moveTo
        this.m_6034_(x, y, z);
        this.m_146922_(yRot);
        this.m_146926_(xRot);
        this.f_19859_ = this.yRot;
        this.f_19860_ = this.xRot;
    }

    public float m_146908_() { // getYRot
        return yRot;
    }

    public void m_146922_(float yRot) { // setYRot
        if (Float.isFinite(yRot)) this.yRot = yRot;
    }

    public float m_146909_() { // getXRot
        return xRot;
    }

    public void m_146926_(float xRot) { // setXRot
        if (Float.isFinite(xRot)) this.xRot = xRot;
    }

    public Direction m_6350_() { // getDirection
        return Direction.m_122364_(this.yRot);
    }

    public Vec3 m_20154_() { // getLookAngle
        return this.m_20252_(1.0F);
    }

    public Vec3 m_20252_(float partialTicks) { // getViewVector
        // partialTicks is ignored and the current rotation is used, where Minecraft interpolates
        // from the previous tick's rotation when it is below 1.
        return Vec3.m_82498_(this.xRot, this.yRot);
    }

    public Vec3 m_20184_() { // getDeltaMovement
        return deltaMovement;
    }

    public void m_20256_(Vec3 movement) { // setDeltaMovement
        this.deltaMovement = movement;
    }

    public void m_20334_(double x, double y, double z) { // setDeltaMovement
        this.m_20256_(new Vec3(x, y, z));
    }

    public void m_5997_(double x, double y, double z) { // push
        this.m_20256_(this.deltaMovement.m_82520_(x, y, z));
        this.f_19812_ = true;
    }

    public boolean m_20096_() { // onGround
        return onGround;
    }

    public boolean m_20068_() { // isNoGravity
        return noGravity;
    }

    public void m_20242_(boolean noGravity) { // setNoGravity
        this.noGravity = noGravity;
    }

    public void m_274367_(float maxUpStep) { // setMaxUpStep
        this.maxUpStep = maxUpStep;
    }

    public double m_20280_(Entity other) { // distanceToSqr
        return this.position.m_82557_(other.position);
    }

    public double m_20238_(Vec3 pos) { // distanceToSqr
        return this.position.m_82557_(pos);
    }

    public double m_20275_(double x, double y, double z) { // distanceToSqr
        return this.position.m_82531_(x, y, z);
    }

    /**
     * Moves by the given amount. The stand-in's physics: blocks with a collision shape stop the entity sideways (it steps up
     * one block if its step height allows), it lands on the top of the shape below it and hits its head on one above.
     */
    public void m_6478_(MoverType type, Vec3 movement) { // move
        if (this.f_19794_) {
            this.m_6034_(this.m_20185_() + movement.f_82479_, this.m_20186_() + movement.f_82480_, this.m_20189_() + movement.f_82481_);
            return;
        }
        // Only the block column at the entity's centre is tested, so its width is ignored, unlike
        // Minecraft, which collides its whole bounding box; the MoverType is ignored too.
        double x = this.m_20185_();
        double y = this.m_20186_();
        double z = this.m_20189_();
        double dx = movement.f_82479_;
        double dy = movement.f_82480_;
        double dz = movement.f_82481_;
        boolean wasOnGround = this.onGround;
        this.f_19862_ = false;
        this.f_19863_ = false;
        if (dx != 0.0D || dz != 0.0D) {
            if (!this.isBlocked(x + dx, y, z + dz)) {
                x += dx;
                z += dz;
            } else if (wasOnGround && this.maxUpStep >= 1.0F && !this.isBlocked(x + dx, Math.floor(y) + 1.0D, z + dz)) {
                x += dx;
                z += dz;
                y = Math.floor(y) + 1.0D;
            } else {
                this.f_19862_ = true;
            }
        }
        boolean landed = false;
        if (dy < 0.0D) {
            double target = y + dy;
            for (int by = Mth.m_14107_(y - 1.0E-4D); by >= Mth.m_14107_(target); by--) {
                double top = this.shapeTop(new BlockPos(Mth.m_14107_(x), by, Mth.m_14107_(z)));
                if (!Double.isNaN(top) && top <= y + 1.0E-4D && top >= target) {
                    target = top;
                    landed = true;
                    break;
                }
            }
            y = target;
        } else if (dy > 0.0D) {
            double height = this.m_20206_();
            BlockPos head = BlockPos.m_274561_(x, y + dy + height, z);
            if (!Double.isNaN(this.shapeTop(head)) && head.m_123342_() >= y + height) {
                y = head.m_123342_() - height;
                this.f_19863_ = true;
            } else {
                y += dy;
            }
        } else {
            landed = !Double.isNaN(this.shapeTop(BlockPos.m_274561_(x, y - 1.0E-3D, z)));
        }
        if (landed) this.f_19863_ = true;
        double movedX = x - this.m_20185_();
        double movedZ = z - this.m_20189_();
        this.m_6034_(x, y, z);
        this.onGround = landed;
        Vec3 motion = this.m_20184_();
        this.m_20334_(this.f_19862_ ? 0.0D : motion.f_82479_, this.f_19863_ ? 0.0D : motion.f_82480_, this.f_19862_ ? 0.0D : motion.f_82481_);
        BlockPos below = BlockPos.m_274561_(x, y - 0.2D, z);
        BlockState belowState = level.m_8055_(below);
        this.m_7840_(dy, this.onGround, belowState, below);
        this.walkDist += (float) Math.sqrt(movedX * movedX + movedZ * movedZ) * 0.6F;
        if (this.onGround && this.walkDist > (float) this.nextStep && !belowState.m_60795_()) {
            this.nextStep = (int) this.walkDist + 1;
            this.m_7355_(below, belowState);
        }
    }

    /** The top of a block's collision shape, or NaN when the block has none. */
    private double shapeTop(BlockPos pos) {
        VoxelShape shape = level.m_8055_(pos).m_60812_(level, pos);
        return shape.m_83281_() ? Double.NaN : pos.m_123342_() + shape.m_83215_().f_82292_;
    }

    private boolean isBlocked(double x, double y, double z) {
        int top = Mth.m_14107_(y + Math.max(this.m_20206_(), 0.1F) - 1.0E-3D);
        for (int by = Mth.m_14107_(y + 1.0E-3D); by <= top; by++) {
            double shapeTop = this.shapeTop(new BlockPos(Mth.m_14107_(x), by, Mth.m_14107_(z)));
            if (!Double.isNaN(shapeTop) && shapeTop > y + 1.0E-3D) return true;
        }
        return false;
    }

    protected void m_7840_(double y, boolean onGround, BlockState state, BlockPos pos) { // checkFallDamage
        if (onGround) {
            // Landing calls causeFallDamage directly with multiplier 1, skipping the landed-on
            // block's fallOn, so blocks that soften landing in Minecraft have no effect here.
            if (this.f_19789_ > 0.0F) this.m_142535_(this.f_19789_, 1.0F, this.m_269291_().m_268989_());
            this.f_19789_ = 0.0F;
        } else if (y < 0.0D) {
            this.f_19789_ -= (float) y;
        }
    }

    public boolean m_142535_(float fallDistance, float multiplier, DamageSource source) { // causeFallDamage
        if (this.m_20160_()) {
            for (Entity passenger : this.m_20197_()) passenger.m_142535_(fallDistance, multiplier, source);
        }
        return false;
    }

    /** The stand-in has no block sound types, so plain entities make no step sound. */
    protected void m_7355_(BlockPos pos, BlockState state) { // playStepSound
    }

    public boolean m_20069_() { // isInWater
        return level.m_6425_(this.blockPosition).m_205070_(FluidTags.f_13131_);
    }

    public boolean m_20072_() { // isInWaterOrBubble
        // Bubble columns are not counted, unlike Minecraft.
        return this.m_20069_();
    }

    // ---- size

    public AABB m_20191_() { // getBoundingBox
        return this.m_142242_();
    }

    protected AABB m_142242_() { // makeBoundingBox
        double half = this.m_20205_() / 2.0D;
        return new AABB(this.m_20185_() - half, this.m_20186_(), this.m_20189_() - half,
                this.m_20185_() + half, this.m_20186_() + this.m_20206_(), this.m_20189_() + half);
    }

    public float m_20205_() { // getBbWidth
        return type.m_20678_() * this.scale();
    }

    public float m_20206_() { // getBbHeight
        return type.m_20679_() * this.scale();
    }

    private float scale() {
        return this instanceof LivingEntity living ? living.m_6134_() : 1.0F;
    }

    // ---- flags, names and tags

    protected boolean m_20291_(int flag) { // getSharedFlag
        return (this.f_19804_.m_135370_(f_19805_) & 1 << flag) != 0;
    }

    protected void m_20115_(int flag, boolean set) { // setSharedFlag
        byte flags = this.f_19804_.m_135370_(f_19805_);
        this.f_19804_.m_135381_(f_19805_, (byte) (set ? flags | 1 << flag : flags & ~(1 << flag)));
    }

    public boolean m_6144_() { // isShiftKeyDown
        return this.m_20291_(FLAG_SHIFT_KEY_DOWN);
    }

    public void m_20260_(boolean down) { // setShiftKeyDown
        this.m_20115_(FLAG_SHIFT_KEY_DOWN, down);
    }

    public boolean m_20164_() { // isDescending
        return this.m_6144_();
    }

    public boolean m_20142_() { // isSprinting
        return this.m_20291_(FLAG_SPRINTING);
    }

    public boolean m_5833_() { // isSpectator
        return false;
    }

    public boolean m_20067_() { // isSilent
        return silent;
    }

    public boolean m_6087_() { // isPickable
        return false;
    }

    public boolean m_5829_() { // canBeCollidedWith
        return false;
    }

    /** A player's right-click on the entity (Player.interactOn calls it); plain entities do nothing. */
    public net.minecraft.world.InteractionResult m_6096_(Player player, net.minecraft.world.InteractionHand hand) { // interact
        return net.minecraft.world.InteractionResult.PASS;
    }

    public Component m_7755_() { // getName
        return customName != null ? customName : this.m_5677_();
    }

    protected Component m_5677_() { // getTypeName
        return type.m_20676_();
    }

    public boolean m_8077_() { // hasCustomName
        return customName != null;
    }

    public Component m_7770_() { // getCustomName
        return customName;
    }

    public void m_6593_(Component name) { // setCustomName
        this.customName = name;
    }

    /** Vanilla entities answer commands; the stand-in's plain entities ignore messages (players record them). */
    public void m_213846_(Component message) { // sendSystemMessage
    }

    // ---- sounds, drops, damage

    public SoundSource m_5720_() { // getSoundSource
        return SoundSource.NEUTRAL;
    }

    public void m_5496_(SoundEvent sound, float volume, float pitch) { // playSound
        if (!this.m_20067_()) {
            level.m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(), sound, this.m_5720_(), volume, pitch);
        }
    }

    public ItemEntity m_19983_(ItemStack stack) { // spawnAtLocation
        return this.m_20000_(stack, 0.0F);
    }

    public ItemEntity m_20000_(ItemStack stack, float yOffset) { // spawnAtLocation
        if (stack.m_41619_() || level.f_46443_) return null;
        ItemEntity item = new ItemEntity(level, this.m_20185_(), this.m_20186_() + (double) yOffset, this.m_20189_(), stack);
        item.m_32060_();
        // The item always goes straight into the level, where Forge first collects it into the
        // entity's capture list while drops are being captured.
        level.m_7967_(item);
        return item;
    }

    public boolean m_6469_(DamageSource source, float amount) { // hurt
        this.f_19864_ = true;
        return false;
    }

    public Iterable<ItemStack> m_6168_() { // getArmorSlots
        return List.of();
    }

    public HitResult m_19907_(double distance, float partialTicks, boolean fluids) { // pick
        Vec3 eye = this.m_146892_();
        Vec3 end = eye.m_82549_(this.m_20252_(partialTicks).m_82490_(distance));
        // The fluids flag is ignored, where Minecraft uses it to choose whether the ray stops at
        // fluids.
        return ProjectileUtil.clipBlocks(level, eye, end);
    }

    // ---- riding

    public boolean m_20160_() { // isVehicle
        return !passengers.isEmpty();
    }

    public boolean m_20159_() { // isPassenger
        return vehicle != null;
    }

    public Entity m_20202_() { // getVehicle
        return vehicle;
    }

    public Entity m_20201_() { // getRootVehicle
        Entity root = this;
        while (root.m_20159_()) root = root.m_20202_();
        return root;
    }

    public List<Entity> m_20197_() { // getPassengers
        return List.copyOf(passengers);
    }

    public Entity m_146895_() { // getFirstPassenger
        return passengers.isEmpty() ? null : passengers.get(0);
    }

    public boolean m_20363_(Entity entity) { // hasPassenger
        return passengers.contains(entity);
    }

    public boolean m_20365_(Entity entity) { // isPassengerOfSameVehicle
        return this.m_20201_() == entity.m_20201_();
    }

    public LivingEntity m_6688_() { // getControllingPassenger
        return null;
    }

    public boolean m_20329_(Entity vehicle) { // startRiding
        return this.m_7998_(vehicle, false);
    }

    public boolean m_7998_(Entity vehicle, boolean force) { // startRiding
        if (vehicle == this.vehicle || vehicle == this) return false;
        for (Entity entity = vehicle; entity.vehicle != null; entity = entity.vehicle) {
            if (entity.vehicle == this) return false;
        }
        // No boarding cooldown is checked, unlike Minecraft's canRide.
        if (!force && (!this.m_7341_(vehicle) || !vehicle.m_7310_(this))) return false;
        if (this.m_20159_()) this.m_8127_();
        this.vehicle = vehicle;
        vehicle.m_20348_(this);
        return true;
    }

    protected boolean m_7341_(Entity vehicle) { // canRide
        return !this.m_6144_();
    }

    protected boolean m_7310_(Entity passenger) { // canAddPassenger
        return passengers.isEmpty();
    }

    protected void m_20348_(Entity passenger) { // addPassenger
        if (passenger.m_20202_() != this) throw new IllegalStateException("Use x.startRiding(y), not y.addPassenger(x)");
        if (!level.f_46443_ && passenger instanceof Player && !(this.m_146895_() instanceof Player)) {
            passengers.add(0, passenger);
        } else {
            passengers.add(passenger);
        }
    }

    public void m_8127_() { // stopRiding
        if (this.vehicle != null) {
            Entity old = this.vehicle;
            this.vehicle = null;
            old.m_20351_(this);
        }
    }

    protected void m_20351_(Entity passenger) { // removePassenger
        if (passenger.m_20202_() == this) throw new IllegalStateException("Use x.stopRiding(y), not y.removePassenger(x)");
        passengers.remove(passenger);
    }

    public void m_20153_() { // ejectPassengers
        for (Entity passenger : this.m_20197_()) passenger.m_8127_();
    }

    public void m_7332_(Entity passenger) { // positionRider
        this.m_19956_(passenger, Entity::m_6034_);
    }

    protected void m_19956_(Entity passenger, Entity.MoveFunction moveFunction) { // positionRider
        if (this.m_20363_(passenger)) {
            double y = this.m_20186_() + this.m_6048_() + passenger.m_6049_();
            moveFunction.m_20372_(passenger, this.m_20185_(), y, this.m_20189_());
        }
    }

    public double m_6048_() { // getPassengersRidingOffset
        return (double) this.m_20206_() * 0.75D;
    }

    public double m_6049_() { // getMyRidingOffset
        return 0.0D;
    }

    public Vec3 m_7688_(LivingEntity passenger) { // getDismountLocationForPassenger
        return new Vec3(this.m_20185_(), this.m_20191_().f_82292_, this.m_20189_());
    }

    // ---- saving

    public boolean m_142391_() { // shouldBeSaved
        // Any removal stops saving, and a vehicle carrying exactly one player is still saved,
        // unlike Minecraft, which keeps some removed entities and skips such vehicles.
        return !removed && !this.m_20159_();
    }

    /** The type's registry id, as saved under "id". */
    public String m_20078_() { // getEncodeId
        ResourceLocation key = ForgeRegistries.ENTITY_TYPES.getKey(type);
        return key == null ? null : key.toString();
    }

    public boolean m_20223_(CompoundTag tag) { // save
        String id = this.m_20078_();
        if (id == null || !this.m_142391_()) return false;
        tag.m_128359_("id", id);
        this.m_20240_(tag);
        return true;
    }

    /** Saves position, motion, rotation, flags, name, tags and Forge data, then the entity's own data. */
    public CompoundTag m_20240_(CompoundTag tag) { // saveWithoutId
        // The layout differs from Minecraft's: Pos and Motion are compounds keyed X, Y, Z rather
        // than lists, rotation is two floats rather than a Rotation list, Tags is a compound keyed
        // by index, and passengers, air, fire and other vanilla fields are not saved.
        CompoundTag pos = new CompoundTag();
        pos.m_128347_("X", this.m_20185_());
        pos.m_128347_("Y", this.m_20186_());
        pos.m_128347_("Z", this.m_20189_());
        tag.m_128365_("Pos", pos);
        CompoundTag motion = new CompoundTag();
        motion.m_128347_("X", deltaMovement.f_82479_);
        motion.m_128347_("Y", deltaMovement.f_82480_);
        motion.m_128347_("Z", deltaMovement.f_82481_);
        tag.m_128365_("Motion", motion);
        tag.m_128350_("YRot", yRot);
        tag.m_128350_("XRot", xRot);
        tag.m_128350_("FallDistance", f_19789_);
        tag.m_128379_("OnGround", onGround);
        tag.m_128362_("UUID", uuid);
        // The name is stored as plain text, so load gives back a literal without styling or
        // translation, where Minecraft stores it as JSON.
        if (customName != null) tag.m_128359_("CustomName", customName.getString());
        if (silent) tag.m_128379_("Silent", true);
        if (noGravity) tag.m_128379_("NoGravity", true);
        if (!tags.isEmpty()) {
            CompoundTag tagSet = new CompoundTag();
            for (int i = 0; i < tags.size(); i++) tagSet.m_128359_(Integer.toString(i), tags.get(i));
            tag.m_128365_("Tags", tagSet);
        }
        if (persistentData != null) tag.m_128365_("ForgeData", persistentData.m_6426_());
        this.m_7380_(tag);
        return tag;
    }

    public void m_20258_(CompoundTag tag) { // load
        CompoundTag pos = tag.m_128469_("Pos");
        CompoundTag motion = tag.m_128469_("Motion");
        this.m_20334_(motion.m_128459_("X"), motion.m_128459_("Y"), motion.m_128459_("Z"));
        this.m_7678_(pos.m_128459_("X"), pos.m_128459_("Y"), pos.m_128459_("Z"), tag.m_128457_("YRot"), tag.m_128457_("XRot"));
        this.f_19789_ = tag.m_128457_("FallDistance");
        this.onGround = tag.m_128471_("OnGround");
        if (tag.m_128403_("UUID")) this.uuid = tag.m_128342_("UUID");
        this.customName = tag.m_128441_("CustomName") ? Component.m_237113_(tag.m_128461_("CustomName")) : null;
        this.silent = tag.m_128471_("Silent");
        this.noGravity = tag.m_128471_("NoGravity");
        this.tags.clear();
        CompoundTag tagSet = tag.m_128469_("Tags");
        for (int i = 0; tagSet.m_128441_(Integer.toString(i)); i++) this.tags.add(tagSet.m_128461_(Integer.toString(i)));
        this.persistentData = tag.m_128441_("ForgeData") ? tag.m_128469_("ForgeData").m_6426_() : null;
        this.m_7378_(tag);
    }

    public Packet<ClientGamePacketListener> m_5654_() { // getAddEntityPacket
        return new ClientboundAddEntityPacket(this);
    }

    @Override
    public String toString() {
        return this.getClass().getSimpleName() + "['" + this.m_7755_().getString() + "'/" + id + ", x=" + this.m_20185_()
                + ", y=" + this.m_20186_() + ", z=" + this.m_20189_() + "]";
    }

    @FunctionalInterface
    public interface MoveFunction {
        void m_20372_(Entity entity, double x, double y, double z); // accept
    }
}
