/*
 * Extends ChickenEntity with behaviour tied to the fluid matched by FluidTags.f_13131_, which the
 * code calls water, along with lifelong pair bonds and deferred egg laying. On the server, m_8107_
 * runs three routines each call. The first holds eggs queued while m_20069_ is true until a nest
 * or a dry spot is reached. The second postpones a sit command until the entity is out of the
 * water. The third damages a swan at intervals after its mate is lost, or spawns particles near a
 * live mate. Three inner goals use the same leave-water conditions and the same UUID mate lookup,
 * and the state persists through m_7380_ and m_7378_.
 */
package net.jj.jjfarms.entity.custom;

import java.util.EnumSet;
import java.util.UUID;

import net.jj.jjfarms.entity.ModEntities;
import net.jj.jjfarms.item.ModItems;
import net.jj.jjfarms.sound.ModSounds;
import net.jj.jjfarms.util.ChickenEggHelper;
import net.jj.jjfarms.util.ModAdvancementHelper;
import net.jj.jjfarms.util.SwanEggHelper;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

public class SwanEntity extends ChickenEntity {
    public static final int VARIANT_WHITE = 0;
    public static final int VARIANT_BLACK = 1;
    public static final int VARIANT_BLACK_NECKED = 2;
    public static final int VARIANT_TRUMPETER = 3;
    public static final int VARIANT_WHOOPER = 4;
    /**
     * The valid variant indices run from 0 to 4. getVariantCount returns this count, so it must be
     * raised if a sixth constant is added.
     */
    public static final int VARIANT_COUNT = 5;

    /**
     * tickPairBond decrements the timer once per server m_8107_ call while depressed, so one point
     * of damage lands every 100 such calls.
     */
    private static final int DEPRESSION_DAMAGE_INTERVAL = 100;
    /**
     * When no surface is found, getWaterSurfaceY returns the current Y plus this offset.
     * Subtracting it again gives a target equal to the current Y, so distance is 0 and no vertical
     * push is applied.
     */
    private static final double WATER_SURFACE_BODY_OFFSET = 0.18D;
    /**
     * Holds the square of 6 because it is compared directly against m_20280_ in tickLoveParticles.
     */
    private static final double LOVE_PARTICLE_DISTANCE_SQR = 6.0D * 6.0D;
    /**
     * tickLoveParticles goes on only when m_188503_ with this bound returns 0.
     */
    private static final int LOVE_PARTICLE_CHANCE = 160;
    /**
     * The scan covers (2*8+1)^2 = 289 columns around the spawn position.
     */
    private static final int NATURAL_WATER_SEARCH_RADIUS = 8;
    /**
     * At least five separate columns must contain water. A single deep column counts only once.
     */
    private static final int NATURAL_WATER_MIN_BLOCKS = 5;

    /**
     * Registered with a false default in m_8097_ and written through setDepressed, which keeps a
     * synced copy next to the other entity data.
     */
    private static final EntityDataAccessor<Boolean> DEPRESSED =
            SynchedEntityData.m_135353_(SwanEntity.class, EntityDataSerializers.f_135035_);
    /**
     * Mirrors lifelongBond && mateUuid != null after load. markMateLost clears it while
     * lifelongBond stays true.
     */
    private static final EntityDataAccessor<Boolean> BONDED =
            SynchedEntityData.m_135353_(SwanEntity.class, EntityDataSerializers.f_135035_);

    /**
     * bondWith sets this on both swans. markMateLost clears it, and it is saved under "SwanMate".
     */
    @Nullable
    private UUID mateUuid;
    /**
     * Once true, canPairBondWith accepts only the stored mate. markMateLost never resets it, so
     * after a loss mateUuid is null and every later partner is rejected.
     */
    private boolean lifelongBond;
    /**
     * Set when a sit command arrives in water. Cleared once the entity sits on land or the command
     * changes.
     */
    private boolean pendingSitAfterLeavingWater;
    /**
     * True only for the span of the self-inflicted damage call, so shouldStartHurtPanic can skip
     * the panic reaction.
     */
    private boolean applyingDepressionDamage;
    /**
     * Overwritten on every m_6071_ call with whether the hand held corn. m_27595_ reads it during
     * the same interaction.
     */
    private boolean fedCorn;
    @Nullable
    private UUID pendingDryEggMaleUuid;
    /**
     * Counts down toward the next depression damage. A missing save value falls back to the full
     * interval.
     */
    private int depressionDamageTimer;
    /**
     * Eggs waiting for dry ground. A value above zero also keeps the swan awake and out of the
     * water.
     */
    private int pendingDryEggs;

    public SwanEntity(EntityType<? extends ChickenEntity> type, Level level) {
        super(type, level);
    }

    /**
     * Starts from the TamableAnimal.m_21183_ builder and overrides five attributes with fixed
     * values.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return TamableAnimal.m_21183_()
                .m_22268_(Attributes.f_22276_, 12.0D)
                .m_22268_(Attributes.f_22279_, 0.24D)
                .m_22268_(Attributes.f_22277_, 24.0D)
                .m_22268_(Attributes.f_22281_, 2.0D)
                .m_22268_(Attributes.f_22282_, 0.4D);
    }

    public static boolean checkSwanSpawnRules(EntityType<? extends SwanEntity> type,
                                              ServerLevelAccessor level,
                                              MobSpawnType reason,
                                              BlockPos pos,
                                              RandomSource random) {
        // Both checks must pass. The scan for natural water runs only after the base Animal spawn
        // check succeeds.
        return Animal.m_218104_(type, level, reason, pos, random)
                && hasNaturalWaterNearby(level, pos);
    }

    /**
     * Scans 17x17 columns, each from two blocks below the origin to one block above. It returns
     * true as soon as the fifth column with water is counted. Example: four pond columns fail and
     * five pass, however deep each one is.
     */
    private static boolean hasNaturalWaterNearby(ServerLevelAccessor level, BlockPos origin) {
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        int waterBlocks = 0;

        for (int dx = -NATURAL_WATER_SEARCH_RADIUS; dx <= NATURAL_WATER_SEARCH_RADIUS; dx++) {
            for (int dz = -NATURAL_WATER_SEARCH_RADIUS; dz <= NATURAL_WATER_SEARCH_RADIUS; dz++) {
                // Each column counts at most one water block.
                for (int dy = -2; dy <= 1; dy++) {
                    cursor.m_122178_(origin.m_123341_() + dx, origin.m_123342_() + dy, origin.m_123343_() + dz);
                    // The increment happens only when the block matches, so the short-circuit
                    // keeps dry blocks from being counted.
                    if (level.m_46805_(cursor)
                            && level.m_6425_(cursor).m_205070_(FluidTags.f_13131_)
                            && ++waterBlocks >= NATURAL_WATER_MIN_BLOCKS) {
                        return true;
                    }

                    // Repeats the same test to end the dy loop after a match below the threshold,
                    // so the next column starts fresh.
                    if (level.m_46805_(cursor)
                            && level.m_6425_(cursor).m_205070_(FluidTags.f_13131_)) {
                        break;
                    }
                }
            }
        }

        return false;
    }

