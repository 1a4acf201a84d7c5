// Stand-in for Minecraft 1.20.1's ShoulderRidingEntity (not served here): only the members jjfarms calls.
package net.minecraft.world.entity.animal;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.level.Level;

/** A tamable animal that may sit on a player's shoulder; the stand-in's players have no shoulder slots to fill, so each kind decides. */
public abstract class ShoulderRidingEntity extends TamableAnimal {
    protected ShoulderRidingEntity(EntityType<? extends ShoulderRidingEntity> type, Level level) {
        super(type, level);
    }

    public abstract boolean m_29895_(ServerPlayer player); // setEntityOnShoulder

    public abstract boolean m_29897_(); // canSitOnShoulder
}
