/*
 * Adds flock alarm and jukebox dancing to the ChickenEntity base. When damage first puts a bird
 * into hurt panic, alertNearbyFlock gathers nearby guinea fowl, settles one shared leader UUID and
 * starts each bird's alert. Each alert sets the synced scream timer and starts the panic, and
 * GuineaFowlFlockGoal then walks the followers toward that leader. Separately, updateDanceState
 * looks for a playing jukebox and holds the bird in place under the synced DANCING flag while
 * canDanceNow allows it. Night lock overrides both: the update in m_8107_ clears dancing,
 * screaming and the call cooldown, and the animation, movement-lock and goal checks all give way
 * to it.
 */
package net.jj.jjfarms.entity.custom;

import java.util.EnumSet;
import java.util.List;
import java.util.UUID;

import net.jj.jjfarms.entity.ModEntities;
import net.jj.jjfarms.item.ModItems;
import net.jj.jjfarms.sound.ModSounds;
import net.jj.jjfarms.util.GuineaFowlEggHelper;
import net.jj.jjfarms.util.ModAdvancementHelper;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.JukeboxBlockEntity;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.core.animation.RawAnimation;

public class GuineaFowlEntity extends ChickenEntity {
	/**
	 * Variant ids run from 0 to 3; VARIANT_COUNT is what getVariantCount reports, and
	 * getNaturalVariantForBiome picks among the four.
	 */
	public static final int VARIANT_DEFAULT = 0;
	public static final int VARIANT_BLACK = 1;
	public static final int VARIANT_WHITE = 2;
	public static final int VARIANT_VULTURINA = 3;
	public static final int VARIANT_COUNT = 4;
	/**
	 * Reach in blocks for the jukebox scan, the cached-jukebox range check and the advancement
	 * player search; the scan's vertical reach is a fixed 3.
	 */
	private static final int DANCE_RADIUS = 8;
	private static final double FLOCK_RADIUS = 10.0D;
	/**
	 * Base alert length passed to startFlockHurtPanic; each bird adds its own random offset on top
	 * of it.
	 */
	private static final int FLOCK_ALERT_TICKS = 90;
	/**
	 * Value the scream timer is reset to; the server update lowers it by one per call, so a scream
	 * lasts 8 calls unless night lock zeroes it first.
	 */
	private static final int SCREAM_TICKS = 8;
	private static final RawAnimation SCREAM = RawAnimation.begin().thenPlay("animation.scream");
	private static final RawAnimation RUN_ALERT = RawAnimation.begin().thenLoop("animation.run_alert");
	private static final RawAnimation DANCE = RawAnimation.begin().thenLoop("animation.dance");
	/**
	 * Kept in synced entity data so isScreaming, which drives the SCREAM animation and the
	 * movement lock, reads the same timer on both sides.
	 */
	private static final EntityDataAccessor<Integer> SCREAM_TIMER =
			SynchedEntityData.m_135353_(GuineaFowlEntity.class, EntityDataSerializers.f_135028_);
	/**
	 * Synced like SCREAM_TIMER; it is written only through setDancing and read by isDancing for
	 * the DANCE animation and the movement lock.
	 */
	private static final EntityDataAccessor<Boolean> DANCING =
			SynchedEntityData.m_135353_(GuineaFowlEntity.class, EntityDataSerializers.f_135035_);
	/**
	 * Shared leader of this bird's flock, written to every member by the leader lookups and saved
	 * under FlockLeader; it is null until a leader is chosen, or after the no-argument lookup
	 * finds no birds nearby.
	 */
	@Nullable
	private UUID flockLeaderUuid;
	/**
	 * Jukebox the bird last danced to; findPlayingJukebox checks it before paying for a full area
	 * scan.
	 */
	@Nullable
	private BlockPos danceJukeboxPos;
	/**
	 * Countdown between full jukebox scans: it is set to 20 after each scan and to 0 when the
	 * cached jukebox is lost, so the next call scans at once.
	 */
	private int danceScanCooldown;
	/**
	 * Counts down only while hurt panicking, and is held at 0 otherwise; each alert call resets it
	 * to 180 plus a random extra.
	 */
	private int alertSoundCooldown;

