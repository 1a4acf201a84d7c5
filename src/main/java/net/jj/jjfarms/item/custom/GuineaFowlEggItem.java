/*
 * Egg item that gives ThrowableEggItem the ThrownGuineaFowlEgg constructor as its projectile
 * factory.
 */
package net.jj.jjfarms.item.custom;

import net.jj.jjfarms.entity.custom.ThrownGuineaFowlEgg;

public class GuineaFowlEggItem extends ThrowableEggItem {
    public GuineaFowlEggItem(Properties pProperties) {
        super(pProperties, ThrownGuineaFowlEgg::new);
    }
}
