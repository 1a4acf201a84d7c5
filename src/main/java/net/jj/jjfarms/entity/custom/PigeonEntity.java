/*
 * Implements a pigeon kind of the chicken mob with four colour variants, flying movement and
 * navigation, a dance state driven by nearby playing jukeboxes, and a rare white variant that
 * rewards nearby players. Server-side ticking in m_8107_ drives keepBabyGrounded, updateDanceState
 * and tickWhitePigeonEncounter in that order. The dance flag lives in synced entity data and
 * selects the DANCE animation through getCustomPriorityAnimation. danceJukeboxPos and
 * danceScanCooldown are shared by findPlayingJukebox, updateDanceState and both stopDancing
 * overloads. Two inner goals add a baby-follows-mother ground walk and short flock flights, and
 * rewarded player UUIDs are saved with the entity so a reload keeps them.
 */
package net.jj.jjfarms.entity.custom;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.jj.jjfarms.entity.ModEntities;
import net.jj.jjfarms.item.ModItems;
import net.jj.jjfarms.sound.ModSounds;
import net.jj.jjfarms.util.ModAdvancementHelper;
import net.jj.jjfarms.util.PigeonEggHelper;
import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.FlyingMoveControl;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.navigation.FlyingPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.entity.JukeboxBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.core.animation.RawAnimation;

public class PigeonEntity extends ChickenEntity {

    /**
     * Variant ids run 0..3. VARIANT_COUNT is the exclusive upper bound used by getVariantCount and
     * by random rolls, while setVariant clamps any input into the range BLACK to WHITE.
     */
    public static final int VARIANT_BLACK        = 0;
    public static final int VARIANT_BLUE_STRIPES = 1;
    public static final int VARIANT_BOARD        = 2;
    public static final int VARIANT_WHITE        = 3;
    public static final int VARIANT_COUNT        = 4;

    /**
     * Horizontal half-width of the jukebox search box. The vertical half-height is fixed at 3 in
     * both findPlayingJukebox and isWithinDanceRange.
     */
    private static final int DANCE_RADIUS = 8;
    private static final int WHITE_PIGEON_ENCOUNTER_RADIUS = 8;
    /**
     * Compound tag key under which the encountered player UUIDs are saved and loaded.
     */
    private static final String WHITE_PIGEON_ENCOUNTERS_TAG = "WhitePigeonEncounters";
    private static final RawAnimation DANCE =
        RawAnimation.begin().thenLoop("animation.dance");

    /**
     * Boolean held in synced entity data, so the dance state set on the server also reaches the
     * animation code.
     */
    private static final EntityDataAccessor<Boolean> DANCING =
        SynchedEntityData.m_135353_(PigeonEntity.class, EntityDataSerializers.f_135035_);

    /**
     * Jukebox currently driving the dance. It is cached so that later ticks test only this one
     * block while it stays in range and keeps playing, instead of rescanning the whole box.
     */
    @Nullable
    private BlockPos danceJukeboxPos;
    /**
     * Ticks left before the next full box scan. It is set to 20 after a scan, to 5 by
     * stopDancing(), and to 0 when the cached jukebox is lost or the entity is loaded, which
     * forces an immediate scan.
     */
    private int danceScanCooldown;
    /**
     * Players already rewarded by this white pigeon. Membership is what limits the reward to once
     * per player per pigeon.
     */
    private final Set<UUID> whitePigeonEncounters = new HashSet<>();

    public PigeonEntity(EntityType<? extends ChickenEntity> entityType, Level level) {
        super(entityType, level);
        // Replaces the parent's move control with a flying one, which pairs with the
        // FlyingPathNavigation built in m_6037_.
        this.f_21342_ = new FlyingMoveControl(this, 12, false);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return TamableAnimal.m_21183_()
            .m_22268_(Attributes.f_22276_,  6.0)
            .m_22268_(Attributes.f_22279_,   0.25)
            .m_22268_(Attributes.f_22280_,  0.42)
            .m_22268_(Attributes.f_22277_, 24.0)
            .m_22268_(Attributes.f_22281_, 1.0)
            .m_22268_(Attributes.f_22282_, 0.2);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(DANCING, false);
    }

