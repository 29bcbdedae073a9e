// Stand-in for the Paper API (stubs/), not the real one.
package org.bukkit.attribute;

public enum Attribute {
    ATTACK_SPEED
}
