/*
 * A thrown swan egg, shown as the swan egg item, that breaks on any hit. On the server, a stack
 * whose JjfarmsIncubatorReady tag is true first hatches a baby swan where it landed, with genetics
 * from SwanEggHelper.
 */
package net.jj.jjfarms.entity.custom;

import net.jj.jjfarms.entity.ModEntities;
import net.jj.jjfarms.item.ModItems;
import net.jj.jjfarms.util.SwanEggHelper;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ThrowableItemProjectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;

public class ThrownSwanEgg extends ThrowableItemProjectile {
	public ThrownSwanEgg(EntityType<? extends ThrownSwanEgg> entityType, Level level) {
		super(entityType, level);
	}

	public ThrownSwanEgg(Level level, LivingEntity owner) {
		super(ModEntities.THROWN_SWAN_EGG.get(), owner, level);
	}

	protected Item m_7881_() {
		return ModItems.SWAN_EGG.get();
	}

	@Override
	protected void m_6532_(HitResult result) {
		super.m_6532_(result);
		// Hatching and removal happen on the server only.
		if (this.m_9236_().f_46443_) {
			return;
		}

		ItemStack thrownEgg = this.m_7846_();
		// The tag is checked for presence before it is read; a missing tag or a false flag means
		// the egg just breaks.
		if (thrownEgg.m_41782_() && thrownEgg.m_41783_().m_128471_("JjfarmsIncubatorReady")) {
			SwanEntity child = ModEntities.SWAN.get().m_20615_(this.m_9236_());
			if (child != null) {
				SwanEggHelper.applyGeneticsToChild(child, thrownEgg);
				// An age of -24000 makes the cygnet a baby for 24000 ticks.
				child.m_146762_(-24000);
				child.m_7678_(this.m_20185_(), this.m_20186_(), this.m_20189_(), this.m_146908_(), 0.0F);
				this.m_9236_().m_7967_(child);
			}
		}

		// The event goes out before removal, while clients still have the egg.
		this.m_9236_().m_7605_(this, (byte)3);
		this.m_146870_();
	}
}