    @Override
    protected void m_8099_() {
        super.m_8099_();
        // The follow-mother goal uses priority 4 and the flock flight uses priority 12, both added
        // after the parent's goals. A baby following its mother therefore outranks a flight, and
        // canUsePigeonFlight rules out babies anyway.
        this.f_21345_.m_25352_(4, new PigeonGroundFollowMotherGoal());
        this.f_21345_.m_25352_(12, new PigeonFlockFlightGoal());
    }

    @Override
    public void m_8107_() {
        // keepBabyGrounded runs both before and after the parent tick: first so the parent starts
        // without upward velocity, then again to undo anything the parent set. All of this runs
        // only when the level's f_46443_ flag is false.
        if (!this.m_9236_().f_46443_) this.keepBabyGrounded();
        super.m_8107_();
        if (!this.m_9236_().f_46443_) {
            this.updateDanceState();
            this.keepBabyGrounded();
            this.tickWhitePigeonEncounter();
        }
    }

    private void tickWhitePigeonEncounter() {
        // Acts only for the white variant, and only on ticks where f_19797_ is a multiple of 20,
        // so the player search runs at most once every 20 ticks.
        if (!this.isWhitePigeon() || this.f_19797_ % 20 != 0) return;

        for (ServerPlayer player : this.m_9236_().m_45976_(
                ServerPlayer.class,
                this.m_20191_().m_82400_(WHITE_PIGEON_ENCOUNTER_RADIUS))) {
            // Set.add returns false for a UUID already present, so a player standing nearby across
            // many checks gets the effect, message, advancement, sound and diamonds only the first
            // time.
            if (!this.whitePigeonEncounters.add(player.m_20148_())) continue;
            player.m_7292_(new MobEffectInstance(MobEffects.f_19621_, 2400, 0));
            player.m_213846_(Component.m_237115_("message.jjfarms.white_pigeon_found")
                .m_130940_(ChatFormatting.GREEN));
            ModAdvancementHelper.award(player, "sorte_em_branco", "found_white_pigeon");
            this.playWhitePigeonLuckSound(player);
            this.spawnControlledDiamondRain(player);
        }
    }

    /**
     * Plays three sound events layered at the player's block position, each with its own volume
     * and pitch, to form one combined cue.
     */
    private void playWhitePigeonLuckSound(ServerPlayer player) {
        this.m_9236_().m_5594_(
            null,
            player.m_20183_(),
            SoundEvents.f_12275_,
            SoundSource.PLAYERS,
            0.32F,
            1.45F);
        this.m_9236_().m_5594_(
            null,
            player.m_20183_(),
            SoundEvents.f_11871_,
            SoundSource.PLAYERS,
            0.36F,
            1.75F);
        this.m_9236_().m_5594_(
            null,
            player.m_20183_(),
            SoundEvents.f_144243_,
            SoundSource.PLAYERS,
            0.42F,
            1.2F);
    }

    private void spawnControlledDiamondRain(ServerPlayer player) {
        // The drop count is 2 plus a roll bounded by 3, so a roll of 1 gives 3 diamonds.
        int drops = 2 + this.f_19796_.m_188503_(3);
        for (int i = 0; i < drops; i++) {
            // Each roll times 4.0 minus 2.0 spreads a diamond up to 2 blocks either side of the
            // player, for example a roll of 0.75 gives +1. Height is 6 plus up to 3 blocks above
            // the player.
            ItemEntity diamond = new ItemEntity(
                this.m_9236_(),
                player.m_20185_() + this.f_19796_.m_188500_() * 4.0 - 2.0,
                player.m_20186_() + 6.0 + this.f_19796_.m_188500_() * 3.0,
                player.m_20189_() + this.f_19796_.m_188500_() * 4.0 - 2.0,
                new ItemStack(Items.f_42415_));
            // Each diamond starts with a small fixed downward velocity and no sideways drift, plus
            // a pickup delay of 20 set by the next call.
            diamond.m_20334_(0.0, -0.08, 0.0);
            diamond.m_32010_(20);
            this.m_9236_().m_7967_(diamond);
        }
    }

    public boolean isWhitePigeon() {
        return this.getVariant() == VARIANT_WHITE;
    }

