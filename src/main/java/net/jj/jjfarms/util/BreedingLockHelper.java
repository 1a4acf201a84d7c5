/*
 * Keeps two BreedingLockable animals paired during breeding by storing a partner UUID and a
 * cooldown counter on each animal. tryLockPair claims both sides after canPair checks that both
 * are free. finishPair releases both and starts the cooldown, while abortPair clears only links
 * that still point at each other. tick must run once per animal tick so the cooldown counts down
 * to zero.
 */
package net.jj.jjfarms.util;

import java.util.UUID;

import net.jj.jjfarms.entity.BreedingLockable;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.animal.Animal;

public final class BreedingLockHelper {
	/**
	 * Cooldown in ticks. tick subtracts one per call, so 6000 calls pass before canEnterLove and
	 * isAvailableFor accept the animal again.
	 */
	public static final int POST_BREEDING_COOLDOWN = 6000;

	private BreedingLockHelper() {
	}

	public static void tick(Animal animal) {
		if (animal instanceof BreedingLockable lockable && lockable.jjfarms$getBreedingCooldown() > 0) {
			lockable.jjfarms$setBreedingCooldown(lockable.jjfarms$getBreedingCooldown() - 1);
		}
	}

	public static boolean canEnterLove(Animal animal) {
		// An animal that does not implement BreedingLockable can never enter love here.
		return animal instanceof BreedingLockable lockable
			&& lockable.jjfarms$getBreedingCooldown() <= 0
			&& lockable.jjfarms$getBreedingPartner() == null;
	}

	public static boolean canPair(Animal first, Animal second) {
		if (first instanceof BreedingLockable firstLock && second instanceof BreedingLockable secondLock) {
			return isAvailableFor(firstLock, second.m_20148_())
				&& isAvailableFor(secondLock, first.m_20148_());
		}

		return false;
	}

	public static boolean tryLockPair(ServerLevel level, Animal first, Animal second) {
		if (level.f_46443_ || !canPair(first, second)) {
			return false;
		}

		// These casts cannot fail, because canPair returns true only when both animals are
		// BreedingLockable.
		BreedingLockable firstLock = (BreedingLockable) first;
		BreedingLockable secondLock = (BreedingLockable) second;
		firstLock.jjfarms$setBreedingPartner(second.m_20148_());
		secondLock.jjfarms$setBreedingPartner(first.m_20148_());
		return true;
	}

	public static void finishPair(Animal first, Animal second) {
		if (!(first instanceof BreedingLockable firstLock) || !(second instanceof BreedingLockable secondLock)) {
			return;
		}

		firstLock.jjfarms$setBreedingPartner(null);
		secondLock.jjfarms$setBreedingPartner(null);
		firstLock.jjfarms$setBreedingCooldown(POST_BREEDING_COOLDOWN);
		secondLock.jjfarms$setBreedingCooldown(POST_BREEDING_COOLDOWN);
		first.m_146762_(POST_BREEDING_COOLDOWN);
		second.m_146762_(POST_BREEDING_COOLDOWN);
		first.m_27594_();
		second.m_27594_();
	}

	public static void abortPair(Animal first, Animal second) {
		clearPartnerIfMatched(first, second.m_20148_());
		clearPartnerIfMatched(second, first.m_20148_());
	}

	/**
	 * Available means off cooldown and either unpaired or already paired with this exact partner.
	 * Locking the same pair again succeeds, while a third animal is rejected.
	 */
	private static boolean isAvailableFor(BreedingLockable lockable, UUID expectedPartner) {
		UUID partner = lockable.jjfarms$getBreedingPartner();
		return lockable.jjfarms$getBreedingCooldown() <= 0 && (partner == null || partner.equals(expectedPartner));
	}

	private static void clearPartnerIfMatched(Animal animal, UUID expectedPartner) {
		if (animal instanceof BreedingLockable lockable) {
			UUID partner = lockable.jjfarms$getBreedingPartner();
			if (partner != null && partner.equals(expectedPartner)) {
				lockable.jjfarms$setBreedingPartner(null);
			}
		}
	}
}
