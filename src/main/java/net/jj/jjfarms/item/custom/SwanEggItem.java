/*
 * Egg item handing ThrowableEggItem the ThrownSwanEgg constructor as its projectile factory.
 */
package net.jj.jjfarms.item.custom;

import net.jj.jjfarms.entity.custom.ThrownSwanEgg;

public class SwanEggItem extends ThrowableEggItem {
    public SwanEggItem(Properties pProperties) {
        super(pProperties, ThrownSwanEgg::new);
    }
}