    /**
     * Static, so it needs only a Player; m_6469_ calls it when a white pigeon is hurt by a player.
     * It collects inventory slots that fail none of the three stack checks and whose rarity is not
     * EPIC, then shrinks one of them, picked uniformly, by one item. If no slot qualifies, the
     * inventory is left untouched.
     */
    public static void removeRandomInventoryItem(Player player) {
        List<Integer> validSlots = new ArrayList<>();
        for (int i = 0; i < player.m_150109_().f_35974_.size(); i++) {
            ItemStack stack = player.m_150109_().f_35974_.get(i);
            if (stack.m_41619_()) continue;
            if (stack.m_41788_()) continue;
            if (stack.m_41793_()) continue;
            if (stack.m_41791_() == Rarity.EPIC) continue;
            validSlots.add(i);
        }
        if (validSlots.isEmpty()) return;

        // A uniform pick over the qualifying slots, for example five candidate slots give each a
        // one-in-five chance.
        int slot = validSlots.get(player.m_217043_().m_188503_(validSlots.size()));
        player.m_150109_().f_35974_.get(slot).m_41774_(1);
        // Marks the inventory changed after the stack is shrunk in place.
        player.m_150109_().m_6596_();
    }

    /**
     * Acts only when m_6162_ is true. It clears the no-gravity flag, then clamps vertical velocity
     * and sets f_19812_ after every velocity change.
     */
    private void keepBabyGrounded() {
        if (!this.m_6162_()) return;

        this.m_20242_(false);
        Vec3 movement = this.m_20184_();
        // On ground or in water, any upward speed above 0.02 is zeroed. In the air, navigation is
        // stopped and the pigeon is forced downward: a vertical speed of 0.3 becomes -0.08, while
        // -0.2 is already falling faster and is left alone.
        if (this.m_20096_() || this.m_20069_()) {
            if (movement.f_82480_ > 0.02) {
                this.m_20334_(movement.f_82479_, 0.0, movement.f_82481_);
                this.f_19812_ = true;
            }
        } else {
            this.m_21573_().m_26573_();
            if (movement.f_82480_ > -0.08) {
                this.m_20334_(movement.f_82479_, -0.08, movement.f_82481_);
                this.f_19812_ = true;
            }
        }
    }

    @Override
    public void m_7023_(Vec3 travelVector) {
        if (this.m_6162_()) {
            super.m_7023_(travelVector);
        } else {
            super.m_7023_(travelVector);
        }
    }

    @Override
    public boolean m_142535_(float fallDistance, float multiplier, DamageSource source) {
        return this.m_6162_() && super.m_142535_(fallDistance, multiplier, source);
    }

    @Override
    protected void m_7840_(double y, boolean onGround, BlockState state, BlockPos pos) {
        // The fall check is forwarded to the parent only for m_6162_ entities, so fall distance is
        // not handled for the others.
        if (this.m_6162_()) super.m_7840_(y, onGround, state, pos);
    }

    @Override
    protected PathNavigation m_6037_(Level level) {
        FlyingPathNavigation navigation = new FlyingPathNavigation(this, level);
        navigation.m_7008_(true);
        navigation.m_26440_(false);
        navigation.m_26443_(true);
        return navigation;
    }

    @Override
    protected int getVariantCount() {
        return VARIANT_COUNT;
    }

    @Override
    public void setVariant(int variant) {
        // Out-of-range values are clamped instead of rejected, so 7 becomes VARIANT_WHITE and -1
        // becomes VARIANT_BLACK.
        super.setVariant(Mth.m_14045_(variant, VARIANT_BLACK, VARIANT_WHITE));
    }

    @Override
    protected String getCommandDisplayName() {
        return "Pigeon";
    }

    @Override
    @Nullable
    protected SoundEvent m_7515_() {
        // Returning null makes the pigeon silent while night-locked.
        if (this.isNightLocked()) return null;
        return this.m_6162_() ? ModSounds.PIGEON_BABY_AMBIENT.get() : ModSounds.PIGEON_AMBIENT.get();
    }

    @Override
    @Nullable
    protected SoundEvent m_7975_(DamageSource damageSource) {
        return ModSounds.PIGEON_HURT.get();
    }

    @Override
    @Nullable
    protected SoundEvent m_5592_() {
        return ModSounds.PIGEON_DEATH.get();
    }

    @Override
    protected void m_7355_(BlockPos pos, BlockState state) {
        // The step sound is skipped while night-locked, manually sitting or in an airborne fall,
        // so a pigeon landing from flight makes no footstep noise.
        if (this.isNightLocked() || this.isManuallySitting() || this.isInAirborneFall()) return;
        this.m_5496_(
            SoundEvents.f_12226_,
            0.08F,
            this.m_6162_() ? 1.35F : 1.05F);
    }

