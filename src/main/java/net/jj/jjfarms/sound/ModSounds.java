/*
 * Declares the mod's sound events, grouped by animal, in a deferred register under the jjfarms
 * namespace. Each static field goes through the private register helper, which builds the id
 * jjfarms:<name> and defers creating the SoundEvent until the register fires. The public
 * register(IEventBus) overload attaches the register to a bus. No entry exists in the registry
 * until that call has been made and registration has run.
 */
package net.jj.jjfarms.sound;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModSounds {
    /**
     * Declared before all the fields below, because static initialisers run in textual order and
     * each field's helper call needs SOUND_EVENTS already set.
     */
    public static final DeferredRegister<SoundEvent> SOUND_EVENTS =
            DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "jjfarms");

    /**
     * The string is both the registry name and the sound's id, so this entry is
     * jjfarms:entity.peacock.ambient; changing the string changes the id the game looks up.
     */
    public static final RegistryObject<SoundEvent> PEACOCK_AMBIENT = register("entity.peacock.ambient");
    public static final RegistryObject<SoundEvent> PEACOCK_FEMALE_AMBIENT = register("entity.peacock.female_ambient");
    public static final RegistryObject<SoundEvent> PEACOCK_BABY_AMBIENT = register("entity.peacock.baby_ambient");
    public static final RegistryObject<SoundEvent> PEACOCK_HURT = register("entity.peacock.hurt");
    public static final RegistryObject<SoundEvent> PEACOCK_DEATH = register("entity.peacock.death");
    public static final RegistryObject<SoundEvent> PEACOCK_EAT = register("entity.peacock.eat");
    public static final RegistryObject<SoundEvent> PEACOCK_STEP = register("entity.peacock.step");
    public static final RegistryObject<SoundEvent> PEACOCK_ATTACK = register("entity.peacock.attack");
    /**
     * The tail open and close events belong only to the peacock group; every other group shares
     * the same basic set of events.
     */
    public static final RegistryObject<SoundEvent> PEACOCK_TAIL_OPEN = register("entity.peacock.tail_open");
    public static final RegistryObject<SoundEvent> PEACOCK_TAIL_CLOSE = register("entity.peacock.tail_close");

    /**
     * Each name must be unique within SOUND_EVENTS; DeferredRegister rejects a second entry with
     * the same name, so a new group needs its own prefix.
     */
    public static final RegistryObject<SoundEvent> CHICKEN_AMBIENT = register("entity.chicken.ambient");
    public static final RegistryObject<SoundEvent> CHICKEN_BABY_AMBIENT = register("entity.chicken.baby_ambient");
    public static final RegistryObject<SoundEvent> CHICKEN_HURT = register("entity.chicken.hurt");
    public static final RegistryObject<SoundEvent> CHICKEN_DEATH = register("entity.chicken.death");
    public static final RegistryObject<SoundEvent> CHICKEN_COCKCROW = register("entity.chicken.cockcrow");

    public static final RegistryObject<SoundEvent> DUCK_AMBIENT = register("entity.duck.ambient");
    public static final RegistryObject<SoundEvent> DUCK_BABY_AMBIENT = register("entity.duck.baby_ambient");
    public static final RegistryObject<SoundEvent> DUCK_HURT = register("entity.duck.hurt");
    public static final RegistryObject<SoundEvent> DUCK_DEATH = register("entity.duck.death");
    public static final RegistryObject<SoundEvent> DUCK_EAT = register("entity.duck.eat");

    public static final RegistryObject<SoundEvent> TURKEY_AMBIENT = register("entity.turkey.ambient");
    public static final RegistryObject<SoundEvent> TURKEY_BABY_AMBIENT = register("entity.turkey.baby_ambient");
    public static final RegistryObject<SoundEvent> TURKEY_HURT = register("entity.turkey.hurt");
    public static final RegistryObject<SoundEvent> TURKEY_DEATH = register("entity.turkey.death");

    public static final RegistryObject<SoundEvent> GUINEA_FOWL_AMBIENT = register("entity.guinea_fowl.ambient");
    public static final RegistryObject<SoundEvent> GUINEA_FOWL_BABY_AMBIENT = register("entity.guinea_fowl.baby_ambient");
    /**
     * The guinea fowl scream is an extra event beside ambient, hurt and death, and it is
     * registered like any other entry.
     */
    public static final RegistryObject<SoundEvent> GUINEA_FOWL_SCREAM = register("entity.guinea_fowl.scream");
    public static final RegistryObject<SoundEvent> GUINEA_FOWL_HURT = register("entity.guinea_fowl.hurt");
    public static final RegistryObject<SoundEvent> GUINEA_FOWL_DEATH = register("entity.guinea_fowl.death");

    public static final RegistryObject<SoundEvent> GOOSE_AMBIENT = register("entity.goose.ambient");
    public static final RegistryObject<SoundEvent> GOOSE_BABY_AMBIENT = register("entity.goose.baby_ambient");
    public static final RegistryObject<SoundEvent> GOOSE_HURT = register("entity.goose.hurt");
    public static final RegistryObject<SoundEvent> GOOSE_DEATH = register("entity.goose.death");

    public static final RegistryObject<SoundEvent> SWAN_AMBIENT = register("entity.swan.ambient");
    public static final RegistryObject<SoundEvent> SWAN_BABY_AMBIENT = register("entity.swan.baby_ambient");
    public static final RegistryObject<SoundEvent> SWAN_HURT = register("entity.swan.hurt");
    public static final RegistryObject<SoundEvent> SWAN_DEATH = register("entity.swan.death");

    public static final RegistryObject<SoundEvent> CROW_AMBIENT = register("entity.crow.ambient");
    public static final RegistryObject<SoundEvent> CROW_BABY_AMBIENT = register("entity.crow.baby_ambient");
    public static final RegistryObject<SoundEvent> CROW_HURT = register("entity.crow.hurt");
    public static final RegistryObject<SoundEvent> CROW_DEATH = register("entity.crow.death");

    public static final RegistryObject<SoundEvent> PIGEON_AMBIENT = register("entity.pigeon.ambient");
    public static final RegistryObject<SoundEvent> PIGEON_BABY_AMBIENT = register("entity.pigeon.baby_ambient");
    public static final RegistryObject<SoundEvent> PIGEON_HURT = register("entity.pigeon.hurt");
    public static final RegistryObject<SoundEvent> PIGEON_DEATH = register("entity.pigeon.death");

    /**
     * These names match vanilla sound paths, but the jjfarms namespace keeps them apart, so
     * jjfarms:entity.pig.ambient does not replace minecraft:entity.pig.ambient.
     */
    public static final RegistryObject<SoundEvent> PIG_AMBIENT = register("entity.pig.ambient");
    public static final RegistryObject<SoundEvent> PIG_BABY_AMBIENT = register("entity.pig.baby_ambient");
    public static final RegistryObject<SoundEvent> PIG_HURT = register("entity.pig.hurt");
    public static final RegistryObject<SoundEvent> PIG_DEATH = register("entity.pig.death");

    public static final RegistryObject<SoundEvent> SHEEP_AMBIENT = register("entity.sheep.ambient");
    public static final RegistryObject<SoundEvent> SHEEP_BABY_AMBIENT = register("entity.sheep.baby_ambient");
    public static final RegistryObject<SoundEvent> SHEEP_HURT = register("entity.sheep.hurt");
    public static final RegistryObject<SoundEvent> SHEEP_DEATH = register("entity.sheep.death");

    /**
     * Cattle uses its own path segment, so all four ids sit under jjfarms:entity.cattle.
     */
    public static final RegistryObject<SoundEvent> CATTLE_AMBIENT = register("entity.cattle.ambient");
    public static final RegistryObject<SoundEvent> CATTLE_BABY_AMBIENT = register("entity.cattle.baby_ambient");
    public static final RegistryObject<SoundEvent> CATTLE_HURT = register("entity.cattle.hurt");
    public static final RegistryObject<SoundEvent> CATTLE_DEATH = register("entity.cattle.death");

    /**
     * The horse group has six events, the most after the peacock group. Rear and sprint are extra
     * entries, and each still resolves to jjfarms:entity.horse.<event>.
     */
    public static final RegistryObject<SoundEvent> HORSE_AMBIENT = register("entity.horse.ambient");
    public static final RegistryObject<SoundEvent> HORSE_BABY_AMBIENT = register("entity.horse.baby_ambient");
    public static final RegistryObject<SoundEvent> HORSE_HURT = register("entity.horse.hurt");
    public static final RegistryObject<SoundEvent> HORSE_DEATH = register("entity.horse.death");
    public static final RegistryObject<SoundEvent> HORSE_REAR = register("entity.horse.rear");
    public static final RegistryObject<SoundEvent> HORSE_SPRINT = register("entity.horse.sprint");

    /**
     * The location is captured in the supplier, so m_262824_ runs lazily, with only that id, when
     * the register fires rather than during class initialisation.
     */
    private static RegistryObject<SoundEvent> register(String name) {
        ResourceLocation location = new ResourceLocation("jjfarms", name);
        return SOUND_EVENTS.register(name, () -> SoundEvent.m_262824_(location));
    }

    /**
     * Call once with the mod event bus during setup; the RegistryObject fields resolve only after
     * registration has run.
     */
    public static void register(IEventBus eventBus) {
        SOUND_EVENTS.register(eventBus);
    }
}
