/*
 * Gives a goose on top of SwanEntity: four colour variants, five command modes and a guard
 * behaviour that warns, and then chases, players and hostile mobs inside a territory. In PROTECT
 * or TERRITORIAL mode the territory is a fixed block saved with the entity. Otherwise, while
 * m_21824_ is false, it is the goose's own position, and there is none when m_21824_ is true.
 * GooseTerritorialWarningGoal picks a victim, then counts TERRITORIAL_SCREAM_TICKS down to zero
 * through m_8107_, and only then calls startTerritoryChase. From then on, m_8107_ checks the
 * target every server tick and drops it once it no longer qualifies. GooseReturnToTerritoryGoal
 * walks the goose back to the fixed centre when it strays, and breeding turns a mating into eggs
 * laid by the female.
 */
package net.jj.jjfarms.entity.custom;

import java.util.Comparator;
import java.util.EnumSet;
import java.util.List;

import net.jj.jjfarms.entity.ModEntities;
import net.jj.jjfarms.sound.ModSounds;
import net.jj.jjfarms.util.BreedingLockHelper;
import net.jj.jjfarms.util.GooseEggHelper;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.animal.Fox;
import net.minecraft.world.entity.animal.PolarBear;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.core.animation.RawAnimation;

public class GooseEntity extends SwanEntity {
    /**
     * Variant ids; getBaseVariant clamps stored values into this 0..3 range, and VARIANT_COUNT is
     * what getVariantCount reports.
     */
    public static final int VARIANT_WHITE = 0;
    public static final int VARIANT_CANADA = 1;
    public static final int VARIANT_CHINESE = 2;
    public static final int VARIANT_EMPEROR = 3;
    public static final int VARIANT_COUNT = 4;

    /**
     * Command mode ids 0..4; getCommandModeCount returns the literal 5, which has to stay equal to
     * the number of modes listed here.
     */
    public static final int COMMAND_FOLLOW = 0;
    public static final int COMMAND_WANDER = 1;
    public static final int COMMAND_SIT = 2;
    public static final int COMMAND_PROTECT = 3;
    public static final int COMMAND_TERRITORIAL = 4;

    private static final String BASE_VARIANT_TAG = "GooseBaseVariant";
    private static final String TERRITORY_CENTER_TAG = "GooseTerritoryCenter";
    /**
     * Base territory radius in blocks; isInsideTerritory adds an extra radius, giving 22 blocks
     * for the PLAYER_SAFE_RADIUS callers and 15 for the 1.0 callers.
     */
    private static final double TERRITORY_RADIUS = 14.0D;
    private static final double TERRITORY_LEASH_RADIUS = TERRITORY_RADIUS + 8.0D;
    /**
     * Threats are searched in a box grown by 16 around the territory centre, and canStillWarn also
     * drops a threat once it is more than 16 blocks from the goose.
     */
    private static final double THREAT_SCAN_RADIUS = 16.0D;
    /**
     * A player must come within 5.5 blocks to trigger a warning, but the warning and chase hold
     * until they are beyond 8 blocks, so a player on the edge does not flicker in and out.
     */
    private static final double PLAYER_WARN_RADIUS = 5.5D;
    private static final double PLAYER_SAFE_RADIUS = 8.0D;
    /**
     * Length of the warning scream; m_8107_ lowers it by one per server tick, so the chase starts
     * about 38 ticks after the warning.
     */
    private static final int SCREAM_TICKS = 38;

    private static final RawAnimation SCREAM = RawAnimation.begin().thenPlay("animation.scream");
    private static final RawAnimation VIOLENT_RUN = RawAnimation.begin().thenLoop("animation.violent_run");

    /**
     * Kept in synced entity data rather than a plain field so clients can read it to pick the
     * SCREAM animation.
     */
    private static final EntityDataAccessor<Integer> TERRITORIAL_SCREAM_TICKS =
            SynchedEntityData.m_135353_(GooseEntity.class, EntityDataSerializers.f_135028_);