    @Override
    protected void playAttackSound() {
        this.m_5496_(SoundEvents.f_12192_, 0.35F, 1.25F + this.f_19796_.m_188501_() * 0.2F);
    }

    @Override
    protected void playEggLaidSound() {
        this.m_5496_(SoundEvents.f_12188_, 0.32F, 1.15F + this.f_19796_.m_188501_() * 0.15F);
    }

    @Override
    public float m_6100_() {
        // Babies always use pitch 1.45. Adults vary between 1.1 and about 1.28 per call.
        return this.m_6162_()
            ? 1.45F
            : 1.1F + this.f_19796_.m_188501_() * 0.18F;
    }

    @Override
    protected float m_6121_() {
        return this.m_6162_() ? 0.18F : 0.28F;
    }

    @Override
    protected boolean shouldUseFlyAnimation() {
        return true;
    }

    @Override
    protected boolean usesRoosterCrow() {
        return false;
    }

    @Override
    protected boolean shouldLockMovementForCustomState() {
        // Movement is locked only while the dance flag is set and every dance condition still
        // holds. If a condition fails, the pigeon can move again even before updateDanceState
        // clears the flag.
        return this.isDancing() && this.canDanceNow();
    }

    @Override
    protected void prepareForPriorityTask() {
        // Before a priority task runs, any dance is ended through stopDancing(), which also delays
        // the next scan by 5 ticks, and the current path is dropped.
        super.prepareForPriorityTask();
        this.stopDancing();
        this.m_21573_().m_26573_();
    }

    @Override
    @Nullable
    protected RawAnimation getCustomPriorityAnimation() {
        return this.isDancing() ? DANCE : null;
    }

    public boolean isDancing() {
        return this.f_19804_.m_135370_(DANCING);
    }

    private void setDancing(boolean dancing) {
        // Writes the synced value only when it actually changes.
        if (this.isDancing() != dancing) {
            this.f_19804_.m_135381_(DANCING, dancing);
        }
    }

    /**
     * Runs every server tick. When no jukebox is found, or the pigeon cannot dance right now, the
     * dance stops. The cached jukebox is forgotten only when none was found, so a pigeon that is
     * briefly busy, for example eating, keeps its jukebox and can resume without a rescan.
     */
    private void updateDanceState() {
        BlockPos jukebox = this.findPlayingJukebox();
        if (jukebox == null || !this.canDanceNow()) {
            this.stopDancing(jukebox == null);
            return;
        }

        // findPlayingJukebox already returns the cached position when it is still valid. This step
        // only adopts a newly scanned jukebox after the cached one is gone.
        if (this.danceJukeboxPos == null || !this.isPlayingJukebox(this.danceJukeboxPos)) {
            this.danceJukeboxPos = jukebox.m_7949_();
        }

        if (!this.isDancing()) {
            this.m_21573_().m_26573_();
            this.m_20334_(0.0, this.m_20184_().f_82480_, 0.0);
            this.setDancing(true);
        }

        // Navigation and horizontal velocity are cleared on every dancing tick, not just when the
        // dance starts, because other goals may start new paths while the pigeon dances. Vertical
        // velocity is kept so gravity still works.
        this.m_21573_().m_26573_();
        this.m_20334_(0.0, this.m_20184_().f_82480_, 0.0);

        // The advancement is offered to nearby players once every 20 dancing ticks.
        if (this.f_19797_ % 20 == 0) {
            this.awardDanceAdvancement();
        }
    }

    /**
     * Every condition must hold: an adult that is not falling or in water, not night-locked,
     * panicking or eating, in MODE_WANDER, not sitting or tied to a nest, and with no target.
     */
    private boolean canDanceNow() {
        return !this.m_6162_()
            && !this.isInAirborneFall()
            && !this.m_20069_()
            && !this.isNightLocked()
            && !this.isHurtPanicking()
            && !this.isEating()
            && this.getCommandMode() == MODE_WANDER
            && !this.isManuallySitting()
            && !this.isOccupyingNest()
            && !this.hasScheduledNestEggDeposit()
            && this.m_5448_() == null;
    }

