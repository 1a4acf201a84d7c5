// Stand-in for Minecraft 1.20.1's FlyingAnimal (not served here): only the members jjfarms calls.
package net.minecraft.world.entity.animal;

public interface FlyingAnimal {
    boolean m_29443_(); // isFlying
}