    /**
     * Inherited by offspring instead of the live variant, and left unchanged by setVariant while
     * the goose is named "detective".
     */
    private int baseVariant = VARIANT_WHITE;
    @Nullable
    private BlockPos territoryCenter;
    /**
     * Set true only in startTerritoryChase, and reset to false wherever the target is dropped, the
     * mode changes or data is loaded.
     */
    private boolean gooseTerritoryTarget;

    public GooseEntity(EntityType<? extends ChickenEntity> type, Level level) {
        super(type, level);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        // The scream counter must be defined here with the superclass entries, before any code
        // reads or sets it.
        this.f_19804_.m_135372_(TERRITORIAL_SCREAM_TICKS, 0);
    }

    @Override
    protected void m_8099_() {
        super.m_8099_();
        // The warning goal gets priority 1 so it can pre-empt most inherited goals; returning home
        // sits at 8.
        this.f_21345_.m_25352_(1, new GooseTerritorialWarningGoal());
        this.f_21345_.m_25352_(8, new GooseReturnToTerritoryGoal());
    }

    @Override
    public void m_8107_() {
        // Runs before super so a night or night-locked goose loses its target before the inherited
        // tick can act on it.
        if (!this.m_9236_().f_46443_) {
            this.pauseTerritorialTargetForSleep();
        }
        super.m_8107_();
        if (this.m_9236_().f_46443_) {
            return;
        }
        // Counts the scream down; when it reaches 0, the warning goal's m_8045_ fails and its
        // m_8041_ decides whether to chase.
        if (this.getTerritorialScreamTicks() > 0) {
            this.f_19804_.m_135381_(TERRITORIAL_SCREAM_TICKS, this.getTerritorialScreamTicks() - 1);
        }
        LivingEntity target = this.m_5448_();
        // Any target, including one set by inherited goals, is dropped unless it passes the
        // goose's own rules, e.g. a player who stepped more than 8 blocks away.
        if (target != null && !isValidGooseTarget(target)) {
            this.m_6710_(null);
            this.gooseTerritoryTarget = false;
        }
        this.tickGooseChaseAnimations();
    }

    private void pauseTerritorialTargetForSleep() {
        // Does nothing without a target; at night (m_46462_) or when night-locked it clears the
        // target, the scream and the attacking flag together, so no chase resumes from a
        // half-reset state.
        if (this.m_5448_() == null) {
            return;
        }
        if (this.m_9236_().m_46462_() || this.isNightLocked()) {
            this.m_6710_(null);
            this.gooseTerritoryTarget = false;
            this.f_19804_.m_135381_(TERRITORIAL_SCREAM_TICKS, 0);
            this.setAttacking(false);
        }
    }

    @Override
    protected int getVariantCount() {
        return VARIANT_COUNT;
    }

    @Override
    protected int getCommandModeCount() {
        return 5;
    }

    @Override
    protected String commandModeKey(int mode) {
        // Unknown mode numbers fall back to the generic updated message instead of failing.
        return switch (mode) {
            case COMMAND_FOLLOW -> "message.jjfarms.command.entity_following";
            case COMMAND_WANDER -> "message.jjfarms.command.entity_wandering";
            case COMMAND_SIT -> "message.jjfarms.command.entity_sitting";
            case COMMAND_PROTECT -> "message.jjfarms.command.entity_protecting";
            case COMMAND_TERRITORIAL -> "message.jjfarms.command.entity_territorial";
            default -> "message.jjfarms.command.entity_updated";
        };
    }

    @Override
    protected void onCommandModeChanged(int nextMode, @Nullable Player player) {
        // Guarding modes anchor the territory at the current block, stand the goose up, call
        // m_21839_(false) and stop its navigation, then return without calling super so the
        // inherited mode handling is skipped for these two modes.
        if (nextMode == COMMAND_PROTECT || nextMode == COMMAND_TERRITORIAL) {
            this.territoryCenter = this.m_20183_().m_7949_();
            this.gooseTerritoryTarget = false;
            if (this.isManuallySitting()) {
                this.startManualSitUp();
            }
            this.m_21839_(false);
            this.m_21573_().m_26573_();
            return;
        }
        // Every other mode forgets the territory, which also stops GooseReturnToTerritoryGoal,
        // whose m_8045_ needs a centre.
        this.territoryCenter = null;
        this.gooseTerritoryTarget = false;
        super.onCommandModeChanged(nextMode, player);
    }