    @Nullable
    private BlockPos findPlayingJukebox() {
        // A cached jukebox is reused only while it is within the dance box and still playing.
        // Otherwise it is dropped and the cooldown is zeroed, so the scan below runs in the same
        // call.
        if (this.danceJukeboxPos != null) {
            if (this.isWithinDanceRange(this.danceJukeboxPos)
                    && this.isPlayingJukebox(this.danceJukeboxPos)) {
                return this.danceJukeboxPos;
            }
            this.danceJukeboxPos = null;
            this.danceScanCooldown = 0;
        }

        // While the cooldown is positive, a call only counts it down and reports no jukebox. This
        // limits the full scan to about once every 21 calls.
        if (this.danceScanCooldown > 0) {
            this.danceScanCooldown--;
            return null;
        }
        this.danceScanCooldown = 20;

        BlockPos origin = this.m_20183_();
        // Scans the inclusive box from -8,-3,-8 to +8,+3,+8 around the pigeon, which is 17 × 7 ×
        // 17 = 2023 positions, and returns the first playing jukebox found.
        for (BlockPos pos : BlockPos.m_121940_(
                origin.m_7918_(-DANCE_RADIUS, -3, -DANCE_RADIUS),
                origin.m_7918_( DANCE_RADIUS,  3, DANCE_RADIUS))) {
            if (this.isPlayingJukebox(pos)) return pos.m_7949_();
        }
        return null;
    }

    private boolean isWithinDanceRange(BlockPos pos) {
        // Uses the same box bounds as the scan, so a cached jukebox is kept exactly as long as a
        // fresh scan from the current position could find it.
        BlockPos origin = this.m_20183_();
        return Math.abs(pos.m_123341_() - origin.m_123341_()) <= DANCE_RADIUS
            && Math.abs(pos.m_123342_() - origin.m_123342_()) <= 3
            && Math.abs(pos.m_123343_() - origin.m_123343_()) <= DANCE_RADIUS;
    }

    private boolean isPlayingJukebox(BlockPos pos) {
        // True only when the block entity at the position is a JukeboxBlockEntity and its
        // m_272025_ check passes. Any other block or block entity gives false.
        return this.m_9236_().m_7702_(pos) instanceof JukeboxBlockEntity jukebox
            && jukebox.m_272025_();
    }

    private void awardDanceAdvancement() {
        // Every Player within the pigeon's bounding box grown by DANCE_RADIUS is passed to the
        // helper on each call. Repeated calls every 20 ticks are left to ModAdvancementHelper.
        for (Player player : this.m_9236_().m_45976_(
                Player.class,
                this.m_20191_().m_82400_(DANCE_RADIUS))) {
            ModAdvancementHelper.award(player, "botando_pra_quebrar", "pigeon_danced");
        }
    }

    @Override
    public String getCompatibleNestSize() {
        return "crow";
    }

    @Override
    protected EntityType<? extends ChickenEntity> getOffspringType() {
        return ModEntities.PIGEON.get();
    }

    @Override
    protected int getNaturalVariantForBiome(String biomeName) {
        // Substring checks run in order and the first match wins, so "snowy_taiga" gives
        // VARIANT_WHITE because "snow" is checked before "taiga". Names matching none of the words
        // give VARIANT_BLUE_STRIPES.
        if (biomeName.contains("snow") || biomeName.contains("frozen")) return VARIANT_WHITE;
        if (biomeName.contains("forest") || biomeName.contains("taiga")) return VARIANT_BLACK;
        if (biomeName.contains("savanna") || biomeName.contains("badlands")) return VARIANT_BOARD;
        return VARIANT_BLUE_STRIPES;
    }

    @Override
    protected ItemStack createEggStack(@Nullable ChickenEntity male) {
        // The male is forwarded only when it is a PigeonEntity; any other chicken kind is passed
        // as null.
        return PigeonEggHelper.createEggStack(this,
            male instanceof PigeonEntity pigeon ? pigeon : null);
    }

    @Nullable
    @Override
    public AgeableMob m_142606_(ServerLevel level, AgeableMob otherParent) {
        PigeonEntity child = ModEntities.PIGEON.get().m_20615_(level);
        // Sex and variant are set only when the other parent is a pigeon. The variant is copied
        // from one parent chosen with even odds, and sex is chosen the same way. If creating the
        // child yields null, null is returned.
        if (child != null && otherParent instanceof PigeonEntity otherPigeon) {
            child.setFemale(this.m_217043_().m_188499_());
            child.setVariant(this.m_217043_().m_188499_()
                ? this.getVariant()
                : otherPigeon.getVariant());
        }
        return child;
    }

