// Stand-in for the Paper API (stubs/), not the real one: handlers run in this order.
package org.bukkit.event;

public enum EventPriority {
    LOWEST, NORMAL, MONITOR
}
