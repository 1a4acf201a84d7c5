// Stand-in for Minecraft 1.20.1's SpawnGroupData (not served here): the marker type of a spawn group's shared data.
package net.minecraft.world.entity;

public interface SpawnGroupData {
}
