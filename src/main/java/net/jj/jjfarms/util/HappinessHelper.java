/*
 * Keeps happiness for animals on the server. Untamed animals are held at MAX_HAPPINESS, and tamed
 * ones lose DECAY_AMOUNT per interval. A setHappy or pauseDecay call suspends decay by storing a
 * future game time in persistent data. tick must run every tick for the interval check to fire.
 */
package net.jj.jjfarms.util;

import net.jj.jjfarms.entity.HappyAnimal;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.animal.horse.AbstractHorse;

public final class HappinessHelper {
	public static final String HAPPINESS_TAG = "Happiness";

	private static final String DECAY_PAUSED_UNTIL_TAG = "JjFarmsHappinessDecayPausedUntil";
	/**
	 * 1200 ticks, or one decay step per minute at 20 ticks per second.
	 */
	private static final int DECAY_INTERVAL_TICKS = 20 * 60;
	private static final int DECAY_AMOUNT = 1;
	private static final int DECAY_PAUSE_TICKS = 20 * 60 * 3;

	private HappinessHelper() {
	}

	public static int clamp(int happiness) {
		return Mth.m_14045_(happiness, HappyAnimal.MIN_HAPPINESS, HappyAnimal.MAX_HAPPINESS);
	}

	public static boolean isTamed(Animal animal) {
		if (animal instanceof TamableAnimal tamable) {
			return tamable.m_21824_();
		}

		if (animal instanceof AbstractHorse horse) {
			return horse.m_30614_();
		}

		return false;
	}

	public static void pauseDecay(Animal animal) {
		// Stores an absolute game time, m_46467_ plus 3600, so no counter has to be updated each
		// tick.
		animal.getPersistentData().m_128356_(DECAY_PAUSED_UNTIL_TAG, animal.m_9236_().m_46467_() + DECAY_PAUSE_TICKS);
	}

	public static void setHappy(Animal animal, HappyAnimal happyAnimal, int happiness) {
		pauseDecay(animal);
		happyAnimal.setHappiness(happiness);
	}

	public static void tick(Animal animal, HappyAnimal happyAnimal) {
		if (animal.m_9236_().f_46443_) {
			return;
		}

		// Both the tamed check and the reset run on every tick, so an untamed animal is forced
		// back to full happiness whenever it drops.
		if (!isTamed(animal)) {
			if (happyAnimal.getHappiness() != HappyAnimal.MAX_HAPPINESS) {
				happyAnimal.setHappiness(HappyAnimal.MAX_HAPPINESS);
			}
			return;
		}

		if (animal.m_9236_().m_46467_() < animal.getPersistentData().m_128454_(DECAY_PAUSED_UNTIL_TAG)) {
			return;
		}

		// Decay fires only when f_19797_ is a multiple of 1200. The lowered value goes to
		// setHappiness without passing through clamp here.
		if (animal.f_19797_ % DECAY_INTERVAL_TICKS == 0) {
			happyAnimal.setHappiness(happyAnimal.getHappiness() - DECAY_AMOUNT);
		}
	}
}