    @Override
    public boolean m_6898_(ItemStack stack) {
        // Corn counts as food in addition to whatever the parent accepts.
        return stack.m_150930_(ModItems.CORN.get()) || super.m_6898_(stack);
    }

    @Override
    protected boolean shouldPlayEatAnimation() {
        return this.isEating() && !this.isInAirborneFall();
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Side effects happen only when the parent reports the damage as applied and the level's
        // f_46443_ flag is false.
        boolean hurt = super.m_6469_(source, amount);
        if (!hurt || this.m_9236_().f_46443_) return hurt;

        this.stopDancing();
        // An item is taken only while the pigeon is still alive after the hit, so a killing blow
        // costs the player nothing. The variant must be white and the source's m_7639_ entity must
        // be a Player.
        if (this.m_6084_()
                && this.isWhitePigeon()
                && source.m_7639_() instanceof Player player) {
            removeRandomInventoryItem(player);
        }
        return hurt;
    }

    @Override
    protected void onCommandModeChanged(int nextMode, Player player) {
        super.onCommandModeChanged(nextMode, player);
        // Any command-mode change interrupts a dance, and the next scan is delayed by 5 ticks.
        if (!this.m_9236_().f_46443_) this.stopDancing();
    }

    /**
     * Keeps the cached jukebox, so findPlayingJukebox can still return it at once if it remains
     * valid. The 5-tick cooldown matters only when a fresh scan is needed.
     */
    private void stopDancing() {
        this.stopDancing(false);
        this.danceScanCooldown = 5;
    }

    private void stopDancing(boolean clearJukeboxRef) {
        this.setDancing(false);
        if (clearJukeboxRef) this.danceJukeboxPos = null;
    }

    @Override
    protected void m_7472_(DamageSource source, int lootingMultiplier, boolean allowDrops) {
        super.m_7472_(source, lootingMultiplier, allowDrops);
        // Babies get only the parent's drops. Adults always add one PCARNE.
        if (this.m_6162_()) return;

        this.m_19983_(new ItemStack(ModItems.PCARNE.get(), 1));
        // Each looting level adds 0.05 to the base 0.85 chance of the extra item, so looting 3
        // raises the threshold to 1.0.
        if (this.f_19796_.m_188501_() < 0.85F + lootingMultiplier * 0.05F) {
            this.m_19983_(new ItemStack(Items.f_42402_, 1));
        }
    }

    @Override
    public void m_7380_(CompoundTag compound) {
        super.m_7380_(compound);
        // Each encountered UUID is written as its own tag in a list under
        // WHITE_PIGEON_ENCOUNTERS_TAG.
        ListTag encounters = new ListTag();
        for (UUID uuid : this.whitePigeonEncounters) {
            encounters.add(NbtUtils.m_129226_(uuid));
        }
        compound.m_128365_(WHITE_PIGEON_ENCOUNTERS_TAG, encounters);
    }

    @Override
    public void m_7378_(CompoundTag compound) {
        super.m_7378_(compound);
        // The set is cleared first, so loading replaces the remembered players instead of merging
        // with the current ones.
        this.whitePigeonEncounters.clear();
        ListTag encounters = compound.m_128437_(WHITE_PIGEON_ENCOUNTERS_TAG, 11);
        for (Tag encounter : encounters) {
            this.whitePigeonEncounters.add(NbtUtils.m_129233_(encounter));
        }
        // Dance state is not saved. A loaded pigeon starts idle, with no cached jukebox and a zero
        // cooldown, so it scans on its first tick.
        this.setDancing(false);
        this.danceJukeboxPos = null;
        this.danceScanCooldown = 0;
    }

    @Nullable
    @Override
    public SpawnGroupData m_6518_(ServerLevelAccessor level, DifficultyInstance difficulty,
                                  MobSpawnType reason, @Nullable SpawnGroupData spawnData,
                                  @Nullable CompoundTag dataTag) {
        SpawnGroupData data = super.m_6518_(level, difficulty, reason, spawnData, dataTag);

        // Natural, chunk-generation and structure spawns turn white only when the roll bounded by
        // 100 gives 0, one chance in 100. Otherwise the roll is bounded by VARIANT_WHITE, which is
        // 3, so it picks among the other three. All other spawn reasons pick uniformly among all
        // four variants, white included.
        if (reason == MobSpawnType.NATURAL
                || reason == MobSpawnType.CHUNK_GENERATION
                || reason == MobSpawnType.STRUCTURE) {
            this.setVariant(this.m_217043_().m_188503_(100) == 0
                ? VARIANT_WHITE
                : this.m_217043_().m_188503_(VARIANT_WHITE));
        } else {
            this.setVariant(this.m_217043_().m_188503_(VARIANT_COUNT));
        }

        return data;
    }

