/*
 * Egg item that gives ThrowableEggItem the ThrownGarnizeEgg constructor as its projectile factory.
 */
package net.jj.jjfarms.item.custom;

import net.jj.jjfarms.entity.custom.ThrownGarnizeEgg;

public class GarnizeEggItem extends ThrowableEggItem {
    public GarnizeEggItem(Properties pProperties) {
        super(pProperties, ThrownGarnizeEgg::new);
    }
}
