// Stand-in for Minecraft 1.20.1's LevelEntityGetter (not served here): only the members jjfarms calls.
package net.minecraft.world.level.entity;

public interface LevelEntityGetter<T> {
    Iterable<T> m_142273_(); // getAll
}
