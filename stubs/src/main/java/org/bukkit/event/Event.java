// Stand-in for the Paper API (stubs/), not the real one.
package org.bukkit.event;

public abstract class Event {
    private boolean cancelled;

    /** Used by the events that implement Cancellable. */
    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }
}
