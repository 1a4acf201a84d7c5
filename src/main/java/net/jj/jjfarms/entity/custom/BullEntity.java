/*
 * Drives a rideable bull mob on top of the shared cattle base class: it targets attackers, rival
 * bulls and players carrying red items, then charges them. A charge starts as an angry windup on a
 * locked pose, becomes a fixed-direction violent run, and ends in a moving horn attack. Per-tick
 * work in m_8107_ counts cooldowns down, checks targets, clears stale synced flags, steers the
 * mounted run and handles water, and it runs only when m_9236_().f_46443_ is false. Four synced
 * boolean flags plus the inherited action id tell the GeckoLib predicates which clip to play. The
 * inner goal classes read and write the bull's fields directly, so timers and flags must be reset
 * together.
 */
package net.jj.jjfarms.entity.custom;

import java.util.EnumSet;
import java.util.List;
import java.util.UUID;

import net.jj.jjfarms.JJfarms;
import net.jj.jjfarms.entity.ModEntities;
import net.jj.jjfarms.item.ModItems;
import net.jj.jjfarms.particle.ModParticles;
import net.jj.jjfarms.util.AnimalAnimationControllers;
import net.jj.jjfarms.util.ModAdvancementHelper;
import net.minecraft.advancements.Advancement;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.FluidTags;
import net.minecraft.tags.TagKey;
import net.minecraft.util.Mth;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.DyeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.keyframe.event.ParticleKeyframeEvent;
import software.bernie.geckolib.core.object.PlayState;

/**
 * Most state changes go through setAction plus actionTimer and runTimer from the base class, and
 * are mirrored in the synced flags; any path that ends a charge has to reset both or the animation
 * predicates keep playing stale clips.
 */
public class BullEntity extends AbstractCattleEntity {

    private static final RawAnimation ANGRY = RawAnimation.begin().thenPlay("animation.angry");
    private static final RawAnimation WALK_ATTACK = RawAnimation.begin().thenLoop("animation.walk_attack");
    private static final RawAnimation RUN_ATTACK = RawAnimation.begin().thenLoop("animation.run_attack");
    /**
     * The trigger name must match the one registered on the "attack_controller" in
     * registerControllers and the one used in startAttackAction.
     */
    private static final String ATTACK_TRIGGER = "moving_attack";

    public static final float RENDER_SCALE = 1.42f;

    /**
     * Tick counts, decremented once per m_8107_ call: after a charge ends (or a mounted run
     * interrupts a fight) the bull must wait 80 ticks before another violent run can start.
     */
    private static final int VIOLENT_RUN_COOLDOWN = 80;
    private static final int VIOLENT_RUN_TICKS = 55;
    private static final int ANGRY_ANIMATION_TICKS = 70;
    /**
     * The windup lasts exactly as long as the angry clip, so the run begins as the clip finishes;
     * startAngryWindup sets actionTimer to this plus 2, i.e. 72.
     */
    private static final int VIOLENT_RUN_WINDUP_TICKS = ANGRY_ANIMATION_TICKS;
    private static final int MOUNTED_RUN_TICKS = 160;
    /**
     * Launch applied to each rider thrown at the end of a mounted run: 1.45 along the run
     * direction plus a random sideways part, and 0.75 upward.
     */
    private static final double MOUNTED_THROW_HORIZONTAL = 1.45D;
    private static final double MOUNTED_THROW_VERTICAL = 0.75D;
    /**
     * Custom vertical physics for the mounted run, since the normal travel call is skipped: each
     * airborne tick vy becomes max((vy - 0.08) * 0.98, -0.90).
     */
    private static final double MOUNTED_RUN_GRAVITY = 0.08D;
    private static final double MOUNTED_RUN_DRAG = 0.98D;
    private static final double MOUNTED_RUN_MAX_FALL_SPEED = -0.90D;
    /**
     * Half-width in blocks of the square ring search for dry land; rings grow from 1 to 8.
     */
    private static final int WATER_EXIT_SEARCH_RADIUS = 8;
    private static final int ATTACK_COOLDOWN_TICKS = 20;
    /**
     * Added to the melee reach so a target just outside reach still triggers the attack animation
     * without the direct hit; see BullMeleeAttackGoal.m_6739_.
     */
    private static final double CLOSE_ATTACK_DISTANCE_SQR = 1.0D;
    /**
     * The box search uses the plain range, while the squared value (16 * 16 = 256) filters by
     * actual distance, dropping players in the box corners beyond 16.
     */
    private static final double RED_PROVOCATION_SEARCH_RANGE = 16.0D;
    private static final double RED_PROVOCATION_SEARCH_RANGE_SQR = RED_PROVOCATION_SEARCH_RANGE * RED_PROVOCATION_SEARCH_RANGE;
    /**
     * Converts model pixels into world offsets for particle locators; a 20-pixel height becomes 20
     * * 0.08875 ≈ 1.775 blocks.
     */
    private static final double MODEL_LOCATOR_SCALE = 0.08874999731779099D;
    private static final ResourceLocation OLE_ADVANCEMENT = new ResourceLocation("jjfarms", "oleeeeeeeeee");
    /**
     * Item tag "jjfarms:red_provocation_items"; any stack in it counts as red provocation,
     * alongside the other checks in isRedProvocationItem.
     */
    private static final TagKey<Item> RED_PROVOCATION_ITEMS = TagKey.m_203882_(
            Registries.f_256913_,
            new ResourceLocation("jjfarms", "red_provocation_items")
    );