    @Override
    public boolean m_6914_(LevelReader level) {
        BlockPos pos = this.m_20183_();
        // Spawning needs the level check on this entity to pass, no hit from the m_46855_ test on
        // its bounding box, and the block at its feet to pass m_60795_.
        return level.m_45784_(this)
            && !level.m_46855_(this.m_20191_())
            && level.m_8055_(pos).m_60795_();
    }

    private boolean canUsePigeonFlight() {
        // Flock flight is allowed only for a live adult that is not riding, night-locked, sitting,
        // tied to a nest, dancing or targeting anything.
        return this.m_6084_()
            && !this.m_6162_()
            && !this.m_20159_()
            && !this.isNightLocked()
            && !this.isManuallySitting()
            && !this.isOccupyingNest()
            && !this.hasScheduledNestEggDeposit()
            && !this.isDancing()
            && this.m_5448_() == null;
    }

    @Nullable
    private PigeonEntity findGroundFollowMother() {
        // Only babies look for a mother. The search covers live, present, adult females within 12
        // blocks of the bounding box, and the closest by squared distance is chosen. The result is
        // null when there are none.
        if (!this.m_6162_()) return null;

        List<PigeonEntity> mothers = this.m_9236_().m_6443_(PigeonEntity.class,
            this.m_20191_().m_82400_(12.0),
            pigeon -> pigeon.m_6084_()
                && !pigeon.m_213877_()
                && !pigeon.m_6162_()
                && pigeon.isFemale());

        PigeonEntity nearest = null;
        double nearestDistance = Double.MAX_VALUE;
        for (PigeonEntity mother : mothers) {
            double distance = this.m_20280_(mother);
            if (distance < nearestDistance) {
                nearestDistance = distance;
                nearest = mother;
            }
        }
        return nearest;
    }

    private Vec3 getGroundFollowTarget(PigeonEntity mother) {
        BlockPos pos = mother.m_20183_();
        // Walks down from the mother's block while both that block and the one below pass
        // m_46859_, stopping one above m_141937_. If the final block itself fails the check, the
        // target moves up one. This places the target on the ground beneath a flying mother, which
        // a grounded baby can reach.
        while (pos.m_123342_() > this.m_9236_().m_141937_() + 1
                && this.m_9236_().m_46859_(pos)
                && this.m_9236_().m_46859_(pos.m_7495_())) {
            pos = pos.m_7495_();
        }
        if (!this.m_9236_().m_46859_(pos)) pos = pos.m_7494_();
        return Vec3.m_82539_(pos);
    }

    private void prepareForGroundMotherFollow() {
        // Clears states that would block a walk: the dance, manual sitting, the m_21839_ flag and
        // nest guarding. It then applies the grounding clamp.
        this.stopDancing();
        if (this.isManuallySitting()) this.startManualSitUp();
        this.m_21839_(false);
        this.clearGuardingNest();
        this.keepBabyGrounded();
    }

    /**
     * Keeps a baby walking after its mother. The goal starts when the squared distance exceeds 9,
     * which is 3 blocks, and continues while it exceeds 6.25, which is 2.5 blocks. This gap stops
     * it from switching on and off at one boundary.
     */
    private class PigeonGroundFollowMotherGoal extends Goal {
        @Nullable private PigeonEntity mother;
        private int recalcPathTimer;

        PigeonGroundFollowMotherGoal() {
            this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
        }

        @Override
        public boolean m_8036_() {
            if (!PigeonEntity.this.m_6162_()) return false;
            this.mother = PigeonEntity.this.findGroundFollowMother();
            if (this.mother == null) return false;
            // A mother already within 3 blocks does not start the goal, although the search still
            // ran.
            if (PigeonEntity.this.m_20280_(this.mother) <= 9.0) return false;

            PigeonEntity.this.prepareForGroundMotherFollow();
            return true;
        }

        @Override
        public boolean m_8045_() {
            return PigeonEntity.this.m_6162_()
                && this.mother != null
                && this.mother.m_6084_()
                && !this.mother.m_213877_()
                && PigeonEntity.this.m_20280_(this.mother) > 6.25;
        }

