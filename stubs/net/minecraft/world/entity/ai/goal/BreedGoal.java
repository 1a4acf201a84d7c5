// Stand-in for Minecraft 1.20.1's BreedGoal (not served here): only the members jjfarms calls.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import java.util.List;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.animal.Animal;

/** Brings an animal in love to the nearest partner it can mate with, and after a while together calls spawnChildFromBreeding. */
public class BreedGoal extends Goal {
    private final Animal animal;
    private final Class<? extends Animal> partnerClass;
    private final double speedModifier;
    private Animal partner;
    private int loveTime;

    public BreedGoal(Animal animal, double speedModifier) {
        this(animal, speedModifier, animal.getClass());
    }

    public BreedGoal(Animal animal, double speedModifier, Class<? extends Animal> partnerClass) {
        this.animal = animal;
        this.partnerClass = partnerClass;
        this.speedModifier = speedModifier;
        this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }

    @Override
    public boolean m_8036_() { // canUse
        if (!this.animal.m_27593_()) {
            return false;
        }
        this.partner = this.freePartner();
        return this.partner != null;
    }

    @Override
    public boolean m_8045_() { // canContinueToUse
        return this.partner.m_6084_() && this.partner.m_27593_() && this.loveTime < 60;
    }

    @Override
    public void m_8041_() { // stop
        this.partner = null;
        this.loveTime = 0;
    }

    @Override
    public void m_8037_() { // tick
        this.animal.m_21563_().m_24960_(this.partner, 10.0F, (float) this.animal.m_8132_());
        this.animal.m_21573_().m_5624_(this.partner, this.speedModifier);
        this.loveTime++;
        if (this.loveTime >= this.adjustedDelay(60) && this.animal.m_20280_(this.partner) < 9.0D) {
            this.animal.m_27563_((ServerLevel) this.animal.m_9236_(), this.partner);
        }
    }

    private Animal freePartner() {
        // Only the box bounds the search here, whereas Minecraft also limits partners to 8 blocks'
        // distance.
        List<? extends Animal> candidates = this.animal.m_9236_().m_45976_(this.partnerClass, this.animal.m_20191_().m_82400_(8.0D));
        double best = Double.MAX_VALUE;
        Animal found = null;
        for (Animal candidate : candidates) {
            if (this.animal.m_7848_(candidate) && this.animal.m_20280_(candidate) < best) {
                found = candidate;
                best = this.animal.m_20280_(candidate);
            }
        }
        return found;
    }
}
