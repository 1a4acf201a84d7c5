// Stand-in for Minecraft 1.20.1's EnumProperty (not served here): only the members jjfarms calls.
package net.minecraft.world.level.block.state.properties;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.function.Predicate;

public class EnumProperty<T extends Enum<T>> extends Property<T> {
    private final List<T> values;

    protected EnumProperty(String name, Class<T> clazz, Collection<T> values) {
        super(name, clazz);
        if (values.isEmpty()) throw new IllegalArgumentException("Trying to make empty EnumProperty '" + name + "'");
        this.values = List.copyOf(values);
    }

    public static <T extends Enum<T>> EnumProperty<T> m_61587_(String name, Class<T> clazz) { // create
        return m_61594_(name, clazz, value -> true);
    }

    public static <T extends Enum<T>> EnumProperty<T> m_61594_(String name, Class<T> clazz, Predicate<T> filter) { // create(filtered)
        return new EnumProperty<>(name, clazz, Arrays.stream(clazz.getEnumConstants()).filter(filter).toList());
    }

    @Override
    public Collection<T> m_6908_() { // getPossibleValues
        return values;
    }

    @Override
    public String m_6940_(T value) { // getName(value)
        // Returns the lower-cased toString; Minecraft's EnumProperty needs StringRepresentable
        // values and returns their getSerializedName instead.
        return value.toString().toLowerCase(Locale.ROOT);
    }

    @Override
    public Optional<T> m_6215_(String value) { // getValue(name)
        return values.stream().filter(v -> m_6940_(v).equals(value)).findFirst();
    }
}
