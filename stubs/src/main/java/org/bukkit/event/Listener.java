// Stand-in for the Paper API (stubs/), not the real one.
package org.bukkit.event;

public interface Listener {
}
