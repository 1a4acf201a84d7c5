// Stand-in for Forge 1.20.1's Event (not served here): the base of every event, with its cancel flag.
package net.minecraftforge.eventbus.api;

public class Event {
    private boolean canceled;

    public boolean isCanceled() {
        return canceled;
    }

    /**
     * Any event can be canceled in this stub, while Forge throws for an event not marked
     * cancelable.
     */
    public void setCanceled(boolean cancel) {
        canceled = cancel;
    }
}
