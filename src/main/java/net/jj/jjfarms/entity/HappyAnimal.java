package net.jj.jjfarms.entity;

import net.jj.jjfarms.util.HappinessHelper;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.animal.Animal;

/**
 * Shared happiness scale for JJFarms animal productivity.
 *
 * Products are only made when happiness is above BREEDING_HAPPINESS.
 */
public interface HappyAnimal {
    int MIN_HAPPINESS = 0;
    int MAX_HAPPINESS = 100;
    int BREEDING_HAPPINESS = 50;

    /**
     * Animals only want food happiness when more than 5 points below max happiness.
     */
    int FEEDING_HAPPINESS = 95;

    int getHappiness();

    void setHappiness(int happiness);

    boolean usesHappiness();

    /**
     * Animals that don't use happiness always qualify. Otherwise happiness must be strictly above
     * 50, so exactly 50 does not produce.
     */
    default boolean hasEnoughHappinessForProduction() {
        return !usesHappiness() || getHappiness() > BREEDING_HAPPINESS;
    }

    /**
     * Only positive gains on an Animal pause decay. For example, +5 becomes +12, +20 stays +20,
     * and -10 is applied as given.
     */
    default void addHappiness(int amount) {
        if (this instanceof Animal animal && amount > 0) {
            HappinessHelper.pauseDecay(animal);
        }
        // Positive gains are raised to at least 12 points
        setHappiness(getHappiness() + (amount > 0 ? Math.max(amount, 12) : amount));
    }

    default boolean canUseFoodBlock() {
        return wantsFoodHappiness();
    }

    default boolean canUseCornFoliage() {
        return false;
    }

    default boolean canUseWheatFeeder() {
        return false;
    }

    default boolean wantsFoodHappiness() {
        return usesHappiness() && getHappiness() < FEEDING_HAPPINESS;
    }

    default void startFoodBlockEating(BlockPos foodPosition) {
    }

    default void stopFoodBlockEating() {
    }
}
