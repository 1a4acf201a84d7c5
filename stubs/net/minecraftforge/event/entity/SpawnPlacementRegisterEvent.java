// Stand-in for Forge 1.20.1's SpawnPlacementRegisterEvent (not served here): collects each entity type's spawn placement.
package net.minecraftforge.event.entity;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.eventbus.api.Event;

public class SpawnPlacementRegisterEvent extends Event {
    /**
     * Starts empty, so the game's own placements are unseen here. Forge fills the event with the
     * placements SpawnPlacements already holds.
     */
    private final Map<EntityType<?>, Placement<?>> placements = new LinkedHashMap<>();

    /** A first registration sets the placement; a later one combines its predicate with the kept one by the operation. */
    public <T extends Entity> void register(EntityType<T> entityType, SpawnPlacements.Type placementType,
            Heightmap.Types heightmap, SpawnPlacements.SpawnPredicate<T> predicate, Operation operation) {
        @SuppressWarnings("unchecked")
        Placement<T> old = (Placement<T>) placements.get(entityType);
        if (old == null || operation == Operation.REPLACE) {
            if (placementType == null || heightmap == null) {
                if (old == null) throw new NullPointerException("Registering a new spawn placement requires a placement type and heightmap");
                placementType = old.placementType();
                heightmap = old.heightmap();
            }
            keep(entityType, new Placement<>(placementType, heightmap, predicate));
            return;
        }
        SpawnPlacements.SpawnPredicate<T> first = old.predicate();
        SpawnPlacements.SpawnPredicate<T> combined = operation == Operation.AND
                ? (type, level, spawnType, pos, random) -> first.test(type, level, spawnType, pos, random)
                        && predicate.test(type, level, spawnType, pos, random)
                : (type, level, spawnType, pos, random) -> first.test(type, level, spawnType, pos, random)
                        || predicate.test(type, level, spawnType, pos, random);
        keep(entityType, new Placement<>(placementType != null ? placementType : old.placementType(),
                heightmap != null ? heightmap : old.heightmap(), combined));
    }

    /** Keeps the placement and hands it to SpawnPlacements, where Forge puts the event's result. */
    private <T extends Entity> void keep(EntityType<T> entityType, Placement<T> placement) {
        placements.put(entityType, placement);
        SpawnPlacements.register(entityType, placement.placementType(), placement.heightmap(), placement.predicate());
    }

    /** Host helper: the placements registered so far, by entity type. */
    public Map<EntityType<?>, Placement<?>> getPlacements() {
        return placements;
    }

    public enum Operation {
        OR,
        AND,
        REPLACE
    }

    /** Host helper: one entity type's spawn placement. */
    public record Placement<T extends Entity>(SpawnPlacements.Type placementType, Heightmap.Types heightmap,
            SpawnPlacements.SpawnPredicate<T> predicate) {
    }
}
