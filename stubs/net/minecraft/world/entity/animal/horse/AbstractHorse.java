// Stand-in for Minecraft 1.20.1's AbstractHorse (not served here): only the members jjfarms calls.
package net.minecraft.world.entity.animal.horse;

import java.util.UUID;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.HasCustomInventoryScreen;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.entity.Saddleable;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

public abstract class AbstractHorse extends Animal implements HasCustomInventoryScreen, OwnableEntity, Saddleable {
    protected SimpleContainer f_30520_ = new SimpleContainer(2); // inventory
    private boolean tamed;
    private UUID ownerUUID;
    private int temper;
    private boolean eating;
    private boolean standing;
    private int standCounter;
    private boolean jumping;
    private float playerJumpPendingScale;

    protected AbstractHorse(EntityType<? extends AbstractHorse> type, Level level) {
        super(type, level);
        this.m_274367_(1.0F);
    }

    public static AttributeSupplier.Builder m_30627_() { // createBaseHorseAttributes
        return Mob.m_21552_().m_22268_(Attributes.f_22288_, 0.7D).m_22268_(Attributes.f_22276_, 53.0D).m_22268_(Attributes.f_22279_, 0.225D);
    }

    // ---- taming, temper, owner

    public boolean m_30614_() { // isTamed
        return this.tamed;
    }

    @Override
    public UUID m_21805_() { // getOwnerUUID
        return this.ownerUUID;
    }

    public boolean m_30637_(Player player) { // tameWithName
        this.ownerUUID = player.m_20148_();
        this.tamed = true;
        // Unlike Minecraft, taming fires no advancement trigger for the player here.
        this.m_9236_().m_7605_(this, (byte) 7);
        return true;
    }

    public int m_30624_() { // getTemper
        return this.temper;
    }

    public int m_7555_() { // getMaxTemper
        return 100;
    }

    public int m_30653_(int amount) { // modifyTemper
        this.temper = Mth.m_14045_(this.temper + amount, 0, this.m_7555_());
        return this.temper;
    }

    // ---- eating and standing

    public void m_30661_(boolean eating) { // setEating
        this.eating = eating;
    }

    public void m_30665_(boolean standing) { // setStanding
        if (standing) {
            this.m_30661_(false);
            // Because the 20-tick rearing timer starts here, any setStanding(true) call ends by
            // itself after 20 ticks; in Minecraft setStanding only sets the flag, and the timer is
            // started by a separate stand step that makeMad uses.
            this.standCounter = 1;
        }
        this.standing = standing;
    }

    /** makeMad: rears up with its angry sound (a rider it throws off, say). */
    public void m_7564_() { // makeMad
        if (!this.standing) {
            this.m_30665_(true);
            SoundEvent sound = this.m_7871_();
            if (sound != null) {
                this.m_5496_(sound, this.m_6121_(), this.m_6100_());
            }
        }
    }

    /** A horse stands on its hind legs for 20 ticks. */
    @Override
    public void m_8119_() { // tick
        super.m_8119_();
        if (this.standCounter > 0 && ++this.standCounter > 20) {
            this.standCounter = 0;
            this.m_30665_(false);
        }
    }

    @Override
    public void m_8035_() { // ate
        this.playEatingSound();
    }

    /** Wheat, apples and hay heal the horse, make a foal grow and raise an untamed horse's temper; returns whether it ate. */
    protected boolean m_5994_(Player player, ItemStack stack) { // handleEating
        float heal = 0.0F;
        int growth = 0;
        int temperGain = 0;
        // Only these three foods count here; Minecraft's handleEating also takes sugar, golden
        // carrots and golden apples, and the golden foods can put a tamed adult in love.
        if (stack.m_150930_(Items.f_42405_)) {
            heal = 2.0F;
            growth = 20;
            temperGain = 3;
        } else if (stack.m_150930_(Items.f_42410_)) {
            heal = 3.0F;
            growth = 60;
            temperGain = 3;
        } else if (stack.m_150930_(Blocks.f_50335_.m_5456_())) {
            heal = 20.0F;
            growth = 180;
        }
        boolean ate = false;
        if (this.m_21223_() < this.m_21233_() && heal > 0.0F) {
            this.m_5634_(heal);
            ate = true;
        }
        if (this.m_6162_() && growth > 0) {
            if (!this.m_9236_().f_46443_) {
                this.m_146762_(Math.min(0, this.m_146764_() + growth * 20));
            }
            ate = true;
        }
        if (temperGain > 0 && (ate || !this.m_30614_()) && this.m_30624_() < this.m_7555_()) {
            ate = true;
            if (!this.m_9236_().f_46443_) {
                this.m_30653_(temperGain);
            }
        }
        if (ate) {
            this.playEatingSound();
        }
        return ate;
    }

