// Stand-in for Minecraft 1.20.1's FoodProperties, with Forge's supplier effects (not served here): only the members
// jjfarms calls, and the getters eating and the host read.
package net.minecraft.world.food;

import com.mojang.datafixers.util.Pair;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;
import net.minecraft.world.effect.MobEffectInstance;

/**
 * Holds food values fixed by Builder; getEffects calls each stored supplier again on every call,
 * so the effect instances are fresh each time, and a null supplier gives a null effect.
 */
public class FoodProperties {
    private final int nutrition;
    private final float saturationModifier;
    private final boolean isMeat;
    private final boolean canAlwaysEat;
    private final List<Pair<Supplier<MobEffectInstance>, Float>> effects;

    private FoodProperties(Builder builder) {
        this.nutrition = builder.nutrition;
        this.saturationModifier = builder.saturationModifier;
        this.isMeat = builder.isMeat;
        this.canAlwaysEat = builder.canAlwaysEat;
        this.effects = List.copyOf(builder.effects);
    }

    public int m_38744_() { // getNutrition
        return nutrition;
    }

    public float m_38745_() { // getSaturationModifier
        return saturationModifier;
    }

    public boolean m_38746_() { // isMeat
        return isMeat;
    }

    public boolean m_38747_() { // canAlwaysEat
        return canAlwaysEat;
    }

    /** The effects with their chances; each call makes fresh effect instances, as Forge does. */
    public List<Pair<MobEffectInstance, Float>> m_38749_() { // getEffects
        List<Pair<MobEffectInstance, Float>> result = new ArrayList<>();
        for (Pair<Supplier<MobEffectInstance>, Float> effect : effects) {
            result.add(Pair.of(effect.getFirst() == null ? null : effect.getFirst().get(), effect.getSecond()));
        }
        return result;
    }

    public static class Builder {
        private int nutrition;
        private float saturationModifier;
        private boolean isMeat;
        private boolean canAlwaysEat;
        private final List<Pair<Supplier<MobEffectInstance>, Float>> effects = new ArrayList<>();

        public Builder m_38760_(int nutrition) { // nutrition
            this.nutrition = nutrition;
            return this;
        }

        public Builder m_38758_(float saturationModifier) { // saturationMod
            this.saturationModifier = saturationModifier;
            return this;
        }

        public Builder m_38757_() { // meat
            this.isMeat = true;
            return this;
        }

        public Builder m_38765_() { // alwaysEat
            this.canAlwaysEat = true;
            return this;
        }

        public Builder effect(Supplier<MobEffectInstance> effect, float probability) {
            this.effects.add(Pair.of(effect, probability));
            return this;
        }

        public FoodProperties m_38767_() { // build
            return new FoodProperties(this);
        }
    }
}
