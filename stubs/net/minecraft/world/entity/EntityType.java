// Stand-in for Minecraft 1.20.1's EntityType (not served here): only the members jjfarms calls.
package net.minecraft.world.entity;

import java.util.Optional;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.animal.Fox;
import net.minecraft.world.entity.animal.PolarBear;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Entity types registered in Forge's entity registry under their vanilla ids as the class loads,
 * each holding a factory, category and size; the instance create makes an entity through the
 * factory, and the static create rebuilds a saved entity from the type its "id" names and then
 * loads it.
 */
public class EntityType<T extends Entity> {
    public static final EntityType<ItemEntity> f_20461_ = register("item", // ITEM
            EntityType.Builder.<ItemEntity>m_20704_(ItemEntity::new, MobCategory.MISC).m_20699_(0.25F, 0.25F));
    public static final EntityType<Player> f_20532_ = register("player", // PLAYER
            EntityType.Builder.<Player>m_20710_(MobCategory.MISC).m_20699_(0.6F, 1.8F));
    public static final EntityType<Wolf> f_20499_ = register("wolf", // WOLF
            EntityType.Builder.<Wolf>m_20704_(Wolf::new, MobCategory.CREATURE).m_20699_(0.6F, 0.85F));
    public static final EntityType<Fox> f_20452_ = register("fox", // FOX
            EntityType.Builder.<Fox>m_20704_(Fox::new, MobCategory.CREATURE).m_20699_(0.6F, 0.7F));
    public static final EntityType<PolarBear> f_20514_ = register("polar_bear", // POLAR_BEAR
            EntityType.Builder.<PolarBear>m_20704_(PolarBear::new, MobCategory.CREATURE).m_20699_(1.4F, 1.4F));
    public static final EntityType<Zombie> f_20501_ = register("zombie", // ZOMBIE
            EntityType.Builder.<Zombie>m_20704_(Zombie::new, MobCategory.MONSTER).m_20699_(0.6F, 1.95F));
    public static final EntityType<Creeper> f_20558_ = register("creeper", // CREEPER
            EntityType.Builder.<Creeper>m_20704_(Creeper::new, MobCategory.MONSTER).m_20699_(0.6F, 1.7F));

    private final EntityType.EntityFactory<T> factory;
    private final MobCategory category;
    private final float width;
    private final float height;
    private final int clientTrackingRange;
    private final int updateInterval;
    private final String builtId;

    public EntityType(EntityType.EntityFactory<T> factory, MobCategory category, float width, float height,
                      int clientTrackingRange, int updateInterval, String builtId) {
        this.factory = factory;
        this.category = category;
        this.width = width;
        this.height = height;
        this.clientTrackingRange = clientTrackingRange;
        this.updateInterval = updateInterval;
        this.builtId = builtId;
    }

    /** The vanilla types the stand-in itself needs, registered as the built-in registry holds them. */
    private static <T extends Entity> EntityType<T> register(String name, EntityType.Builder<T> builder) {
        EntityType<T> type = builder.m_20712_(name);
        ForgeRegistries.ENTITY_TYPES.register(new ResourceLocation("minecraft", name), type);
        return type;
    }

    /** Makes a new entity of this type through the mod's constructor (null for types that cannot be made, as players). */
    public T m_20615_(Level level) { // create
        return factory.m_20721_(this, level);
    }

    /** Loads a saved entity (as written by Entity.save) into a new entity of the type named by its "id". */
    public static Optional<Entity> m_20642_(CompoundTag tag, Level level) { // create
        EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation(tag.m_128461_("id")));
        if (type == null) return Optional.empty();
        Entity entity = type.m_20615_(level);
        if (entity == null) return Optional.empty();
        entity.m_20258_(tag);
        return Optional.of(entity);
    }

    /**
     * A new holder is built on every call, where Minecraft returns the single holder each type
     * keeps, so holders for the same type are not the same object here.
     */
    public Holder.Reference<EntityType<?>> m_204041_() { // builtInRegistryHolder
        return new Holder.Reference<>(this, () -> {
            ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(this);
            return id == null ? null : ResourceKey.m_135785_(Registries.f_256939_, id);
        });
    }

    public String m_20675_() { // getDescriptionId
        ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(this);
        return "entity." + (id != null ? id.m_135827_() + "." + id.m_135815_() : builtId.replace(':', '.'));
    }

    public Component m_20676_() { // getDescription
        return Component.m_237115_(m_20675_());
    }

    public float m_20678_() { // getWidth
        return width;
    }

    public float m_20679_() { // getHeight
        return height;
    }

    @Override
    public String toString() {
        ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(this);
        return id != null ? id.toString() : builtId;
    }

    @FunctionalInterface
    public interface EntityFactory<T extends Entity> {
        T m_20721_(EntityType<T> type, Level level); // create
    }

    public static class Builder<T extends Entity> {
        private final EntityType.EntityFactory<T> factory;
        private final MobCategory category;
        private float width = 0.6F;
        private float height = 1.8F;
        private int clientTrackingRange = 5;
        private int updateInterval = 3;

        private Builder(EntityType.EntityFactory<T> factory, MobCategory category) {
            this.factory = factory;
            this.category = category;
        }

        public static <T extends Entity> EntityType.Builder<T> m_20704_(EntityType.EntityFactory<T> factory, MobCategory category) { // of
            return new EntityType.Builder<>(factory, category);
        }

        public static <T extends Entity> EntityType.Builder<T> m_20710_(MobCategory category) { // createNothing
            return new EntityType.Builder<>((type, level) -> null, category);
        }

        public EntityType.Builder<T> m_20699_(float width, float height) { // sized
            this.width = width;
            this.height = height;
            return this;
        }

        public EntityType.Builder<T> m_20702_(int range) { // clientTrackingRange
            this.clientTrackingRange = range;
            return this;
        }

        public EntityType.Builder<T> m_20717_(int interval) { // updateInterval
            this.updateInterval = interval;
            return this;
        }

        public EntityType<T> m_20712_(String id) { // build
            return new EntityType<>(factory, category, width, height, clientTrackingRange, updateInterval, id);
        }
    }
}
