/*
 * Lets an entity store a nullable breeding partner UUID and an int breeding cooldown in ticks.
 */
package net.jj.jjfarms.entity;

import java.util.UUID;

import org.jetbrains.annotations.Nullable;

public interface BreedingLockable {
    @Nullable
    UUID jjfarms$getBreedingPartner();

    void jjfarms$setBreedingPartner(@Nullable UUID partnerId);

    int jjfarms$getBreedingCooldown();

    void jjfarms$setBreedingCooldown(int ticks);
}
