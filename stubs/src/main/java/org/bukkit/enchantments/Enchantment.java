// Stand-in for the Paper API (stubs/), not the real one.
package org.bukkit.enchantments;

import org.bukkit.NamespacedKey;

public class Enchantment {
    private final NamespacedKey key;

    public Enchantment(NamespacedKey key) {
        this.key = key;
    }

    public NamespacedKey getKey() {
        return key;
    }
}
