/*
 * Egg item handing ThrowableEggItem the ThrownTurkeyEgg constructor as its projectile factory.
 */
package net.jj.jjfarms.item.custom;

import net.jj.jjfarms.entity.custom.ThrownTurkeyEgg;

public class TurkeyEggItem extends ThrowableEggItem {
    public TurkeyEggItem(Properties pProperties) {
        super(pProperties, ThrownTurkeyEgg::new);
    }
}
