package id.ezra.spearswap;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.logging.Logger;

import org.bukkit.entity.Player;

/**
 * Fills the server-side attack-strength counter through reflection:
 * getHandle() and the attackStrengthTicker field are looked up once, then
 * each fill is one invoke() plus one setInt(). If the lookup fails, filling
 * is switched off for good.
 */
final class TickerAccess {

    /** Counter value far past any cooldown length. */
    static final int FULL = 100_000;

    private final Logger log;
    private Method handleGetter;
    private Field ticker;
    private boolean broken;

    TickerAccess(Logger log) {
        this.log = log;
    }

    /**
     * The first call does the lookup. After a failed lookup, every later call returns at once.
     */
    void fill(Player p) {
        if (broken) return;
        try {
            if (ticker == null && !resolve(p)) return;
            // The handle is fetched on every call because each player has their own. Only the
            // field is cached.
            ticker.setInt(handleGetter.invoke(p), FULL);
        } catch (Exception ignored) {
            // Reflection failed for this call; skip it quietly.
        }
    }

    /** One-time lookup: getHandle() + the cooldown counter field on the live class. */
    private boolean resolve(Player p) {
        try {
            handleGetter = p.getClass().getMethod("getHandle");
            Object handle = handleGetter.invoke(p);
            // getDeclaredFields lists only a class's own fields, so the superclasses are walked to
            // find the counter declared higher up.
            for (Class<?> c = handle.getClass(); c != null; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    if (f.getType() == int.class
                            && f.getName().equals("attackStrengthTicker")) {
                        // Needed because the field may not be public.
                        f.setAccessible(true);
                        ticker = f;
                        return true;
                    }
                }
            }
            // No field with that name on this build: nothing to fill.
            log.info("Server-side cooldown counter not accessible on this server (normal on Spigot); using the attack speed modifier only.");
        } catch (Exception e) {
            log.info("Cooldown counter reflection unavailable (" + e.getMessage()
                    + "); using the attack speed modifier only.");
        }
        // Both failure paths, a missing field or a thrown exception, end up here.
        broken = true; // don't retry every swipe
        return false;
    }
}
