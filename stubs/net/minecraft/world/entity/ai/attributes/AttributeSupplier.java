// Stand-in for Minecraft 1.20.1's AttributeSupplier (not served here): the attributes and base values of an entity type.
package net.minecraft.world.entity.ai.attributes;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class AttributeSupplier {
    private final Map<Attribute, Double> baseValues;

    public AttributeSupplier(Map<Attribute, Double> baseValues) {
        this.baseValues = Collections.unmodifiableMap(new LinkedHashMap<>(baseValues));
    }

    public static AttributeSupplier.Builder m_22244_() { // builder
        return new AttributeSupplier.Builder();
    }

    /** The attributes this supplier gives (host side: used to load saved base values). */
    public java.util.Set<Attribute> attributes() {
        return baseValues.keySet();
    }

    /** A fresh instance of the attribute for one entity, or null if the type lacks it. */
    public AttributeInstance m_22250_(Attribute attribute) { // createInstance
        Double value = baseValues.get(attribute);
        return value == null ? null : new AttributeInstance(attribute, value);
    }

    public static class Builder {
        private final Map<Attribute, Double> builder = new LinkedHashMap<>();

        public AttributeSupplier.Builder m_22266_(Attribute attribute) { // add
            return m_22268_(attribute, attribute.m_22082_());
        }

        public AttributeSupplier.Builder m_22268_(Attribute attribute, double value) { // add
            builder.put(attribute, value);
            return this;
        }

        public AttributeSupplier m_22265_() { // build
            return new AttributeSupplier(builder);
        }
    }
}