    /**
     * Passes the mode value read back from getCommandMode rather than the argument, with no
     * player, so the hook sees what setCommandMode stored.
     */
    public void setGooseCommandMode(int mode) {
        this.setCommandMode(mode);
        this.onCommandModeChanged(this.getCommandMode(), null);
    }

    @Override
    protected String getCommandDisplayName() {
        return "Goose";
    }

    @Override
    @Nullable
    protected SoundEvent m_7515_() {
        // A night-locked goose makes no ambient sound at all.
        if (this.isNightLocked()) {
            return null;
        }
        return this.m_6162_() ? ModSounds.GOOSE_BABY_AMBIENT.get() : ModSounds.GOOSE_AMBIENT.get();
    }

    @Override
    @Nullable
    protected SoundEvent m_7975_(DamageSource damageSource) {
        return ModSounds.GOOSE_HURT.get();
    }

    @Override
    @Nullable
    protected SoundEvent m_5592_() {
        return ModSounds.GOOSE_DEATH.get();
    }

    @Override
    protected void m_7472_(DamageSource damageSource, int looting, boolean adultKill) {
        super.m_7472_(damageSource, looting, adultKill);
        if (!this.m_6162_()) {
            // Only adults drop this extra stack, sized 2 plus m_188503_(2 + looting), so a higher
            // looting level widens the range of the extra count.
            this.m_19983_(new ItemStack(Items.f_42402_, 2 + this.f_19796_.m_188503_(2 + looting)));
        }
    }

    @Override
    protected void m_7355_(BlockPos pos, BlockState state) {
        // No footstep sound.
    }

    @Override
    protected void playAttackSound() {
        // No attack sound.
    }

    @Override
    protected void playEggLaidSound() {
        // No egg-laying sound.
    }

    @Override
    protected EntityType<? extends ChickenEntity> getOffspringType() {
        return ModEntities.GOOSE.get();
    }

    @Override
    public String getCompatibleNestSize() {
        return "medium";
    }

    @Override
    public boolean m_7848_(Animal otherAnimal) {
        if (!(otherAnimal instanceof GooseEntity other)) {
            return false;
        }
        if (otherAnimal == this || this.isFemale() == other.isFemale()) return false;
        if (this.m_6162_() || otherAnimal.m_6162_()) return false;
        if (!this.m_27593_() || !otherAnimal.m_27593_()) return false;
        if (!this.hasEnoughHappinessForProduction() || !other.hasEnoughHappinessForProduction()) return false;
        return BreedingLockHelper.canPair(this, other);
    }

    @Override
    public void m_27563_(ServerLevel level, Animal parent) {
        // Returns without eggs if the partner is not a goose or the lock is refused; the lock lets
        // only one of the two parents' calls produce eggs, and finishPair is reached only after a
        // successful lock.
        if (!(parent instanceof GooseEntity otherParent)) {
            return;
        }
        if (!BreedingLockHelper.tryLockPair(level, this, otherParent)) {
            return;
        }

        GooseEntity female = this.isFemale() ? this : otherParent;
        GooseEntity male = this.isFemale() ? otherParent : this;
        // Egg count is 1 + m_188503_(3). The female always lays them, into a compatible nest found
        // within 6 blocks when one exists, otherwise off-nest with the male recorded.
        int eggCount = 1 + this.f_19796_.m_188503_(3);
        BlockPos nestPos = female.findNearestCompatibleNest(6.0D);
        if (nestPos != null) {
            female.scheduleNestEggDeposit(nestPos, male.m_20148_(), eggCount);
        } else {
            female.layOffNestBreedingEggs(male, eggCount);
        }

        BreedingLockHelper.finishPair(this, otherParent);
    }

    @Nullable
    @Override
    public AgeableMob m_142606_(ServerLevel level, AgeableMob otherParent) {
        // The child may be null, in which case it is returned unchanged; otherwise sex and variant
        // are coin flips, and the variant comes from a parent's base variant so a "detective" look
        // is never inherited.
        GooseEntity child = ModEntities.GOOSE.get().m_20615_(level);
        if (child != null && otherParent instanceof GooseEntity parent) {
            child.setFemale(this.m_217043_().m_188499_());
            child.setVariant(this.m_217043_().m_188499_() ? this.getBaseVariant() : parent.getBaseVariant());
        }
        return child;
    }

