/*
 * Egg item that gives ThrowableEggItem the ThrownPeacockEgg constructor as its projectile factory.
 */
package net.jj.jjfarms.item.custom;

import net.jj.jjfarms.entity.custom.ThrownPeacockEgg;

public class PeacockEggItem extends ThrowableEggItem {
    public PeacockEggItem(Properties pProperties) {
        super(pProperties, ThrownPeacockEgg::new);
    }
}
