/*
 * Registers attribute sets and natural-spawn rules with Forge for the mod's sixteen farm and bird
 * entity types. Both static handlers run when their event fires on the mod event bus, and both
 * cover the same sixteen types, so a new entity needs an entry in each. Each handler reads the
 * entity type from ModEntities at call time. The second handler picks a spawn check per species,
 * and several species share one check.
 */
package net.jj.jjfarms.event;

import net.jj.jjfarms.entity.ModEntities;
import net.jj.jjfarms.entity.custom.AbstractCattleEntity;
import net.jj.jjfarms.entity.custom.BullEntity;
import net.jj.jjfarms.entity.custom.ChickenEntity;
import net.jj.jjfarms.entity.custom.CowEntity;
import net.jj.jjfarms.entity.custom.CrowEntity;
import net.jj.jjfarms.entity.custom.DuckEntity;
import net.jj.jjfarms.entity.custom.GarnizeEntity;
import net.jj.jjfarms.entity.custom.GooseEntity;
import net.jj.jjfarms.entity.custom.GuineaFowlEntity;
import net.jj.jjfarms.entity.custom.HorseEntity;
import net.jj.jjfarms.entity.custom.PeacockEntity;
import net.jj.jjfarms.entity.custom.PigEntity;
import net.jj.jjfarms.entity.custom.PigeonEntity;
import net.jj.jjfarms.entity.custom.SheepEntity;
import net.jj.jjfarms.entity.custom.SwanEntity;
import net.jj.jjfarms.entity.custom.TurkenEntity;
import net.jj.jjfarms.entity.custom.TurkeyEntity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.entity.SpawnPlacementRegisterEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * The MOD bus value sends these loading events here rather than to the game event bus. The methods
 * must stay static because Forge registers the class itself, not an instance.
 */
@Mod.EventBusSubscriber(modid = "jjfarms", bus=Mod.EventBusSubscriber.Bus.MOD)
public class ModEventBusEvents
{
    /**
     * Pairs each entity type with the attribute set its class builds. createAttributes returns a
     * builder, and m_22265_ turns it into the finished value that event.put stores under that
     * type. Because get() is called inside the handler, each type is looked up only when the event
     * fires.
     */
    @SubscribeEvent
    public static void registerAttributes(EntityAttributeCreationEvent event)
    {
        event.put(ModEntities.PEACOCK.get(), PeacockEntity.createAttributes().m_22265_());
        event.put(ModEntities.CHICKEN.get(), ChickenEntity.createAttributes().m_22265_());
        event.put(ModEntities.CROW.get(), CrowEntity.createAttributes().m_22265_());
        event.put(ModEntities.GARNIZE.get(), GarnizeEntity.createAttributes().m_22265_());
        event.put(ModEntities.TURKEN.get(), TurkenEntity.createAttributes().m_22265_());
        event.put(ModEntities.TURKEY.get(), TurkeyEntity.createAttributes().m_22265_());
        event.put(ModEntities.GUINEA_FOWL.get(), GuineaFowlEntity.createAttributes().m_22265_());
        event.put(ModEntities.SWAN.get(), SwanEntity.createAttributes().m_22265_());
        event.put(ModEntities.GOOSE.get(), GooseEntity.createAttributes().m_22265_());
        event.put(ModEntities.DUCK.get(), DuckEntity.createAttributes().m_22265_());
        event.put(ModEntities.PIGEON.get(), PigeonEntity.createAttributes().m_22265_());
        event.put(ModEntities.PIG.get(), PigEntity.createAttributes().m_22265_());
        event.put(ModEntities.SHEEP.get(), SheepEntity.createAttributes().m_22265_());
        event.put(ModEntities.HORSE.get(), HorseEntity.createAttributes().m_22265_());
        event.put(ModEntities.COW.get(), CowEntity.createAttributes().m_22265_());
        // COW and BULL are separate types with separate attribute builders, even though they share
        // one spawn check below.
        event.put(ModEntities.BULL.get(), BullEntity.createAttributes().m_22265_());
    }