    @Override
    protected void m_8097_() {
        // super runs first so the inherited accessors are defined before the two swan flags are
        // added.
        super.m_8097_();
        this.f_19804_.m_135372_(DEPRESSED, false);
        this.f_19804_.m_135372_(BONDED, false);
    }

    @Override
    protected void m_8099_() {
        super.m_8099_();
        // Added after super's goals. Priority 2 lets leaving the water outrank seeking it (5) and
        // following the mate (6).
        this.f_21345_.m_25352_(2, new SwanLeaveWaterGoal());
        this.f_21345_.m_25352_(5, new SwanMoveToWaterGoal());
        this.f_21345_.m_25352_(6, new SwanFollowMateGoal());
    }

    @Override
    public void m_8107_() {
        // updateSwanWaterMotion runs on both sides so motion stays in step. The other three
        // routines change state and run only when f_46443_ is false.
        super.m_8107_();
        this.updateSwanWaterMotion();
        if (!this.m_9236_().f_46443_) {
            // The egg queue is handled before the sit state, so a queue that empties this tick no
            // longer blocks sitting in tickCommandedSitState.
            this.tickPendingDryEggDeposit();
            this.tickCommandedSitState();
            this.tickPairBond();
        }
    }

    /**
     * Applies only while m_20069_ holds, and zeroes f_19789_ on each such call. If the swan should
     * leave, horizontal motion is kept, and on f_19862_ an upward speed of at least 0.08 helps it
     * climb the bank. Otherwise vertical speed pulls the body toward the surface and horizontal
     * speed is damped by 0.92.
     */
    private void updateSwanWaterMotion() {
        if (!this.m_20069_()) {
            return;
        }

        this.f_19789_ = 0.0F;
        Vec3 movement = this.m_20184_();
        if (this.shouldLeaveWater()) {
            double verticalMovement = this.f_19862_ ? Math.max(movement.f_82480_, 0.08D) : movement.f_82480_;
            this.m_20334_(movement.f_82479_, verticalMovement, movement.f_82481_);
            return;
        }

        double targetY = this.getWaterSurfaceY() - WATER_SURFACE_BODY_OFFSET;
        double distance = targetY - this.m_20186_();
        // The spring is 0.18 times the gap, clamped to [-0.035, 0.04]. A gap of 0.5 gives 0.09,
        // capped to 0.04. A gap of -0.5 gives -0.09, floored at -0.035.
        double verticalMovement = Math.max(-0.035D, Math.min(0.04D, distance * 0.18D));
        // Gaps under 0.03 give exactly 0, which stops constant small bobbing.
        if (Math.abs(distance) < 0.03D) {
            verticalMovement = 0.0D;
        }

        this.m_20334_(movement.f_82479_ * 0.92D, verticalMovement, movement.f_82481_ * 0.92D);
    }

    /**
     * Uses the same conditions as SwanLeaveWaterGoal.m_8036_ plus f_19862_, so a swan pressing
     * against a bank also keeps its climbing boost.
     */
    private boolean shouldLeaveWater() {
        return this.m_9236_().m_46462_()
                || this.getCommandMode() == MODE_SIT
                || this.getCommandMode() == MODE_FOLLOW
                || this.hasScheduledNestEggDeposit()
                || this.hasPendingDryEggDeposit()
                || this.isBroodingFertilizedEggs()
                || this.shouldLeaveWaterForMateTask()
                || this.f_19862_;
    }

    /**
     * Walks down the entity's column from two blocks above to three below. It returns the top face
     * (y + 1) of the first water block with no water above it. Example: water at 63 and 64 with
     * air at 65 returns 65.0.
     */
    private double getWaterSurfaceY() {
        BlockPos origin = this.m_20183_();
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos(origin.m_123341_(), origin.m_123342_(), origin.m_123343_());

        for (int y = origin.m_123342_() + 2; y >= origin.m_123342_() - 3; y--) {
            cursor.m_122178_(origin.m_123341_(), y, origin.m_123343_());
            if (this.m_9236_().m_6425_(cursor).m_205070_(FluidTags.f_13131_)
                    && !this.m_9236_().m_6425_(cursor.m_7494_()).m_205070_(FluidTags.f_13131_)) {
                return y + 1.0D;
            }
        }

        return this.m_20186_() + WATER_SURFACE_BODY_OFFSET;
    }

    @Nullable
    @Override
    protected SoundEvent m_7515_() {
        // Silent while night-locked. Otherwise m_6162_ picks the baby or adult sound.
        if (this.isNightLocked()) {
            return null;
        }
        return this.m_6162_() ? ModSounds.SWAN_BABY_AMBIENT.get() : ModSounds.SWAN_AMBIENT.get();
    }

    @Nullable
    @Override
    protected SoundEvent m_7975_(DamageSource damageSource) {
        return ModSounds.SWAN_HURT.get();
    }

