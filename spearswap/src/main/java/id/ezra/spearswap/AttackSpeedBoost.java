package id.ezra.spearswap;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.NamespacedKey;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.attribute.AttributeModifier;
import org.bukkit.entity.Player;
import org.bukkit.inventory.EquipmentSlotGroup;
import org.bukkit.plugin.Plugin;

/**
 * While the player holds a spear, raises their attack speed by a large amount
 * through an attribute modifier keyed to this plugin. The modifier is removed
 * again when the player stops holding a spear.
 */
final class AttackSpeedBoost {

    /**
     * addTransientModifier, resolved once; null when this server does not
     * have it, in which case a plain modifier is added instead.
     */
    private static final Method ADD_TRANSIENT = findTransient();

    /**
     * getMethod throws rather than returning null when the method is absent, so the catch is the
     * "not available" path.
     */
    private static Method findTransient() {
        try {
            return AttributeInstance.class.getMethod("addTransientModifier",
                    AttributeModifier.class);
        } catch (NoSuchMethodException e) {
            return null;
        }
    }

    private final Plugin plugin;
    private final NamespacedKey key;
    /** Players currently carrying our modifier. */
    private final Set<UUID> applied = ConcurrentHashMap.newKeySet();

    AttackSpeedBoost(Plugin plugin) {
        this.plugin = plugin;
        // This key is how clear() and hasOurs() recognise our modifier. Renaming it would leave
        // modifiers saved under the old key unmatched and never removed.
        this.key = new NamespacedKey(plugin, "zero-cooldown");
    }

    /**
     * Does nothing if the player has no attack speed attribute. If our modifier is already
     * present, the player is still recorded so the tick loop can later remove it.
     */
    void apply(Player p, double amount) {
        AttributeInstance attr = p.getAttribute(Attribute.ATTACK_SPEED);
        if (attr == null) return;
        // Never stack a second modifier with our key.
        if (hasOurs(attr)) {
            applied.add(p.getUniqueId());
            return;
        }
        AttributeModifier mod = new AttributeModifier(key, amount,
                AttributeModifier.Operation.ADD_NUMBER, EquipmentSlotGroup.ANY);
        // If the invoke fails, the player is not recorded as carrying the boost.
        try {
            // A transient modifier is not saved with the player's data.
            if (ADD_TRANSIENT != null) {
                ADD_TRANSIENT.invoke(attr, mod);
            } else {
                attr.addModifier(mod);           // no transient variant available
            }
            applied.add(p.getUniqueId());
        } catch (InvocationTargetException
                | IllegalAccessException | IllegalArgumentException e) {
            plugin.getLogger().warning("Could not apply attack speed modifier: " + e);
        }
    }

    /**
     * Removes every modifier with our key, not only the first. The player is untracked even when
     * the attribute is missing or a removal fails.
     */
    void clear(Player p) {
        AttributeInstance attr = p.getAttribute(Attribute.ATTACK_SPEED);
        if (attr != null) {
            // Copy before removing: removeModifier mutates the live collection
            // while it's being iterated (ConcurrentModificationException).
            List<AttributeModifier> snapshot = new ArrayList<>(attr.getModifiers());
            for (AttributeModifier m : snapshot) {
                if (key.equals(m.getKey())) {
                    try {
                        attr.removeModifier(m);
                    } catch (Exception ignored) {
                    }
                }
            }
        }
        applied.remove(p.getUniqueId());
    }

    /** Whether the attribute itself carries a modifier with our key. */
    private boolean hasOurs(AttributeInstance attr) {
        // Checks the attribute itself rather than the applied set, so a modifier saved from an
        // earlier session is found and not stacked.
        for (AttributeModifier m : attr.getModifiers()) {
            if (key.equals(m.getKey())) return true;
        }
        return false;
    }

    /** Stop tracking a player without touching their attributes. */
    void forget(UUID id) {
        applied.remove(id);
    }

    /** Live view of the tracked players; callers must not mutate it. */
    Set<UUID> appliedIds() {
        return applied;
    }
}
