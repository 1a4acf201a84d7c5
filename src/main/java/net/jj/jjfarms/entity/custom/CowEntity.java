/*
 * Adds a milkable cow that keeps a synced cooldown between milkings and gathers into herds around
 * a bull of its own variant. On the server, using a bucket hands back a milk bucket and sets the
 * cooldown, which m_8107_ counts down by one per call and which is written to and read from saved
 * tags. For natural or chunk-generation spawns with no matching bull within 24 blocks, the cow
 * spawns one and returns CattleHerdSpawnData so later members of the same group spawn copy its
 * variant and leader id. The follow goal asks findOrChooseBullLeader for the herd's bull and walks
 * toward it, and that method writes the chosen id into every nearby matching cow.
 */
package net.jj.jjfarms.entity.custom;

import java.util.EnumSet;
import java.util.List;
import java.util.UUID;

import net.jj.jjfarms.entity.ModEntities;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.util.Mth;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;

import org.jetbrains.annotations.Nullable;

public class CowEntity extends AbstractCattleEntity {
    //MEMBERS
    private static final EntityDataAccessor<Integer> MILK_COOLDOWN = SynchedEntityData.m_135353_(CowEntity.class, EntityDataSerializers.f_135028_);

    /**
     * At 20 ticks per second, as getMilkSecondsRemaining assumes, 3600 ticks is three minutes
     * between milkings.
     */
    private static final int NORMAL_MILK_COOLDOWN = 3600;
    /**
     * A pregnant cow waits 1200 ticks, one minute, instead.
     */
    private static final int PREGNANT_MILK_COOLDOWN = 1200;

    /**
     * Id of the bull this cow follows; it stays null until it comes from spawn data or saved tags
     * or is chosen, and another cow's findOrChooseBullLeader call may overwrite it.
     */
    @Nullable
    private UUID herdLeaderUuid;

