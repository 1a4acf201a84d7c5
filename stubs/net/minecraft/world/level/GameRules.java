// Stand-in for Minecraft 1.20.1's GameRules (not served here): only the members jjfarms calls.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;
import net.minecraft.server.MinecraftServer;

/**
 * Only three of Minecraft's rules exist here; each value is made from its key's default on first
 * lookup.
 */
public class GameRules {
    public static final GameRules.Key<GameRules.BooleanValue> f_46132_ = new Key<>("mobGriefing", () -> new BooleanValue(true)); // RULE_MOBGRIEFING
    public static final GameRules.Key<GameRules.BooleanValue> f_46140_ = new Key<>("doDaylightCycle", () -> new BooleanValue(true)); // RULE_DAYLIGHT
    public static final GameRules.Key<GameRules.IntegerValue> f_46143_ = new Key<>("randomTickSpeed", () -> new IntegerValue(3)); // RULE_RANDOMTICKING

    private final Map<Key<?>, Value<?>> rules = new HashMap<>();

    @SuppressWarnings("unchecked")
    public <T extends GameRules.Value<T>> T m_46170_(GameRules.Key<T> key) { // getRule
        return (T) rules.computeIfAbsent(key, k -> k.factory.get());
    }

    public boolean m_46207_(GameRules.Key<GameRules.BooleanValue> key) { // getBoolean
        return m_46170_(key).m_46223_();
    }

    public int m_46215_(GameRules.Key<GameRules.IntegerValue> key) { // getInt
        return m_46170_(key).m_35965_();
    }

    public static final class Key<T extends GameRules.Value<T>> {
        private final String id;
        private final Supplier<T> factory;

        public Key(String id, Supplier<T> factory) {
            this.id = id;
            this.factory = factory;
        }

        @Override
        public String toString() {
            return id;
        }
    }

    public abstract static class Value<T extends GameRules.Value<T>> {
    }

    public static class BooleanValue extends GameRules.Value<GameRules.BooleanValue> {
        private boolean value;

        public BooleanValue(boolean value) {
            this.value = value;
        }

        public boolean m_46223_() { // get
            return value;
        }

        /**
         * This setter and the integer one ignore the server; Minecraft's setters also run the
         * rule's change callback with it.
         */
        public void m_46246_(boolean value, MinecraftServer server) { // set
            this.value = value;
        }
    }

    public static class IntegerValue extends GameRules.Value<GameRules.IntegerValue> {
        private int value;

        public IntegerValue(int value) {
            this.value = value;
        }

        public int m_35965_() { // get
            return value;
        }

        public void m_151489_(int value, MinecraftServer server) { // set
            this.value = value;
        }
    }
}