    @Nullable
    @Override
    protected SoundEvent m_5592_() {
        return ModSounds.SWAN_DEATH.get();
    }

    @Override
    protected void m_7355_(BlockPos pos, BlockState state) {
        // No step sound while night-locked, manually sitting or in the water.
        if (this.isNightLocked() || this.isManuallySitting() || this.m_20069_()) {
            return;
        }
        this.m_5496_(SoundEvents.f_11754_, this.m_6162_() ? 0.08F : 0.16F, this.m_6162_() ? 0.95F : 0.62F);
    }

    @Override
    protected void playAttackSound() {
        // The pitch is 0.72 plus 0.14 scaled by m_188501_, so each call can sound slightly
        // different.
        this.m_5496_(SoundEvents.f_11753_, 0.55F, 0.72F + this.f_19796_.m_188501_() * 0.14F);
    }

    @Override
    protected void playEggLaidSound() {
        this.m_5496_(SoundEvents.f_11752_, 0.45F, 0.65F + this.f_19796_.m_188501_() * 0.08F);
    }

    @Override
    public float m_6100_() {
        // Babies use a fixed 0.95. Adults get 0.58 plus 0.08 scaled by m_188501_.
        return this.m_6162_() ? 0.95F : 0.58F + this.f_19796_.m_188501_() * 0.08F;
    }

    @Override
    protected float m_6121_() {
        return this.m_6162_() ? 0.28F : 0.48F;
    }

    @Override
    protected boolean canGlide() {
        return true;
    }

    @Override
    protected double getWaterFloatSpeed() {
        return 0.0D;
    }

    @Override
    protected boolean shouldForceSwimAnimation() {
        return true;
    }

    @Override
    protected boolean usesRoosterCrow() {
        return false;
    }

    /**
     * A sit command given in water is not obeyed yet. The flag is set, any current sit is ended
     * and navigation is stopped, and tickCommandedSitState or the leave-water goal seats the swan
     * once it is ashore. On land it sits immediately, and any other mode clears the deferral and
     * stands it up.
     */
    @Override
    protected void onCommandModeChanged(int nextMode, Player player) {
        if (nextMode == MODE_SIT) {
            if (this.m_20069_()) {
                this.pendingSitAfterLeavingWater = true;
                if (this.isManuallySitting()) {
                    this.startManualSitUp();
                }
                this.m_21573_().m_26573_();
                return;
            }
            this.pendingSitAfterLeavingWater = false;
            this.startManualSitDown(0);
            return;
        }

        this.pendingSitAfterLeavingWater = false;
        if (this.isManuallySitting()) {
            this.startManualSitUp();
        }
    }

    @Override
    protected int getVariantCount() {
        return VARIANT_COUNT;
    }

    @Override
    protected String getCommandDisplayName() {
        return "Swan";
    }

    @Override
    public String getCompatibleNestSize() {
        return "large";
    }

    @Override
    protected EntityType<? extends ChickenEntity> getOffspringType() {
        return ModEntities.SWAN.get();
    }

    /**
     * Substring tests run in order, so the first match wins. An id containing both "frozen" and
     * "swamp" gets the trumpeter/whooper choice. "warm_ocean" gives black-necked, and anything
     * unmatched gives white.
     */
    @Override
    protected int getNaturalVariantForBiome(String biomeId) {
        if (biomeId.contains("snow") || biomeId.contains("frozen") || biomeId.contains("ice")) {
            // The cold-biome variant is a coin flip from m_188499_ between the two cold variants.
            return this.m_217043_().m_188499_() ? VARIANT_TRUMPETER : VARIANT_WHOOPER;
        }
        if (biomeId.contains("swamp") || biomeId.contains("mangrove")) {
            return VARIANT_BLACK;
        }
        if (biomeId.contains("jungle") || biomeId.contains("warm")) {
            return VARIANT_BLACK_NECKED;
        }
        return VARIANT_WHITE;
    }

    @Override
    protected ItemStack createEggStack(@Nullable ChickenEntity male) {
        // A male of another ChickenEntity subtype is passed as null, so only a swan sire reaches
        // SwanEggHelper.
        return SwanEggHelper.createEggStack(
                this,
                male instanceof SwanEntity swan ? swan : null
        );
    }

    /**
     * The order is a decorative nest within 6 first, then queueing the egg if in water, and only
     * otherwise the inherited on-the-spot lay.
     */
    @Override
    protected void layNaturalEgg() {
        BlockPos nestPos = ChickenEggHelper.findNearestDecorativeNest(this, 6.0D);
        if (nestPos != null) {
            this.scheduleNestEggDeposit(nestPos, null, 1);
            return;
        }

        if (this.m_20069_()) {
            this.queueDryEggDeposit(null, 1);
            return;
        }

        super.layNaturalEgg();
    }

    @Override
    protected void layOffNestBreedingEggs(@Nullable ChickenEntity male, int eggCount) {
        // An egg laid in water is deferred. Only the male's UUID is stored, and
        // tickPendingDryEggDeposit resolves it again later.
        if (this.m_20069_()) {
            this.queueDryEggDeposit(male != null ? male.m_20148_() : null, eggCount);
            return;
        }

        super.layOffNestBreedingEggs(male, eggCount);
    }

    @Override
    protected boolean shouldStayAwakeForTask() {
        // A queued egg keeps the swan awake, just as the inherited tasks do.
        return super.shouldStayAwakeForTask() || this.hasPendingDryEggDeposit();
    }

    @Override
    protected boolean isPreparingNaturalEggDeposit() {
        return this.hasPendingDryEggDeposit();
    }

    @Nullable
    @Override
    public AgeableMob m_142606_(ServerLevel level, AgeableMob otherParent) {
        // If the other parent is not a swan, the child is returned with default sex and variant.
        SwanEntity child = ModEntities.SWAN.get().m_20615_(level);
        if (child != null && otherParent instanceof SwanEntity otherSwan) {
            child.setFemale(this.m_217043_().m_188499_());
            // Matching parents pass on their variant. Otherwise a coin flip picks one of the two
            // parent variants, so no third variant can appear.
            child.setVariant(this.getVariant() == otherSwan.getVariant()
                    ? this.getVariant()
                    : this.m_217043_().m_188499_() ? this.getVariant() : otherSwan.getVariant());
        }
        return child;
    }