	public GuineaFowlEntity(EntityType<? extends ChickenEntity> entityType, Level level) {
		super(entityType, level);
	}

	public static AttributeSupplier.Builder createAttributes() {
		return TamableAnimal.m_21183_()
				.m_22268_(Attributes.f_22276_, 6.0D)
				.m_22268_(Attributes.f_22279_, 0.27D)
				.m_22268_(Attributes.f_22277_, 24.0D)
				.m_22268_(Attributes.f_22281_, 1.0D)
				.m_22268_(Attributes.f_22282_, 0.30D);
	}

	/**
	 * Registers both synced values with defaults of 0 and false after the parent's entries; the
	 * accessors must be registered here before any get or set on them.
	 */
	@Override
	protected void m_8097_() {
		super.m_8097_();
		this.f_19804_.m_135372_(SCREAM_TIMER, 0);
		this.f_19804_.m_135372_(DANCING, false);
	}

	@Override
	protected void m_8099_() {
		super.m_8099_();
		// Priority 1 is added after the parent's goals; the goal claims MOVE, so it competes with
		// other movement goals for control.
		this.f_21345_.m_25352_(1, new GuineaFowlFlockGoal());
	}

	@Override
	public void m_8107_() {
		super.m_8107_();
		// All custom state below is changed only on the server; the level's f_46443_ flag skips it
		// elsewhere.
		if (this.m_9236_().f_46443_) {
			return;
		}
		// Night lock wins over everything: it clears the dance, the scream and the call cooldown
		// on every call while it lasts.
		if (this.isNightLocked()) {
			this.stopCustomActivityForSleep();
			return;
		}

		// Stops at 0, so a timer of 8 reaches 0 after eight calls and then stays there.
		if (this.f_19804_.m_135370_(SCREAM_TIMER) > 0) {
			this.f_19804_.m_135381_(SCREAM_TIMER, this.f_19804_.m_135370_(SCREAM_TIMER) - 1);
		}

		this.updateDanceState();
		this.tickAlertSounds();
	}

	@Override
	public boolean m_6469_(DamageSource source, float amount) {
		// Panic state is read before the parent handles the hit so the flock alarm fires only on
		// the change into hurt panic; further hits during the same panic don't alert again.
		boolean wasAlert = this.isHurtPanicking();
		boolean hurt = super.m_6469_(source, amount);
		if (hurt && !this.m_9236_().f_46443_ && !wasAlert && this.isHurtPanicking()) {
			this.stopDancing(true);
			this.f_19804_.m_135381_(SCREAM_TIMER, SCREAM_TICKS);
			alertNearbyFlock();
		}
		return hurt;
	}

	private void alertNearbyFlock() {
		// The search result may not contain this bird, so it is appended to make sure the hurt
		// bird also gets its alert and sound.
		List<GuineaFowlEntity> flock = this.getNearbyFlock(FLOCK_RADIUS);
		if (!flock.contains(this)) {
			flock.add(this);
		}

		// The list overload never returns null here, because the list holds at least this bird.
		GuineaFowlEntity leader = this.findOrChooseFlockLeader(flock);
		UUID leaderUuid = leader.m_20148_();
		for (GuineaFowlEntity bird : flock) {
			// Only the bird that was hit calls out at once; the others wait for their randomized
			// cooldown in tickAlertSounds.
			bird.startFlockAlert(leaderUuid, FLOCK_ALERT_TICKS + bird.m_217043_().m_188503_(30), bird == this);
		}
	}

	private void startFlockAlert(UUID leaderUuid, int ticks, boolean immediateSound) {
		this.flockLeaderUuid = leaderUuid;
		// An alert cancels any dance and forgets the jukebox, so dancing must be found again by a
		// fresh scan.
		this.stopDancing(true);
		this.f_19804_.m_135381_(SCREAM_TIMER, SCREAM_TICKS);

		// Randomize the next call so the flock does not call in sync.
		this.alertSoundCooldown = this.f_19796_.m_188503_(40);
		this.startFlockHurtPanic(ticks);
		if (immediateSound) {
			this.playAlertSound();
		}
	}

