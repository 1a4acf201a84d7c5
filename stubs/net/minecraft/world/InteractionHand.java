// Stand-in for Minecraft 1.20.1's InteractionHand (not served here): only the members jjfarms calls.
package net.minecraft.world;

public enum InteractionHand {
    MAIN_HAND,
    OFF_HAND
}
