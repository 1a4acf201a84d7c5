/*
 * Egg item that gives ThrowableEggItem the ThrownChickenEgg constructor as its projectile factory.
 */
package net.jj.jjfarms.item.custom;

import net.jj.jjfarms.entity.custom.ThrownChickenEgg;

public class ChickenEggItem extends ThrowableEggItem {
    public ChickenEggItem(Properties pProperties) {
        super(pProperties, ThrownChickenEgg::new);
    }
}
