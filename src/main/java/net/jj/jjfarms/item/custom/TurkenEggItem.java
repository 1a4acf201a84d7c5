/*
 * Egg item handing ThrowableEggItem the ThrownTurkenEgg constructor as its projectile factory.
 */
package net.jj.jjfarms.item.custom;

import net.jj.jjfarms.entity.custom.ThrownTurkenEgg;

public class TurkenEggItem extends ThrowableEggItem {
    public TurkenEggItem(Properties pProperties) {
        super(pProperties, ThrownTurkenEgg::new);
    }
}
