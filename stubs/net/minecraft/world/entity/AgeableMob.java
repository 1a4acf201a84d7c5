// Stand-in for Minecraft 1.20.1's AgeableMob (not served here): only the members jjfarms calls.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

public abstract class AgeableMob extends PathfinderMob {
    private int age;

    protected AgeableMob(EntityType<? extends AgeableMob> type, Level level) {
        super(type, level);
    }

    public abstract AgeableMob m_142606_(ServerLevel level, AgeableMob partner); // getBreedOffspring

    public int m_146764_() { // getAge
        return this.age;
    }

    public void m_146762_(int age) { // setAge
        this.age = age;
    }

    @Override
    public boolean m_6162_() { // isBaby
        return this.m_146764_() < 0;
    }

    @Override
    public void m_6863_(boolean baby) { // setBaby
        this.m_146762_(baby ? -24000 : 0);
    }

    /** Babies grow a tick older each tick until adult (age 0); a positive age (the breeding cooldown) counts down to 0. */
    @Override
    public void m_8107_() { // aiStep
        super.m_8107_();
        if (!this.m_9236_().f_46443_ && this.m_6084_()) {
            int age = this.m_146764_();
            if (age < 0) {
                this.m_146762_(age + 1);
            } else if (age > 0) {
                this.m_146762_(age - 1);
            }
        }
    }

    @Override
    public void m_7380_(CompoundTag tag) { // addAdditionalSaveData
        super.m_7380_(tag);
        tag.m_128405_("Age", this.m_146764_());
    }

    @Override
    public void m_7378_(CompoundTag tag) { // readAdditionalSaveData
        super.m_7378_(tag);
        this.m_146762_(tag.m_128451_("Age"));
    }
}