	@Override
	protected int getVariantCount() {
		return VARIANT_COUNT;
	}

	@Override
	protected String getCommandDisplayName() {
		return "Guinea Fowl";
	}

	@Override
	protected EntityType<? extends ChickenEntity> getOffspringType() {
		return ModEntities.GUINEA_FOWL.get();
	}

	@Override
	protected ItemStack createEggStack(@Nullable ChickenEntity male) {
		return GuineaFowlEggHelper.createEggStack(this, male instanceof GuineaFowlEntity guineaFowl ? guineaFowl : null);
	}

	/**
	 * Checks substrings in a fixed order and the first match wins. Because && binds tighter than
	 * ||, any name containing "snow" is white, while "grove" counts only without "mangrove". For
	 * example, "mangrove_swamp" skips white and becomes black through "swamp".
	 */
	@Override
	protected int getNaturalVariantForBiome(String biome) {
		if (biome.contains("savanna") || biome.contains("jungle")) {
			return VARIANT_VULTURINA;
		}

		if (biome.contains("snow") || biome.contains("grove") && !biome.contains("mangrove")) {
			return VARIANT_WHITE;
		}

		if (biome.contains("dark_forest") || biome.contains("swamp")) {
			return VARIANT_BLACK;
		}

		return VARIANT_DEFAULT;
	}

	@Override
	protected boolean usesRoosterCrow() {
		return false;
	}

	@Override
	protected SoundEvent getAdultAmbientSound() {
		return ModSounds.GUINEA_FOWL_AMBIENT.get();
	}

	@Override
	protected SoundEvent getBabyAmbientSound() {
		return ModSounds.GUINEA_FOWL_BABY_AMBIENT.get();
	}

	@Override
	protected SoundEvent m_7975_(DamageSource damageSource) {
		return ModSounds.GUINEA_FOWL_HURT.get();
	}

	@Override
	protected SoundEvent m_5592_() {
		return ModSounds.GUINEA_FOWL_DEATH.get();
	}

	@Override
	protected void m_7472_(DamageSource source, int lootingMultiplier, boolean allowDrops) {
		super.m_7472_(source, lootingMultiplier, allowDrops);
		if (!this.m_6162_()) {
			this.m_19983_(new ItemStack(ModItems.PCARNE.get(), 1));
			this.m_19983_(new ItemStack(Items.f_42402_, 1 + this.f_19796_.m_188503_(2 + lootingMultiplier)));
		}
	}

	@Override
	public int m_8100_() {
		return 260;
	}

	/**
	 * Movement is held during a scream that is not part of hurt panic, or during a dance that
	 * canDanceNow still permits; it is never held while night locked.
	 */
	@Override
	protected boolean shouldLockMovementForCustomState() {
		return !this.isNightLocked()
				&& ((!this.isHurtPanicking() && this.isScreaming())
				|| (this.isDancing() && this.canDanceNow()));
	}

	/**
	 * Uses the same order as the movement lock: a scream outside panic beats dancing, and null
	 * means no custom animation, including during night lock.
	 */
	@Nullable
	@Override
	protected RawAnimation getCustomPriorityAnimation() {
		if (this.isNightLocked()) {
			return null;
		}
		if (!this.isHurtPanicking() && this.isScreaming()) {
			return SCREAM;
		}
		return this.isDancing() ? DANCE : null;
	}

	@Override
	protected RawAnimation getRunAnimation() {
		return this.isHurtPanicking() ? RUN_ALERT : super.getRunAnimation();
	}

	public boolean isScreaming() {
		return this.f_19804_.m_135370_(SCREAM_TIMER) > 0;
	}

	public boolean isDancing() {
		return this.f_19804_.m_135370_(DANCING);
	}

