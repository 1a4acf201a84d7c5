// Stand-in for Minecraft 1.20.1's IntegerProperty (not served here): only the members jjfarms calls.
package net.minecraft.world.level.block.state.properties;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Optional;
import java.util.Set;

/**
 * Equality is by identity here, unlike vanilla, where two integer properties with the same name
 * and the same range of values are equal.
 */
public class IntegerProperty extends Property<Integer> {
    private final Set<Integer> values;
    private final int min;
    private final int max;

    protected IntegerProperty(String name, int min, int max) {
        super(name, Integer.class);
        if (min < 0) throw new IllegalArgumentException("Min value of " + name + " must be 0 or greater");
        if (max <= min) throw new IllegalArgumentException("Max value of " + name + " must be greater than min (" + min + ")");
        this.min = min;
        this.max = max;
        Set<Integer> set = new LinkedHashSet<>();
        for (int i = min; i <= max; i++) set.add(i);
        this.values = Collections.unmodifiableSet(set);
    }

    public static IntegerProperty m_61631_(String name, int min, int max) { // create
        return new IntegerProperty(name, min, max);
    }

    @Override
    public Collection<Integer> m_6908_() { // getPossibleValues
        return values;
    }

    @Override
    public String m_6940_(Integer value) { // getName(value)
        return value.toString();
    }

    @Override
    public Optional<Integer> m_6215_(String value) { // getValue(name)
        try {
            int parsed = Integer.parseInt(value);
            return parsed >= min && parsed <= max ? Optional.of(parsed) : Optional.empty();
        } catch (NumberFormatException e) {
            return Optional.empty();
        }
    }
}
