// Stand-in for Minecraft 1.20.1's EnderMan (not served here): only the members jjfarms calls.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;

/** A hostile mob (Minecraft's Monster in between is not used by jjfarms). */
public class EnderMan extends PathfinderMob implements Enemy {
    public EnderMan(EntityType<? extends EnderMan> type, Level level) {
        super(type, level);
    }
}