    @Override
    public void setVariant(int variant) {
        // While the goose is named "detective", baseVariant keeps its earlier value, so renaming
        // it back restores the real variant for breeding and saving.
        super.setVariant(variant);
        if (!this.isDetective()) {
            this.baseVariant = this.getVariant();
        }
    }

    public int getBaseVariant() {
        // Clamps out-of-range stored values, e.g. a saved 7 reads as 3 (EMPEROR) and -1 as 0
        // (WHITE).
        return Math.max(VARIANT_WHITE, Math.min(VARIANT_EMPEROR, this.baseVariant));
    }

    public boolean isDetective() {
        // Case-insensitive, so "Detective" and "DETECTIVE" also count.
        return this.m_8077_() && "detective".equalsIgnoreCase(this.m_7755_().getString());
    }

    public boolean isProtectingTerritory() {
        return this.getCommandMode() == COMMAND_PROTECT;
    }

    public boolean isTerritorial() {
        return this.getCommandMode() == COMMAND_TERRITORIAL;
    }

    public boolean isScreamingTerritorialWarning() {
        return this.getTerritorialScreamTicks() > 0;
    }

    @Override
    @Nullable
    protected RawAnimation getCustomPriorityAnimation() {
        // The territorial scream overrides any other priority animation for as long as its ticks
        // run.
        return this.isScreamingTerritorialWarning() ? SCREAM : super.getCustomPriorityAnimation();
    }

    @Override
    protected RawAnimation getRunAnimation() {
        // Adults with a target use the violent run loop; babies keep the inherited run.
        return !this.m_6162_() && this.m_5448_() != null ? VIOLENT_RUN : super.getRunAnimation();
    }

    @Override
    protected int getNaturalVariantForBiome(String biomeId) {
        // The checks run in order, so "frozen_river" gives EMPEROR before the "river" rule is
        // reached, "cold_ocean" gives CANADA, "warm_ocean" CHINESE, and anything unmatched WHITE.
        if (biomeId.contains("snow") || biomeId.contains("frozen") || biomeId.contains("ice")) {
            return VARIANT_EMPEROR;
        }
        if (biomeId.contains("river") || biomeId.contains("lake") || biomeId.contains("cold")) {
            return VARIANT_CANADA;
        }
        if (biomeId.contains("jungle") || biomeId.contains("warm")) {
            return VARIANT_CHINESE;
        }
        return VARIANT_WHITE;
    }

    @Override
    protected ItemStack createEggStack(@Nullable ChickenEntity male) {
        // A male that is not a goose, or no male, reaches the egg helper as null.
        return GooseEggHelper.createEggStack(this, male instanceof GooseEntity maleGoose ? maleGoose : null);
    }

    @Override
    public void m_7380_(CompoundTag compound) {
        super.m_7380_(compound);
        // Saves the clamped base variant; the centre is stored as a packed long and only written
        // when one exists.
        compound.m_128405_(BASE_VARIANT_TAG, this.getBaseVariant());
        if (this.territoryCenter != null) {
            compound.m_128356_(TERRITORY_CENTER_TAG, this.territoryCenter.m_121878_());
        }
    }

    @Override
    public void m_7378_(CompoundTag compound) {
        super.m_7378_(compound);
        // Older saves without the tag take the variant super just loaded. The scream and chase
        // flag are reset so a reloaded goose never resumes mid-warning.
        this.baseVariant = compound.m_128441_(BASE_VARIANT_TAG) ? compound.m_128451_(BASE_VARIANT_TAG) : this.getVariant();
        this.territoryCenter = compound.m_128441_(TERRITORY_CENTER_TAG)
                ? BlockPos.m_122022_(compound.m_128454_(TERRITORY_CENTER_TAG))
                : null;
        this.f_19804_.m_135381_(TERRITORIAL_SCREAM_TICKS, 0);
        this.gooseTerritoryTarget = false;
    }

