// Stand-in for Minecraft 1.20.1's SynchedEntityData (not served here): typed values per entity; ids handed out per class.
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import net.minecraft.world.entity.Entity;

public class SynchedEntityData {
    private static final Map<Class<? extends Entity>, Integer> ENTITY_ID_POOL = new HashMap<>();
    private final Entity entity;
    private final Map<Integer, DataItem<?>> itemsById = new HashMap<>();
    private boolean isDirty;

    public SynchedEntityData(Entity entity) {
        this.entity = entity;
    }

    /** Next id after the highest one of the class or its nearest superclass that defined any (as vanilla). */
    public static <T> EntityDataAccessor<T> m_135353_(Class<? extends Entity> clazz, EntityDataSerializer<T> serializer) { // defineId
        synchronized (ENTITY_ID_POOL) {
            int id;
            if (ENTITY_ID_POOL.containsKey(clazz)) {
                id = ENTITY_ID_POOL.get(clazz) + 1;
            } else {
                int next = 0;
                Class<?> type = clazz;
                while (type != Entity.class && type != null) {
                    type = type.getSuperclass();
                    if (ENTITY_ID_POOL.containsKey(type)) {
                        next = ENTITY_ID_POOL.get(type) + 1;
                        break;
                    }
                }
                id = next;
            }
            if (id > 254) throw new IllegalArgumentException("Data value id is too big with " + id + "! (Max is 254)");
            ENTITY_ID_POOL.put(clazz, id);
            return serializer.m_135021_(id);
        }
    }

    public <T> void m_135372_(EntityDataAccessor<T> accessor, T value) { // define
        int id = accessor.m_135015_();
        if (itemsById.containsKey(id)) throw new IllegalArgumentException("Duplicate id value for " + id + "!");
        itemsById.put(id, new DataItem<>(value));
    }

    public <T> T m_135370_(EntityDataAccessor<T> accessor) { // get
        return getItem(accessor).value;
    }

    public <T> void m_135381_(EntityDataAccessor<T> accessor, T value) { // set
        m_276349_(accessor, value, false);
    }

    public <T> void m_276349_(EntityDataAccessor<T> accessor, T value, boolean force) { // set
        DataItem<T> item = getItem(accessor);
        if (force || !Objects.equals(value, item.value)) {
            item.value = value;
            isDirty = true;
            entity.m_7350_(accessor);
        }
    }

    @SuppressWarnings("unchecked")
    private <T> DataItem<T> getItem(EntityDataAccessor<T> accessor) {
        DataItem<T> item = (DataItem<T>) itemsById.get(accessor.m_135015_());
        if (item == null) throw new IllegalArgumentException("Unknown data " + accessor + " for " + entity.getClass().getSimpleName());
        return item;
    }

    private static class DataItem<T> {
        T value;

        DataItem(T value) {
            this.value = value;
        }
    }

    /** One value as sent in a packet. */
    public record DataValue<T>(int id, EntityDataSerializer<T> serializer, T value) {
        public static <T> DataValue<T> m_252847_(EntityDataAccessor<T> accessor, T value) { // create
            EntityDataSerializer<T> serializer = accessor.m_135016_();
            return new DataValue<>(accessor.m_135015_(), serializer, serializer.m_7020_(value));
        }
    }
}
