/*
 * Egg item handing ThrowableEggItem the ThrownCrowEgg constructor as its projectile factory.
 */
package net.jj.jjfarms.item.custom;

import net.jj.jjfarms.entity.custom.ThrownCrowEgg;

public class CrowEggItem extends ThrowableEggItem {
    public CrowEggItem(Properties pProperties) {
        super(pProperties, ThrownCrowEgg::new);
    }
}