    private int getTerritorialScreamTicks() {
        return this.f_19804_.m_135370_(TERRITORIAL_SCREAM_TICKS);
    }

    private boolean canGuardTerritory() {
        // Guarding needs an adult, not night-locked, m_46462_ false, and either a guarding mode or
        // m_21824_ false; a goose in FOLLOW, WANDER or SIT with m_21824_ true never guards.
        return !this.m_6162_()
                && (
                !this.isNightLocked()
                        && !this.m_9236_().m_46462_()
        )
                &&
                (this.isProtectingTerritory()
                        || this.isTerritorial()
                        || !this.m_21824_());
    }

    private boolean canWarnPlayersTerritorially() {
        // Stricter than canGuardTerritory for players: PROTECT mode is excluded, so only
        // TERRITORIAL mode, or m_21824_ being false, lets the goose warn players.
        return !this.m_6162_() && !this.isNightLocked() && !this.m_9236_().m_46462_() && (!this.m_21824_() || this.isTerritorial());
    }

    @Nullable
    private BlockPos getTerritoryCenter() {
        // A stored centre wins; otherwise the territory moves with a goose whose m_21824_ is
        // false, and a goose with m_21824_ true has none.
        if (this.territoryCenter != null) {
            return this.territoryCenter;
        }
        return this.m_21824_() ? null : this.m_20183_();
    }

    private boolean isInsideTerritory(Entity entity, double extraRadius) {
        BlockPos center = this.getTerritoryCenter();
        // No centre means no territory limit, so every entity counts as inside.
        if (center == null) {
            return true;
        }

        // Compared squared, e.g. extraRadius 8 gives 22 blocks, so the test is distance squared <=
        // 484.
        double radius = TERRITORY_RADIUS + extraRadius;
        return entity.m_20238_(center.m_252807_()) <= radius * radius;
    }

    private boolean isValidGooseTarget(LivingEntity target) {
        // Dead, removed or self targets are never valid. Players go through the player rules at 8
        // blocks; others must be threats inside the 22-block territory and within 30 blocks of the
        // goose (900 = 30 squared).
        if (!target.m_6084_() || target.m_213877_() || target == this) {
            return false;
        }
        if (target instanceof Player player) {
            return this.canTargetTerritorialPlayer(player, PLAYER_SAFE_RADIUS);
        }
        return this.canGuardTerritory()
                && this.isGooseThreat(target)
                && this.isInsideTerritory(target, PLAYER_SAFE_RADIUS)
                && this.m_20280_(target) <= 900.0D;
    }

    private boolean isGooseThreat(LivingEntity entity) {
        // Order matters: creepers, endermen, players and geese are never threats; a wolf is one
        // only while m_21824_ is false; foxes, zombies and polar bears always are; other tamables
        // with m_21824_ true are exempt; anything else counts if it is an Enemy.
        if (entity instanceof Creeper || entity instanceof EnderMan || entity instanceof Player || entity instanceof GooseEntity) return false;
        if (entity instanceof Wolf wolf && !wolf.m_21824_()) {
            return true;
        }
        if (entity instanceof Fox
                || entity instanceof Zombie
                || entity instanceof PolarBear) {
            return true;
        }
        if (entity instanceof TamableAnimal tamable && tamable.m_21824_()) {
            return false;
        }
        return entity instanceof Enemy;
    }

    private boolean canTargetTerritorialPlayer(Player player, double radius) {
        // A player qualifies only if warning is allowed, they are m_6084_, neither m_7500_ nor
        // m_5833_, m_21830_ is false for them, they are within radius of the goose, and they are
        // inside the 22-block territory.
        return this.canWarnPlayersTerritorially()
                && player.m_6084_()
                && !player.m_7500_()
                && !player.m_5833_()
                && !this.m_21830_(player)
                && this.m_20280_(player) <= radius * radius
                && this.isInsideTerritory(player, PLAYER_SAFE_RADIUS);
    }