    /**
     * Synced boolean flags read by the animation code on every side; all four are registered with
     * false in m_8097_, and only HAS_PIERCING is saved to NBT.
     */
    private static final EntityDataAccessor<Boolean> HAS_PIERCING =
            SynchedEntityData.m_135353_(BullEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> ANGRY_PREPARING =
            SynchedEntityData.m_135353_(BullEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> VIOLENT_RUNNING =
            SynchedEntityData.m_135353_(BullEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> MOUNTED_RUNNING =
            SynchedEntityData.m_135353_(BullEntity.class, EntityDataSerializers.f_135035_);

    /**
     * Plain counters kept only where the tick guard lets them run; violentRunCooldown and
     * attackCooldown are saved, the rest restart at zero after a reload.
     */
    private int violentRunCooldown;
    private int violentRunTicks;
    private int attackCooldown;
    private int attackSoundCooldown;
    /**
     * Set to 3 when another bull deals damage; while positive, m_147240_ ignores knockback, so two
     * bulls ramming each other do not fling each other.
     */
    private int ignoreBullKnockbackTicks;
    private int mountedRunTicks;
    private int mountedTurnCooldown;
    private int waterExitPathCooldown;
    /**
     * Yaw held during the angry windup; lockAngryPose reapplies it every tick when the target is
     * gone so the bull cannot turn.
     */
    private float angryLockedYaw;
    /**
     * Direction of the current charge, fixed once in startViolentRun; zero vector means no charge
     * in progress.
     */
    private Vec3 violentRunDirection = Vec3.f_82478_;
    private Vec3 mountedRunDirection = Vec3.f_82478_;
    /**
     * Target whose fight has already been opened with a charge; BullViolentRunGoal refuses to
     * start against it, so each target gets one charge until this is cleared.
     */
    private UUID openedFightTargetUuid;
    /**
     * Target re-acquired by restoreRememberedFightTarget after the live target is lost; survives
     * reloads through NBT.
     */
    private UUID rememberedFightTargetUuid;
    /**
     * Raised only for the duration of dismountRidersInWater so m_20351_ does not turn a forced
     * water dismount into anger at the rider.
     */
    private boolean suppressRiderDismountAnger;

    public BullEntity(EntityType<? extends TamableAnimal> type, Level level) {
        super(type, level);
        m_274367_(1.0f);
    }

    // Centraliza os atributos base do touro para a entidade ser registrada com vida, ataque e velocidade consistentes.

    public static AttributeSupplier.Builder createAttributes() {
        return createCattleAttributes(36.0D, 0.24D, 6.0D);
    }

    /**
     * Spawn hook: only natural and chunk-generation spawns bring a herd, so bulls from eggs,
     * breeding or commands arrive alone.
     */
    @Override
    public SpawnGroupData m_6518_(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType reason, @Nullable SpawnGroupData spawnData, @Nullable CompoundTag dataTag) {
        SpawnGroupData data = super.m_6518_(level, difficulty, reason, spawnData, dataTag);
        if (reason == MobSpawnType.NATURAL || reason == MobSpawnType.CHUNK_GENERATION) {
            spawnNaturalHerd(level);
        }

        return data;
    }

    // Cria a manada natural de vacas ao redor do touro, com a mesma variante dele e só em posições livres.

    private void spawnNaturalHerd(ServerLevelAccessor serverLevel) {
        // Three placement attempts with no retry; each failed check skips that cow, so a herd has
        // between zero and three cows.
        for (int i = 0; i < 3; i++) {
            CowEntity cow = ModEntities.COW.get().m_20615_(serverLevel.m_6018_());
            if (cow == null) {
                continue;
            }

            // Offsets fall in [-2, 2) blocks; the sum is floored and the y comes from the
            // MOTION_BLOCKING_NO_LEAVES heightmap, so cows stand on the surface near the bull.
            double offsetX = (m_217043_().m_188500_() - 0.5D) * 4.0D;
            double offsetZ = (m_217043_().m_188500_() - 0.5D) * 4.0D;
            int x = Mth.m_14107_(m_20185_() + offsetX);
            int z = Mth.m_14107_(m_20189_() + offsetZ);
            int y = serverLevel.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
            BlockPos pos = new BlockPos(x, y, z);
            cow.m_7678_(
                    pos.m_123341_() + 0.5D,
                    pos.m_123342_(),
                    pos.m_123343_() + 0.5D,
                    m_217043_().m_188501_() * 360.0F,
                    0.0F
            );

            // The cow is positioned first because the m_45784_ and m_46855_ checks use its own
            // entity and bounding box at that spot.
            if (!serverLevel.m_46859_(pos) || !serverLevel.m_46859_(pos.m_7494_()) || !serverLevel.m_45784_(cow) || serverLevel.m_46855_(cow.m_20191_())) {
                continue;
            }

            // The herd spawn data carries the bull's variant and m_20148_ value to the cow, and
            // setVariant is then applied again explicitly.
            cow.m_6518_(serverLevel, serverLevel.m_6436_(pos), MobSpawnType.NATURAL, new CowEntity.CattleHerdSpawnData(getVariant(), m_20148_()), null);
            cow.setVariant(getVariant());
            serverLevel.m_7967_(cow);
        }
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(HAS_PIERCING, false);
        this.f_19804_.m_135372_(ANGRY_PREPARING, false);
        this.f_19804_.m_135372_(VIOLENT_RUNNING, false);
        this.f_19804_.m_135372_(MOUNTED_RUNNING, false);
    }

    @Override
    protected void m_8099_() {
        super.m_8099_();
        // Goal priorities put the charge above ordinary melee, and among target selectors
        // attackers beat rival bulls, which beat red-carrying players.
        this.f_21345_.m_25352_(1, new BullViolentRunGoal());
        this.f_21345_.m_25352_(2, new BullMeleeAttackGoal());
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        this.f_21346_.m_25352_(2, new BullTargetOtherBullGoal());
        this.f_21346_.m_25352_(3, new BullTargetRedPlayerGoal());
    }

    /**
     * Order matters: invalid player targets are dropped before red-provocation refresh and memory
     * restore can pick a target, and fight bookkeeping runs before the angry pose and flag cleanup
     * read the target.
     */
    @Override
    public void m_8107_() {
        super.m_8107_();
        if (!this.m_9236_().f_46443_ && this.violentRunCooldown > 0) {
            this.violentRunCooldown--;
        }
        if (!this.m_9236_().f_46443_ && this.attackCooldown > 0) {
            this.attackCooldown--;
        }
        if (!this.m_9236_().f_46443_ && this.attackSoundCooldown > 0) {
            this.attackSoundCooldown--;
        }
        if (!this.m_9236_().f_46443_ && this.ignoreBullKnockbackTicks > 0) {
            this.ignoreBullKnockbackTicks--;
        }
        // Checked every tick because a player can switch to a mode that canTargetPlayer rejects
        // while already targeted.
        if (!this.m_9236_().f_46443_ && this.m_5448_() instanceof Player targetPlayer && !canTargetPlayer(targetPlayer)) {
            clearInvalidPlayerTarget(targetPlayer);
        }
        // Babies and bulls with passengers (the m_20160_ condition) neither look for red players
        // nor restore remembered targets.
        if (!this.m_9236_().f_46443_ && !this.m_6162_() && !this.m_20160_()) {
            refreshRedProvocationTarget();
        }
        if (!this.m_9236_().f_46443_ && !this.m_6162_() && !this.m_20160_()) {
            restoreRememberedFightTarget();
        }
        if (!this.m_9236_().f_46443_) {
            updateOpenedFightTarget();
        }
        // The pose is locked here as well as in the goal tick, so windups started outside
        // BullViolentRunGoal, such as debug or dismount anger, also hold still.
        if (!this.m_9236_().f_46443_ && this.isAngryPreparing()) {
            lockAngryPose();
        }
        // Keeps the synced flags consistent with the action: once the action moves off ANGRY or
        // VIOLENT_RUN, the matching flag is cleared so the predicates stop those clips.
        if (!this.m_9236_().f_46443_ && this.getAction() != ACTION_ANGRY && this.isAngryPreparing()) {
            this.f_19804_.m_135381_(ANGRY_PREPARING, false);
        }
        if (!this.m_9236_().f_46443_ && this.getAction() != ACTION_VIOLENT_RUN && this.isViolentRunning()) {
            this.f_19804_.m_135381_(VIOLENT_RUNNING, false);
        }
        // A mounted run flag left on with no passenger is ended without throwing anyone.
        if (!this.m_9236_().f_46443_ && this.isMountedRunning() && !this.m_20160_()) {
            stopMountedRun();
        }
        // Water handling runs before updateMountedRun, and both also check m_20072_, so a ride
        // entering water is ended and riders are unloaded.
        if (!this.m_9236_().f_46443_ && this.m_20072_()) {
            handleWaterState();
        }
        if (!this.m_9236_().f_46443_) {
            updateMountedRun();
        }
    }

    /**
     * Reacts only when damage was actually applied; the knockback shield is armed for bull
     * attackers before the provocation logic.
     */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        boolean hurt = super.m_6469_(source, amount);
        if (hurt && source.m_7639_() instanceof BullEntity) {
            this.ignoreBullKnockbackTicks = 3;
        }
        // Babies never remember attackers; a player rejected by canTargetPlayer is scrubbed from
        // all target memory instead, and the method still reports true since hurt was true.
        if (hurt && !this.m_9236_().f_46443_ && !this.m_6162_() && source.m_7639_() instanceof LivingEntity attacker && attacker != this) {
            if (attacker instanceof Player player && !canTargetPlayer(player)) {
                clearInvalidPlayerTarget(player);
                return true;
            }
            rememberFightTarget(attacker);
            JJfarms.LOGGER.debug("[CattleDebug] bull hurt target primed attacker={} variant={}",
                    attacker.m_6095_().m_204041_().m_205785_().m_135782_(), getBreedTextureName());
        }

        return hurt;
    }

    /**
     * Knockback entry point; while the bull-hit window from m_6469_ is open it returns before the
     * base logic.
     */
    @Override
    public void m_147240_(double strength, double x, double z) {
        if (this.ignoreBullKnockbackTicks > 0) {
            JJfarms.LOGGER.debug("[CattleDebug] bull knockback ignored from bull variant={}", getBreedTextureName());
            return;
        }

        super.m_147240_(strength, x, z);
    }

    /**
     * Bulls never knock each other back with normal attacks; performMovingAttack and the base horn
     * attack consult this.
     */
    @Override
    protected boolean shouldApplyAttackKnockback(LivingEntity target) {
        return !(target instanceof BullEntity);
    }

    // A ação 1 (ataque em movimento) não trava o touro.

    @Override
    protected boolean isLocked() {
        return super.isLocked() && this.getAction() != ACTION_ATTACK;
    }

    /**
     * Like isLocked, the moving attack does not count as an action lock, so goals and movement
     * keep working during ACTION_ATTACK.
     */
    @Override
    protected boolean isActionLocked() {
        return super.isActionLocked() && this.getAction() != ACTION_ATTACK;
    }

    // Prepara o ataque em movimento do touro, centralizando alvo, animação e duração da ação.

    @Override
    protected void startAttackAction(LivingEntity target) {
        if (target instanceof Player player && !canTargetPlayer(player)) {
            clearInvalidPlayerTarget(player);
            return;
        }

        // actionTimer and attackImpactTimer drive the base class's timed attack; the animation is
        // stopped before being triggered so a repeated attack restarts the clip.
        this.setAction(ACTION_ATTACK);
        this.actionTimer = ATTACK_TICKS;
        this.attackImpactTimer = 0;
        this.m_6710_(target);
        stopTriggeredAnimation("attack_controller", ATTACK_TRIGGER);
        triggerAnim("attack_controller", ATTACK_TRIGGER);
        if (target != null && target.m_6084_()) {
            this.m_21563_().m_24960_(target, 30.0f, this.m_8132_());
        }

        JJfarms.LOGGER.debug("[CattleDebug] bull moving attack started target={}",
                target == null
                        ? "null"
                        : target.m_6095_().m_204041_().m_205785_().m_135782_());
    }

    // Executa o dano real do chifre em movimento/ataque padrão do BullEntity.

    @Override
    protected void applyHornAttack() {
        LivingEntity target = this.m_5448_();
        if (target instanceof Player player && !canTargetPlayer(player)) {
            clearInvalidPlayerTarget(player);
            return;
        }

        // Hit possibility is computed before the base horn attack runs, using the same
        // squared-distance measure as elsewhere: 9.0 is 3 blocks; it gates only the sound, which
        // then waits 12 ticks.
        boolean canHit = target != null && target.m_6084_() && this.m_20280_(target) <= 9.0D;
        super.applyHornAttack();
        if (canHit && this.attackSoundCooldown <= 0) {
            this.m_5496_(SoundEvents.f_12357_, 0.55F, 0.9F);
            this.attackSoundCooldown = 12;
        }
    }

    /**
     * Close-range hit used by the melee goal: starts the attack animation, then calls the
     * superclass m_7327_ directly and adds knockback only when that call reports success.
     */
    private void performMovingAttack(LivingEntity target) {
        if (target instanceof Player player && !canTargetPlayer(player)) {
            clearInvalidPlayerTarget(player);
            return;
        }

        startAttackAction(target);

        if (!super.m_7327_(target)) {
            return;
        }

        // Knockback is horizontal-only direction times 1.2, plus 0.35 upward; for a target 3
        // blocks east that is (1.2, 0.35, 0).
        if (shouldApplyAttackKnockback(target)) {
            Vec3 away = target.m_20182_()
                    .m_82546_(this.m_20182_())
                    .m_82542_(1.0D, 0.0D, 1.0D)
                    .m_82541_();
            target.m_5997_(away.f_82479_ * 1.2D, 0.35D, away.f_82481_ * 1.2D);
            target.f_19864_ = true;
        }

        if (this.attackSoundCooldown <= 0) {
            this.m_5496_(SoundEvents.f_12357_, 0.55F, 0.9F);
            this.attackSoundCooldown = 12;
        }
    }

    @Override
    protected boolean isFemale() {
        return false;
    }

    @Override
    protected boolean supportsCommandModes() {
        return false;
    }

    public boolean hasPiercing() {
        return this.f_19804_.m_135370_(HAS_PIERCING);
    }

    public boolean isAngryPreparing() {
        return this.f_19804_.m_135370_(ANGRY_PREPARING);
    }

    public boolean isViolentRunning() {
        return this.f_19804_.m_135370_(VIOLENT_RUNNING);
    }

    public boolean isMountedRunning() {
        return this.f_19804_.m_135370_(MOUNTED_RUNNING);
    }

    /**
     * Piercing needs the bull to pass m_21824_ and m_21830_ for this player, to lack one already,
     * and the stack to be the PIERCING item, so it is applied at most once.
     */
    @Override
    protected boolean canReceivePiercing(Player player, ItemStack stack) {
        return this.m_21824_()
                && this.m_21830_(player)
                && !this.hasPiercing()
                && stack.m_150930_(ModItems.PIERCING.get());
    }

    @Override
    protected void applyPiercing() {
        this.f_19804_.m_135381_(HAS_PIERCING, true);
        JJfarms.LOGGER.debug("[CattleDebug] bull piercing applied variant={}", getBreedTextureName());
    }

    /**
     * Public entry that starts the angry windup at the current target (or none); it skips when
     * f_46443_ is true, for babies and when m_20160_ is true.
     */
    public void debugStartAngryAnimation() {
        if (this.m_9236_().f_46443_ || this.m_6162_() || this.m_20160_()) {
            return;
        }

        startAngryWindup(this.m_5448_(), "command");
    }

    // Aplica a pose inicial de bravura antes da investida, fixando o foco no alvo.

    private void startAngryWindup(LivingEntity target, String reason) {
        // Navigation stops first so path following cannot turn the bull away from the locked yaw;
        // the windup also clears any running charge flag.
        this.m_21573_().m_26573_();
        lockAngryYaw(target);
        this.setAction(ACTION_ANGRY);
        this.f_19804_.m_135381_(ANGRY_PREPARING, true);
        this.f_19804_.m_135381_(VIOLENT_RUNNING, false);
        this.actionTimer = ANGRY_ANIMATION_TICKS + 2;

        JJfarms.LOGGER.debug("[CattleDebug] angry windup started reason={} target={} variant={}",
                reason,
                target == null
                        ? "null"
                        : target.m_6095_().m_204041_().m_205785_().m_135782_(),
                getBreedTextureName());
        this.m_5496_(SoundEvents.f_11832_, 1.0F, 0.55F);
    }

    /**
     * Yaw toward the target is computed from the horizontal offset, minus 90 degrees to match
     * entity yaw; with no live target or an offset below 0.001 squared, the current yaw is kept.
     */
    private void lockAngryYaw(LivingEntity target) {
        if (target != null && target.m_6084_()) {
            Vec3 toTarget = target.m_20182_()
                    .m_82546_(this.m_20182_())
                    .m_82542_(1.0D, 0.0D, 1.0D);
            if (toTarget.m_82556_() > 0.001D) {
                this.angryLockedYaw = (float) (Mth.m_14136_(toTarget.f_82481_, toTarget.f_82479_) * 57.2957763671875D) - 90.0F;
            } else {
                this.angryLockedYaw = this.m_146908_();
            }
        } else {
            this.angryLockedYaw = this.m_146908_();
        }

        // Writing the same yaw into all three fields keeps the head and body aligned with the
        // entity rotation.
        this.m_146922_(this.angryLockedYaw);
        this.f_20883_ = this.angryLockedYaw;
        this.f_20885_ = this.angryLockedYaw;
    }

    /**
     * Re-aims at a live target every tick so the windup tracks a moving target, and freezes
     * horizontal velocity; vertical velocity is kept while m_20096_ is false so an airborne bull
     * still falls.
     */
    private void lockAngryPose() {
        this.m_21573_().m_26573_();
        LivingEntity target = this.m_5448_();
        if (target != null && target.m_6084_()) {
            lockAngryYaw(target);
            this.m_21563_().m_24960_(target, 30.0f, this.m_8132_());
        } else {
            this.m_146922_(this.angryLockedYaw);
            this.f_20883_ = this.angryLockedYaw;
            this.f_20885_ = this.angryLockedYaw;
        }

        this.m_20334_(0.0D, this.m_20096_() ? 0.0D : this.m_20184_().f_82480_, 0.0D);
        this.f_19812_ = true;
    }

    /**
     * Any player mounting an adult bull starts the bucking run; babies ignore mounting.
     */
    @Override
    protected void onPlayerMounted(Player player) {
        if (this.m_6162_()) {
            return;
        }

        startMountedRun();
        this.m_5496_(SoundEvents.f_11832_, 0.9F, 0.7F);
    }

    /**
     * Mounting is refused for dead, baby or already-ridden bulls, and under the m_20072_ condition
     * that also forces riders off in water.
     */
    @Override
    protected boolean canBeMountedByPlayer(Player player) {
        return this.m_6084_() && !this.m_6162_() && !this.m_20160_() && !this.m_20072_();
    }

    /**
     * Resets every combat timer and flag so a pending charge or attack cannot resume under the
     * rider, then arms 160-tick counters for the run, panic and runTimer together.
     */
    private void startMountedRun() {
        this.standForAction();
        interruptFightForMountedRun();
        this.buckTimer = 0;
        this.violentRunTicks = 0;
        this.violentRunDirection = Vec3.f_82478_;
        this.f_19804_.m_135381_(ANGRY_PREPARING, false);
        this.f_19804_.m_135381_(VIOLENT_RUNNING, false);
        this.f_19804_.m_135381_(MOUNTED_RUNNING, true);
        this.setAction(ACTION_NONE);
        this.actionTimer = 0;
        this.attackImpactTimer = 0;
        this.isHurtPanicking = true;
        this.hurtPanicTicks = MOUNTED_RUN_TICKS;
        this.mountedRunTicks = MOUNTED_RUN_TICKS;
        this.runTimer = MOUNTED_RUN_TICKS;
        // The initial direction is the current facing, flattened and normalised; the first random
        // turn comes after 20 ticks.
        this.mountedRunDirection = Vec3.m_82498_(0.0F, this.m_146908_())
                .m_82542_(1.0D, 0.0D, 1.0D)
                .m_82541_();
        this.mountedTurnCooldown = 20;
    }

    /**
     * Also arms the full violent-run cooldown, so after the ride the bull waits 80 ticks before
     * charging.
     */
    private void interruptFightForMountedRun() {
        this.m_6710_(null);
        this.m_6703_(null);
        this.rememberedFightTargetUuid = null;
        this.openedFightTargetUuid = null;
        this.violentRunCooldown = VIOLENT_RUN_COOLDOWN;
        this.m_21573_().m_26573_();
    }

    /**
     * Called every tick; without a passenger, in water or as a baby the run is ended quietly,
     * riders being unloaded first when in water.
     */
    private void updateMountedRun() {
        if (!this.m_20160_() || this.m_20072_() || this.m_6162_()) {
            if (this.m_20072_()) {
                dismountRidersInWater();
            }
            stopMountedRun();
            return;
        }

        // Post-decrement: starting from 160 the bull moves for 160 calls and on the next call
        // throws its riders.
        if (this.mountedRunTicks-- <= 0) {
            stopMountedRun(true);
            return;
        }

        // Keeps the base class's run and panic timers from expiring mid-ride, since they start at
        // 160 but may be counted elsewhere.
        this.runTimer = Math.max(this.runTimer, 2);
        this.hurtPanicTicks = Math.max(this.hurtPanicTicks, 2);
        this.isHurtPanicking = true;
        updateMountedRunMovement();

        // A snort every 24 ticks of f_19797_, pitch between 0.65 and 0.80.
        if (this.f_19797_ % 24 == 0) {
            this.m_5496_(SoundEvents.f_11832_, 0.45F, 0.65F + this.f_19796_.m_188501_() * 0.15F);
        }
    }

    // Atualiza a corrida montada do touro, calculando direção e velocidade.

    private void updateMountedRunMovement() {
        this.m_21573_().m_26573_();

        // Recovers when the stored direction is zero, rebuilding it from the facing yaw with a 10
        // to 25 tick turn delay.
        if (this.mountedRunDirection.m_82556_() < 0.001D) {
            this.mountedRunDirection = Vec3.m_82498_(0.0F, this.m_146908_())
                    .m_82542_(1.0D, 0.0D, 1.0D)
                    .m_82541_();
            this.mountedTurnCooldown = 10 + this.f_19796_.m_188503_(16);
        }

        // On f_19862_ the bull swerves 75 to 165 degrees to either side and waits 8 to 21 ticks;
        // otherwise, when the turn cooldown runs out, it drifts up to 35 degrees either way and
        // waits 10 to 27 ticks.
        if (this.f_19862_) {
            float turn = 75.0F + this.f_19796_.m_188501_() * 90.0F;
            if (this.f_19796_.m_188499_()) {
                turn = -turn;
            }
            float newYaw = this.m_146908_() + turn;
            this.mountedRunDirection = Vec3.m_82498_(0.0F, newYaw)
                    .m_82542_(1.0D, 0.0D, 1.0D)
                    .m_82541_();
            this.mountedTurnCooldown = 8 + this.f_19796_.m_188503_(14);
        } else if (--this.mountedTurnCooldown <= 0) {
            float turn = (this.f_19796_.m_188501_() - 0.5F) * 70.0F;
            float newYaw = this.m_146908_() + turn;
            this.mountedRunDirection = Vec3.m_82498_(0.0F, newYaw)
                    .m_82542_(1.0D, 0.0D, 1.0D)
                    .m_82541_();
            this.mountedTurnCooldown = 10 + this.f_19796_.m_188503_(18);
        }

        // The body turns toward the wanted direction through Mth.m_14148_ with 9.0 degrees per
        // tick, so a 90 degree swerve takes 10 ticks; all rotation fields are set to the same
        // value so no interpolation lag shows.
        float targetYaw = (float) (Mth.m_14136_(this.mountedRunDirection.f_82481_, this.mountedRunDirection.f_82479_) * 57.2957763671875D) - 90.0F;
        float smoothYaw = Mth.m_14148_(this.m_146908_(), targetYaw, 9.0F);
        this.m_146922_(smoothYaw);
        this.f_20883_ = smoothYaw;
        this.f_20885_ = smoothYaw;
        this.f_19859_ = smoothYaw;
        this.f_20884_ = smoothYaw;
        this.f_20886_ = smoothYaw;

        Vec3 forward = Vec3.m_82498_(0.0F, smoothYaw)
                .m_82542_(1.0D, 0.0D, 1.0D)
                .m_82541_();
        // Forward step per tick: 0.38 blocks, or 0.18 while f_19862_ is set.
        double speed = this.f_19862_ ? 0.18D : 0.38D;
        double verticalMotion = this.m_20184_().f_82480_;
        // When m_20096_ is true, vertical motion and fall distance reset; otherwise the custom
        // gravity applies. Falling from rest gives -0.0784, then -0.1552, capped at -0.90.
        if (this.m_20096_()) {
            verticalMotion = 0.0D;
            this.f_19789_ = 0.0F;
        } else if (!this.m_20072_()) {
            verticalMotion = Math.max((verticalMotion - MOUNTED_RUN_GRAVITY) * MOUNTED_RUN_DRAG, MOUNTED_RUN_MAX_FALL_SPEED);
        }

        Vec3 movement = new Vec3(forward.f_82479_ * speed, verticalMotion, forward.f_82481_ * speed);
        this.m_6478_(MoverType.SELF, movement);

        // After moving, the stored velocity keeps only the vertical part, zeroed on landing or
        // when f_19863_ is set, so the next tick's gravity starts from a consistent value.
        if (this.m_20096_() || this.f_19863_) {
            verticalMotion = 0.0D;
        }
        this.m_20334_(0.0D, verticalMotion, 0.0D);
        this.f_19812_ = true;
        this.f_19864_ = true;
    }

    /**
     * Turns the bull to face its charge step; steps shorter than 0.001 squared leave the yaw
     * unchanged.
     */
    private void faceHorizontalMovement(Vec3 movement) {
        Vec3 horizontal = movement.m_82542_(1.0D, 0.0D, 1.0D);
        if (horizontal.m_82556_() < 0.001D) {
            return;
        }

        float yaw = (float) (Mth.m_14136_(horizontal.f_82481_, horizontal.f_82479_) * 57.2957763671875D) - 90.0F;
        this.m_146922_(yaw);
        this.f_20883_ = yaw;
        this.f_20885_ = yaw;
        this.f_19859_ = yaw;
        this.f_20884_ = yaw;
        this.f_20886_ = yaw;
    }

    /**
     * Ordinary travel is skipped during a ridden mounted run because updateMountedRunMovement
     * already moves the bull through m_6478_ each tick.
     */
    @Override
    public void m_7023_(Vec3 travelVector) {
        if (this.isMountedRunning() && this.m_20160_()) {
            return;
        }

        super.m_7023_(travelVector);
    }

    /**
     * Throw direction prefers the current horizontal velocity; below 0.01 squared it falls back to
     * the facing yaw, and to +Z if that is also near zero.
     */
    private void stopMountedRun(boolean throwRider) {
        if (throwRider) {
            Vec3 throwDirection = this.m_20184_().m_82542_(1.0D, 0.0D, 1.0D);
            if (throwDirection.m_82556_() < 0.01D) {
                throwDirection = Vec3.m_82498_(0.0F, this.m_146908_())
                        .m_82542_(1.0D, 0.0D, 1.0D);
            }
            Vec3 finalDir = throwDirection.m_82556_() < 0.001D
                    ? new Vec3(0.0D, 0.0D, 1.0D)
                    : throwDirection.m_82541_();
            throwMountedRiders(finalDir);
        }
        this.mountedRunTicks = 0;
        this.hurtPanicTicks = 0;
        this.isHurtPanicking = false;
        this.runTimer = 0;
        this.f_19804_.m_135381_(MOUNTED_RUNNING, false);
    }

    private void stopMountedRun() {
        stopMountedRun(false);
    }

    private void throwMountedRiders(Vec3 direction) {
        if (this.m_9236_().f_46443_) {
            return;
        }

        // Perpendicular to the run direction; for direction (0, 0, 1) it is (-1, 0, 0).
        Vec3 right = new Vec3(-direction.f_82481_, 0.0D, direction.f_82479_);
        // Iterates over a copy because dismounting changes the passenger list during the loop.
        for (Entity passenger : List.copyOf(this.m_20197_())) {
            passenger.m_8127_();
            // Sideways strength is 0.55 to 0.90 with a random sign; with direction (0, 0, 1) and
            // side 0.7 the push is (-0.7, 0.75, 1.45).
            double side = (this.f_19796_.m_188499_() ? 1.0D : -1.0D) * (0.55D + this.f_19796_.m_188500_() * 0.35D);
            Vec3 push = direction.m_82490_(MOUNTED_THROW_HORIZONTAL).m_82549_(right.m_82490_(side));
            passenger.m_5997_(push.f_82479_, MOUNTED_THROW_VERTICAL, push.f_82481_);
            passenger.f_19864_ = true;
        }

        this.m_5496_(SoundEvents.f_11832_, 1.0F, 0.6F);
    }

    // Interrompe o combate quando o touro entra na água e tenta retomar um caminho seguro para a terra.

    private void handleWaterState() {
        // Clears every run and charge state so the bull stops chasing while swimming, then steers
        // toward land and keeps at least 0.04 upward velocity so it floats.
        if (this.m_20160_()) {
            dismountRidersInWater();
        }

        this.f_19804_.m_135381_(MOUNTED_RUNNING, false);
        this.f_19804_.m_135381_(VIOLENT_RUNNING, false);
        this.f_19804_.m_135381_(ANGRY_PREPARING, false);
        this.mountedRunTicks = 0;
        this.violentRunTicks = 0;
        this.violentRunDirection = Vec3.f_82478_;
        this.isHurtPanicking = false;
        this.hurtPanicTicks = 0;

        if (this.getAction() == ACTION_ANGRY || this.getAction() == ACTION_VIOLENT_RUN) {
            this.setAction(ACTION_NONE);
            this.actionTimer = 0;
        }

        navigateOutOfWater();
        Vec3 movement = this.m_20184_();
        if (movement.f_82480_ < 0.04D) {
            this.m_20334_(movement.f_82479_, 0.04D, movement.f_82481_);
            this.f_19812_ = true;
        }
    }

    /**
     * Repaths every 10 ticks while a path is in progress; when m_26571_ reports true the countdown
     * is skipped and a new search runs at once.
     */
    private void navigateOutOfWater() {
        if (this.waterExitPathCooldown > 0 && !this.m_21573_().m_26571_()) {
            this.waterExitPathCooldown--;
            return;
        }

        this.waterExitPathCooldown = 10;
        BlockPos exit = findNearestWaterExit();
        if (exit != null) {
            this.m_21573_().m_26519_(
                    exit.m_123341_() + 0.5D,
                    exit.m_123342_(),
                    exit.m_123343_() + 0.5D,
                    1.2D
            );
        }
    }

    /**
     * Returns null when no usable cell exists within 8 blocks.
     */
    @Nullable
    private BlockPos findNearestWaterExit() {
        BlockPos origin = this.m_20183_();
        BlockPos best = null;
        double bestDistance = Double.MAX_VALUE;

        // Square rings grow outward and the first ring with any hit wins, so a near exit is never
        // traded for a farther one; ring r has 8r columns, each tested at 5 heights.
        for (int radius = 1; radius <= WATER_EXIT_SEARCH_RADIUS; radius++) {
            for (int dx = -radius; dx <= radius; dx++) {
                for (int dz = -radius; dz <= radius; dz++) {
                    // Skips inner cells, already covered by smaller rings.
                    if (Math.abs(dx) != radius && Math.abs(dz) != radius) {
                        continue;
                    }

                    for (int dy = -2; dy <= 2; dy++) {
                        BlockPos candidate = origin.m_7918_(dx, dy, dz);
                        if (!canUseWaterExit(candidate)) {
                            continue;
                        }

                        // Within a ring the candidate with the smallest distance to the origin is
                        // kept, stored as candidate.m_7949_().
                        double distance = candidate.m_123331_(origin);
                        if (distance < bestDistance) {
                            bestDistance = distance;
                            best = candidate.m_7949_();
                        }
                    }
                }
            }

            if (best != null) {
                return best;
            }
        }

        return null;
    }

    /**
     * A cell qualifies only when it and the cell above pass the fluid and collision-shape tests,
     * the cell below is not in FluidTags.f_13131_, and the cell below passes m_60783_ for its top
     * face.
     */
    private boolean canUseWaterExit(BlockPos pos) {
        BlockState state = this.m_9236_().m_8055_(pos);
        BlockState above = this.m_9236_().m_8055_(pos.m_7494_());
        BlockState below = this.m_9236_().m_8055_(pos.m_7495_());

        return this.m_9236_().m_6425_(pos).m_76178_()
                && this.m_9236_().m_6425_(pos.m_7494_()).m_76178_()
                && !this.m_9236_().m_6425_(pos.m_7495_()).m_205070_(FluidTags.f_13131_)
                && state.m_60812_(this.m_9236_(), pos).m_83281_()
                && above.m_60812_(this.m_9236_(), pos.m_7494_()).m_83281_()
                && below.m_60783_(this.m_9236_(), pos.m_7495_(), Direction.UP);
    }

    /**
     * Removes riders without provoking the dismount anger in m_20351_; the flag is lowered again
     * immediately.
     */
    private void dismountRidersInWater() {
        if (!this.m_20160_()) {
            return;
        }

        this.suppressRiderDismountAnger = true;
        for (Entity passenger : List.copyOf(this.m_20197_())) {
            passenger.m_8127_();
        }
        this.suppressRiderDismountAnger = false;
    }

    /**
     * Bulls never use the base bucking timer; riders are thrown only at the end of the mounted
     * run.
     */
    @Override
    protected void updateBucking() {
        this.buckTimer = 0;
    }

    @Override
    protected boolean canBeControlledByRider(Player player) {
        return false;
    }

    /**
     * Returns null during a mounted run so no passenger counts as the controller; otherwise the
     * first player passenger, else the base result.
     */
    @Override
    @Nullable
    public LivingEntity m_6688_() {
        if (this.isMountedRunning()) {
            return null;
        }

        for (Entity passenger : this.m_20197_()) {
            if (passenger instanceof Player player) {
                return player;
            }
        }

        return super.m_6688_();
    }

    @Override
    protected void m_19956_(Entity passenger, Entity.MoveFunction moveFunction) {
        if (!this.m_20363_(passenger)) {
            return;
        }

        // Seat sits at the variant's height plus the passenger's m_6049_ offset, pushed back along
        // the facing; a Jersey seats its rider 1.54 up and 0.14 back.
        Vec3 facing = Vec3.m_82498_(0.0F, this.m_146908_()).m_82541_();
        Vec3 seat = this.m_20182_()
                .m_82520_(0.0D, this.getRiderSeatHeight() + passenger.m_6049_(), 0.0D)
                .m_82546_(facing.m_82490_(this.getRiderSeatBackOffset()));
        moveFunction.m_20372_(passenger, seat.f_82479_, seat.f_82480_, seat.f_82481_);
    }

    /**
     * Passenger membership is read before the base removal, since afterwards the passenger is no
     * longer attached.
     */
    @Override
    protected void m_20351_(Entity passenger) {
        boolean wasPassenger = this.m_20363_(passenger);
        super.m_20351_(passenger);

        // Anger fires only for a real player rider removed outside the water dismount, on an adult
        // bull, when canTargetPlayer accepts the player.
        if (this.m_9236_().f_46443_
                || !wasPassenger
                || this.suppressRiderDismountAnger
                || !(passenger instanceof Player player)
                || this.m_6162_()
                || !canTargetPlayer(player)) {
            return;
        }

        triggerRiderDismountAnger(player);
    }

    /**
     * Clears mounted and charge state, forgets any opened fight and zeroes cooldowns, so the
     * dismounted player becomes the remembered target and the bull goes straight into an angry
     * windup.
     */
    private void triggerRiderDismountAnger(Player player) {
        this.mountedRunTicks = 0;
        this.hurtPanicTicks = 0;
        this.isHurtPanicking = false;
        this.runTimer = 0;
        this.f_19804_.m_135381_(MOUNTED_RUNNING, false);
        this.f_19804_.m_135381_(VIOLENT_RUNNING, false);
        this.f_19804_.m_135381_(ANGRY_PREPARING, false);
        this.violentRunTicks = 0;
        this.violentRunDirection = Vec3.f_82478_;
        this.openedFightTargetUuid = null;
        rememberFightTarget(player);
        this.violentRunCooldown = 0;
        this.attackCooldown = 0;
        this.setAction(ACTION_NONE);
        this.actionTimer = 0;
        startAngryWindup(player, "rider_dismount");
    }

    /**
     * Seat height per variant in blocks above the bull's position; unlisted variants use 1.58.
     */
    private double getRiderSeatHeight() {
        return switch (getVariant()) {
            case VARIANT_CHAROLESA, VARIANT_SENEPOL, VARIANT_SIMMENTAL -> 1.66D;
            case VARIANT_GIR -> 1.78D;
            case VARIANT_GUZERA -> 1.80D;
            case VARIANT_HALLIKAR -> 1.72D;
            case VARIANT_HOLSTEIN -> 1.60D;
            case VARIANT_JERSEY -> 1.54D;
            case VARIANT_NELORE -> 1.76D;
            default -> 1.58D;
        };
    }

    /**
     * Distance the seat is moved backwards along the facing; unlisted variants use 0.10.
     */
    private double getRiderSeatBackOffset() {
        return switch (getVariant()) {
            case VARIANT_GIR, VARIANT_GUZERA, VARIANT_NELORE -> 0.05D;
            case VARIANT_HALLIKAR -> 0.08D;
            case VARIANT_JERSEY -> 0.14D;
            default -> 0.10D;
        };
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128379_("HasPiercing", this.hasPiercing());
        tag.m_128405_("ViolentRunCooldown", this.violentRunCooldown);
        tag.m_128405_("AttackCooldown", this.attackCooldown);

        if (this.openedFightTargetUuid != null) {
            tag.m_128362_("OpenedFightTarget", this.openedFightTargetUuid);
        }
        if (this.rememberedFightTargetUuid != null) {
            tag.m_128362_("RememberedFightTarget", this.rememberedFightTargetUuid);
        }
    }

    /**
     * Absent UUID keys load as null, so an older or empty tag leaves no fight memory.
     */
    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        this.f_19804_.m_135381_(HAS_PIERCING, tag.m_128471_("HasPiercing"));
        this.violentRunCooldown = tag.m_128451_("ViolentRunCooldown");
        this.attackCooldown = tag.m_128451_("AttackCooldown");
        this.openedFightTargetUuid = tag.m_128403_("OpenedFightTarget")
                ? tag.m_128342_("OpenedFightTarget")
                : null;
        this.rememberedFightTargetUuid = tag.m_128403_("RememberedFightTarget")
                ? tag.m_128342_("RememberedFightTarget")
                : null;
    }

    // Registra os controladores de animação do touro, incluindo ataques, corrida e estado angry.

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // The constructor's transition of 4 is replaced by 0 on the next line, so main clips
        // switch instantly; particle keyframes from its clips go to handleParticleKeyframe.
        AnimationController<AbstractCattleEntity> main = new AnimationController<>(this, MAIN_CONTROLLER, 4, this::mainPredicate);
        main.transitionLength(0);
        main.setParticleKeyframeHandler(this::handleParticleKeyframe);
        controllers.add(main);
        controllers.add(AnimalAnimationControllers.createEatController(this, AbstractCattleEntity::isEating, EAT));
        // Separate attack layer fed only by the trigger fired in startAttackAction.
        AnimationController<AbstractCattleEntity> attack = new AnimationController<>(this, "attack_controller", 0, this::attackPredicate);
        attack.transitionLength(0);
        attack.triggerableAnim(ATTACK_TRIGGER, ATTACK);
        attack.receiveTriggeredAnimations();
        controllers.add(attack);
    }

