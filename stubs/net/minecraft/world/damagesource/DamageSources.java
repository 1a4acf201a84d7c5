// Stand-in for Minecraft 1.20.1's DamageSources (not served here): only the members jjfarms calls.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class DamageSources {
    private final DamageSource fall = new DamageSource("fall");
    private final DamageSource starve = new DamageSource("starve");
    private final DamageSource generic = new DamageSource("generic");

    public DamageSource m_268989_() { // fall
        return fall;
    }

    public DamageSource m_269064_() { // starve
        return starve;
    }

    public DamageSource m_269264_() { // generic
        return generic;
    }

    public DamageSource m_269333_(LivingEntity mob) { // mobAttack
        return new DamageSource("mob", mob, mob);
    }

    public DamageSource m_269075_(Player player) { // playerAttack
        return new DamageSource("player", player, player);
    }
}
