/*
 * Egg item handing ThrowableEggItem the ThrownDuckEgg constructor as its projectile factory.
 */
package net.jj.jjfarms.item.custom;

import net.jj.jjfarms.entity.custom.ThrownDuckEgg;

public class DuckEggItem extends ThrowableEggItem {
    public DuckEggItem(Properties pProperties) {
        super(pProperties, ThrownDuckEgg::new);
    }
}