    //SETUP
    public CowEntity(EntityType<? extends TamableAnimal> entityType, Level level) {
        super(entityType, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return createCattleAttributes(26.0D, 0.22D, 2.0D);
    }

    //GOALS
    @Override
    protected void m_8097_() {
        super.m_8097_();
        // The cooldown starts at 0, so a new cow can be milked at once.
        this.f_19804_.m_135372_(MILK_COOLDOWN, 0);
    }

    @Override
    protected void m_8099_() {
        super.m_8099_();
        // Following the leader has priority 4, ahead of the melee goal at 5, because a lower
        // number wins in the goal selector.
        this.f_21345_.m_25352_(4, new CowFollowBullLeaderGoal());
        this.f_21345_.m_25352_(5, new MeleeAttackGoal(this, 1.05D, true));
        // Retaliation picks whoever hurt the cow as its target, which gives the melee goal
        // something to attack.
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
    }

    @Override
    public void m_8107_() {
        super.m_8107_();
        // Only the server counts down, and the value then reaches clients as synced data; at 0 it
        // stays at 0.
        if (!this.m_9236_().f_46443_ && this.getMilkCooldownTicks() > 0) {
            this.f_19804_.m_135381_(MILK_COOLDOWN, this.getMilkCooldownTicks() - 1);
        }
    }

    //PLAYER INTERACTION
    @Override
    public InteractionResult m_6071_(Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // Only adults holding a bucket are handled here; babies and other items fall through to
        // the superclass interaction.
        if (!this.m_6162_() && stack.m_150930_(Items.f_42446_)) {//bucket
            if (!this.m_9236_().f_46443_) {
                // An unhappy or still-cooling cow swallows the click with CONSUME, so no milk is
                // given and the parent interaction never runs.
                if (!this.hasEnoughHappinessForProduction() || this.getMilkCooldownTicks() > 0) {
                    return InteractionResult.CONSUME;
                }
                ItemStack milk = new ItemStack(Items.f_42455_); //milkBucket
                // In creative mode the bucket is kept and the milk is added on top.
                if (!player.m_150110_().f_35937_) { //player !creative
                    stack.m_41774_(1);
                }

                // If that was the last bucket, the milk takes its place in the hand; otherwise it
                // goes into the inventory, and it is dropped when the inventory refuses it.
                if (stack.m_41619_()) { //bucket empty
                    player.m_21008_(hand, milk);
                } else if (!player.m_150109_().m_36054_(milk)) { //drop milk
                    player.m_36176_(milk, false);
                }
                // Setting the cooldown last means it only starts after milk was actually handed
                // out.
                this.f_19804_.m_135381_(MILK_COOLDOWN, this.isPregnant() ? PREGNANT_MILK_COOLDOWN : NORMAL_MILK_COOLDOWN);
            }
            // Both sides land here, so the result reflects which side the level is on, while only
            // the server has changed any state.
            return InteractionResult.m_19078_(this.m_9236_().f_46443_);
        }

        return super.m_6071_(player, hand);
    }

    @Override
    protected boolean isFemale() {
        return true;
    }

    @Override
    protected boolean supportsCommandModes() {
        return false;
    }

    @Override
    public SpawnGroupData m_6518_(ServerLevelAccessor level, DifficultyInstance difficulty,
                                  MobSpawnType reason, @Nullable SpawnGroupData spawnData,
                                  @Nullable CompoundTag dataTag) {
        SpawnGroupData data = super.m_6518_(level, difficulty, reason, spawnData, dataTag);
        // Later members of a group spawn receive the data returned for an earlier member, copy its
        // variant and leader id, and skip the bull search entirely.
        if (spawnData instanceof CattleHerdSpawnData herdData) {
            this.setVariant(herdData.variant);
            this.herdLeaderUuid = herdData.leaderUuid;
            return data;
        }

        // Spawn-egg, breeding and other reasons never create a bull; findOrChooseBullLeader also
        // assigns this cow a leader when it finds a bull.
        if ((reason == MobSpawnType.NATURAL || reason == MobSpawnType.CHUNK_GENERATION)
                && this.findOrChooseBullLeader() == null) {
            BullEntity leader = this.spawnHerdBull(level);
            if (leader != null) {
                this.herdLeaderUuid = leader.m_20148_();
                // Returning the new spawn data is what lets the rest of this group spawn join the
                // same bull.
                return new CattleHerdSpawnData(this.getVariant(), leader.m_20148_());
            }
        }

        return data;
    }

    //COW
    @Nullable
    private BullEntity spawnHerdBull(ServerLevelAccessor serverLevel) {
        BullEntity bull = ModEntities.BULL.get().m_20615_(serverLevel.m_6018_());
        if (bull == null) {
            return null;
        }

        // Try a few random spots near the cow for a free surface position
        for (int attempt = 0; attempt < 8; attempt++) {
            // Each offset falls in the range -3 to under 3 blocks, for example a random 0.9 gives
            // (0.9 - 0.5) * 6 = 2.4.
            double offsetX = (this.f_19796_.m_188500_() - 0.5D) * 6.0D;
            double offsetZ = (this.f_19796_.m_188500_() - 0.5D) * 6.0D;
            int x = Mth.m_14107_(this.m_20185_() + offsetX);
            int z = Mth.m_14107_(this.m_20189_() + offsetZ);
            int y = serverLevel.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
            BlockPos pos = new BlockPos(x, y, z);
            // The bull is moved to the spot before the checks because the last two of them test
            // its bounding box at that position.
            bull.m_7678_(pos.m_123341_() + 0.5D, pos.m_123342_(), pos.m_123343_() + 0.5D,
                    this.f_19796_.m_188501_() * 360.0F, 0.0F);
            // Both the block and the one above it, and then the bull's box, must pass; after 8
            // failed spots the bull is discarded and null is returned.
            if (serverLevel.m_46859_(pos) && serverLevel.m_46859_(pos.m_7494_())
                    && serverLevel.m_45784_(bull) && !serverLevel.m_46855_(bull.m_20191_())) {
                // The variant is set after m_6518_, so it overrides whatever that call chose and
                // the bull always matches the cow.
                bull.m_6518_(serverLevel, serverLevel.m_6436_(pos), MobSpawnType.MOB_SUMMONED, null, null);
                bull.setVariant(this.getVariant());
                serverLevel.m_7967_(bull);
                return bull;
            }
        }
        return null;
    }

    //UTILITIES
    @Override
    public void m_7380_(CompoundTag compound) {
        super.m_7380_(compound);
        compound.m_128405_("MilkCooldown", this.getMilkCooldownTicks());

        if (this.herdLeaderUuid != null) {
            compound.m_128362_("HerdLeader", this.herdLeaderUuid);
        }
    }

    @Override
    public void m_7378_(CompoundTag compound) {
        super.m_7378_(compound);
        // Negative saved values are clamped to 0, and a missing tag reads as 0, which leaves the
        // cow ready to milk.
        this.f_19804_.m_135381_(MILK_COOLDOWN, Math.max(0, compound.m_128451_("MilkCooldown")));

        // A missing tag clears any leader instead of keeping an old one.
        this.herdLeaderUuid = compound.m_128403_("HerdLeader") ? compound.m_128342_("HerdLeader") : null;
    }

    //UTILITY
    public int getMilkCooldownTicks() {
        return this.f_19804_.m_135370_(MILK_COOLDOWN);
    }

    public int getMilkSecondsRemaining() {
        // Ticks are rounded up to whole seconds, e.g. 21 ticks gives (21 + 19) / 20 = 2 and 20
        // ticks gives 1.
        return Math.max(0, (this.getMilkCooldownTicks() + 19) / 20);
    }

    @Nullable
    private BullEntity findOrChooseBullLeader() {
        AABB area = this.m_20191_().m_82400_(24.0D);
        // Only live adults of this cow's variant count, and the list can contain this cow itself.
        List<CowEntity> nearbyCows = this.m_9236_().m_6443_(CowEntity.class, area, cow -> cow.m_6084_() && !cow.m_6162_() && cow.getVariant() == this.getVariant());
        List<BullEntity> bulls = this.m_9236_().m_6443_(BullEntity.class, area, bull -> bull.m_6084_() && !bull.m_6162_() && bull.getVariant() == this.getVariant());
        // Without a matching bull only this cow's leader is cleared; the other cows keep theirs.
        if (bulls.isEmpty()) {
            this.herdLeaderUuid = null;
            return null;
        }

        // Prefer this cow's leader, then any leader already known to the herd, else a random bull
        BullEntity assigned = this.findLeaderByUuid(bulls, this.herdLeaderUuid);
        // If this cow's own leader is not among the bulls found, the first nearby cow whose leader
        // is present decides.
        if (assigned == null) {
            for (CowEntity cow : nearbyCows) {
                assigned = this.findLeaderByUuid(bulls, cow.herdLeaderUuid);
                if (assigned != null) {
                    break;
                }
            }
        }

        if (assigned == null) {
            // With no known leader present, a bull is picked uniformly at random.
            assigned = bulls.get(this.f_19796_.m_188503_(bulls.size()));
        }
        UUID leaderId = assigned.m_20148_();
        // Writing the same id into every nearby cow makes the herd settle on one bull, so later
        // calls from those cows take the first branch.
        for (CowEntity cow : nearbyCows) {
            cow.herdLeaderUuid = leaderId;
        }
        return assigned;
    }

    @Nullable
    private BullEntity findLeaderByUuid(List<BullEntity> bulls, @Nullable UUID leaderId) {
        if (leaderId == null) {
            return null;
        }

        for (BullEntity bull : bulls) {
            if (bull.m_20148_().equals(leaderId)) {
                return bull;
            }
        }
        return null;
    }

    /**
     * Walks the cow toward its herd bull and stops once it is close.
     */
    private class CowFollowBullLeaderGoal extends Goal {
        @Nullable
        private BullEntity leader;

        CowFollowBullLeaderGoal() {
            // Claiming the MOVE flag keeps this goal from running alongside other movement goals.
            this.m_7021_(EnumSet.of(Goal.Flag.MOVE));
        }

        public boolean m_8036_() {
            // Babies and locked cows never follow, and otherwise only about one check in 8 goes
            // on, which spreads out the costly leader search.
            if (CowEntity.this.m_6162_() || CowEntity.this.isLocked() || CowEntity.this.f_19796_.m_188503_(8) != 0) {
                return false;
            }
            this.leader = CowEntity.this.findOrChooseBullLeader();
            // The goal starts only beyond 3 blocks (9 is 3 squared).
            return this.leader != null && CowEntity.this.m_20280_(this.leader) > 9.0D;
        }

        public boolean m_8045_() {
            // It keeps running until within 2.5 blocks (6.25 is 2.5 squared); the gap to the
            // 3-block start stops it from restarting at once.
            return this.leader != null && this.leader.m_6084_() && !CowEntity.this.m_6162_() &&
                    this.leader.getVariant() == CowEntity.this.getVariant() && CowEntity.this.m_20280_(this.leader) > 6.25D;
        }

        public void m_8037_() {
            if (this.leader != null && this.leader.m_6084_()) {
                // A path to the bull is issued again each tick, so the cow tracks a moving leader
                // at speed 1.05.
                CowEntity.this.m_21573_().m_5624_(this.leader, 1.05D);
            }
        }

        public void m_8041_() {
            this.leader = null;
            // Clearing the leader and stopping navigation leaves the cow still until the next
            // search.
            CowEntity.this.m_21573_().m_26573_();
        }
    }

    /**
     * Spawn data shared by one group spawn, carrying the herd's variant and its bull's id to each
     * later member.
     */
    public static class CattleHerdSpawnData implements SpawnGroupData {
        public final int variant;
        public final UUID leaderUuid;

        public CattleHerdSpawnData(int variant, UUID leaderUuid) {
            this.variant = variant;
            this.leaderUuid = leaderUuid;
        }
    }
}