    @Override
    public boolean m_7848_(Animal otherAnimal) {
        // Bond eligibility is checked before the inherited mating rules, so an already-bonded or
        // depressed swan never reaches super.
        return otherAnimal instanceof SwanEntity swan
                && this.canPairBondWith(swan)
                && super.m_7848_(otherAnimal);
    }

    @Override
    public void m_27563_(ServerLevel level, Animal mate) {
        // When the bond check fails, super is skipped entirely, so no breeding happens. The bond
        // is recorded before super runs.
        if (mate instanceof SwanEntity swan && this.canPairBondWith(swan)) {
            this.bondWith(swan);
            // Prefers this swan's m_27592_ player and falls back to the mate's for the
            // advancement.
            Player player = this.m_27592_() != null ? this.m_27592_() : swan.m_27592_();
            if (player != null) {
                ModAdvancementHelper.award(player, "amor_pra_vida_toda", "bonded_swans");
            }
            super.m_27563_(level, mate);
        }
    }

    @Override
    public InteractionResult m_6071_(Player player, InteractionHand hand) {
        // Recorded before super so that a m_27595_ call made from inside super can see which item
        // was used.
        this.fedCorn = player.m_21120_(hand).m_150930_(ModItems.CORN.get());
        return super.m_6071_(player, hand);
    }

    /**
     * Love mode starts only for a null player or when corn was fed, or corn sits in either hand.
     * Any other item is ignored here.
     */
    @Override
    public void m_27595_(@Nullable Player player) {
        if (player == null
                || this.fedCorn
                || player.m_21205_().m_150930_(ModItems.CORN.get())
                || player.m_21206_().m_150930_(ModItems.CORN.get())) {
            super.m_27595_(player);
        }
    }

    private void queueDryEggDeposit(@Nullable UUID maleUuid, int eggCount) {
        // Counts accumulate across calls, and a count of 0 or less still queues one egg.
        this.pendingDryEggs += Math.max(1, eggCount);
        this.pendingDryEggMaleUuid = maleUuid;
        this.prepareForPriorityTask();
    }

    private boolean hasPendingDryEggDeposit() {
        return this.pendingDryEggs > 0;
    }

    /**
     * Waits while in water, falling, m_20159_ is true or a nest is occupied. Then it hands the
     * whole queue to a nearby nest if one is found. Otherwise it lays all eggs once the spot is
     * dry, and until then keeps waiting.
     */
    private void tickPendingDryEggDeposit() {
        if (!this.hasPendingDryEggDeposit()
                || this.m_20069_()
                || this.isInAirborneFall()
                || this.m_20159_()
                || this.isOccupyingNest()) {
            return;
        }

        BlockPos nestPos = this.findPendingEggNest();
        if (nestPos != null) {
            // The male UUID and full count move into the scheduled nest deposit before the queue
            // is cleared.
            this.scheduleNestEggDeposit(nestPos, this.pendingDryEggMaleUuid, this.pendingDryEggs);
            this.clearPendingDryEggDeposit();
            return;
        }

        if (!this.isSafeDryEggSpot()) {
            return;
        }

        ChickenEntity male = this.resolvePendingDryEggMale();
        // The count is copied first because clearPendingDryEggDeposit zeroes it.
        int eggCount = this.pendingDryEggs;
        this.clearPendingDryEggDeposit();
        // Calls super directly, so the in-water check in this class's override cannot queue the
        // eggs again.
        super.layOffNestBreedingEggs(male, eggCount);
        this.playEggLaidSound();
    }

    @Nullable
    private BlockPos findPendingEggNest() {
        // A stored male means the eggs came from breeding and need a compatible nest. Natural eggs
        // accept a decorative nest.
        if (this.pendingDryEggMaleUuid != null) {
            return this.findNearestCompatibleNest(6.0D);
        }
        return ChickenEggHelper.findNearestDecorativeNest(this, 6.0D);
    }

    /**
     * Requires m_20096_ and no water at the entity's block or the block below it.
     */
    private boolean isSafeDryEggSpot() {
        BlockPos pos = this.m_20183_();
        return this.m_20096_()
                && !this.m_9236_().m_6425_(pos).m_205070_(FluidTags.f_13131_)
                && !this.m_9236_().m_6425_(pos.m_7495_()).m_205070_(FluidTags.f_13131_);
    }

    @Nullable
    private ChickenEntity resolvePendingDryEggMale() {
        if (this.pendingDryEggMaleUuid == null || !(this.m_9236_() instanceof ServerLevel serverLevel)) {
            return null;
        }

        Entity entity = serverLevel.m_8791_(this.pendingDryEggMaleUuid);
        // A male that is gone or fails m_6084_ yields null, and the eggs are then laid without a
        // sire.
        return entity instanceof ChickenEntity chicken && chicken.m_6084_() ? chicken : null;
    }

    private void clearPendingDryEggDeposit() {
        this.pendingDryEggs = 0;
        this.pendingDryEggMaleUuid = null;
    }

    public boolean isBonded() {
        return this.f_19804_.m_135370_(BONDED);
    }

    public boolean isDepressed() {
        return this.f_19804_.m_135370_(DEPRESSED);
    }

    private void setDepressed(boolean depressed) {
        this.f_19804_.m_135381_(DEPRESSED, depressed);
    }

    private void setBonded(boolean bonded) {
        this.f_19804_.m_135381_(BONDED, bonded);
    }

    @Nullable
    public UUID getMateUuid() {
        return this.mateUuid;
    }

