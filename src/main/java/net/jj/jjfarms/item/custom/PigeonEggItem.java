/*
 * Egg item handing ThrowableEggItem the ThrownPigeonEgg constructor as its projectile factory.
 */
package net.jj.jjfarms.item.custom;

import net.jj.jjfarms.entity.custom.ThrownPigeonEgg;

public class PigeonEggItem extends ThrowableEggItem {
    public PigeonEggItem(Properties pProperties) {
        super(pProperties, ThrownPigeonEgg::new);
    }
}
