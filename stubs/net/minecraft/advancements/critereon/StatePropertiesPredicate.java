// Stand-in for Minecraft 1.20.1's StatePropertiesPredicate (not served here): block state property values to match.
package net.minecraft.advancements.critereon;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.world.level.block.state.properties.Property;

public class StatePropertiesPredicate {
    private final Map<String, String> properties;

    private StatePropertiesPredicate(Map<String, String> properties) {
        this.properties = Collections.unmodifiableMap(new LinkedHashMap<>(properties));
    }

    /** Host helper: the exact values to match, by property name, as they appear in JSON. */
    public Map<String, String> toJson() {
        return properties;
    }

    public static class Builder {
        private final Map<String, String> properties = new LinkedHashMap<>();

        private Builder() {
        }

        public static Builder m_67693_() { // properties
            return new Builder();
        }

        public Builder m_67694_(Property<Integer> property, int value) { // hasProperty
            properties.put(property.m_61708_(), Integer.toString(value)); // getName
            return this;
        }

        public StatePropertiesPredicate m_67706_() { // build
            return new StatePropertiesPredicate(properties);
        }
    }
}