    /**
     * Priority order: angry windup, then mounted run (swim or run), then moving attack, then the
     * base choices; the angry clip also needs the synced flag, so a stale action id alone does not
     * replay it.
     */
    @Override
    protected PlayState mainPredicate(AnimationState<AbstractCattleEntity> state) {
        if (this.getAction() == ACTION_ANGRY && this.isAngryPreparing()) {
            return playIfChanged(state, ANGRY);
        }

        if (this.isMountedRunning()) {
            return playIfChanged(state, this.m_20069_() ? SWIM : RUN);
        }

        if (this.getAction() == ACTION_ATTACK) {
            return movingMainPredicate(state);
        }

        return super.mainPredicate(state);
    }

    /**
     * Stops the attack layer as soon as the action leaves ACTION_ATTACK.
     */
    private PlayState attackPredicate(AnimationState<AbstractCattleEntity> state) {
        if (this.getAction() != ACTION_ATTACK) {
            return PlayState.STOP;
        }

        return playIfChanged(state, ATTACK);
    }

    private PlayState movingMainPredicate(AnimationState<AbstractCattleEntity> state) {
        if (this.m_20069_()) {
            return playIfChanged(state, SWIM);
        }

        // Thresholds on squared horizontal speed: with runTimer set and above 0.012 the violent
        // run clip plays; at 0.003 or below with no movement, nothing plays; otherwise above 0.018
        // or with runTimer set gives RUN_ATTACK, else WALK_ATTACK. For example 0.01 with runTimer
        // 0 gives WALK_ATTACK.
        if (this.runTimer > 0 && this.getHorizontalSpeedSqr() > 0.012D) {
            return playIfChanged(state, VIOLENT_RUN);
        }

        if (!state.isMoving() && !(this.getHorizontalSpeedSqr() > 0.003D)) {
            return PlayState.STOP;
        }

        return playIfChanged(state, this.runTimer > 0 || this.getHorizontalSpeedSqr() > 0.018D
                ? RUN_ATTACK
                : WALK_ATTACK);
    }