	/**
	 * Writes only when the value changes, so an unchanged flag does not cause a synced-data
	 * update.
	 */
	private void setDancing(boolean dancing) {
		if (this.isDancing() != dancing) {
			this.f_19804_.m_135381_(DANCING, dancing);
		}
	}

	private void updateDanceState() {
		BlockPos playingJukebox = this.findPlayingJukebox();
		// The jukebox is forgotten only when none was found; if dancing is merely disallowed, for
		// example during eating, the position is kept so the dance can resume when allowed.
		if (playingJukebox == null || !this.canDanceNow()) {
			this.stopDancing(playingJukebox == null);
			return;
		}

		this.danceJukeboxPos = playingJukebox.m_7949_();
		// Stops navigation and clears the horizontal motion while keeping f_82480_, so the bird
		// stays in place without losing that motion component.
		this.m_21573_().m_26573_();
		this.m_20334_(0.0D, this.m_20184_().f_82480_, 0.0D);
		this.setDancing(true);

		// The advancement is granted on every 20th value of f_19797_ to each player inside the
		// bird's box inflated by DANCE_RADIUS.
		if (this.f_19797_ % 20 == 0) {
			for (Player player : this.m_9236_().m_45976_(Player.class, this.m_20191_().m_82400_(DANCE_RADIUS))) {
				ModAdvancementHelper.award(player, "botando_pra_quebrar", "pigeon_danced");
			}
		}
	}

	/**
	 * Only a non-m_6162_ bird that is idle in wander mode may dance. Water, airborne falls, night,
	 * panic, eating, sitting, nest duty or an m_5448_ target each block it.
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
		// The cached jukebox is checked first. If it is out of range or no longer playing, it is
		// dropped and the cooldown is zeroed so the scan below runs in the same call.
		if (this.danceJukeboxPos != null) {
			if (this.isWithinDanceRange(this.danceJukeboxPos) && this.isPlayingJukebox(this.danceJukeboxPos)) {
				return this.danceJukeboxPos;
			}
			this.danceJukeboxPos = null;
			this.danceScanCooldown = 0;
		}

		// The cooldown is decremented after it is compared. With a value of 20, the next 20 calls
		// return null and the 21st scans.
		if (this.danceScanCooldown-- > 0) {
			return null;
		}
		this.danceScanCooldown = 20;

		BlockPos origin = this.m_20183_();
		// Covers ±8 blocks horizontally and ±3 vertically around the bird, and returns the first
		// playing jukebox in iteration order.
		for (BlockPos pos : BlockPos.m_121940_(origin.m_7918_(-DANCE_RADIUS, -3, -DANCE_RADIUS), origin.m_7918_(DANCE_RADIUS, 3, DANCE_RADIUS))) {
			if (this.isPlayingJukebox(pos)) {
				return pos.m_7949_();
			}
		}
		return null;
	}

	/**
	 * Uses the same bounds as the scan box, so a cached jukebox is dropped once it leaves the area
	 * a scan would cover.
	 */
	private boolean isWithinDanceRange(BlockPos pos) {
		BlockPos origin = this.m_20183_();
		return Math.abs(pos.m_123341_() - origin.m_123341_()) <= DANCE_RADIUS
				&& Math.abs(pos.m_123342_() - origin.m_123342_()) <= 3
				&& Math.abs(pos.m_123343_() - origin.m_123343_()) <= DANCE_RADIUS;
	}

	private boolean isPlayingJukebox(BlockPos pos) {
		return this.m_9236_().m_7702_(pos) instanceof JukeboxBlockEntity jukebox && jukebox.m_272025_();
	}

	private void stopDancing(boolean forgetJukebox) {
		this.setDancing(false);
		if (forgetJukebox) {
			this.danceJukeboxPos = null;
		}
	}

	private void stopCustomActivityForSleep() {
		this.stopDancing(true);
		this.f_19804_.m_135381_(SCREAM_TIMER, 0);
		this.alertSoundCooldown = 0;
	}

