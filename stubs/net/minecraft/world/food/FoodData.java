// Stand-in for Minecraft 1.20.1's FoodData (not served here): a player's food level and saturation, as eating fills them.
package net.minecraft.world.food;

/** Starts full (food level 20, saturation 5). The stand-in keeps no exhaustion, so nothing drains it but the host. */
public class FoodData {
    private int foodLevel = 20;
    private float saturationLevel = 5.0F;

    /** Adds the nutrition (up to 20) and nutrition * modifier * 2 of saturation (up to the food level). */
    public void m_38707_(int nutrition, float saturationModifier) { // eat
        this.foodLevel = Math.min(nutrition + this.foodLevel, 20);
        this.saturationLevel = Math.min(this.saturationLevel + nutrition * saturationModifier * 2.0F, this.foodLevel);
    }

    public int m_38702_() { // getFoodLevel
        return foodLevel;
    }

    public void m_38705_(int foodLevel) { // setFoodLevel
        this.foodLevel = foodLevel;
    }

    public float m_38722_() { // getSaturationLevel
        return saturationLevel;
    }

    public boolean m_38721_() { // needsFood
        return foodLevel < 20;
    }
}
