// Stand-in for Minecraft 1.20.1's LivingEntity (not served here): only the members jjfarms calls.
package net.minecraft.world.entity;

import com.mojang.datafixers.util.Pair;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDeathEvent;

/**
 * Imitates Minecraft's LivingEntity: health lives in synched data and is clamped to the max-health
 * attribute, tick runs item use and then aiStep, which turns the movement inputs into travel, and
 * hurt leads on to actuallyHurt, knockback, sounds and die.
 */
public abstract class LivingEntity extends Entity {
    private static final EntityDataAccessor<Float> f_20961_ = SynchedEntityData.m_135353_(LivingEntity.class, EntityDataSerializers.f_135029_); // DATA_HEALTH_ID

    private final AttributeMap attributes;
    /**
     * Effects are only stored here and never counted down or removed, unlike Minecraft, whose
     * living tick updates them and drops expired ones.
     */
    private final Map<MobEffect, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private ItemStack mainHandItem = ItemStack.f_41583_;
    private ItemStack offhandItem = ItemStack.f_41583_;
    private ItemStack useItem = ItemStack.f_41583_;
    private InteractionHand usedItemHand = InteractionHand.MAIN_HAND;
    private boolean usingItem;
    private int useItemRemaining;
    public float f_20883_; // yBodyRot
    public float f_20884_; // yBodyRotO
    public float f_20885_; // yHeadRot
    public float f_20886_; // yHeadRotO
    public float f_20900_; // xxa
    public float f_20901_; // yya
    public float f_20902_; // zza
    protected boolean f_20899_; // jumping
    public int f_20916_; // hurtTime
    public int f_20919_; // deathTime
    protected boolean f_20890_; // dead
    private float speed;
    private int noJumpDelay;
    private float lastHurt;
    private LivingEntity lastHurtByMob;
    private int lastHurtByMobTimestamp;
    protected Player f_20888_; // lastHurtByPlayer
    protected int f_20889_; // lastHurtByPlayerTime

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        this.attributes = new AttributeMap(DefaultAttributes.m_22297_(type));
        this.m_21153_(this.m_21233_());
        this.f_20883_ = (float) (Math.random() * (Math.PI * 2.0D));
        this.f_20885_ = this.m_146908_();
    }

    public static AttributeSupplier.Builder m_21183_() { // createLivingAttributes
        return AttributeSupplier.m_22244_().m_22266_(Attributes.f_22276_).m_22266_(Attributes.f_22278_).m_22266_(Attributes.f_22279_);
    }

    @Override
    protected void m_8097_() { // defineSynchedData
        // Only health is defined here, while Minecraft's LivingEntity also defines entries such as
        // its living flags and effect colour.
        this.f_19804_.m_135372_(f_20961_, 1.0F);
    }

    // ---- attributes and health

    public AttributeInstance m_21051_(Attribute attribute) { // getAttribute
        return attributes.m_22146_(attribute);
    }

    public double m_21133_(Attribute attribute) { // getAttributeValue
        return attributes.m_22181_(attribute);
    }

    public double m_21172_(Attribute attribute) { // getAttributeBaseValue
        return attributes.m_22185_(attribute);
    }

    public float m_21223_() { // getHealth
        return this.f_19804_.m_135370_(f_20961_);
    }

    public void m_21153_(float health) { // setHealth
        this.f_19804_.m_135381_(f_20961_, Mth.m_14036_(health, 0.0F, this.m_21233_()));
    }

    public final float m_21233_() { // getMaxHealth
        return (float) this.m_21133_(Attributes.f_22276_);
    }

    public void m_5634_(float amount) { // heal
        // No Forge LivingHealEvent is fired first, unlike Forge, where a cancelled event stops the
        // heal.
        float health = this.m_21223_();
        if (health > 0.0F) this.m_21153_(health + amount);
    }

    public boolean m_21224_() { // isDeadOrDying
        return this.m_21223_() <= 0.0F;
    }

    @Override
    public boolean m_6084_() { // isAlive
        return !this.m_213877_() && this.m_21223_() > 0.0F;
    }

    @Override
    public boolean m_6087_() { // isPickable
        return !this.m_213877_();
    }

    public boolean m_6162_() { // isBaby
        return false;
    }

    public float m_6134_() { // getScale
        return this.m_6162_() ? 0.5F : 1.0F;
    }

    public RandomSource m_217043_() { // getRandom
        return this.f_19796_;
    }

    // ---- ticking and movement

    @Override
    public void m_8119_() { // tick
        super.m_8119_();
        this.updatingUsingItem();
        if (!this.m_213877_()) this.m_8107_();
    }

    @Override
    public void m_6075_() { // baseTick
        this.f_20884_ = this.f_20883_;
        this.f_20886_ = this.f_20885_;
        // This base tick leaves out Minecraft's suffocation, drowning and effect updates.
        super.m_6075_();
        if (this.f_20916_ > 0) this.f_20916_--;
        if (this.f_20889_ > 0) {
            this.f_20889_--;
        } else {
            this.f_20888_ = null;
        }
        if (this.m_21224_() && !this.m_213877_()) this.m_6153_();
    }

    /** Twenty ticks after death the body is removed, as in vanilla. */
    protected void m_6153_() { // tickDeath
        this.f_20919_++;
        // The body is discarded here, while Minecraft removes it with the KILLED reason and sends
        // the death-poof event.
        if (this.f_20919_ >= 20 && !this.m_9236_().f_46443_) this.m_146870_();
    }

    public void m_8107_() { // aiStep
        if (this.noJumpDelay > 0) this.noJumpDelay--;
        if (this.m_21224_()) {
            this.f_20899_ = false;
            this.f_20900_ = 0.0F;
            this.f_20902_ = 0.0F;
        } else if (!this.m_9236_().f_46443_) {
            this.m_6140_();
        }
        if (this.f_20899_) {
            if (this.m_20069_()) {
                this.m_20256_(this.m_20184_().m_82520_(0.0D, 0.04D, 0.0D));
            } else if (this.m_20096_() && this.noJumpDelay == 0) {
                this.m_6135_();
                this.noJumpDelay = 10;
            }
        } else {
            this.noJumpDelay = 0;
        }
        this.f_20900_ *= 0.98F;
        this.f_20902_ *= 0.98F;
        Vec3 input = new Vec3(this.f_20900_, this.f_20901_, this.f_20902_);
        if (this.m_6084_() && !this.m_20159_()) {
            if (this.m_6688_() instanceof Player player) {
                this.travelRidden(player, input);
            } else {
                this.m_7023_(input);
            }
        }
    }

    /** The server-side AI step; mobs run their goals here. */
    protected void m_6140_() { // serverAiStep
    }

    private void travelRidden(Player player, Vec3 input) {
        Vec3 ridden = this.m_274312_(player, input);
        this.m_274498_(player, ridden);
        this.m_7910_(this.m_245547_(player));
        this.m_7023_(ridden);
    }

    protected void m_274498_(Player player, Vec3 input) { // tickRidden
    }

    protected Vec3 m_274312_(Player player, Vec3 input) { // getRiddenInput
        return input;
    }

    protected float m_245547_(Player player) { // getRiddenSpeed
        return this.m_6113_();
    }

    /** Vanilla's walking: gravity, friction and the entity's speed applied to its input, then move. */
    public void m_7023_(Vec3 input) { // travel
        double gravity = this.m_20068_() ? 0.0D : 0.08D;
        if (this.m_20069_()) {
            this.m_19920_(0.02F, input);
            this.m_6478_(MoverType.SELF, this.m_20184_());
            Vec3 motion = this.m_20184_().m_82490_(0.8D);
            this.m_20334_(motion.f_82479_, motion.f_82480_ - gravity / 16.0D, motion.f_82481_);
            return;
        }
        float friction = this.m_20096_() ? 0.6F * 0.91F : 0.91F;
        // Ground friction is fixed at 0.6 here, while Minecraft reads the friction of the block
        // under the entity, so ice and slime feel like any other block.
        float moveSpeed = this.m_20096_() ? this.m_6113_() * (0.21600002F / (friction * friction * friction)) : 0.02F;
        this.m_19920_(moveSpeed, input);
        this.m_6478_(MoverType.SELF, this.m_20184_());
        Vec3 motion = this.m_20184_();
        this.m_20334_(motion.f_82479_ * friction, (motion.f_82480_ - gravity) * 0.98D, motion.f_82481_ * friction);
    }

    public void m_19920_(float amount, Vec3 input) { // moveRelative
        double length = input.m_82556_();
        if (length < 1.0E-7D) return;
        Vec3 scaled = (length > 1.0D ? input.m_82541_() : input).m_82490_(amount);
        float sin = Mth.m_14031_(this.m_146908_() * ((float) Math.PI / 180.0F));
        float cos = Mth.m_14089_(this.m_146908_() * ((float) Math.PI / 180.0F));
        this.m_20256_(this.m_20184_().m_82520_(scaled.f_82479_ * cos - scaled.f_82481_ * sin, scaled.f_82480_,
                scaled.f_82481_ * cos + scaled.f_82479_ * sin));
    }

    protected void m_6135_() { // jumpFromGround
        Vec3 motion = this.m_20184_();
        this.m_20334_(motion.f_82479_, 0.42D, motion.f_82481_);
        this.f_19812_ = true;
    }

    public void m_6862_(boolean jumping) { // setJumping
        this.f_20899_ = jumping;
    }

    public float m_6113_() { // getSpeed
        return speed;
    }

    public void m_7910_(float speed) { // setSpeed
        this.speed = speed;
    }

    @Override
    public void m_8127_() { // stopRiding
        Entity vehicle = this.m_20202_();
        super.m_8127_();
        if (vehicle != null && vehicle != this.m_20202_() && !this.m_9236_().f_46443_) {
            Vec3 exit = vehicle.m_7688_(this);
            this.m_6034_(exit.f_82479_, exit.f_82480_, exit.f_82481_);
        }
    }

    // ---- damage and death

    @Override
    public boolean m_6469_(DamageSource source, float amount) { // hurt
        // No invulnerability or damage-type checks and no Forge attack event come first, so any
        // hit from any source lands whenever the cooldown allows it.
        if (this.m_9236_().f_46443_ || this.m_21224_()) return false;
        boolean fullHit = true;
        if ((float) this.f_19802_ > 10.0F) {
            if (amount <= this.lastHurt) return false;
            this.m_6475_(source, amount - this.lastHurt);
            this.lastHurt = amount;
            fullHit = false;
        } else {
            this.lastHurt = amount;
            this.f_19802_ = 20;
            this.m_6475_(source, amount);
            this.f_20916_ = 10;
        }
        Entity attacker = source.m_7639_();
        if (attacker instanceof LivingEntity living) this.m_6703_(living);
        if (attacker instanceof Player player) {
            this.f_20889_ = 100;
            this.f_20888_ = player;
        }
        if (fullHit) {
            this.f_19864_ = true;
            if (attacker != null) {
                this.m_147240_(0.4D, attacker.m_20185_() - this.m_20185_(), attacker.m_20189_() - this.m_20189_());
            }
        }
        if (this.m_21224_()) {
            SoundEvent death = this.m_5592_();
            if (death != null) this.m_5496_(death, this.m_6121_(), this.m_6100_());
            this.m_6667_(source);
        } else if (fullHit) {
            SoundEvent hurt = this.m_7975_(source);
            if (hurt != null) this.m_5496_(hurt, this.m_6121_(), this.m_6100_());
        }
        return true;
    }

    protected void m_6475_(DamageSource source, float amount) { // actuallyHurt
        // The raw amount is taken from health, whereas Minecraft first reduces it by armour,
        // effects and absorption and fires Forge's hurt and damage events.
        if (amount > 0.0F) this.m_21153_(this.m_21223_() - amount);
    }

    /** Fires Forge's LivingDeathEvent (cancelable), then drops the custom death loot. */
    public void m_6667_(DamageSource source) { // die
        if (MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source))) return;
        if (this.m_213877_() || this.f_20890_) return;
        this.f_20890_ = true;
        // Kill credit, score and the dying pose that Minecraft sets here are not handled.
        if (!this.m_9236_().f_46443_) this.m_6668_(source);
        this.m_9236_().m_7605_(this, (byte) 3);
    }

    protected void m_6668_(DamageSource source) { // dropAllDeathLoot
        // Looting is always 0 and only the custom loot drops, whereas Minecraft also drops the
        // loot table, experience and equipment.
        this.m_7472_(source, 0, this.f_20889_ > 0);
    }

    protected void m_7472_(DamageSource source, int lootingLevel, boolean recentlyHit) { // dropCustomDeathLoot
    }

    public void m_147240_(double strength, double x, double z) { // knockback
        // No Forge LivingKnockBackEvent is fired, unlike Forge, whose handlers can change or
        // cancel the push.
        strength *= 1.0D - this.m_21133_(Attributes.f_22278_);
        if (strength <= 0.0D) return;
        this.f_19812_ = true;
        Vec3 motion = this.m_20184_();
        Vec3 push = new Vec3(x, 0.0D, z).m_82541_().m_82490_(strength);
        this.m_20334_(motion.f_82479_ / 2.0D - push.f_82479_, this.m_20096_() ? Math.min(0.4D, motion.f_82480_ / 2.0D + strength) : motion.f_82480_,
                motion.f_82481_ / 2.0D - push.f_82481_);
    }

    @Override
    public boolean m_142535_(float fallDistance, float multiplier, DamageSource source) { // causeFallDamage
        boolean passengers = super.m_142535_(fallDistance, multiplier, source);
        // Jump Boost does not lower the damage here, unlike Minecraft, and no fall sound plays.
        int damage = (int) Math.ceil((fallDistance - 3.0F) * multiplier);
        if (damage > 0) {
            this.m_6469_(source, (float) damage);
            return true;
        }
        return passengers;
    }

    public LivingEntity m_21188_() { // getLastHurtByMob
        return lastHurtByMob;
    }

    public int m_21213_() { // getLastHurtByMobTimestamp
        return lastHurtByMobTimestamp;
    }

    public void m_6703_(LivingEntity mob) { // setLastHurtByMob
        this.lastHurtByMob = mob;
        this.lastHurtByMobTimestamp = this.f_19797_;
    }

    /** The stand-in has no vanilla sound table: plain living entities are silent unless the mod gives them sounds. */
    protected SoundEvent m_7975_(DamageSource source) { // getHurtSound
        return null;
    }

    protected SoundEvent m_5592_() { // getDeathSound
        return null;
    }

    protected float m_6121_() { // getSoundVolume
        return 1.0F;
    }

    public float m_6100_() { // getVoicePitch
        float spread = (this.f_19796_.m_188501_() - this.f_19796_.m_188501_()) * 0.2F;
        return this.m_6162_() ? spread + 1.5F : spread + 1.0F;
    }

    // ---- effects

    public boolean m_7292_(MobEffectInstance effect) { // addEffect
        // A new instance simply replaces any existing effect of the same kind, while Minecraft
        // merges them and can refuse effects the entity cannot take.
        activeEffects.put(effect.m_19544_(), effect);
        return true;
    }

    public boolean m_21023_(MobEffect effect) { // hasEffect
        return activeEffects.containsKey(effect);
    }

    public MobEffectInstance m_21124_(MobEffect effect) { // getEffect
        return activeEffects.get(effect);
    }

    // ---- hands

    public ItemStack m_21120_(InteractionHand hand) { // getItemInHand
        return hand == InteractionHand.MAIN_HAND ? mainHandItem : offhandItem;
    }

    public void m_21008_(InteractionHand hand, ItemStack stack) { // setItemInHand
        if (hand == InteractionHand.MAIN_HAND) {
            mainHandItem = stack;
        } else {
            offhandItem = stack;
        }
    }

    public ItemStack m_21205_() { // getMainHandItem
        return this.m_21120_(InteractionHand.MAIN_HAND);
    }

    public ItemStack m_21206_() { // getOffhandItem
        return this.m_21120_(InteractionHand.OFF_HAND);
    }

    public void m_21190_(InteractionHand hand) { // broadcastBreakEvent
        this.m_9236_().m_7605_(this, (byte) (hand == InteractionHand.MAIN_HAND ? 47 : 48));
    }

    /** Starts using the hand's item for its use duration (as in Forge, not an item whose duration is 0). */
    public void m_6672_(InteractionHand hand) { // startUsingItem
        ItemStack stack = this.m_21120_(hand);
        int duration = stack.m_41720_().m_8105_(stack);
        if (stack.m_41619_() || usingItem || duration <= 0) return;
        this.useItem = stack;
        this.useItemRemaining = duration;
        this.usedItemHand = hand;
        this.usingItem = true;
    }

    /** Minecraft's updatingUsingItem: while the hand holds the same item, its use duration runs down and then it is
     * finished (completeUsingItem: the hand takes what finishUsingItem returns); another item in the hand stops the use. */
    private void updatingUsingItem() {
        if (!usingItem) return;
        ItemStack held = this.m_21120_(usedItemHand);
        if (!ItemStack.m_41656_(held, useItem)) {
            this.stopUsingItem();
            return;
        }
        this.useItem = held;
        if (--useItemRemaining == 0 && !this.m_9236_().f_46443_) {
            ItemStack result = useItem.m_41671_(this.m_9236_(), this);
            if (result != useItem) this.m_21008_(usedItemHand, result);
            this.stopUsingItem();
        }
    }

    private void stopUsingItem() {
        this.useItem = ItemStack.f_41583_;
        this.useItemRemaining = 0;
        this.usingItem = false;
    }

    /** Eating: the food's effects (on the server, each by its chance), then one item used up unless a creative player ate it. */
    public ItemStack m_5584_(Level level, ItemStack food) { // eat
        if (!food.m_41614_()) return food;
        if (!level.f_46443_) {
            for (Pair<MobEffectInstance, Float> effect : food.m_41720_().m_41473_().m_38749_()) {
                if (effect.getFirst() != null && level.f_46441_.m_188501_() < effect.getSecond()) this.m_7292_(effect.getFirst());
            }
        }
        if (!(this instanceof Player player) || !player.m_150110_().f_35937_) food.m_41774_(1);
        return food;
    }

    public boolean m_6117_() { // isUsingItem
        return usingItem;
    }

    public ItemStack m_21211_() { // getUseItem
        return useItem;
    }

    public InteractionHand m_7655_() { // getUsedItemHand
        return usedItemHand;
    }

    // ---- saving

    @Override
    public void m_7380_(CompoundTag tag) { // addAdditionalSaveData
        // Only these four values are saved, so active effects and absorption are lost on reload,
        // unlike Minecraft.
        tag.m_128350_("Health", this.m_21223_());
        // HurtTime and DeathTime are written as bytes here, whereas Minecraft stores them as
        // shorts.
        tag.m_128344_("HurtTime", (byte) this.f_20916_);
        tag.m_128344_("DeathTime", (byte) this.f_20919_);
        tag.m_128365_("Attributes", attributes.m_22180_());
    }

    @Override
    public void m_7378_(CompoundTag tag) { // readAdditionalSaveData
        if (tag.m_128441_("Attributes")) attributes.m_22168_(tag.m_128469_("Attributes"));
        if (tag.m_128441_("Health")) this.m_21153_(tag.m_128457_("Health"));
        this.f_20916_ = tag.m_128445_("HurtTime");
        this.f_20919_ = tag.m_128445_("DeathTime");
    }
}
