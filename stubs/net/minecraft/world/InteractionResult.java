// Stand-in for Minecraft 1.20.1's InteractionResult (not served here): only the members jjfarms calls.
package net.minecraft.world;

public enum InteractionResult {
    SUCCESS,
    CONSUME,
    CONSUME_PARTIAL,
    PASS,
    FAIL;

    public boolean m_19077_() { // consumesAction
        return this == SUCCESS || this == CONSUME || this == CONSUME_PARTIAL;
    }

    public static InteractionResult m_19078_(boolean isClientSide) { // sidedSuccess
        return isClientSide ? SUCCESS : CONSUME;
    }
}