    /**
     * The witness is rewarded only if this swan was bonded. The surviving mate is then told and
     * may reward the same witness again.
     */
    public void notifyPartnerDeath(@Nullable Player witness) {
        if (this.isBonded() && witness != null) {
            ModAdvancementHelper.award(witness, "la_se_vai_meu_amor", "lost_swan_partner");
        }

        SwanEntity mate = this.resolveMate();
        if (mate != null) {
            mate.markMateLost(witness);
        }
    }

    public void markMateLost(@Nullable Player witness) {
        // Only a lifelong-bonded swan that is not already depressed reacts, so repeated calls do
        // nothing.
        if (!this.lifelongBond || this.isDepressed()) {
            return;
        }

        this.setDepressed(true);
        this.mateUuid = null;
        this.setBonded(false);
        // The first damage comes a full interval after the loss.
        this.depressionDamageTimer = DEPRESSION_DAMAGE_INTERVAL;
        if (witness != null) {
            ModAdvancementHelper.award(witness, "la_se_vai_meu_amor", "lost_swan_partner");
        }
    }

    /**
     * Both swans must be adults of opposite sex and neither may be depressed. Each side passes if
     * it is lifelong-bonded to exactly this partner, or not lifelong-bonded with no mate or this
     * mate stored. Example: a free swan and one lifelong-bonded to a third swan fail.
     */
    private boolean canPairBondWith(SwanEntity other) {
        if (other == this
                || this.m_6162_()
                || other.m_6162_()
                || this.isFemale() == other.isFemale()) {
            return false;
        }

        boolean thisFreeOrPaired = this.lifelongBond
                ? other.m_20148_().equals(this.mateUuid)
                : this.mateUuid == null || this.mateUuid.equals(other.m_20148_());
        boolean otherFreeOrPaired = other.lifelongBond
                ? this.m_20148_().equals(other.mateUuid)
                : other.mateUuid == null || other.mateUuid.equals(this.m_20148_());
        return thisFreeOrPaired
                && otherFreeOrPaired
                && !this.isDepressed()
                && !other.isDepressed();
    }

    /**
     * Both sides are written together so the pair stays symmetric, and any depression flag is
     * cleared.
     */
    private void bondWith(SwanEntity other) {
        this.mateUuid = other.m_20148_();
        other.mateUuid = this.m_20148_();
        this.lifelongBond = true;
        other.lifelongBond = true;
        this.setBonded(true);
        other.setBonded(true);
        this.setDepressed(false);
        other.setDepressed(false);
    }

    /**
     * While depressed, the countdown deals damage every 100 calls and skips the mate logic.
     * Otherwise a mate that resolves but fails m_6084_ triggers markMateLost. A mate that cannot
     * be resolved changes nothing.
     */
    private void tickPairBond() {
        if (this.isDepressed()) {
            if (--this.depressionDamageTimer <= 0) {
                this.applyDepressionDamage();
                this.depressionDamageTimer = DEPRESSION_DAMAGE_INTERVAL;
            }
            return;
        }

        SwanEntity mate = this.resolveMate();
        if (mate == null || !mate.m_6084_()) {
            if (mate != null && !mate.m_6084_()) {
                this.markMateLost(null);
            }
            return;
        }

        this.tickLoveParticles(mate);
    }

    private void applyDepressionDamage() {
        this.applyingDepressionDamage = true;
        // The finally block resets the flag even if the damage call throws, so later hurts still
        // cause panic.
        try {
            this.m_6469_(this.m_269291_().m_269064_(), 1.0F);
        } finally {
            this.applyingDepressionDamage = false;
        }
    }

    @Override
    protected boolean shouldStartHurtPanic(DamageSource damageSource, float amount) {
        return !this.applyingDepressionDamage && super.shouldStartHurtPanic(damageSource, amount);
    }

