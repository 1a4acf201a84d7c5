// Stand-in for Minecraft 1.20.1's StateDefinition (not served here): only the members jjfarms calls.
package net.minecraft.world.level.block.state;

import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Function;
import net.minecraft.world.level.block.state.properties.Property;

/** The properties of an owner (a block) and its states, one per combination of values, made when first asked for. */
public class StateDefinition<O, S extends StateHolder<O, S>> {
    private final O owner;
    private final Map<String, Property<?>> propertiesByName;
    private final Factory<O, S> factory;
    private final Map<Map<Property<?>, Comparable<?>>, S> states = new HashMap<>();
    private final S any;

    protected StateDefinition(Function<O, S> stateValueFunction, O owner, Factory<O, S> factory, Map<String, Property<?>> propertiesByName) {
        this.owner = owner;
        this.factory = factory;
        this.propertiesByName = propertiesByName;
        Map<Property<?>, Comparable<?>> first = new LinkedHashMap<>();
        for (Property<?> property : propertiesByName.values()) first.put(property, property.m_6908_().iterator().next());
        this.any = state(first);
    }

    public S m_61090_() { // any
        return any;
    }

    /** Host-side: the one state of this definition with these values (vanilla precomputes them all). */
    synchronized S state(Map<Property<?>, Comparable<?>> values) {
        Map<Property<?>, Comparable<?>> ordered = new LinkedHashMap<>();
        for (Property<?> property : propertiesByName.values()) ordered.put(property, values.get(property));
        S found = states.get(ordered);
        if (found == null) {
            found = factory.create(owner, ordered);
            found.bind(this::state);
            states.put(ordered, found);
        }
        return found;
    }

    @Override
    public String toString() {
        return "StateDefinition{owner=" + owner + ", properties=" + propertiesByName.keySet() + "}";
    }

    /** Makes a state from its owner and values (vanilla passes a codec too). */
    public interface Factory<O, S> {
        S create(O owner, Map<Property<?>, Comparable<?>> values);
    }

    public static class Builder<O, S extends StateHolder<O, S>> {
        private final O owner;
        private final Map<String, Property<?>> properties = new TreeMap<>(Comparator.naturalOrder());

        public Builder(O owner) {
            this.owner = owner;
        }

        public Builder<O, S> m_61104_(Property<?>... toAdd) { // add
            for (Property<?> property : toAdd) {
                Property<?> existing = properties.get(property.m_61708_());
                if (existing != null && existing != property) {
                    throw new IllegalArgumentException(owner + " has duplicate property: " + property.m_61708_());
                }
                properties.put(property.m_61708_(), property);
            }
            return this;
        }

        public StateDefinition<O, S> m_61101_(Function<O, S> stateValueFunction, Factory<O, S> factory) { // create
            return new StateDefinition<>(stateValueFunction, owner, factory, new LinkedHashMap<>(properties));
        }
    }
}
