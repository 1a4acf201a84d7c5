// Stand-in for Minecraft 1.20.1's Animal (not served here): only the members jjfarms calls.
package net.minecraft.world.entity.animal;

import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Blocks;

public abstract class Animal extends AgeableMob {
    private int inLove;
    private UUID loveCause;

    protected Animal(EntityType<? extends Animal> type, Level level) {
        super(type, level);
    }

    /** checkAnimalSpawnRules: animals spawn on grass (the stand-in has no light levels to check). */
    public static boolean m_218104_(EntityType<? extends Animal> type, LevelAccessor level, MobSpawnType reason, BlockPos pos, RandomSource random) {
        // Only grass counts here; Minecraft accepts any block in the animals-spawnable-on tag.
        return level.m_8055_(pos.m_7495_()).m_60713_(Blocks.f_50440_);
    }

    /** Love counts down each tick and is dropped while the animal is a baby or on its breeding cooldown. */
    @Override
    public void m_8107_() { // aiStep
        super.m_8107_();
        if (this.m_146764_() != 0) {
            this.inLove = 0;
        }
        if (this.inLove > 0) {
            this.inLove--;
        }
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) { // hurt
        // Love is cleared even for damage the animal is invulnerable to; Minecraft returns false
        // first in that case.
        this.inLove = 0;
        return super.m_6469_(source, amount);
    }

    @Override
    public void m_7380_(CompoundTag tag) { // addAdditionalSaveData
        super.m_7380_(tag);
        tag.m_128405_("InLove", this.inLove);
        if (this.loveCause != null) {
            tag.m_128362_("LoveCause", this.loveCause);
        }
    }

    @Override
    public void m_7378_(CompoundTag tag) { // readAdditionalSaveData
        super.m_7378_(tag);
        this.inLove = tag.m_128451_("InLove");
        this.loveCause = tag.m_128403_("LoveCause") ? tag.m_128342_("LoveCause") : null;
    }

    public boolean m_6898_(ItemStack stack) { // isFood
        return stack.m_150930_(Items.f_42405_);
    }

    /** Feeding: food puts an adult without cooldown in love, and makes a baby grow up faster. */
    @Override
    public InteractionResult m_6071_(Player player, InteractionHand hand) { // mobInteract
        ItemStack stack = player.m_21120_(hand);
        if (this.m_6898_(stack)) {
            int age = this.m_146764_();
            if (!this.m_9236_().f_46443_ && age == 0 && this.m_5957_()) {
                this.usePlayerItem(player, stack);
                this.m_27595_(player);
                return InteractionResult.SUCCESS;
            }
            if (this.m_6162_()) {
                this.usePlayerItem(player, stack);
                // Age is set directly, so unlike Minecraft's ageUp no forced age is recorded.
                this.m_146762_(Math.min(0, age + (int) ((float) (-age / 20) * 0.1F) * 20));
                return InteractionResult.m_19078_(this.m_9236_().f_46443_);
            }
            if (this.m_9236_().f_46443_) {
                return InteractionResult.CONSUME;
            }
        }
        return super.m_6071_(player, hand);
    }

    private void usePlayerItem(Player player, ItemStack stack) {
        if (!player.m_150110_().f_35937_) {
            stack.m_41774_(1);
        }
    }

    public boolean m_5957_() { // canFallInLove
        return this.inLove <= 0;
    }

    public void m_27595_(Player player) { // setInLove
        this.inLove = 600;
        if (player != null) {
            this.loveCause = player.m_20148_();
        }
        this.m_9236_().m_7605_(this, (byte) 18);
    }

    public ServerPlayer m_27592_() { // getLoveCause
        if (this.loveCause == null) {
            return null;
        }
        for (Entity entity : this.m_9236_().m_142646_().m_142273_()) {
            if (entity instanceof ServerPlayer player && this.loveCause.equals(player.m_20148_())) {
                return player;
            }
        }
        return null;
    }

    public boolean m_27593_() { // isInLove
        return this.inLove > 0;
    }

    public void m_27594_() { // resetLove
        this.inLove = 0;
    }

    public boolean m_7848_(Animal other) { // canMate
        if (other == this || other.getClass() != this.getClass()) {
            return false;
        }
        return this.m_27593_() && other.m_27593_();
    }

    /** Makes the baby (getBreedOffspring), puts both parents on the 6000-tick breeding cooldown and adds the baby to the level. */
    public void m_27563_(ServerLevel level, Animal partner) { // spawnChildFromBreeding
        AgeableMob child = this.m_142606_(level, partner);
        if (child == null) {
            return;
        }
        child.m_6863_(true);
        child.m_7678_(this.m_20185_(), this.m_20186_(), this.m_20189_(), 0.0F, 0.0F);
        // Unlike Minecraft, no breeding statistic, advancement or experience orb comes of a birth
        // here.
        this.m_146762_(6000);
        partner.m_146762_(6000);
        this.m_27594_();
        partner.m_27594_();
        level.m_47205_(child);
        level.m_7605_(this, (byte) 18);
    }
}
