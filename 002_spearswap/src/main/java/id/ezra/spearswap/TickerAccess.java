package id.ezra.spearswap;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.logging.Logger;

import org.bukkit.entity.Player;

/**
 * Writes the server player's attackStrengthTicker by reflection so the next attack counts as fully
 * charged.
 */
final class TickerAccess {
    /**
     * Set far above any cooldown length so the charge always reads as full.
     */
    static final int FULL = 100000;
    private final Logger log;
    private Method handleGetter;
    private Field ticker;
    private boolean broken;

    TickerAccess(Logger log) {
        this.log = log;
    }

    void fill(Player player) {
        if (broken) return;
        try {
            // The lookup runs once, on the first player filled. After a failed lookup, broken
            // stops every later attempt.
            if (ticker == null && !resolve(player)) return;
            ticker.setInt(handleGetter.invoke(player), FULL);
        } catch (Exception ignored) {
        }
    }

    private boolean resolve(Player player) {
        try {
            handleGetter = player.getClass().getMethod("getHandle");
            Object handle = handleGetter.invoke(player);
            // Walks the superclasses because the field can be declared on a parent of the handle's
            // class.
            for (Class<?> c = handle.getClass(); c != null; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    if (f.getType() == int.class && f.getName().equals("attackStrengthTicker")) {
                        f.setAccessible(true);
                        ticker = f;
                        return true;
                    }
                }
            }
            log.warning("attackStrengthTicker not found; zero-cooldown disabled");
        } catch (Exception e) {
            log.warning("Reflection failed: " + e.getMessage());
        }
        broken = true;
        return false;
    }
}
