// Stand-in for Minecraft 1.20.1's BooleanProperty (not served here): only the members jjfarms calls.
package net.minecraft.world.level.block.state.properties;

import java.util.Collection;
import java.util.List;
import java.util.Optional;

/**
 * Equality is by identity here, unlike vanilla, where two boolean properties with the same name
 * are equal.
 */
public class BooleanProperty extends Property<Boolean> {
    private static final List<Boolean> VALUES = List.of(true, false);

    protected BooleanProperty(String name) {
        super(name, Boolean.class);
    }

    public static BooleanProperty m_61465_(String name) { // create
        return new BooleanProperty(name);
    }

    @Override
    public Collection<Boolean> m_6908_() { // getPossibleValues
        return VALUES;
    }

    @Override
    public String m_6940_(Boolean value) { // getName(value)
        return value.toString();
    }

    @Override
    public Optional<Boolean> m_6215_(String value) { // getValue(name)
        return "true".equals(value) || "false".equals(value) ? Optional.of(Boolean.parseBoolean(value)) : Optional.empty();
    }
}
