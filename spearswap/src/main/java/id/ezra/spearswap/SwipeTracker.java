/*
 * Tracks per-player deadlines counted in calls to advance, keyed by UUID; isActive compares the
 * counter with a deadline and drops expired entries on lookup.
 */
package id.ezra.spearswap;

import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.entity.Player;

final class SwipeTracker {
    private static final long FOREVER = Long.MAX_VALUE;
    private final Map<UUID, Long> until = new ConcurrentHashMap<>();
    private long now;

    void advance() {
        now++;
    }

    void arm(Player p, int ticks) {
        // Zero or negative ticks never expire; otherwise with now at 5 and ticks 3 the end is 8,
        // active through now 8 and gone at 9.
        until.put(p.getUniqueId(), ticks <= 0 ? FOREVER : now + ticks);
    }

    void disarm(UUID id) {
        until.remove(id);
    }

    boolean isActive(UUID id) {
        Long end = until.get(id);
        if (end == null) return false;
        if (now > end) {
            until.remove(id);
            return false;
        }
        return true;
    }

    Iterator<UUID> activeIds() {
        // Keys include expired entries that no isActive call has pruned yet.
        return until.keySet().iterator();
    }

    void clear() {
        until.clear();
    }
}
