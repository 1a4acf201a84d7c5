// Stand-in for Minecraft 1.20.1's AttributeMap (not served here): one living entity's attribute instances.
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.nbt.CompoundTag;

public class AttributeMap {
    private final Map<Attribute, AttributeInstance> attributes = new LinkedHashMap<>();
    private final AttributeSupplier supplier;

    public AttributeMap(AttributeSupplier supplier) {
        this.supplier = supplier;
    }

    public AttributeInstance m_22146_(Attribute attribute) { // getInstance
        return attributes.computeIfAbsent(attribute, supplier::m_22250_);
    }

    public double m_22181_(Attribute attribute) { // getValue
        AttributeInstance instance = m_22146_(attribute);
        if (instance == null) throw new IllegalArgumentException("Can't find attribute " + attribute.m_22087_());
        return instance.m_22135_();
    }

    public double m_22185_(Attribute attribute) { // getBaseValue
        AttributeInstance instance = m_22146_(attribute);
        if (instance == null) throw new IllegalArgumentException("Can't find attribute " + attribute.m_22087_());
        return instance.m_22115_();
    }

    /** The base values of the instances in use, by attribute description id (vanilla saves a list with the same content). */
    public CompoundTag m_22180_() { // save
        CompoundTag tag = new CompoundTag();
        attributes.forEach((attribute, instance) -> {
            if (instance != null) tag.m_128347_(attribute.m_22087_(), instance.m_22115_());
        });
        return tag;
    }

    public void m_22168_(CompoundTag tag) { // load
        for (Attribute attribute : supplier.attributes()) {
            AttributeInstance instance = m_22146_(attribute);
            if (instance != null && tag.m_128441_(attribute.m_22087_())) instance.m_22100_(tag.m_128459_(attribute.m_22087_()));
        }
    }
}