    @Nullable
    private Player findPlayerToWarn() {
        // Never starts a second warning while a target exists; the box is only a coarse filter and
        // the predicate enforces the true 5.5-block distance, then the nearest player wins.
        if (!this.canWarnPlayersTerritorially() || this.m_5448_() != null) {
            return null;
        }

        AABB area = this.m_20191_().m_82400_(PLAYER_WARN_RADIUS);
        List<Player> players = this.m_9236_().m_6443_(Player.class, area,
                player -> this.canTargetTerritorialPlayer(player, PLAYER_WARN_RADIUS));
        return players.stream().min(Comparator.comparingDouble(this::m_20280_)).orElse(null);
    }

    @Nullable
    private LivingEntity findThreatToAttack() {
        // The search box is centred on the territory, or on the goose when there is none, and
        // candidates must be inside the 15-block territory; the nearest to the goose, not to the
        // centre, is chosen.
        if (!this.canGuardTerritory() || this.m_5448_() != null || this.isManuallySitting()) {
            return null;
        }

        BlockPos center = this.getTerritoryCenter();
        AABB area = center == null
                ? this.m_20191_().m_82400_(THREAT_SCAN_RADIUS)
                : new AABB(center).m_82400_(THREAT_SCAN_RADIUS);
        List<LivingEntity> threats = this.m_9236_().m_6443_(LivingEntity.class, area,
                target -> target != this
                        && this.isGooseThreat(target)
                        && this.isInsideTerritory(target, 1.0D));
        return threats.stream().min(Comparator.comparingDouble(this::m_20280_)).orElse(null);
    }

    private void startTerritorialWarning(LivingEntity target) {
        // Freezes the goose and turns its head to the target; the chase itself only begins once
        // these ticks have run out.
        this.f_19804_.m_135381_(TERRITORIAL_SCREAM_TICKS, SCREAM_TICKS);
        this.m_21573_().m_26573_();
        this.m_21563_().m_24960_(target, 30.0F, this.m_8132_());
    }

    private void startTerritoryChase(LivingEntity target, double speed) {
        // Clears the scream first so the scream animation stops and m_8107_ does not skip the
        // chase refresh.
        this.gooseTerritoryTarget = true;
        this.f_19804_.m_135381_(TERRITORIAL_SCREAM_TICKS, 0);
        this.m_6710_(target);
        this.showGooseChaseAnimations();
        this.m_21573_().m_5624_(target, speed);
    }

    private void tickGooseChaseAnimations() {
        LivingEntity target = this.m_5448_();
        // Re-issues movement every server tick so the chase follows a moving target; it pauses
        // during a scream or night lock, and players are chased faster (1.55) than mobs (1.45).
        if (target == null || !this.isValidGooseTarget(target) || this.isScreamingTerritorialWarning() || this.isNightLocked()) {
            return;
        }

        this.showGooseChaseAnimations();
        this.m_21573_().m_5624_(target, target instanceof Player ? 1.55D : 1.45D);
    }

    private void showGooseChaseAnimations() {
        // Refreshed every tick of a chase, so these short durations only run out after the chase
        // ends.
        this.showRunAnimationFor(12);
        this.showAttackAnimationFor(10);
    }

    private class GooseTerritorialWarningGoal extends Goal {
        @Nullable
        private LivingEntity warnedTarget;

        GooseTerritorialWarningGoal() {
            // Claiming MOVE and LOOK keeps lower-priority movement goals from moving or turning
            // the goose during the warning.
            this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
        }

        @Override
        public boolean m_8036_() {
            if (GooseEntity.this.m_5448_() != null || GooseEntity.this.isManuallySitting() || GooseEntity.this.isNightLocked()) {
                return false;
            }
            Player player = GooseEntity.this.findPlayerToWarn();
            if (player != null) {
                this.warnedTarget = player;
                GooseEntity.this.startTerritorialWarning(player);
                return true;
            }

            LivingEntity threat = GooseEntity.this.findThreatToAttack();
            if (threat == null) {
                return false;
            }
            this.warnedTarget = threat;
            GooseEntity.this.startTerritorialWarning(threat);
            return true;
        }

        @Override
        public boolean m_8045_() {
            return this.warnedTarget != null
                    && GooseEntity.this.m_5448_() == null
                    && this.canStillWarn(this.warnedTarget)
                    && GooseEntity.this.isScreamingTerritorialWarning();
        }

