// Stand-in for Minecraft 1.20.1's Wolf (not served here): only the members jjfarms calls.
package net.minecraft.world.entity.animal;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.level.Level;

public class Wolf extends TamableAnimal {
    public Wolf(EntityType<? extends Wolf> type, Level level) {
        super(type, level);
    }

    /** The offspring is another of the same entity type. */
    @Override
    public AgeableMob m_142606_(ServerLevel level, AgeableMob partner) { // getBreedOffspring
        return this.m_6095_().m_20615_(level) instanceof AgeableMob child ? child : null;
    }
}