    private void playEatingSound() {
        SoundEvent sound = this.m_7872_();
        if (sound != null && !this.m_20067_()) {
            this.m_5496_(sound, 1.0F, 1.0F + (this.f_19796_.m_188501_() - this.f_19796_.m_188501_()) * 0.2F);
        }
    }

    protected SoundEvent m_7872_() { // getEatingSound
        return null;
    }

    protected SoundEvent m_7871_() { // getAngrySound
        return null;
    }

    // ---- saddle and inventory

    @Override
    public boolean m_6254_() { // isSaddled
        return this.f_30520_.m_8020_(0).m_150930_(Items.f_42450_);
    }

    @Override
    public void m_5853_(SoundSource source) { // equipSaddle
        this.f_30520_.m_6836_(0, new ItemStack(Items.f_42450_));
        if (source != null) {
            this.m_9236_().m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(), this.m_246265_(), source, 0.5F, 1.0F);
        }
    }

    @Override
    public SoundEvent m_246265_() { // getSaddleSoundEvent
        return SoundEvents.f_11981_;
    }

    @Override
    public void m_213583_(Player player) { // openCustomInventoryScreen
        if (!this.m_9236_().f_46443_ && (!this.m_20160_() || this.m_20363_(player)) && this.m_30614_()) {
            player.m_6658_(this, this.f_30520_);
        }
    }

    // ---- interaction and riding

    /** An adult without a rider: a sneaking owner opens its inventory, anyone else gets on. Otherwise feeding as for any animal. */
    @Override
    public InteractionResult m_6071_(Player player, InteractionHand hand) { // mobInteract
        // Unlike Minecraft, the held item never acts first here: no item use such as a saddle and
        // no armor fitting before the player gets on.
        if (!this.m_20160_() && !this.m_6162_()) {
            if (this.m_30614_() && player.m_6144_()) {
                this.m_213583_(player);
            } else {
                this.m_6835_(player);
            }
            return InteractionResult.m_19078_(this.m_9236_().f_46443_);
        }
        return super.m_6071_(player, hand);
    }

    protected void m_6835_(Player player) { // doPlayerRide
        this.m_30661_(false);
        this.m_30665_(false);
        if (!this.m_9236_().f_46443_) {
            player.m_146922_(this.m_146908_());
            player.m_146926_(this.m_146909_());
            player.m_20329_(this);
        }
    }

    /** A mob passenger always steers; a player only when the horse is saddled. */
    @Override
    public LivingEntity m_6688_() { // getControllingPassenger
        Entity passenger = this.m_146895_();
        if (passenger instanceof Mob mob) {
            return mob;
        }
        if (this.m_6254_() && passenger instanceof Player player) {
            return player;
        }
        return null;
    }

    @Override
    protected void m_274498_(Player player, Vec3 input) { // tickRidden
        super.m_274498_(player, input);
        this.m_146922_(player.m_146908_());
        this.m_146926_(player.m_146909_() * 0.5F);
        this.f_19859_ = this.m_146908_();
        this.f_20883_ = this.m_146908_();
        this.f_20885_ = this.m_146908_();
        if (this.m_20096_()) {
            this.jumping = false;
            // Nothing in this class sets the pending jump scale, so a ridden jump never fires
            // here; in Minecraft the rider's jump input sets it.
            if (this.playerJumpPendingScale > 0.0F && !this.jumping) {
                this.m_245980_(this.playerJumpPendingScale, input);
            }
            this.playerJumpPendingScale = 0.0F;
        }
    }

    @Override
    protected Vec3 m_274312_(Player player, Vec3 input) { // getRiddenInput
        if (this.m_20096_() && this.playerJumpPendingScale == 0.0F && this.standing) {
            return Vec3.f_82478_;
        }
        float strafe = player.f_20900_ * 0.5F;
        float forward = player.f_20902_;
        if (forward <= 0.0F) {
            forward *= 0.25F;
        }
        return new Vec3(strafe, 0.0D, forward);
    }

    @Override
    protected float m_245547_(Player player) { // getRiddenSpeed
        return (float) this.m_21133_(Attributes.f_22279_);
    }

    protected void m_245980_(float jumpScale, Vec3 input) { // executeRidersJump
        // The block jump factor and jump boost that Minecraft adds to this height are left out
        // here.
        double jump = this.m_21133_(Attributes.f_22288_) * (double) jumpScale;
        Vec3 motion = this.m_20184_();
        this.m_20334_(motion.f_82479_, jump, motion.f_82481_);
        this.jumping = true;
        this.f_19812_ = true;
        if (input.f_82481_ > 0.0D) {
            float sin = Mth.m_14031_(this.m_146908_() * ((float) Math.PI / 180.0F));
            float cos = (float) Math.cos(this.m_146908_() * ((float) Math.PI / 180.0F));
            this.m_20256_(this.m_20184_().m_82520_(-0.4F * sin * jumpScale, 0.0D, 0.4F * cos * jumpScale));
        }
    }

    // ---- spawning and breeding

    protected void m_214179_(RandomSource random) { // randomizeAttributes
    }

    @Override
    public SpawnGroupData m_6518_(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType reason, SpawnGroupData spawnData, CompoundTag dataTag) { // finalizeSpawn
        // Unlike Minecraft, no group data with a one-in-five baby chance is made when none is
        // passed, and the horse's own random is used rather than the level's.
        this.m_214179_(this.f_19796_);
        return super.m_6518_(level, difficulty, reason, spawnData, dataTag);
    }

    /** The foal's health, jump and speed: the parents' base values plus a random third, averaged. */
    protected void m_149508_(AgeableMob partner, AbstractHorse child) { // setOffspringAttributes
        RandomSource random = this.f_19796_;
        double health = this.m_21172_(Attributes.f_22276_) + partner.m_21172_(Attributes.f_22276_) + 15.0D + random.m_188503_(8) + random.m_188503_(9);
        child.m_21051_(Attributes.f_22276_).m_22100_(health / 3.0D);
        double jump = this.m_21172_(Attributes.f_22288_) + partner.m_21172_(Attributes.f_22288_)
                + 0.4D + random.m_188500_() * 0.2D + random.m_188500_() * 0.2D + random.m_188500_() * 0.2D;
        child.m_21051_(Attributes.f_22288_).m_22100_(jump / 3.0D);
        double speed = this.m_21172_(Attributes.f_22279_) + partner.m_21172_(Attributes.f_22279_)
                + (0.45D + random.m_188500_() * 0.3D + random.m_188500_() * 0.3D + random.m_188500_() * 0.3D) * 0.25D;
        child.m_21051_(Attributes.f_22279_).m_22100_(speed / 3.0D);
    }

    // ---- saving

    @Override
    public void m_7380_(CompoundTag tag) { // addAdditionalSaveData
        super.m_7380_(tag);
        // Unlike Minecraft, EatingHaystack and Bred are not saved here.
        tag.m_128379_("Tame", this.tamed);
        tag.m_128405_("Temper", this.temper);
        if (this.ownerUUID != null) {
            tag.m_128362_("Owner", this.ownerUUID);
        }
        if (!this.f_30520_.m_8020_(0).m_41619_()) {
            tag.m_128365_("SaddleItem", this.f_30520_.m_8020_(0).m_41739_(new CompoundTag()));
        }
    }

    @Override
    public void m_7378_(CompoundTag tag) { // readAdditionalSaveData
        super.m_7378_(tag);
        this.tamed = tag.m_128471_("Tame");
        this.temper = tag.m_128451_("Temper");
        this.ownerUUID = tag.m_128403_("Owner") ? tag.m_128342_("Owner") : null;
        if (tag.m_128441_("SaddleItem")) {
            this.f_30520_.m_6836_(0, ItemStack.m_41712_(tag.m_128469_("SaddleItem")));
        }
    }
}