    /**
     * Gives each type a ground spawn placement. The spawn height comes from the
     * MOTION_BLOCKING_NO_LEAVES heightmap, so leaves are ignored when finding the surface. The
     * predicate then decides whether a spawn at that spot goes ahead. Operation.OR joins the
     * predicate with any one already registered for the type, so a spawn passes if either check
     * allows it.
     */
    @SubscribeEvent
    public static void registerSpawnPlacements(SpawnPlacementRegisterEvent event)
    {
        // Eight types use Animal::m_218104_ directly rather than a check of their own: peacock,
        // chicken, crow, garnize, turken, turkey, guinea fowl and pigeon.
        event.register(ModEntities.PEACOCK.get(), SpawnPlacements.Type.ON_GROUND,
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, Animal::m_218104_,
                SpawnPlacementRegisterEvent.Operation.OR);
        event.register(ModEntities.CHICKEN.get(), SpawnPlacements.Type.ON_GROUND,
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, Animal::m_218104_,
                SpawnPlacementRegisterEvent.Operation.OR);
        event.register(ModEntities.CROW.get(), SpawnPlacements.Type.ON_GROUND,
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, Animal::m_218104_,
                SpawnPlacementRegisterEvent.Operation.OR);
        event.register(ModEntities.GARNIZE.get(), SpawnPlacements.Type.ON_GROUND,
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, Animal::m_218104_,
                SpawnPlacementRegisterEvent.Operation.OR);
        event.register(ModEntities.TURKEN.get(), SpawnPlacements.Type.ON_GROUND,
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, Animal::m_218104_,
                SpawnPlacementRegisterEvent.Operation.OR);
        event.register(ModEntities.TURKEY.get(), SpawnPlacements.Type.ON_GROUND,
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, Animal::m_218104_,
                SpawnPlacementRegisterEvent.Operation.OR);
        event.register(ModEntities.GUINEA_FOWL.get(), SpawnPlacements.Type.ON_GROUND,
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, Animal::m_218104_,
                SpawnPlacementRegisterEvent.Operation.OR);
        // Swan, goose and duck all share SwanEntity::checkSwanSpawnRules, so changing that method
        // changes spawning for all three.
        event.register(ModEntities.SWAN.get(), SpawnPlacements.Type.ON_GROUND,
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, SwanEntity::checkSwanSpawnRules,
                SpawnPlacementRegisterEvent.Operation.OR);
        event.register(ModEntities.GOOSE.get(), SpawnPlacements.Type.ON_GROUND,
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, SwanEntity::checkSwanSpawnRules,
                SpawnPlacementRegisterEvent.Operation.OR);
        event.register(ModEntities.DUCK.get(), SpawnPlacements.Type.ON_GROUND,
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, SwanEntity::checkSwanSpawnRules,
                SpawnPlacementRegisterEvent.Operation.OR);
        event.register(ModEntities.PIGEON.get(), SpawnPlacements.Type.ON_GROUND,
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, Animal::m_218104_,
                SpawnPlacementRegisterEvent.Operation.OR);
        // Pig, sheep and horse each use a static check on their own class. Each method reference
        // must match the parameter list of the spawn predicate.
        event.register(ModEntities.PIG.get(), SpawnPlacements.Type.ON_GROUND,
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, PigEntity::checkPigSpawnRules,
                SpawnPlacementRegisterEvent.Operation.OR);
        event.register(ModEntities.SHEEP.get(), SpawnPlacements.Type.ON_GROUND,
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, SheepEntity::checkSheepSpawnRules,
                SpawnPlacementRegisterEvent.Operation.OR);
        event.register(ModEntities.HORSE.get(), SpawnPlacements.Type.ON_GROUND,
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, HorseEntity::checkHorseSpawnRules,
                SpawnPlacementRegisterEvent.Operation.OR);
        // Cow and bull share AbstractCattleEntity::checkCattleSpawnRules, which is declared on
        // their common parent type.
        event.register(ModEntities.COW.get(), SpawnPlacements.Type.ON_GROUND,
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, AbstractCattleEntity::checkCattleSpawnRules,
                SpawnPlacementRegisterEvent.Operation.OR);
        // BULL ends the list, matching the last entry in registerAttributes, so both handlers
        // cover the same types.
        event.register(ModEntities.BULL.get(), SpawnPlacements.Type.ON_GROUND,
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, AbstractCattleEntity::checkCattleSpawnRules,
                SpawnPlacementRegisterEvent.Operation.OR);
    }
}
