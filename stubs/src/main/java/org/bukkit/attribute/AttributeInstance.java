// Stand-in for the Paper API (stubs/), not the real one.
package org.bukkit.attribute;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class AttributeInstance {
    private final double base;
    private final List<AttributeModifier> modifiers = new ArrayList<>();

    public AttributeInstance(double base) {
        this.base = base;
    }

    /** The live collection, as removeModifier changes it. */
    public Collection<AttributeModifier> getModifiers() {
        return modifiers;
    }

    public void addModifier(AttributeModifier modifier) {
        for (AttributeModifier m : modifiers) {
            if (m.getKey().equals(modifier.getKey())) {
                throw new IllegalArgumentException("Modifier is already applied on this attribute!");
            }
        }
        modifiers.add(modifier);
    }

    /** As addModifier: the stand-in saves no player data. */
    public void addTransientModifier(AttributeModifier modifier) {
        addModifier(modifier);
    }

    public void removeModifier(AttributeModifier modifier) {
        modifiers.remove(modifier);
    }

    /** Base value plus every ADD_NUMBER amount. */
    public double getValue() {
        double value = base;
        for (AttributeModifier m : modifiers) value += m.getAmount();
        return value;
    }
}
