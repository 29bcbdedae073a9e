package id.ezra.spearswap;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.NamespacedKey;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.attribute.AttributeModifier;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

/**
 * Adds and removes one attack-speed modifier per player under a fixed plugin key, and records
 * which players got it so the tick timer can take it off later.
 */
final class AttackSpeedBoost {
    private final NamespacedKey key;
    private final Set<UUID> applied = ConcurrentHashMap.newKeySet();

    AttackSpeedBoost(Plugin plugin) {
        this.key = new NamespacedKey(plugin, "zero-cooldown");
    }

    void apply(Player p, double amount) {
        AttributeInstance inst = p.getAttribute(Attribute.ATTACK_SPEED);
        if (inst == null) return;
        // A second add with the same key throws IllegalArgumentException; swallowing it keeps
        // repeated applies harmless, and the player is still recorded.
        try {
            inst.addTransientModifier(new AttributeModifier(key, amount, AttributeModifier.Operation.ADD_NUMBER));
        } catch (IllegalArgumentException ignored) {
        }
        applied.add(p.getUniqueId());
    }

    void clear(Player p) {
        AttributeInstance inst = p.getAttribute(Attribute.ATTACK_SPEED);
        if (inst != null) {
            try {
                inst.removeModifier(key);
            } catch (Exception ignored) {
            }
        }
        applied.remove(p.getUniqueId());
    }

    /**
     * Drops only the record and leaves attributes alone, for players who are no longer online.
     */
    void forget(UUID id) {
        applied.remove(id);
    }

    /**
     * Returns the live concurrent set, so callers can remove entries while iterating it.
     */
    Set<UUID> appliedIds() {
        return applied;
    }
}
