// Stand-in for Minecraft 1.20.1's Attribute (not served here): a named attribute with a default and a range.
package net.minecraft.world.entity.ai.attributes;

public class Attribute {
    private final String descriptionId;
    private final double defaultValue;
    private final double minValue;
    private final double maxValue;

    /** As vanilla's RangedAttribute(descriptionId, default, min, max). */
    public Attribute(String descriptionId, double defaultValue, double minValue, double maxValue) {
        // No check that min ≤ default ≤ max here; vanilla's RangedAttribute throws
        // IllegalArgumentException.
        this.descriptionId = descriptionId;
        this.defaultValue = defaultValue;
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    public double m_22082_() { // getDefaultValue
        return defaultValue;
    }

    public double m_6740_(double value) { // sanitizeValue
        return Double.isNaN(value) ? minValue : Math.max(minValue, Math.min(maxValue, value));
    }

    public String m_22087_() { // getDescriptionId
        return descriptionId;
    }

    @Override
    public String toString() {
        return descriptionId;
    }
}