        @Override
        public void m_8037_() {
            // recalcPathTimer starts at 0, so the first tick paths at once. After that the pigeon
            // repaths and looks at the mother every 10 ticks at speed 1.25.
            if (this.mother != null && --this.recalcPathTimer <= 0) {
                this.recalcPathTimer = 10;
                Vec3 target = PigeonEntity.this.getGroundFollowTarget(this.mother);
                PigeonEntity.this.m_21573_().m_26519_(
                    target.f_82479_, target.f_82480_, target.f_82481_, 1.25);
                PigeonEntity.this.m_21563_().m_24960_(
                    this.mother, 30.0F, PigeonEntity.this.m_8132_());
            }
            PigeonEntity.this.keepBabyGrounded();
        }

        @Override
        public void m_8041_() {
            // The mother reference is dropped, so the next start check searches again.
            this.mother = null;
            PigeonEntity.this.m_21573_().m_26573_();
            PigeonEntity.this.keepBabyGrounded();
        }
    }

    /**
     * Now and then sends an adult on a short flight, either near another pigeon or to a nearby
     * spot above itself.
     */
    private class PigeonFlockFlightGoal extends Goal {
        @Nullable private Vec3 target;
        private int cooldown;

        PigeonFlockFlightGoal() {
            this.m_7021_(EnumSet.of(Flag.MOVE));
        }

        @Override
        public boolean m_8036_() {
            // The cooldown is decremented only when flight is allowed, because the condition
            // short-circuits. It is checked before a 1-in-55 roll, so after a cooldown expires,
            // starts are spread out at random.
            if (!PigeonEntity.this.canUsePigeonFlight() || --this.cooldown > 0) return false;
            if (PigeonEntity.this.m_217043_().m_188503_(55) != 0) return false;

            this.target = this.findFlockTarget();
            return this.target != null;
        }

        @Override
        public boolean m_8045_() {
            // The flight ends when the target is cleared, flight stops being allowed, m_26571_
            // reports true for the navigation, or the squared distance drops to 1.6 or less.
            return this.target != null
                && PigeonEntity.this.canUsePigeonFlight()
                && !PigeonEntity.this.m_21573_().m_26571_()
                && PigeonEntity.this.m_20238_(this.target) > 1.6;
        }

        @Override
        public void m_8056_() {
            if (this.target != null) {
                PigeonEntity.this.m_21573_().m_26519_(
                    this.target.f_82479_, this.target.f_82480_, this.target.f_82481_, 1.15);
            }
        }

        @Override
        public void m_8041_() {
            this.target = null;
            // Sets a pause of 60 to 139 checks before the next possible flight.
            this.cooldown = 60 + PigeonEntity.this.m_217043_().m_188503_(80);
        }

        @Nullable
        private Vec3 findFlockTarget() {
            // Other live pigeons are looked for in the bounding box grown by 9 horizontally and 5
            // vertically.
            List<PigeonEntity> birds = PigeonEntity.this.m_9236_().m_6443_(PigeonEntity.class,
                PigeonEntity.this.m_20191_().m_82377_(9.0, 5.0, 9.0),
                pigeon -> pigeon != PigeonEntity.this && pigeon.m_6084_());

            // With at least one neighbour, there is an even chance of flying to a random one,
            // aiming up to 1.5 blocks off horizontally and 1 to 3 blocks above it.
            if (!birds.isEmpty() && PigeonEntity.this.m_217043_().m_188499_()) {
                PigeonEntity bird = birds.get(PigeonEntity.this.m_217043_().m_188503_(birds.size()));
                return bird.m_20182_().m_82520_(
                    PigeonEntity.this.m_217043_().m_188500_() * 3.0 - 1.5,
                    1.0 + PigeonEntity.this.m_217043_().m_188500_() * 2.0,
                    PigeonEntity.this.m_217043_().m_188500_() * 3.0 - 1.5);
            }

            // Otherwise the pigeon picks a point up to 4 blocks away horizontally and 1.5 to 4.5
            // blocks above itself. This is always the case when there are no neighbours.
            return PigeonEntity.this.m_20182_().m_82520_(
                PigeonEntity.this.m_217043_().m_188500_() * 8.0 - 4.0,
                1.5 + PigeonEntity.this.m_217043_().m_188500_() * 3.0,
                PigeonEntity.this.m_217043_().m_188500_() * 8.0 - 4.0);
        }
    }
}
