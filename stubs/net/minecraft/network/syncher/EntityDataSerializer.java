// Stand-in for Minecraft 1.20.1's EntityDataSerializer (not served here): only the members jjfarms calls.
package net.minecraft.network.syncher;

public interface EntityDataSerializer<T> {
    /** Copies a value as it is stored (mutable values such as item stacks are copied). */
    T m_7020_(T value); // copy

    default EntityDataAccessor<T> m_135021_(int id) { // createAccessor
        return new EntityDataAccessor<>(id, this);
    }

    static <T> EntityDataSerializer<T> m_238095_() { // simple (values stored as they are)
        return value -> value;
    }
}
