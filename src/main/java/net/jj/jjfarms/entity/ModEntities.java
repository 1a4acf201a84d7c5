/*
 * Declares the mod's entity types in one Forge DeferredRegister for the "jjfarms" namespace:
 * sixteen animals in MobCategory.CREATURE, eleven thrown eggs and one nest seat in
 * MobCategory.MISC. Each field is a RegistryObject whose builder lambda runs only when the
 * register fires during Forge registration, not at class load. register must be handed the mod
 * event bus during mod construction. Until registration has run, calling get() on any of these
 * fields fails, because no EntityType has been bound yet.
 */
package net.jj.jjfarms.entity;

import net.jj.jjfarms.entity.custom.BullEntity;
import net.jj.jjfarms.entity.custom.ChickenEntity;
import net.jj.jjfarms.entity.custom.CowEntity;
import net.jj.jjfarms.entity.custom.CrowEntity;
import net.jj.jjfarms.entity.custom.DuckEntity;
import net.jj.jjfarms.entity.custom.GarnizeEntity;
import net.jj.jjfarms.entity.custom.GooseEntity;
import net.jj.jjfarms.entity.custom.GuineaFowlEntity;
import net.jj.jjfarms.entity.custom.HorseEntity;
import net.jj.jjfarms.entity.custom.NestSeatEntity;
import net.jj.jjfarms.entity.custom.PeacockEntity;
import net.jj.jjfarms.entity.custom.PigEntity;
import net.jj.jjfarms.entity.custom.PigeonEntity;
import net.jj.jjfarms.entity.custom.SheepEntity;
import net.jj.jjfarms.entity.custom.SwanEntity;
import net.jj.jjfarms.entity.custom.ThrownChickenEgg;
import net.jj.jjfarms.entity.custom.ThrownCrowEgg;
import net.jj.jjfarms.entity.custom.ThrownDuckEgg;
import net.jj.jjfarms.entity.custom.ThrownGarnizeEgg;
import net.jj.jjfarms.entity.custom.ThrownGooseEgg;
import net.jj.jjfarms.entity.custom.ThrownGuineaFowlEgg;
import net.jj.jjfarms.entity.custom.ThrownPeacockEgg;
import net.jj.jjfarms.entity.custom.ThrownPigeonEgg;
import net.jj.jjfarms.entity.custom.ThrownSwanEgg;
import net.jj.jjfarms.entity.custom.ThrownTurkenEgg;
import net.jj.jjfarms.entity.custom.ThrownTurkeyEgg;
import net.jj.jjfarms.entity.custom.TurkenEntity;
import net.jj.jjfarms.entity.custom.TurkeyEntity;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModEntities {
    /**
     * Bound to ForgeRegistries.ENTITY_TYPES, so every entry registered here gets an id
     * "jjfarms:<name>". Adding a type means adding a field here; nothing else collects them.
     */
    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES =
            DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "jjfarms");

    /**
     * Each entry repeats its registry name twice: once as register's first argument, which sets
     * the id, and once in the string passed to m_20712_, built as ResourceLocation("jjfarms",
     * "peacock").toString(), which yields "jjfarms:peacock". Keep the two names identical when
     * adding or renaming an entry. The peacock passes no m_20702_ call, so it keeps the builder's
     * default there. The same holds for chicken, garnize, turken, pig, sheep and horse.
     */
    public static final RegistryObject<EntityType<PeacockEntity>> PEACOCK = ENTITY_TYPES.register("peacock",
            () -> EntityType.Builder.m_20704_(PeacockEntity::new, MobCategory.CREATURE)
                    .m_20699_(0.8f, 1.0f)
                    .m_20712_(new ResourceLocation("jjfarms", "peacock").toString()));

    /**
     * The chicken and turken pass the same pair 0.45f, 0.75f to m_20699_, so the two share
     * identical values there.
     */
    public static final RegistryObject<EntityType<ChickenEntity>> CHICKEN = ENTITY_TYPES.register("chicken",
            () -> EntityType.Builder.m_20704_(ChickenEntity::new, MobCategory.CREATURE)
                    .m_20699_(0.45f, 0.75f)
                    .m_20712_(new ResourceLocation("jjfarms", "chicken").toString()));

    /**
     * The crow passes 8 to m_20702_, while turkey, guinea fowl, swan, goose, duck, pigeon, cow and
     * bull each pass 10.
     */
    public static final RegistryObject<EntityType<CrowEntity>> CROW = ENTITY_TYPES.register("crow",
            () -> EntityType.Builder.m_20704_(CrowEntity::new, MobCategory.CREATURE)
                    .m_20699_(0.55f, 0.7f)
                    .m_20702_(8)
                    .m_20712_(new ResourceLocation("jjfarms", "crow").toString()));

    /**
     * The garnize pair 0.38f, 0.62f is the smallest first value among the chickens, tied with the
     * pigeon's 0.38f.
     */
    public static final RegistryObject<EntityType<GarnizeEntity>> GARNIZE = ENTITY_TYPES.register("garnize",
            () -> EntityType.Builder.m_20704_(GarnizeEntity::new, MobCategory.CREATURE)
                    .m_20699_(0.38f, 0.62f)
                    .m_20712_(new ResourceLocation("jjfarms", "garnize").toString()));

    public static final RegistryObject<EntityType<TurkenEntity>> TURKEN = ENTITY_TYPES.register("turken",
            () -> EntityType.Builder.m_20704_(TurkenEntity::new, MobCategory.CREATURE)
                    .m_20699_(0.45f, 0.75f)
                    .m_20712_(new ResourceLocation("jjfarms", "turken").toString()));

    /**
     * The turkey uses the same 0.8f, 1.0f pair as the peacock but adds m_20702_(10), which the
     * peacock lacks.
     */
    public static final RegistryObject<EntityType<TurkeyEntity>> TURKEY = ENTITY_TYPES.register("turkey",
            () -> EntityType.Builder.m_20704_(TurkeyEntity::new, MobCategory.CREATURE)
                    .m_20699_(0.8f, 1.0f)
                    .m_20702_(10)
                    .m_20712_(new ResourceLocation("jjfarms", "turkey").toString()));

    public static final RegistryObject<EntityType<GuineaFowlEntity>> GUINEA_FOWL = ENTITY_TYPES.register("guinea_fowl",
            () -> EntityType.Builder.m_20704_(GuineaFowlEntity::new, MobCategory.CREATURE)
                    .m_20699_(0.55f, 0.8f)
                    .m_20702_(10)
                    .m_20712_(new ResourceLocation("jjfarms", "guinea_fowl").toString()));

    public static final RegistryObject<EntityType<SwanEntity>> SWAN = ENTITY_TYPES.register("swan",
            () -> EntityType.Builder.m_20704_(SwanEntity::new, MobCategory.CREATURE)
                    .m_20699_(0.9f, 1.05f)
                    .m_20702_(10)
                    .m_20712_(new ResourceLocation("jjfarms", "swan").toString()));

    public static final RegistryObject<EntityType<GooseEntity>> GOOSE = ENTITY_TYPES.register("goose",
            () -> EntityType.Builder.m_20704_(GooseEntity::new, MobCategory.CREATURE)
                    .m_20699_(0.85f, 1.0f)
                    .m_20702_(10)
                    .m_20712_(new ResourceLocation("jjfarms", "goose").toString()));

    public static final RegistryObject<EntityType<DuckEntity>> DUCK = ENTITY_TYPES.register("duck",
            () -> EntityType.Builder.m_20704_(DuckEntity::new, MobCategory.CREATURE)
                    .m_20699_(0.65f, 0.78f)
                    .m_20702_(10)
                    .m_20712_(new ResourceLocation("jjfarms", "duck").toString()));

    public static final RegistryObject<EntityType<PigeonEntity>> PIGEON = ENTITY_TYPES.register("pigeon",
            () -> EntityType.Builder.m_20704_(PigeonEntity::new, MobCategory.CREATURE)
                    .m_20699_(0.38f, 0.45f)
                    .m_20702_(10)
                    .m_20712_(new ResourceLocation("jjfarms", "pigeon").toString()));

    /**
     * Pig, sheep and horse are registered without m_20702_, unlike cow and bull, which pass 10.
     */
    public static final RegistryObject<EntityType<PigEntity>> PIG = ENTITY_TYPES.register("pig",
            () -> EntityType.Builder.m_20704_(PigEntity::new, MobCategory.CREATURE)
                    .m_20699_(1.2f, 1.12f)
                    .m_20712_(new ResourceLocation("jjfarms", "pig").toString()));

    public static final RegistryObject<EntityType<SheepEntity>> SHEEP = ENTITY_TYPES.register("sheep",
            () -> EntityType.Builder.m_20704_(SheepEntity::new, MobCategory.CREATURE)
                    .m_20699_(1.3f, 1.48f)
                    .m_20712_(new ResourceLocation("jjfarms", "sheep").toString()));

    public static final RegistryObject<EntityType<HorseEntity>> HORSE = ENTITY_TYPES.register("horse",
            () -> EntityType.Builder.m_20704_(HorseEntity::new, MobCategory.CREATURE)
                    .m_20699_(1.5f, 1.85f)
                    .m_20712_(new ResourceLocation("jjfarms", "horse").toString()));

    /**
     * The cow and bull carry the largest pairs in this class, 1.65f, 1.75f and 1.75f, 1.95f. No
     * thrown-egg type exists for either.
     */
    public static final RegistryObject<EntityType<CowEntity>> COW = ENTITY_TYPES.register("cow",
            () -> EntityType.Builder.m_20704_(CowEntity::new, MobCategory.CREATURE)
                    .m_20699_(1.65f, 1.75f)
                    .m_20702_(10)
                    .m_20712_(new ResourceLocation("jjfarms", "cow").toString()));

    public static final RegistryObject<EntityType<BullEntity>> BULL = ENTITY_TYPES.register("bull",
            () -> EntityType.Builder.m_20704_(BullEntity::new, MobCategory.CREATURE)
                    .m_20699_(1.75f, 1.95f)
                    .m_20702_(10)
                    .m_20712_(new ResourceLocation("jjfarms", "bull").toString()));

    /**
     * The explicit type witness <ThrownPeacockEgg> fixes the builder's type parameter so the built
     * EntityType matches the field's declared EntityType<ThrownPeacockEgg>. Every thrown egg below
     * passes the same values: 0.25f, 0.25f to m_20699_, 4 to m_20702_ and 10 to m_20717_. Changing
     * one egg's numbers therefore sets that egg apart from the other ten. Each egg belongs to a
     * bird registered above, and the peacock is the only egg type that comes first in both lists.
     */
    public static final RegistryObject<EntityType<ThrownPeacockEgg>> THROWN_PEACOCK_EGG = ENTITY_TYPES.register("thrown_peacock_egg",
            () -> EntityType.Builder.<ThrownPeacockEgg>m_20704_(ThrownPeacockEgg::new, MobCategory.MISC)
                    .m_20699_(0.25f, 0.25f)
                    .m_20702_(4)
                    .m_20717_(10)
                    .m_20712_(new ResourceLocation("jjfarms", "thrown_peacock_egg").toString()));

    public static final RegistryObject<EntityType<ThrownChickenEgg>> THROWN_CHICKEN_EGG = ENTITY_TYPES.register("thrown_chicken_egg",
            () -> EntityType.Builder.<ThrownChickenEgg>m_20704_(ThrownChickenEgg::new, MobCategory.MISC)
                    .m_20699_(0.25f, 0.25f)
                    .m_20702_(4)
                    .m_20717_(10)
                    .m_20712_(new ResourceLocation("jjfarms", "thrown_chicken_egg").toString()));

    /**
     * The crow egg uses 4 for m_20702_, the same as the other eggs, even though the crow creature
     * itself uses 8 rather than the 10 of the other birds.
     */
    public static final RegistryObject<EntityType<ThrownCrowEgg>> THROWN_CROW_EGG = ENTITY_TYPES.register("thrown_crow_egg",
            () -> EntityType.Builder.<ThrownCrowEgg>m_20704_(ThrownCrowEgg::new, MobCategory.MISC)
                    .m_20699_(0.25f, 0.25f)
                    .m_20702_(4)
                    .m_20717_(10)
                    .m_20712_(new ResourceLocation("jjfarms", "thrown_crow_egg").toString()));

    public static final RegistryObject<EntityType<ThrownGarnizeEgg>> THROWN_GARNIZE_EGG = ENTITY_TYPES.register("thrown_garnize_egg",
            () -> EntityType.Builder.<ThrownGarnizeEgg>m_20704_(ThrownGarnizeEgg::new, MobCategory.MISC)
                    .m_20699_(0.25f, 0.25f)
                    .m_20702_(4)
                    .m_20717_(10)
                    .m_20712_(new ResourceLocation("jjfarms", "thrown_garnize_egg").toString()));

    public static final RegistryObject<EntityType<ThrownTurkenEgg>> THROWN_TURKEN_EGG = ENTITY_TYPES.register("thrown_turken_egg",
            () -> EntityType.Builder.<ThrownTurkenEgg>m_20704_(ThrownTurkenEgg::new, MobCategory.MISC)
                    .m_20699_(0.25f, 0.25f)
                    .m_20702_(4)
                    .m_20717_(10)
                    .m_20712_(new ResourceLocation("jjfarms", "thrown_turken_egg").toString()));

    public static final RegistryObject<EntityType<ThrownTurkeyEgg>> THROWN_TURKEY_EGG = ENTITY_TYPES.register("thrown_turkey_egg",
            () -> EntityType.Builder.<ThrownTurkeyEgg>m_20704_(ThrownTurkeyEgg::new, MobCategory.MISC)
                    .m_20699_(0.25f, 0.25f)
                    .m_20702_(4)
                    .m_20717_(10)
                    .m_20712_(new ResourceLocation("jjfarms", "thrown_turkey_egg").toString()));

    public static final RegistryObject<EntityType<ThrownGuineaFowlEgg>> THROWN_GUINEA_FOWL_EGG = ENTITY_TYPES.register("thrown_guinea_fowl_egg",
            () -> EntityType.Builder.<ThrownGuineaFowlEgg>m_20704_(ThrownGuineaFowlEgg::new, MobCategory.MISC)
                    .m_20699_(0.25f, 0.25f)
                    .m_20702_(4)
                    .m_20717_(10)
                    .m_20712_(new ResourceLocation("jjfarms", "thrown_guinea_fowl_egg").toString()));

    public static final RegistryObject<EntityType<ThrownSwanEgg>> THROWN_SWAN_EGG = ENTITY_TYPES.register("thrown_swan_egg",
            () -> EntityType.Builder.<ThrownSwanEgg>m_20704_(ThrownSwanEgg::new, MobCategory.MISC)
                    .m_20699_(0.25f, 0.25f)
                    .m_20702_(4)
                    .m_20717_(10)
                    .m_20712_(new ResourceLocation("jjfarms", "thrown_swan_egg").toString()));

    public static final RegistryObject<EntityType<ThrownGooseEgg>> THROWN_GOOSE_EGG = ENTITY_TYPES.register("thrown_goose_egg",
            () -> EntityType.Builder.<ThrownGooseEgg>m_20704_(ThrownGooseEgg::new, MobCategory.MISC)
                    .m_20699_(0.25f, 0.25f)
                    .m_20702_(4)
                    .m_20717_(10)
                    .m_20712_(new ResourceLocation("jjfarms", "thrown_goose_egg").toString()));

    public static final RegistryObject<EntityType<ThrownDuckEgg>> THROWN_DUCK_EGG = ENTITY_TYPES.register("thrown_duck_egg",
            () -> EntityType.Builder.<ThrownDuckEgg>m_20704_(ThrownDuckEgg::new, MobCategory.MISC)
                    .m_20699_(0.25f, 0.25f)
                    .m_20702_(4)
                    .m_20717_(10)
                    .m_20712_(new ResourceLocation("jjfarms", "thrown_duck_egg").toString()));

    public static final RegistryObject<EntityType<ThrownPigeonEgg>> THROWN_PIGEON_EGG = ENTITY_TYPES.register("thrown_pigeon_egg",
            () -> EntityType.Builder.<ThrownPigeonEgg>m_20704_(ThrownPigeonEgg::new, MobCategory.MISC)
                    .m_20699_(0.25f, 0.25f)
                    .m_20702_(4)
                    .m_20717_(10)
                    .m_20712_(new ResourceLocation("jjfarms", "thrown_pigeon_egg").toString()));

    /**
     * The nest seat is the only MISC entry whose values differ from the eggs: 0.6f, 0.125f to
     * m_20699_ and 20 rather than 10 to m_20717_. Like the eggs, it passes 4 to m_20702_ and uses
     * an explicit type witness.
     */
    public static final RegistryObject<EntityType<NestSeatEntity>> NEST_SEAT = ENTITY_TYPES.register("nest_seat",
            () -> EntityType.Builder.<NestSeatEntity>m_20704_(NestSeatEntity::new, MobCategory.MISC)
                    .m_20699_(0.6f, 0.125f)
                    .m_20702_(4)
                    .m_20717_(20)
                    .m_20712_(new ResourceLocation("jjfarms", "nest_seat").toString()));

    /**
     * Attaches the DeferredRegister to the given bus so its entries are created when the registry
     * event fires. Calling it more than once, or after registration has run, falls outside what
     * the fields above rely on.
     */
    public static void register(IEventBus eventBus) {
        ENTITY_TYPES.register(eventBus);
    }
}
