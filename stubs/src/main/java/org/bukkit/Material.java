// Stand-in for the Paper API (stubs/), not the real one: a few of the materials.
package org.bukkit;

public enum Material {
    WOODEN_SPEAR, STONE_SPEAR, COPPER_SPEAR, IRON_SPEAR, GOLDEN_SPEAR, DIAMOND_SPEAR, NETHERITE_SPEAR,
    TRIDENT, IRON_SWORD, STICK
}
