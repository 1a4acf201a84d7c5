// Stand-in for Minecraft 1.20.1's Abilities (not served here): only the members jjfarms calls.
package net.minecraft.world.entity.player;

public class Abilities {
    public boolean f_35934_; // invulnerable
    public boolean f_35937_; // instabuild
}
