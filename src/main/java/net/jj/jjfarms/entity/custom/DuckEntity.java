/*
 * Defines a duck, a swan subtype with four variants, that mates only with a duck of the opposite
 * sex and lays 1 to 3 eggs either into a nearby compatible nest or off-nest. BreedingLockHelper
 * wraps each pairing: canPair gates the mate check, tryLockPair must succeed before any eggs are
 * placed, and finishPair runs once they are. A second field, baseVariant, copies the variant on
 * every setVariant, is saved under its own tag, and is what children inherit.
 */
package net.jj.jjfarms.entity.custom;

import net.jj.jjfarms.entity.ModEntities;
import net.jj.jjfarms.sound.ModSounds;
import net.jj.jjfarms.util.BreedingLockHelper;
import net.jj.jjfarms.util.DuckEggHelper;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public class DuckEntity extends SwanEntity {
    public static final int VARIANT_MALLARD = 0;
    public static final int VARIANT_MANDARIN = 1;
    public static final int VARIANT_BUN = 2;
    public static final int VARIANT_MUSCOVY = 3;
    public static final int VARIANT_COUNT = 4;

    private static final String BASE_VARIANT_TAG = "DuckBaseVariant";

    /**
     * Variant handed down to children; kept in step by setVariant and restored from its own tag.
     */
    private int baseVariant = VARIANT_MALLARD;

    //SETUP
    public DuckEntity(EntityType<? extends ChickenEntity> entityType, Level level) {
        super(entityType, level);
    }

    @Override
    protected int getVariantCount() {
        return VARIANT_COUNT;
    }

    @Override
    protected String getCommandDisplayName() {
        return "Duck";
    }

    @Override
    protected EntityType<? extends ChickenEntity> getOffspringType() {
        return ModEntities.DUCK.get();
    }

    @Override
    public String getCompatibleNestSize() {
        return "medium";
    }

    @Override
    public boolean m_7848_(Animal otherAnimal) {
        // Both birds must be distinct adult ducks of opposite sex, both willing to mate, both
        // happy enough, and allowed to pair by the lock helper.
        return otherAnimal instanceof DuckEntity duck
                && otherAnimal != this
                && this.isFemale() != duck.isFemale()
                && !this.m_6162_()
                && !otherAnimal.m_6162_()
                && this.m_27593_()
                && otherAnimal.m_27593_()
                && this.hasEnoughHappinessForProduction()
                && duck.hasEnoughHappinessForProduction()
                && BreedingLockHelper.canPair(this, duck);
    }

    @Override
    public void m_27563_(ServerLevel level, Animal mate) {
        if (!(mate instanceof DuckEntity otherDuck)) {
            return;
        }

        // If the pair cannot be locked, nothing is laid and finishPair is not called.
        if (!BreedingLockHelper.tryLockPair(level, this, otherDuck)) {
            return;
        }

        // Either bird may be the one that triggers spawning, so the roles are resolved from sex
        // rather than from who called.
        DuckEntity female = this.isFemale() ? this : otherDuck;
        DuckEntity male = this.isFemale() ? otherDuck : this;


        // Between 1 and 3 eggs, since the random value is 0, 1 or 2.
        int eggCount = 1 + this.f_19796_.m_188503_(3);
        BlockPos nestPos = female.findNearestCompatibleNest(6.0D);    // falls back to laying off-nest when no nest is nearby
        if (nestPos != null) {
            // Eggs for the nest are scheduled with the male's id rather than placed now.
            female.scheduleNestEggDeposit(nestPos, male.m_20148_(), eggCount);
        } else {
            female.layOffNestBreedingEggs(male, eggCount);
        }

        BreedingLockHelper.finishPair(this, otherDuck);
    }

    //UTILITY
    @Override
    @Nullable
    public AgeableMob m_142606_(ServerLevel level, AgeableMob otherParent) {
        DuckEntity child = ModEntities.DUCK.get().m_20615_(level);
        if (child != null && otherParent instanceof DuckEntity otherDuck) {
            // Sex is a coin flip, and a second coin flip picks which parent's base variant the
            // child gets.
            child.setFemale(this.m_217043_().m_188499_());
            child.setVariant(this.m_217043_().m_188499_() ? this.getBaseVariant() : otherDuck.getBaseVariant());
        }
        return child;
    }

    @Override
    public void setVariant(int variant) {
        super.setVariant(variant);
        // The base is read back after the parent setter so it holds whatever value the superclass
        // actually stored.
        this.baseVariant = this.getVariant();
    }

    public int getBaseVariant() {
        // Out-of-range values are clamped to 0..3, so a saved 7 reads as Bun and -1 as Mallard.
        return Math.max(0, Math.min(3, this.baseVariant));
    }

    @Override
    protected int getNaturalVariantForBiome(String biomeId) {
        // Checks run in order, so an id containing both "swamp" and "river" gives Muscovy; any id
        // matching nothing gives Bun.
        if (biomeId.contains("swamp") || biomeId.contains("mangrove")) {
            return VARIANT_MUSCOVY;
        }
        if (biomeId.contains("jungle") || biomeId.contains("warm")) {
            return VARIANT_MANDARIN;
        }
        if (biomeId.contains("river") || biomeId.contains("lake")) {
            return VARIANT_MALLARD;
        }
        return VARIANT_BUN;
    }

    @Override
    protected ItemStack createEggStack(@Nullable ChickenEntity male) {
        // A mate that is not a duck is passed on as null.
        return DuckEggHelper.createEggStack(this, male instanceof DuckEntity duck ? duck : null);
    }

    //SOUNDS
    @Override
    @Nullable
    protected SoundEvent m_7515_() {
        // Ducks are silent while night-locked; babies use their own ambient sound.
        return this.isNightLocked() ? null : this.m_6162_() ? ModSounds.DUCK_BABY_AMBIENT.get() : ModSounds.DUCK_AMBIENT.get();
    }

    @Override
    protected SoundEvent m_7975_(DamageSource source) {
        return ModSounds.DUCK_HURT.get();
    }

    @Override
    protected SoundEvent m_5592_() {
        return ModSounds.DUCK_DEATH.get();
    }

    @Override
    protected void m_7472_(DamageSource source, int looting, boolean killedByPlayer) {
        super.m_7472_(source, looting, killedByPlayer);
        if (!this.m_6162_()) {
            // Adults drop 1 to 2 + looting extra items on top of the superclass loot, e.g. 1 or 2
            // with no looting.
            this.m_19983_(new ItemStack(Items.f_42402_, 1 + this.f_19796_.m_188503_(2 + looting)));
        }
    }

    @Override
    protected SoundEvent getEatingSound() {
        return ModSounds.DUCK_EAT.get();
    }

    @Override
    public void m_7380_(CompoundTag compound) {
        super.m_7380_(compound);
        compound.m_128405_(BASE_VARIANT_TAG, this.getBaseVariant());
    }

    @Override
    public void m_7378_(CompoundTag compound) {
        super.m_7378_(compound);
        // Older saves without the tag fall back to the variant already loaded by the superclass.
        this.baseVariant = compound.m_128441_(BASE_VARIANT_TAG)
                ? compound.m_128451_(BASE_VARIANT_TAG)
                : this.getVariant();
    }
}