    /**
     * Particle keyframes act only while the angry flag is on, so the same clip elsewhere spawns
     * nothing.
     */
    private void handleParticleKeyframe(ParticleKeyframeEvent<AbstractCattleEntity> event) {
        if (!this.isAngryPreparing()) {
            return;
        }

        String effect = event.getKeyframeData().getEffect();
        String locator = event.getKeyframeData().getLocator();
        if ("drag".equals(effect)) {
            spawnKeyframeParticle(ModParticles.DRAG.get(), getLocatorParticlePos(locator), 0.0D, 2);
        } else if ("angry_breathing_l".equals(effect)) {
            spawnKeyframeParticle(ModParticles.ANGRY_BREATHING_L.get(), getLocatorParticlePos(locator), 0.0D, 2);
        } else if ("angry_breathing_r".equals(effect)) {
            spawnKeyframeParticle(ModParticles.ANGRY_BREATHING_R.get(), getLocatorParticlePos(locator), 0.0D, 2);
        } else if ("particles".equals(effect)) {
            spawnKeyframeParticle(ModParticles.ANGRY_BREATHING_L.get(), getLocatorParticlePos("locator"), 0.0D, 2);
            spawnKeyframeParticle(ModParticles.ANGRY_BREATHING_R.get(), getLocatorParticlePos("locator2"), 0.0D, 2);
        }
    }

