// Stand-in for Minecraft 1.20.1's RandomSource (not served here): only the members jjfarms calls; a seeded java.util.Random
// (Minecraft's LegacyRandomSource uses the same generator).
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    static RandomSource m_216327_() { // create
        return new Seeded(new Random().nextLong());
    }

    static RandomSource m_216335_(long seed) { // create(seed)
        return new Seeded(seed);
    }

    void m_188584_(long seed); // setSeed

    int m_188502_(); // nextInt

    int m_188503_(int bound); // nextInt(bound)

    default int m_216332_(int origin, int bound) { // nextInt(origin, bound)
        if (origin >= bound) throw new IllegalArgumentException("bound - origin is non positive");
        return origin + m_188503_(bound - origin);
    }

    long m_188505_(); // nextLong

    boolean m_188499_(); // nextBoolean

    float m_188501_(); // nextFloat

    double m_188500_(); // nextDouble

    double m_188583_(); // nextGaussian

    /** The plain seeded generator behind create(...). */
    final class Seeded implements RandomSource {
        private final Random random;

        public Seeded(long seed) {
            this.random = new Random(seed);
        }

        @Override
        public void m_188584_(long seed) { // setSeed
            random.setSeed(seed);
        }

        @Override
        public int m_188502_() { // nextInt
            return random.nextInt();
        }

        @Override
        public int m_188503_(int bound) { // nextInt(bound)
            if (bound <= 0) throw new IllegalArgumentException("Bound must be positive");
            return random.nextInt(bound);
        }

        @Override
        public long m_188505_() { // nextLong
            return random.nextLong();
        }

        @Override
        public boolean m_188499_() { // nextBoolean
            return random.nextBoolean();
        }

        @Override
        public float m_188501_() { // nextFloat
            return random.nextFloat();
        }

        @Override
        public double m_188500_() { // nextDouble
            return random.nextDouble();
        }

        @Override
        public double m_188583_() { // nextGaussian
            return random.nextGaussian();
        }
    }
}
