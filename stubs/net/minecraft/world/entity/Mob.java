// Stand-in for Minecraft 1.20.1's Mob (not served here): only the members jjfarms calls.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.Map;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.Mth;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.pathfinder.BlockPathTypes;

public abstract class Mob extends LivingEntity {
    public final GoalSelector f_21345_ = new GoalSelector(); // goalSelector
    public final GoalSelector f_21346_ = new GoalSelector(); // targetSelector
    protected LookControl f_21365_; // lookControl
    protected MoveControl f_21342_; // moveControl
    protected PathNavigation f_21344_; // navigation
    private LivingEntity target;
    private int ambientSoundTime;
    private final Map<BlockPathTypes, Float> pathfindingMalus = new EnumMap<>(BlockPathTypes.class);

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        this.f_21365_ = new LookControl(this);
        this.f_21342_ = new MoveControl(this);
        this.f_21344_ = this.m_6037_(level);
        if (level != null && !level.f_46443_) {
            this.m_8099_();
        }
    }

    public static AttributeSupplier.Builder m_21552_() { // createMobAttributes
        return LivingEntity.m_21183_().m_22268_(Attributes.f_22277_, 16.0D).m_22268_(Attributes.f_22282_, 0.0D);
    }

    protected void m_8099_() { // registerGoals
    }

    protected PathNavigation m_6037_(Level level) { // createNavigation
        return new PathNavigation(this, level);
    }

    public PathNavigation m_21573_() { // getNavigation
        return this.f_21344_;
    }

    public LookControl m_21563_() { // getLookControl
        return this.f_21365_;
    }

    public MoveControl m_21566_() { // getMoveControl
        return this.f_21342_;
    }

    public LivingEntity m_5448_() { // getTarget
        return this.target;
    }

    public void m_6710_(LivingEntity target) { // setTarget
        this.target = target;
    }

    public int m_8132_() { // getMaxHeadXRot
        return 40;
    }

    /** Walking speed set by the move control; like Minecraft it is also the forward input for travel. */
    @Override
    public void m_7910_(float speed) { // setSpeed
        super.m_7910_(speed);
        this.f_20902_ = speed;
    }

    public void m_21441_(BlockPathTypes type, float malus) { // setPathfindingMalus
        this.pathfindingMalus.put(type, malus);
    }

    public void m_6863_(boolean baby) { // setBaby
    }

    public void m_8035_() { // ate
    }

    public boolean m_6573_(Player player) { // canBeLeashed
        return !(this instanceof Enemy);
    }

    public boolean m_6914_(LevelReader level) { // checkSpawnObstruction
        return !level.m_46855_(this.m_20191_()) && level.m_45784_(this);
    }

    public SpawnGroupData m_6518_(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType reason, SpawnGroupData spawnData, CompoundTag dataTag) { // finalizeSpawn
        return spawnData;
    }

    /** A right-click by a player: the mob's own reaction (mobInteract), else the plain entity's. */
    @Override
    public InteractionResult m_6096_(Player player, InteractionHand hand) { // interact
        if (!this.m_6084_()) {
            return InteractionResult.PASS;
        }
        InteractionResult result = this.m_6071_(player, hand);
        return result == InteractionResult.SUCCESS || result == InteractionResult.CONSUME ? result : super.m_6096_(player, hand);
    }

    protected InteractionResult m_6071_(Player player, InteractionHand hand) { // mobInteract
        return InteractionResult.PASS;
    }

    public boolean m_7327_(Entity target) { // doHurtTarget
        float damage = (float) this.m_21133_(Attributes.f_22281_);
        float knockback = (float) this.m_21133_(Attributes.f_22282_);
        boolean hurt = target.m_6469_(this.m_269291_().m_269333_(this), damage);
        if (hurt && knockback > 0.0F && target instanceof LivingEntity living) {
            float yRot = this.m_146908_() * ((float) Math.PI / 180.0F);
            living.m_147240_(knockback * 0.5F, Mth.m_14031_(yRot), -Math.cos(yRot));
            this.m_20256_(this.m_20184_().m_82542_(0.6D, 1.0D, 0.6D));
        }
        return hurt;
    }

    protected SoundEvent m_7515_() { // getAmbientSound
        return null;
    }

    public int m_8100_() { // getAmbientSoundInterval
        return 80;
    }

    /** Plays the ambient sound now and then, as often as getAmbientSoundInterval says. */
    @Override
    public void m_6075_() { // baseTick
        super.m_6075_();
        if (this.m_6084_() && this.f_19796_.m_188503_(1000) < this.ambientSoundTime++) {
            this.ambientSoundTime = -this.m_8100_();
            SoundEvent sound = this.m_7515_();
            if (sound != null) {
                this.m_5496_(sound, this.m_6121_(), this.m_6100_());
            }
        }
    }

    /**
     * The server side of the AI: target and goal selectors (a full pass every other tick, the goals that need it in between),
     * then the navigation, customServerAiStep, and the move and look controls.
     */
    @Override
    protected final void m_6140_() { // serverAiStep
        if ((this.f_19797_ + this.m_19879_()) % 2 != 0 && this.f_19797_ > 1) {
            this.f_21346_.tickRunningGoals(false);
            this.f_21345_.tickRunningGoals(false);
        } else {
            this.f_21346_.tick();
            this.f_21345_.tick();
        }
        this.f_21344_.m_7638_();
        this.m_8024_();
        this.f_21342_.m_8126_();
        this.f_21365_.m_8128_();
    }

    protected void m_8024_() { // customServerAiStep
    }
}