	/**
	 * While panicking, a cooldown of 0 plays a call on this call; after that the 180-plus-random
	 * cooldown counts down one per call. Outside panic the cooldown is held at 0.
	 */
	private void tickAlertSounds() {
		if (this.isNightLocked() || !this.isHurtPanicking()) {
			this.alertSoundCooldown = 0;
			return;
		}
		if (this.alertSoundCooldown-- <= 0) {
			this.playAlertSound();
			this.alertSoundCooldown = 180 + this.f_19796_.m_188503_(60);
		}
	}

	private void playAlertSound() {
		// Night lock silences the call even when the hurt bird requests an immediate sound.
		if (this.isNightLocked()) {
			return;
		}
		// Quiet alarm call with slightly randomized volume and pitch.
		this.m_5496_(ModSounds.GUINEA_FOWL_SCREAM.get(), 0.12F + this.f_19796_.m_188501_() * 0.06F, 1.05F + this.f_19796_.m_188501_() * 0.08F);
	}

	private List<GuineaFowlEntity> getNearbyFlock(double radius) {
		// Searches this bird's bounding box inflated by radius and keeps only birds passing
		// m_6084_, so the result includes this bird when it passes.
		return this.m_9236_().m_6443_(GuineaFowlEntity.class, this.m_20191_().m_82400_(radius), entity -> entity.m_6084_());
	}

	@Nullable
	private GuineaFowlEntity findOrChooseFlockLeader() {
		List<GuineaFowlEntity> flock = this.getNearbyFlock(FLOCK_RADIUS);
		if (flock.isEmpty()) {
			this.flockLeaderUuid = null;
			return null;
		}

		GuineaFowlEntity current = this.findLeaderByUuid(flock, this.flockLeaderUuid);
		if (current == null) {
			for (GuineaFowlEntity bird : flock) {
				current = this.findLeaderByUuid(flock, bird.flockLeaderUuid);
				if (current != null) {
					break;
				}
			}
		}

		if (current == null) {
			current = this.chooseLeader(flock);
		}

		UUID leaderUuid = current.m_20148_();
		for (GuineaFowlEntity bird : flock) {
			bird.flockLeaderUuid = leaderUuid;
		}
		return current;
	}

	/**
	 * Leader choice follows a fixed order: this bird's remembered leader if it is in the list,
	 * else the first remembered leader of any member that is present, else a random member. The
	 * winner's UUID is then written to every member so the whole list agrees.
	 */
	private GuineaFowlEntity findOrChooseFlockLeader(List<GuineaFowlEntity> flock) {
		GuineaFowlEntity current = this.findLeaderByUuid(flock, this.flockLeaderUuid);
		if (current == null) {
			for (GuineaFowlEntity bird : flock) {
				current = this.findLeaderByUuid(flock, bird.flockLeaderUuid);
				if (current != null) {
					break;
				}
			}
		}
		if (current == null) {
			current = this.chooseLeader(flock);
		}
		UUID leaderUuid = current.m_20148_();
		for (GuineaFowlEntity bird : flock) {
			bird.flockLeaderUuid = leaderUuid;
		}
		return current;
	}

	/**
	 * The list must not be empty; both callers ensure it holds at least one bird.
	 */
	private GuineaFowlEntity chooseLeader(List<GuineaFowlEntity> flock) {
		return flock.get(this.f_19796_.m_188503_(flock.size()));
	}

	@Nullable
	private GuineaFowlEntity findLeaderByUuid(List<GuineaFowlEntity> flock, @Nullable UUID leaderUuid) {
		if (leaderUuid == null) {
			return null;
		}
		for (GuineaFowlEntity bird : flock) {
			if (bird.m_20148_().equals(leaderUuid)) {
				return bird;
			}
		}
		return null;
	}

	@Override
	public void m_7380_(CompoundTag tag) {
		super.m_7380_(tag);
		// The key is written only when a leader is set; loading treats a missing key as no leader.
		if (this.flockLeaderUuid != null) {
			tag.m_128362_("FlockLeader", this.flockLeaderUuid);
		}
	}