    private void tickLoveParticles(SwanEntity mate) {
        // Only the non-female rolls, so each pair makes at most one attempt per tick and spawns
        // particles over both swans.
        if (this.isFemale()
                || this.m_20280_(mate) > LOVE_PARTICLE_DISTANCE_SQR
                || this.m_217043_().m_188503_(LOVE_PARTICLE_CHANCE) != 0) {
            return;
        }

        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            spawnLoveParticles(serverLevel, this);
            spawnLoveParticles(serverLevel, mate);
        }
    }

    private static void spawnLoveParticles(ServerLevel level, SwanEntity swan) {
        // Three particles just above the entity's m_20206_ height, spread 0.25 horizontally and
        // 0.15 vertically, with speed 0.02.
        level.m_8767_(
                ParticleTypes.f_123750_,
                swan.m_20185_(),
                swan.m_20186_() + swan.m_20206_() + 0.1D,
                swan.m_20189_(),
                3,
                0.25D,
                0.15D,
                0.25D,
                0.02D
        );
    }

    @Nullable
    private SwanEntity resolveMate() {
        // Returns null on the client, when nothing with that UUID is found, or when the entity
        // found is not a swan.
        if (this.mateUuid == null || !(this.m_9236_() instanceof ServerLevel serverLevel)) {
            return null;
        }

        Entity entity = serverLevel.m_8791_(this.mateUuid);
        return entity instanceof SwanEntity swan ? swan : null;
    }

    @Override
    public void m_7380_(CompoundTag compound) {
        super.m_7380_(compound);
        if (this.mateUuid != null) {
            compound.m_128362_("SwanMate", this.mateUuid);
        }
        compound.m_128379_("SwanBonded", this.lifelongBond);
        // The depressed state is read from synced data, while the bond is stored as the
        // lifelongBond field.
        compound.m_128379_("SwanDepressed", this.isDepressed());
        compound.m_128379_("SwanPendingSitAfterWater", this.pendingSitAfterLeavingWater);
        compound.m_128405_("SwanDepressionDamageTimer", this.depressionDamageTimer);
        compound.m_128405_("SwanPendingDryEggs", this.pendingDryEggs);
        if (this.pendingDryEggMaleUuid != null) {
            compound.m_128362_("SwanPendingDryEggMale", this.pendingDryEggMaleUuid);
        }
    }

    @Override
    public void m_7378_(CompoundTag compound) {
        super.m_7378_(compound);
        this.mateUuid = compound.m_128403_("SwanMate") ? compound.m_128342_("SwanMate") : null;
        this.lifelongBond = compound.m_128471_("SwanBonded");
        // The synced flag is rebuilt rather than saved, and is true only if a lifelong bond still
        // has a mate UUID.
        this.setBonded(this.lifelongBond && this.mateUuid != null);
        this.setDepressed(compound.m_128471_("SwanDepressed"));
        this.pendingSitAfterLeavingWater = compound.m_128471_("SwanPendingSitAfterWater");
        // A missing key restarts the countdown at the full interval rather than at 0, which would
        // deal damage at once.
        this.depressionDamageTimer = compound.m_128441_("SwanDepressionDamageTimer")
                ? compound.m_128451_("SwanDepressionDamageTimer")
                : DEPRESSION_DAMAGE_INTERVAL;
        this.pendingDryEggs = compound.m_128451_("SwanPendingDryEggs");
        this.pendingDryEggMaleUuid = compound.m_128403_("SwanPendingDryEggMale")
                ? compound.m_128342_("SwanPendingDryEggMale")
                : null;
    }

    @Override
    protected void m_7472_(DamageSource damageSource, int looting, boolean hitFromPlayer) {
        super.m_7472_(damageSource, looting, hitFromPlayer);
        // Adults drop one extra MCARNE on top of the inherited drops.
        if (!this.m_6162_()) {
            this.m_19983_(new ItemStack(ModItems.MCARNE.get(), 1));
        }
    }

    /**
     * Egg tasks come first and stand the swan up. Then any mode other than sit clears the
     * deferral. In water it stays standing with the flag set, and on land it sits when deferred or
     * not yet sitting.
     */
    private void tickCommandedSitState() {
        if (this.hasScheduledNestEggDeposit() || this.hasPendingDryEggDeposit()) {
            this.pendingSitAfterLeavingWater = false;
            if (this.isManuallySitting()) {
                this.startManualSitUp();
            }
            return;
        }

        if (this.getCommandMode() != MODE_SIT) {
            this.pendingSitAfterLeavingWater = false;
            return;
        }

        if (this.m_20069_()) {
            this.pendingSitAfterLeavingWater = true;
            if (this.isManuallySitting()) {
                this.startManualSitUp();
            }
            return;
        }

        if (this.pendingSitAfterLeavingWater || !this.isManuallySitting()) {
            this.pendingSitAfterLeavingWater = false;
            this.startManualSitDown(0);
        }
    }

    /**
     * Water is sought only when alive, with no target, in wander mode, in daytime, not
     * night-locked, with no egg or nest task and m_20159_ false.
     */
    private boolean canSeekWater() {
        return this.m_6084_()
                && this.m_5448_() == null
                && this.getCommandMode() == MODE_WANDER
                && !this.m_9236_().m_46462_()
                && !this.isNightLocked()
                && !this.hasScheduledNestEggDeposit()
                && !this.hasPendingDryEggDeposit()
                && !this.isBroodingFertilizedEggs()
                && !this.isOccupyingNest()
                && !this.m_20159_();
    }

    /**
     * Only the male follows, and only a female mate. If she has an egg or brooding task he follows
     * in any mode except sit. Otherwise he follows only in wander mode when he could also seek
     * water.
     */
    private boolean canFollowMate(@Nullable SwanEntity mate) {
        if (this.isFemale()
                || mate == null
                || !mate.isFemale()
                || this.m_6162_()
                || this.isDepressed()
                || this.m_5448_() != null
                || this.m_20159_()
                || this.isOccupyingNest()
                || this.isManuallySitting()) {
            return false;
        }

        if (mate.hasScheduledNestEggDeposit() || mate.hasPendingDryEggDeposit() || mate.isBroodingFertilizedEggs()) {
            return this.getCommandMode() != MODE_SIT;
        }

        return this.canSeekWater() && this.getCommandMode() == MODE_WANDER;
    }

    /**
     * True only when the mate has an egg or brooding task the male may follow, which pulls him out
     * of the water toward her.
     */
    private boolean shouldLeaveWaterForMateTask() {
        SwanEntity mate = this.resolveMate();
        return mate != null
                && this.canFollowMate(mate)
                && (mate.hasScheduledNestEggDeposit() || mate.hasPendingDryEggDeposit() || mate.isBroodingFertilizedEggs());
    }

    /**
     * Box scan of (2h+1)^2 x (2v+1) blocks for water with an empty collision shape above. The
     * closest by m_123331_ from the entity's block wins. With 12 and 4 that is 25*25*9 = 5625
     * positions.
     */
    @Nullable
    private BlockPos findNearestWater(int horizontalRadius, int verticalRadius) {
        BlockPos origin = this.m_20183_();
        BlockPos best = null;
        double bestDistance = Double.MAX_VALUE;

        for (BlockPos pos : BlockPos.m_121940_(
                origin.m_7918_(-horizontalRadius, -verticalRadius, -horizontalRadius),
                origin.m_7918_(horizontalRadius, verticalRadius, horizontalRadius)
        )) {
            if (!this.m_9236_().m_6425_(pos).m_205070_(FluidTags.f_13131_)
                    || !this.m_9236_().m_8055_(pos.m_7494_()).m_60812_(this.m_9236_(), pos.m_7494_()).m_83281_()) {
                continue;
            }

            double distance = origin.m_123331_(pos);
            if (distance < bestDistance) {
                bestDistance = distance;
                best = pos.m_7949_();
            }
        }

        return best;
    }

    /**
     * The score is the distance from the swan plus 0.35 times the distance from the anchor.
     * Example: spot A at 4 from the swan and 10 from the anchor scores 7.5, while B at 6 and 2
     * scores 6.7, so B wins.
     */
    @Nullable
    private BlockPos findNearestDryGroundSpot(@Nullable BlockPos anchor, int horizontalRadius, int verticalRadius) {
        BlockPos searchCenter = anchor != null ? anchor : this.m_20183_();
        BlockPos best = null;
        double bestDistance = Double.MAX_VALUE;

        for (BlockPos pos : BlockPos.m_121940_(
                searchCenter.m_7918_(-horizontalRadius, -verticalRadius, -horizontalRadius),
                searchCenter.m_7918_(horizontalRadius, verticalRadius, horizontalRadius)
        )) {
            if (!this.isDryGroundSpot(pos)) {
                continue;
            }

            double distance = this.m_20183_().m_123331_(pos);
            if (anchor != null) {
                distance += anchor.m_123331_(pos) * 0.35D;
            }
            if (distance < bestDistance) {
                bestDistance = distance;
                best = pos.m_7949_();
            }
        }

        return best;
    }

    // Dry, free space for the body with a solid block beneath.
    private boolean isDryGroundSpot(BlockPos pos) {
        if (this.m_9236_().m_6425_(pos).m_205070_(FluidTags.f_13131_)
                || this.m_9236_().m_6425_(pos.m_7494_()).m_205070_(FluidTags.f_13131_)) {
            return false;
        }

        // Both cells of the body need an empty collision shape, and the block below must not.
        return this.m_9236_().m_8055_(pos).m_60812_(this.m_9236_(), pos).m_83281_()
                && this.m_9236_().m_8055_(pos.m_7494_()).m_60812_(this.m_9236_(), pos.m_7494_()).m_83281_()
                && !this.m_9236_().m_8055_(pos.m_7495_()).m_60812_(this.m_9236_(), pos.m_7495_()).m_83281_();
    }

    /**
     * Arrival means a horizontal length squared of 0.64 or less, out of water, on a spot that is
     * still dry. Motion and navigation then stop. Otherwise speed is set straight at the target.
     * In water, vertical speed is 0.12 per block of rise, clamped to [0.08, 0.16], so it always
     * lifts.
     */
    private void moveTowardDrySpot(BlockPos pos, double speed) {
        Vec3 target = Vec3.m_82539_(pos);
        Vec3 toTarget = target.m_82546_(this.m_20182_());
        Vec3 horizontal = new Vec3(toTarget.f_82479_, 0.0D, toTarget.f_82481_);
        if (horizontal.m_82556_() <= 0.64D && !this.m_20069_() && this.isDryGroundSpot(pos)) {
            this.m_20256_(Vec3.f_82478_);
            this.m_21573_().m_26573_();
            return;
        }

        if (horizontal.m_82556_() > 0.001D) {
            Vec3 direction = horizontal.m_82541_();
            double verticalMovement = this.m_20069_()
                    ? Math.max(0.08D, Math.min(0.16D, toTarget.f_82480_ * 0.12D))
                    : this.m_20184_().f_82480_;
            this.m_21563_().m_24950_(target.f_82479_, target.f_82480_, target.f_82481_, 30.0F, this.m_8132_());
            this.faceHorizontalMovement(direction);
            this.m_20334_(direction.f_82479_ * speed, verticalMovement, direction.f_82481_ * speed);
            this.f_19812_ = true;
        }
    }

    private void faceHorizontalMovement(Vec3 direction) {
        Vec3 horizontal = direction.m_82542_(1.0D, 0.0D, 1.0D);
        if (horizontal.m_82556_() < 0.001D) {
            return;
        }

        // The heading comes from m_14136_ of (z, x) times the constant, minus 90. It is then
        // copied into five more rotation fields so every stored rotation matches.
        float yaw = (float) (Mth.m_14136_(horizontal.f_82481_, horizontal.f_82479_) * 57.2957763671875D) - 90.0F;
        this.m_146922_(yaw);
        this.f_20883_ = yaw;
        this.f_20885_ = yaw;
        this.f_19859_ = yaw;
        this.f_20884_ = yaw;
        this.f_20886_ = yaw;
    }

    /**
     * The anchor is this swan's own nest target first, then the mate's nest target, then the
     * mate's position while she holds queued eggs, else null.
     */
    @Nullable
    private BlockPos getWaterExitAnchor() {
        BlockPos nestTarget = this.getNestDepositTarget();
        if (nestTarget != null) {
            return nestTarget;
        }

        SwanEntity mate = this.resolveMate();
        if (mate == null) {
            return null;
        }

        BlockPos mateNestTarget = mate.getNestDepositTarget();
        if (mateNestTarget != null) {
            return mateNestTarget;
        }

        if (mate.hasPendingDryEggDeposit()) {
            return mate.m_20183_();
        }
        return null;
    }

    /**
     * Claims MOVE and JUMP so other movement goals cannot fight the swim to shore.
     */
    private class SwanLeaveWaterGoal extends Goal {
        @Nullable
        private BlockPos dryPos;
        private int ticks;

        SwanLeaveWaterGoal() {
            this.m_7021_(EnumSet.of(Flag.MOVE, Flag.JUMP));
        }

        @Override
        public boolean m_8036_() {
            boolean shouldLeaveWater = SwanEntity.this.m_9236_().m_46462_()
                    || SwanEntity.this.getCommandMode() == MODE_SIT
                    || SwanEntity.this.getCommandMode() == MODE_FOLLOW
                    || SwanEntity.this.hasScheduledNestEggDeposit()
                    || SwanEntity.this.hasPendingDryEggDeposit()
                    || SwanEntity.this.isBroodingFertilizedEggs()
                    || SwanEntity.this.shouldLeaveWaterForMateTask();
            if (!shouldLeaveWater
                    || !SwanEntity.this.m_20069_()
                    || !SwanEntity.this.m_6084_()
                    || SwanEntity.this.m_5448_() != null
                    || SwanEntity.this.isOccupyingNest()
                    || SwanEntity.this.m_20159_()) {
                return false;
            }

            // The search is wide (24 horizontal, 5 vertical) and biased toward the anchor. With no
            // dry spot found the goal does not start.
            this.dryPos = SwanEntity.this.findNearestDryGroundSpot(SwanEntity.this.getWaterExitAnchor(), 24, 5);
            return this.dryPos != null;
        }

        @Override
        public boolean m_8045_() {
            boolean shouldLeaveWater = SwanEntity.this.m_9236_().m_46462_()
                    || SwanEntity.this.getCommandMode() == MODE_SIT
                    || SwanEntity.this.getCommandMode() == MODE_FOLLOW
                    || SwanEntity.this.hasScheduledNestEggDeposit()
                    || SwanEntity.this.hasPendingDryEggDeposit()
                    || SwanEntity.this.isBroodingFertilizedEggs()
                    || SwanEntity.this.shouldLeaveWaterForMateTask();
            // Unlike m_8036_, this does not recheck m_6084_, nest occupancy or m_20159_. The
            // 400-tick cap ends a swim that never reaches shore.
            return this.dryPos != null
                    && shouldLeaveWater
                    && SwanEntity.this.m_20069_()
                    && SwanEntity.this.m_5448_() == null
                    && this.ticks < 400;
        }

        @Override
        public void m_8056_() {
            this.ticks = 0;
            if (this.dryPos != null) {
                SwanEntity.this.m_21573_().m_26519_(
                        this.dryPos.m_123341_() + 0.5D,
                        this.dryPos.m_123342_(),
                        this.dryPos.m_123343_() + 0.5D,
                        1.2D
                );
            }
        }

        @Override
        public void m_8037_() {
            this.ticks++;
            if (this.dryPos == null) {
                return;
            }
            // If the chosen spot stops being dry, a new one is searched. With none found the tick
            // does nothing.
            if (!SwanEntity.this.isDryGroundSpot(this.dryPos)) {
                this.dryPos = SwanEntity.this.findNearestDryGroundSpot(SwanEntity.this.getWaterExitAnchor(), 24, 5);
                if (this.dryPos == null) {
                    return;
                }
            }
            // Velocity is set directly each tick, and the path is renewed every 40 ticks or once
            // m_26571_ reports it done, so the swan keeps moving if pathing stalls in water.
            SwanEntity.this.moveTowardDrySpot(this.dryPos, 0.2D);
            if (this.ticks % 40 == 0 || SwanEntity.this.m_21573_().m_26571_()) {
                SwanEntity.this.m_21573_().m_26519_(
                        this.dryPos.m_123341_() + 0.5D,
                        this.dryPos.m_123342_(),
                        this.dryPos.m_123343_() + 0.5D,
                        1.2D
                );
            }
        }

        @Override
        public void m_8041_() {
            // Finishes a deferred sit command once ashore, unless an egg task still needs the swan
            // on its feet.
            if (!SwanEntity.this.m_20069_()
                    && SwanEntity.this.getCommandMode() == MODE_SIT
                    && !SwanEntity.this.hasScheduledNestEggDeposit()
                    && !SwanEntity.this.hasPendingDryEggDeposit()) {
                SwanEntity.this.pendingSitAfterLeavingWater = false;
                SwanEntity.this.startManualSitDown(0);
            }
            this.dryPos = null;
            this.ticks = 0;
        }
    }

    private class SwanMoveToWaterGoal extends Goal {
        @Nullable
        private BlockPos waterPos;
        private int cooldown;

        SwanMoveToWaterGoal() {
            this.m_7021_(EnumSet.of(Flag.MOVE));
        }

        @Override
        public boolean m_8036_() {
            // The cooldown only counts down on calls that pass the first check, so time spent in
            // water or busy does not shorten it.
            if (SwanEntity.this.m_20069_() || !SwanEntity.this.canSeekWater()) {
                return false;
            }
            if (this.cooldown > 0) {
                this.cooldown--;
                return false;
            }

            this.waterPos = SwanEntity.this.findNearestWater(12, 4);
            // The cooldown is set after every search, found or not, so the 5625-block scan runs at
            // most once per 60 eligible calls.
            this.cooldown = 60;
            return this.waterPos != null;
        }

        @Override
        public boolean m_8045_() {
            // Ends when the swan enters the water, stops being eligible or m_26571_ reports the
            // path done.
            return this.waterPos != null
                    && !SwanEntity.this.m_20069_()
                    && SwanEntity.this.canSeekWater()
                    && !SwanEntity.this.m_21573_().m_26571_();
        }

        @Override
        public void m_8056_() {
            if (this.waterPos != null) {
                SwanEntity.this.m_21573_().m_26519_(
                        this.waterPos.m_123341_() + 0.5D,
                        this.waterPos.m_123342_(),
                        this.waterPos.m_123343_() + 0.5D,
                        1.1D
                );
            }
        }

        @Override
        public void m_8041_() {
            this.waterPos = null;
        }
    }

    private class SwanFollowMateGoal extends Goal {
        @Nullable
        private SwanEntity mate;

        SwanFollowMateGoal() {
            this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
        }

        @Override
        public boolean m_8036_() {
            this.mate = SwanEntity.this.resolveMate();
            // Starts only beyond a squared distance of 9 but continues down to 4. The gap keeps
            // the goal from toggling at one range.
            return SwanEntity.this.canFollowMate(this.mate)
                    && this.mate != null
                    && this.mate.m_6084_()
                    && SwanEntity.this.m_20280_(this.mate) > 9.0D;
        }

        @Override
        public boolean m_8045_() {
            return this.mate != null
                    && this.mate.m_6084_()
                    && SwanEntity.this.canFollowMate(this.mate)
                    && SwanEntity.this.m_20280_(this.mate) > 4.0D;
        }

        @Override
        public void m_8037_() {
            if (this.mate == null) {
                return;
            }
            SwanEntity.this.m_21563_().m_24960_(this.mate, 30.0F, SwanEntity.this.m_8132_());
            // Re-pathing toward the mate each tick tracks a moving target, with the look goal
            // keeping it facing her.
            SwanEntity.this.m_21573_().m_5624_(this.mate, 1.15D);
        }

        @Override
        public void m_8041_() {
            this.mate = null;
        }
    }
}
