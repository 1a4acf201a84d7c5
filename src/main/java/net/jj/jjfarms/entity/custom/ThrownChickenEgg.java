/*
 * A thrown-egg projectile for the mod's chicken egg item. When it hits something on the server and
 * the egg stack's tag has JjfarmsIncubatorReady set, it spawns a chicken at the impact point with
 * genetics copied from the stack by ChickenEggHelper. In every server-side case it then sends
 * entity event 3 and removes itself.
 */
package net.jj.jjfarms.entity.custom;

import net.jj.jjfarms.entity.ModEntities;
import net.jj.jjfarms.item.ModItems;
import net.jj.jjfarms.util.ChickenEggHelper;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ThrowableItemProjectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;

public class ThrownChickenEgg extends ThrowableItemProjectile {
	/**
	 * Tag key names shared with other code; this class never reads them.
	 */
	public static final String PARENT_VARIANT_A = "ChickenParentVariantA";
	public static final String PARENT_VARIANT_B = "ChickenParentVariantB";
	public static final String MOTHER_UUID = "ChickenMotherUuid";

	public ThrownChickenEgg(EntityType<? extends ThrownChickenEgg> entityType, Level level) {
		super(entityType, level);
	}

	public ThrownChickenEgg(Level level, LivingEntity owner) {
		super(ModEntities.THROWN_CHICKEN_EGG.get(), owner, level);
	}

	protected Item m_7881_() {
		return ModItems.CHICKEN_EGG.get();
	}

	@Override
	protected void m_6532_(HitResult result) {
		super.m_6532_(result);
		if (this.m_9236_().f_46443_) {
			return;
		}

		ItemStack thrownEgg = this.m_7846_();
		// Both conditions must hold; an egg without a tag or without the flag only breaks.
		if (thrownEgg.m_41782_() && thrownEgg.m_41783_().m_128471_("JjfarmsIncubatorReady")) {
			ChickenEntity child = ModEntities.CHICKEN.get().m_20615_(this.m_9236_());
			if (child != null) {
				ChickenEggHelper.applyGeneticsToChild(child, thrownEgg);
				child.m_146762_(-24000);
				child.m_7678_(this.m_20185_(), this.m_20186_(), this.m_20189_(), this.m_146908_(), 0.0F);
				this.m_9236_().m_7967_(child);
			}
		}

		this.m_9236_().m_7605_(this, (byte)3);
		this.m_146870_();
	}
}