	@Override
	public void m_7378_(CompoundTag tag) {
		super.m_7378_(tag);
		this.flockLeaderUuid = tag.m_128403_("FlockLeader") ? tag.m_128342_("FlockLeader") : null;
		// Scream, dance, jukebox cache and cooldowns are not saved and are reset on load; only the
		// leader UUID carries over.
		this.f_19804_.m_135381_(SCREAM_TIMER, 0);
		this.setDancing(false);
		this.danceJukeboxPos = null;
		this.danceScanCooldown = 0;
		this.alertSoundCooldown = 0;
	}

	/**
	 * Walks a follower toward the flock leader, claiming the MOVE flag while it runs.
	 */
	private class GuineaFowlFlockGoal extends Goal {
		@Nullable
		private GuineaFowlEntity leader;

		GuineaFowlFlockGoal() {
			this.m_7021_(EnumSet.of(Goal.Flag.MOVE));
		}

		@Override
		public boolean m_8036_() {
			if (GuineaFowlEntity.this.isNightLocked()) {
				return false;
			}

			// Hurt panic overrides the usual gates. Outside panic, a scream, m_21824_, a
			// non-wander mode, sitting or a pending nest deposit each prevent the start.
			boolean alert = GuineaFowlEntity.this.isHurtPanicking();
			if (!alert && GuineaFowlEntity.this.isScreaming()) {
				return false;
			}
			if (!alert && (GuineaFowlEntity.this.m_21824_()
					|| GuineaFowlEntity.this.getCommandMode() != MODE_WANDER
					|| GuineaFowlEntity.this.isManuallySitting()
					|| GuineaFowlEntity.this.hasScheduledNestEggDeposit())) {
				return false;
			}
			// The lookup also rewrites the shared leader for the whole flock. The leader itself
			// never starts this goal, and the m_20280_ threshold is 4.0 when alert or 9.0
			// otherwise.
			this.leader = GuineaFowlEntity.this.findOrChooseFlockLeader();
			return this.leader != null && this.leader != GuineaFowlEntity.this && GuineaFowlEntity.this.m_20280_(this.leader) > (alert ? 4.0D : 9.0D);
		}

		/**
		 * Continuing is looser than starting: outside panic, sitting and nest deposits are not
		 * rechecked, and the threshold is 4.0 in both states. So a calm follower that started
		 * above 9.0 keeps following until m_20280_ drops to 4.0.
		 */
		@Override
		public boolean m_8045_() {
			if (GuineaFowlEntity.this.isNightLocked()) {
				return false;
			}

			// Re-elects when there is no leader or the leader no longer passes m_6084_.
			if (this.leader == null || !this.leader.m_6084_()) {
				this.leader = GuineaFowlEntity.this.findOrChooseFlockLeader();
			}
			return this.leader != null
					&& this.leader.m_6084_()
					&& this.leader != GuineaFowlEntity.this
					&& (GuineaFowlEntity.this.isHurtPanicking() || !GuineaFowlEntity.this.isScreaming())
					&& (GuineaFowlEntity.this.isHurtPanicking() || (!GuineaFowlEntity.this.m_21824_()
					&& GuineaFowlEntity.this.getCommandMode() == MODE_WANDER))
					&& GuineaFowlEntity.this.m_20280_(this.leader) > 4.0D;
		}

		@Override
		public void m_8037_() {
			if (this.leader == null || !this.leader.m_6084_()) {
				this.leader = GuineaFowlEntity.this.findOrChooseFlockLeader();
			}
			if (this.leader != null && this.leader != GuineaFowlEntity.this) {
				// Moves faster while hurt panicking, at 1.65 against 1.08.
				GuineaFowlEntity.this.m_21573_().m_5624_(this.leader, GuineaFowlEntity.this.isHurtPanicking() ? 1.65D : 1.08D);
			}
		}

		@Override
		public void m_8041_() {
			// Clears the leader and stops navigation, so a fresh start re-runs the leader lookup.
			this.leader = null;
			GuineaFowlEntity.this.m_21573_().m_26573_();
		}
	}
}
