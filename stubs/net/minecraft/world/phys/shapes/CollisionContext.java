// Stand-in for Minecraft 1.20.1's CollisionContext (not served here): only the members jjfarms calls.
package net.minecraft.world.phys.shapes;

public interface CollisionContext {
    static CollisionContext m_82749_() { // empty
        return Empty.INSTANCE;
    }

    /** The context of no entity. */
    final class Empty implements CollisionContext {
        private static final Empty INSTANCE = new Empty();

        private Empty() {
        }
    }
}