    /**
     * On a ServerLevel the particles are sent once with the given spread; elsewhere count
     * particles are added one by one at the same point with zero velocity, and spread is not used.
     */
    private void spawnKeyframeParticle(SimpleParticleType type, Vec3 pos, double spread, int count) {
        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            serverLevel.m_8767_(type, pos.f_82479_, pos.f_82480_, pos.f_82481_, count, spread, spread, spread, 0.0D);
            return;
        }

        for (int i = 0; i < count; i++) {
            this.m_9236_().m_7106_(type, pos.f_82479_, pos.f_82480_, pos.f_82481_, 0.0D, 0.0D, 0.0D);
        }
    }

    private Vec3 getLocatorParticlePos(String locator) {
        if ("locator".equals(locator)) {
            return getModelLocatorParticlePos(6.0D, 20.0D, -23.5D);
        }

        if ("locator2".equals(locator)) {
            return getModelLocatorParticlePos(-6.0D, 20.0D, -23.5D);
        }

        if ("locator3".equals(locator)) {
            return getModelLocatorParticlePos(3.0D, 1.0D, -8.0D);
        }

        // Unknown locators use mid-height: the height is divided by the scale and multiplied back,
        // giving half of m_20206_().
        return getModelLocatorParticlePos(0.0D, (this.m_20206_() / MODEL_LOCATOR_SCALE) * 0.5D, 0.0D);
    }

    /**
     * Maps model pixels to world space relative to the bull's yaw; negative z is forward. For
     * locator (6, 20, -23.5): up 1.775, forward 2.086, sideways 0.533 along the right vector.
     */
    private Vec3 getModelLocatorParticlePos(double xPixels, double yPixels, double zPixels) {
        Vec3 facing = Vec3.m_82498_(0.0F, this.m_146908_()).m_82541_();
        Vec3 right = new Vec3(facing.f_82481_, 0.0D, -facing.f_82479_);

        return this.m_20182_()
                .m_82520_(0.0D, yPixels * MODEL_LOCATOR_SCALE, 0.0D)
                .m_82549_(facing.m_82490_(-zPixels * MODEL_LOCATOR_SCALE))
                .m_82549_(right.m_82490_(xPixels * MODEL_LOCATOR_SCALE));
    }

    /**
     * Melee that refuses to run while another action, a windup or a rider is active, and swaps the
     * vanilla hit for the bull's moving attack.
     */
    private class BullMeleeAttackGoal extends MeleeAttackGoal {

        BullMeleeAttackGoal() {
            super(BullEntity.this, 1.25D, true);
        }

        @Override
        public boolean m_8036_() {
            LivingEntity currentTarget = this.f_25540_.m_5448_();
            if (currentTarget instanceof Player player && !canTargetPlayer(player)) {
                clearInvalidPlayerTarget(player);
                return false;
            }

            return BullEntity.this.canMoveNormally()
                    && currentTarget != null
                    && !this.f_25540_.m_20160_()
                    && BullEntity.this.getAction() == ACTION_NONE
                    && !BullEntity.this.isAngryPreparing()
                    && super.m_8036_();
        }

        /**
         * Within reach a real hit is dealt; up to reach plus 1.0 only the attack animation starts
         * and the damage comes from the base horn attack. Both paths arm the 20-tick cooldown and
         * need ACTION_NONE.
         */
        @Override
        protected void m_6739_(LivingEntity target, double distance) {
            double reach = this.m_6639_(target);
            if (distance <= reach && BullEntity.this.attackCooldown <= 0 && BullEntity.this.getAction() == ACTION_NONE) {
                this.m_25563_();
                performMovingAttack(target);
                BullEntity.this.attackCooldown = ATTACK_COOLDOWN_TICKS;
            } else if (distance <= reach + CLOSE_ATTACK_DISTANCE_SQR && BullEntity.this.attackCooldown <= 0 && BullEntity.this.getAction() == ACTION_NONE) {
                this.m_25563_();
                startAttackAction(target);
                BullEntity.this.attackCooldown = ATTACK_COOLDOWN_TICKS;
            }
        }
    }

    /**
     * Rival bulls are valid unless it is itself, either is a baby, or both pass m_21824_ and share
     * the same non-null m_21805_.
     */
    private boolean canAttackBull(BullEntity other) {
        if (other == this || this.m_6162_() || other.m_6162_()) {
            return false;
        }

        if (this.m_21824_() && other.m_21824_() && this.m_21805_() != null && this.m_21805_().equals(other.m_21805_())) {
            return false;
        }

        return true;
    }

    private class BullTargetOtherBullGoal extends NearestAttackableTargetGoal<BullEntity> {
        BullTargetOtherBullGoal() {
            super(BullEntity.this, BullEntity.class, 20, true, true,
                    target -> target instanceof BullEntity otherBull
                            && canAttackBull(otherBull));
        }
    }

    /**
     * Keeps fight memory consistent each tick: a ridden bull forgets everything, a bull with no
     * target keeps the opened mark only while a remembered target exists, and a dead target clears
     * both marks when it is the remembered one.
     */
    private void updateOpenedFightTarget() {
        LivingEntity target = this.m_5448_();
        if (this.m_20160_()) {
            if (target != null) {
                this.m_6710_(null);
            }
            this.rememberedFightTargetUuid = null;
            this.openedFightTargetUuid = null;
            this.f_19804_.m_135381_(ANGRY_PREPARING, false);
            this.f_19804_.m_135381_(VIOLENT_RUNNING, false);
            this.violentRunTicks = 0;
            this.violentRunDirection = Vec3.f_82478_;
            return;
        }

        if (target == null) {
            if (this.rememberedFightTargetUuid == null) {
                this.openedFightTargetUuid = null;
            }
            this.f_19804_.m_135381_(ANGRY_PREPARING, false);
            this.f_19804_.m_135381_(VIOLENT_RUNNING, false);
            this.violentRunTicks = 0;
            this.violentRunDirection = Vec3.f_82478_;
            return;
        }

        if (target instanceof Player player && !canTargetPlayer(player)) {
            clearInvalidPlayerTarget(player);
            return;
        }

        if (!target.m_6084_()) {
            if (this.rememberedFightTargetUuid != null && this.rememberedFightTargetUuid.equals(target.m_20148_())) {
                this.rememberedFightTargetUuid = null;
            }
            this.openedFightTargetUuid = null;
            this.f_19804_.m_135381_(ANGRY_PREPARING, false);
            this.f_19804_.m_135381_(VIOLENT_RUNNING, false);
            this.violentRunTicks = 0;
            this.violentRunDirection = Vec3.f_82478_;
        }
    }

    private boolean hasOpenedFightWith(LivingEntity target) {
        return this.openedFightTargetUuid != null && this.openedFightTargetUuid.equals(target.m_20148_());
    }

    /**
     * Recording the opened fight is what limits BullViolentRunGoal to one charge per target.
     */
    private void markFightOpened(LivingEntity target) {
        this.openedFightTargetUuid = target.m_20148_();
    }

    /**
     * Remembering also sets the live target and forces the bull awake and standing, so a sleeping
     * or sitting bull joins the fight at once.
     */
    private void rememberFightTarget(LivingEntity target) {
        if (target instanceof Player player && !canTargetPlayer(player)) {
            clearInvalidPlayerTarget(player);
            return;
        }

        this.rememberedFightTargetUuid = target.m_20148_();
        this.m_6710_(target);
        this.setNightState(NIGHT_AWAKE);
        this.setSitState(SIT_STANDING);
        this.nightTimer = 0;
        this.sitTimer = 0;
        this.m_21839_(false);
    }

    /**
     * Restores the remembered target only when the current one is missing or dead, and only on a
     * ServerLevel, because the UUID lookup needs it.
     */
    private void restoreRememberedFightTarget() {
        if (this.rememberedFightTargetUuid == null) {
            return;
        }

        LivingEntity current = this.m_5448_();
        if (current != null && current.m_6084_()) {
            return;
        }

        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) {
            return;
        }

        // A null lookup keeps the UUID, so a target out of reach can be re-acquired later; a found
        // entity that is dead, a spectator or the bull itself clears it.
        Entity entity = serverLevel.m_8791_(this.rememberedFightTargetUuid);
        if (entity instanceof LivingEntity living && living.m_6084_() && living != this && !living.m_5833_()) {
            if (living instanceof Player player && !canTargetPlayer(player)) {
                clearInvalidPlayerTarget(player);
                return;
            }
            this.m_6710_(living);
            JJfarms.LOGGER.debug("[CattleDebug] remembered fight target restored target={} variant={}",
                    living.m_6095_().m_204041_().m_205785_().m_135782_(), getBreedTextureName());
        } else if (entity != null) {
            this.rememberedFightTargetUuid = null;
        }
    }

    /**
     * A live non-player target, or a player who still carries red, is kept; otherwise the nearest
     * red-carrying player within 16 blocks replaces it, and if none is found the current target
     * stays.
     */
    private void refreshRedProvocationTarget() {
        LivingEntity current = this.m_5448_();
        if (current != null && current.m_6084_()) {
            if (current instanceof Player player && !canTargetPlayer(player)) {
                clearInvalidPlayerTarget(player);
                return;
            }
            if (!(current instanceof Player currentPlayer) || isRedProvocation(currentPlayer)) {
                return;
            }
        }

        Player nearest = null;
        // Starting at 256 means only players strictly closer than 16 blocks are picked, even
        // though the box reaches further at its corners.
        double nearestDistance = RED_PROVOCATION_SEARCH_RANGE_SQR;
        AABB area = this.m_20191_().m_82400_(RED_PROVOCATION_SEARCH_RANGE);
        for (Player player : this.m_9236_().m_6443_(Player.class, area, player -> canTargetPlayer(player) && isRedProvocation(player))) {
            double distance = this.m_20280_(player);
            if (distance < nearestDistance) {
                nearestDistance = distance;
                nearest = player;
            }
        }

        // The new target gets its attack cooldown cleared so the bull can strike immediately.
        if (nearest != null) {
            rememberFightTarget(nearest);
            this.attackCooldown = 0;
            JJfarms.LOGGER.debug("[CattleDebug] red target acquired player={} variant={}", nearest.m_7755_().getString(), getBreedTextureName());
        }
    }

    /**
     * Drops a rejected player from every memory slot and cancels attack, windup and charge
     * actions; the target is cleared only if it is this player, while m_6703_(null) is called in
     * every case.
     */
    private void clearInvalidPlayerTarget(Player player) {
        if (this.m_5448_() == player) {
            this.m_6710_(null);
        }
        this.m_6703_(null);
        if (this.rememberedFightTargetUuid != null && this.rememberedFightTargetUuid.equals(player.m_20148_())) {
            this.rememberedFightTargetUuid = null;
        }
        if (this.openedFightTargetUuid != null && this.openedFightTargetUuid.equals(player.m_20148_())) {
            this.openedFightTargetUuid = null;
        }
        this.m_21573_().m_26573_();
        this.f_19804_.m_135381_(ANGRY_PREPARING, false);
        this.f_19804_.m_135381_(VIOLENT_RUNNING, false);
        this.violentRunTicks = 0;
        this.runTimer = 0;
        this.violentRunDirection = Vec3.f_82478_;
        if (this.getAction() == ACTION_ATTACK
                || this.getAction() == ACTION_ANGRY
                || this.getAction() == ACTION_VIOLENT_RUN) {
            this.setAction(ACTION_NONE);
            this.actionTimer = 0;
        }
    }

    /**
     * Checks the stacks from m_21205_ and m_21206_, then each stack from m_6168_; any single red
     * stack is enough.
     */
    private boolean isRedProvocation(Player player) {
        if (isRedProvocationItem(player.m_21205_()) || isRedProvocationItem(player.m_21206_())) {
            return true;
        }

        for (ItemStack armor : player.m_6168_()) {
            if (isRedProvocationItem(armor)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Players for which m_5833_ or m_7500_ is true are never targeted by any goal or memory path.
     */
    private static boolean canTargetPlayer(Player player) {
        return !player.m_5833_() && !player.m_7500_();
    }

    /**
     * Red checks run in order: red dye, the mod tag, the registry path, a red display colour, then
     * a fixed list of vanilla items; an empty stack is never red.
     */
    public static boolean isRedProvocationItem(ItemStack stack) {
        if (stack.m_41619_()) {
            return false;
        }
        if (stack.m_41720_() instanceof DyeItem dye && dye.m_41089_() == DyeColor.RED) {
            return true;
        }
        return stack.m_204117_(RED_PROVOCATION_ITEMS)
                || hasRedRegistryName(stack)
                || isRedDyedItem(stack)
                || stack.m_150930_(Items.f_41937_)
                || stack.m_150930_(Items.f_42197_)
                || stack.m_150930_(Items.f_42727_)
                || stack.m_150930_(Items.f_42570_)
                || stack.m_150930_(Items.f_41940_)
                || stack.m_150930_(Items.f_41944_)
                || stack.m_150930_(Items.f_42732_)
                || stack.m_150930_(Items.f_42734_)
                || stack.m_150930_(Items.f_42410_)
                || stack.m_150930_(Items.f_42451_)
                || stack.m_150930_(Items.f_42153_);
    }

    private static boolean hasRedRegistryName(ItemStack stack) {
        ResourceLocation itemId = stack.m_41720_().m_204114_().m_205785_().m_135782_();
        String path = itemId.m_135815_();
        // Only the path is tested, not the namespace: "red_wool" and "redstone_torch" match, as
        // would a path ending in "_red", while "reddish" does not.
        return path.startsWith("red_")
                || path.startsWith("redstone")
                || path.contains("_red_")
                || path.endsWith("_red");
    }

    /**
     * Reads the packed 0xRRGGBB colour under display. 0xCC3333 (204, 51, 51) counts as red; (140,
     * 120, 40) does not, since 140 is not above 120 * 1.25 = 150.
     */
    private static boolean isRedDyedItem(ItemStack stack) {
        CompoundTag display = stack.m_41737_("display");
        if (display == null || !display.m_128441_("color")) {
            return false;
        }

        int color = display.m_128451_("color");
        int red = color >> 16 & 255;
        int green = color >> 8 & 255;
        int blue = color & 255;
        return red >= 130
                && red > green * 1.25D
                && red > blue * 1.25D;
    }

    /**
     * Target selector twin of refreshRedProvocationTarget, re-checked every 20 ticks on average by
     * the base goal.
     */
    private class BullTargetRedPlayerGoal extends NearestAttackableTargetGoal<Player> {
        BullTargetRedPlayerGoal() {
            super(BullEntity.this, Player.class, 20, true, true,
                    target -> target instanceof Player player
                            && canTargetPlayer(player)
                            && isRedProvocation(player));
        }
    }

    /**
     * Charge goal: a 70-tick angry windup, then a straight 55-tick run at 0.62 blocks per tick (up
     * to about 34 blocks) that ends on hitting the target, f_19862_, water or timeout.
     */
    private class BullViolentRunGoal extends Goal {
        private LivingEntity target;
        private int windup;
        private boolean violentRunStarted;
        private boolean hitTarget;
        /**
         * Captured when the charge starts, so a player who removes the red item mid-charge can
         * still earn the dodge advancement.
         */
        private boolean redProvokedPlayerCharge;

        BullViolentRunGoal() {
            this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK, Goal.Flag.JUMP));
        }

        @Override
        public boolean m_183429_() {
            return true;
        }

        /**
         * Starts only against a live target not yet charged, with the cooldown spent, no rider,
         * normal movement allowed, an adult bull and no other action running.
         */
        @Override
        public boolean m_8036_() {
            LivingEntity currentTarget = BullEntity.this.m_5448_();
            if (currentTarget instanceof Player player && !canTargetPlayer(player)) {
                clearInvalidPlayerTarget(player);
                return false;
            }

            if (currentTarget == null
                    || !currentTarget.m_6084_()
                    || BullEntity.this.violentRunCooldown > 0
                    || BullEntity.this.m_20160_()
                    || !BullEntity.this.canMoveNormally()
                    || BullEntity.this.m_6162_()
                    || BullEntity.this.getAction() != ACTION_NONE
                    || hasOpenedFightWith(currentTarget)) {
                return false;
            }

            this.target = currentTarget;
            return true;
        }

        /**
         * Continues while the windup or run counters remain; when the tick zeroes violentRunTicks
         * after a hit or stop, the goal ends on the next check.
         */
        @Override
        public boolean m_8045_() {
            return this.target != null
                    && this.target.m_6084_()
                    && !BullEntity.this.m_20160_()
                    && (!(this.target instanceof Player player) || canTargetPlayer(player))
                    && (this.windup > 0 || BullEntity.this.violentRunTicks > 0);
        }

        @Override
        public void m_8056_() {
            this.windup = VIOLENT_RUN_WINDUP_TICKS;
            this.violentRunStarted = false;
            this.hitTarget = false;
            // The opened mark is set before the windup, so once this charge ends the same target
            // triggers no new charge until the mark is cleared.
            this.redProvokedPlayerCharge = this.target instanceof Player player && canTargetPlayer(player) && isRedProvocation(player);
            markFightOpened(this.target);
            startAngryWindup(this.target, "violent_run_goal");
        }

        @Override
        public void m_8037_() {
            if (this.target == null) {
                return;
            }

            // The windup tick that reaches zero starts the run and falls through, so the first run
            // step happens in the same tick.
            if (this.windup > 0) {
                lockAngryPose();
                this.windup--;
                if (this.windup > 0) {
                    return;
                }
                startViolentRun();
            }

            // Hitting a block (f_19862_) or water ends the run without a hit; the goal then stops
            // and applies the cooldown.
            if (BullEntity.this.violentRunTicks <= 0 || BullEntity.this.f_19862_ || BullEntity.this.m_20072_()) {
                BullEntity.this.violentRunTicks = 0;
                return;
            }

            BullEntity.this.violentRunTicks--;
            // Velocity is set directly along the fixed direction while vertical velocity is kept,
            // so the charge does not home in on a target that sidesteps.
            Vec3 movement = BullEntity.this.violentRunDirection.m_82490_(0.62D);
            faceHorizontalMovement(movement);
            BullEntity.this.m_20334_(movement.f_82479_, BullEntity.this.m_20184_().f_82480_, movement.f_82481_);
            BullEntity.this.f_19812_ = true;

            // Only the goal's own target can be struck; other entities within the 0.6-inflated box
            // are passed over.
            for (LivingEntity living : BullEntity.this.m_9236_().m_45976_(LivingEntity.class, BullEntity.this.m_20191_().m_82400_(0.6D))) {
                if (living == BullEntity.this || living != this.target) {
                    continue;
                }

                hitTarget = true;
                // A hit deals 14 damage; players also get a 100-tick effect at amplifier 1 and the
                // hit advancement criterion.
                living.m_6469_(BullEntity.this.m_269291_().m_269333_(BullEntity.this), 14.0F);
                if (living instanceof Player player) {
                    player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 100, 1));
                    ModAdvancementHelper.award(player, "sem_reflexo", "hit_by_bull");
                }
                // Non-bull targets are launched 3.3 horizontally and 1.0 upward; bulls get damage
                // only.
                if (!(living instanceof BullEntity)) {
                    Vec3 away = living.m_20182_()
                            .m_82546_(BullEntity.this.m_20182_())
                            .m_82542_(1.0D, 0.0D, 1.0D)
                            .m_82541_();
                    living.m_5997_(away.f_82479_ * 3.3D, 1.0D, away.f_82481_ * 3.3D);
                    living.f_19864_ = true;
                }

                BullEntity.this.violentRunTicks = 0;
                BullEntity.this.runTimer = 0;
                // Switching to ACTION_ATTACK lets the normal attack run out its own timer, since
                // m_8041_ resets only ANGRY and VIOLENT_RUN actions.
                BullEntity.this.setAction(ACTION_ATTACK);
                BullEntity.this.actionTimer = ATTACK_TICKS;
                BullEntity.this.attackCooldown = ATTACK_COOLDOWN_TICKS;
                JJfarms.LOGGER.debug("[CattleDebug] violent_run hit target={}",
                        living.m_6095_().m_204041_().m_205785_().m_135782_());
                break;
            }
        }

        /**
         * The direction is sampled once; a target exactly on the bull's position falls back to the
         * facing yaw.
         */
        private void startViolentRun() {
            Vec3 toTarget = this.target.m_20182_()
                    .m_82546_(BullEntity.this.m_20182_())
                    .m_82542_(1.0D, 0.0D, 1.0D);
            if (toTarget.m_82556_() < 0.001D) {
                toTarget = Vec3.m_82498_(0.0F, BullEntity.this.m_146908_());
            }
            toTarget = toTarget.m_82541_();
            BullEntity.this.violentRunDirection = toTarget;
            BullEntity.this.violentRunTicks = VIOLENT_RUN_TICKS;
            this.violentRunStarted = true;
            BullEntity.this.setAction(ACTION_VIOLENT_RUN);
            BullEntity.this.f_19804_.m_135381_(ANGRY_PREPARING, false);
            BullEntity.this.f_19804_.m_135381_(VIOLENT_RUNNING, true);
            BullEntity.this.actionTimer = VIOLENT_RUN_TICKS;
            BullEntity.this.runTimer = VIOLENT_RUN_TICKS;
            this.windup = 0;
            JJfarms.LOGGER.debug("[CattleDebug] violent_run forced after angry direction={} target={}",
                    BullEntity.this.violentRunDirection,
                    this.target.m_6095_().m_204041_().m_205785_().m_135782_());
        }

        /**
         * Every end of the goal arms the 80-tick cooldown and clears run state, but the dodge
         * check runs first because it reads the goal's fields before they reset.
         */
        @Override
        public void m_8041_() {
            awardDodgeIfNeeded();
            BullEntity.this.violentRunCooldown = VIOLENT_RUN_COOLDOWN;
            BullEntity.this.violentRunTicks = 0;
            BullEntity.this.runTimer = 0;
            BullEntity.this.violentRunDirection = Vec3.f_82478_;
            BullEntity.this.f_19804_.m_135381_(ANGRY_PREPARING, false);
            BullEntity.this.f_19804_.m_135381_(VIOLENT_RUNNING, false);
            if (BullEntity.this.getAction() == ACTION_VIOLENT_RUN || BullEntity.this.getAction() == ACTION_ANGRY) {
                BullEntity.this.setAction(ACTION_NONE);
                BullEntity.this.actionTimer = 0;
            }
            JJfarms.LOGGER.debug("[CattleDebug] violent_run stopped variant={}", getBreedTextureName());
            this.target = null;
            this.windup = 0;
            this.violentRunStarted = false;
            this.hitTarget = false;
            this.redProvokedPlayerCharge = false;
        }

        /**
         * The dodge counts only when a run actually started, missed, was aimed at a red-provoked
         * player, and that target is a ServerPlayer.
         */
        private void awardDodgeIfNeeded() {
            if (!this.violentRunStarted
                    || this.hitTarget
                    || !this.redProvokedPlayerCharge
                    || !(this.target instanceof ServerPlayer player)) {
                return;
            }

            // The advancement is looked up by id on each award; if it is not loaded nothing is
            // granted.
            Advancement advancement = player.f_8924_.m_129889_().m_136041_(OLE_ADVANCEMENT);
            if (advancement != null) {
                player.m_8960_().m_135988_(advancement, "dodged_bull");
            }
        }
    }
}