        @Override
        public void m_8037_() {
            if (this.warnedTarget == null) {
                return;
            }
            // Repeated each tick so the goose stays put and keeps facing the victim for the whole
            // scream.
            GooseEntity.this.m_21573_().m_26573_();
            GooseEntity.this.m_21563_().m_24960_(this.warnedTarget, 30.0F, GooseEntity.this.m_8132_());
        }

        @Override
        public void m_8041_() {
            // A warning that ran its full length becomes a chase if the victim still qualifies;
            // one cut short with no target just clears the leftover scream.
            if (this.warnedTarget != null && GooseEntity.this.m_5448_() == null && GooseEntity.this.getTerritorialScreamTicks() <= 0) {
                if (this.shouldChaseAfterWarning(this.warnedTarget)) {
                    GooseEntity.this.startTerritoryChase(this.warnedTarget, this.warnedTarget instanceof Player ? 1.55D : 1.45D);
                }
            } else if (GooseEntity.this.m_5448_() == null) {
                GooseEntity.this.f_19804_.m_135381_(TERRITORIAL_SCREAM_TICKS, 0);
            }
            this.warnedTarget = null;
        }

        private boolean canStillWarn(LivingEntity target) {
            // Players keep qualifying out to the wider 8-block safe radius; mobs must stay
            // threats, alive, inside the 15-block territory and within 16 blocks of the goose.
            if (target instanceof Player player) {
                return GooseEntity.this.canTargetTerritorialPlayer(player, PLAYER_SAFE_RADIUS);
            }
            return GooseEntity.this.canGuardTerritory()
                    && target.m_6084_()
                    && GooseEntity.this.isGooseThreat(target)
                    && GooseEntity.this.isInsideTerritory(target, 1.0D)
                    && GooseEntity.this.m_20280_(target) <= THREAT_SCAN_RADIUS * THREAT_SCAN_RADIUS;
        }

        private boolean shouldChaseAfterWarning(LivingEntity target) {
            if (target instanceof Player player) {
                return GooseEntity.this.canTargetTerritorialPlayer(player, PLAYER_SAFE_RADIUS);
            }
            return this.canStillWarn(target);
        }
    }

    private class GooseReturnToTerritoryGoal extends Goal {
        /**
         * Starts at 0, so the first m_8037_ call plans a path at once and then every 20 ticks
         * after.
         */
        private int recalcPathTimer;

        GooseReturnToTerritoryGoal() {
            this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
        }

        @Override
        public boolean m_8036_() {
            BlockPos center = GooseEntity.this.territoryCenter;
            // Starts only with a fixed centre in a guarding mode, no target and no manual sitting,
            // once the goose is over 6 blocks away (36 squared).
            return center != null
                    && (GooseEntity.this.isProtectingTerritory() || GooseEntity.this.isTerritorial())
                    && GooseEntity.this.m_5448_() == null
                    && !GooseEntity.this.isManuallySitting()
                    && GooseEntity.this.m_20238_(center.m_252807_()) > 36.0D;
        }

        @Override
        public boolean m_8045_() {
            BlockPos center = GooseEntity.this.territoryCenter;
            // Keeps going until within 3 blocks (9 squared), so the goose walks well inside the
            // 6-block start distance before stopping. A mode change also ends it, since it clears
            // the centre.
            return center != null
                    && GooseEntity.this.m_5448_() == null
                    && !GooseEntity.this.isManuallySitting()
                    && GooseEntity.this.m_20238_(center.m_252807_()) > 9.0D;
        }

        @Override
        public void m_8037_() {
            BlockPos center = GooseEntity.this.territoryCenter;
            if (center == null) {
                return;
            }
            // Looks at the middle of the centre block, a quarter block above its base.
            GooseEntity.this.m_21563_().m_24946_(center.m_123341_() + 0.5D, center.m_123342_() + 0.25D, center.m_123343_() + 0.5D);
            if (--this.recalcPathTimer <= 0) {
                this.recalcPathTimer = 20;
                // Replans only every 20 ticks, heading to the centre of the block at speed 1.05.
                GooseEntity.this.m_21573_().m_26519_(center.m_123341_() + 0.5D, center.m_123342_(), center.m_123343_() + 0.5D, 1.05D);
            }
        }
    }
}
