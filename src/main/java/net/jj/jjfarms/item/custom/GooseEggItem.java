/*
 * Egg item handing ThrowableEggItem the ThrownGooseEgg constructor as its projectile factory.
 */
package net.jj.jjfarms.item.custom;

import net.jj.jjfarms.entity.custom.ThrownGooseEgg;

public class GooseEggItem extends ThrowableEggItem {
    public GooseEggItem(Properties pProperties) {
        super(pProperties, ThrownGooseEgg::new);
    }
}
