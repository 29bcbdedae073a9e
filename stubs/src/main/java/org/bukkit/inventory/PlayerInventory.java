// Stand-in for the Paper API (stubs/), not the real one.
package org.bukkit.inventory;

/** Slots 0-8 are the hotbar and 40 the off hand, as on the real server; an empty slot holds null. */
public class PlayerInventory {
    public static final int OFF_HAND = 40;

    private final ItemStack[] items = new ItemStack[OFF_HAND + 1];
    private int held;

    public ItemStack getItem(int slot) {
        return items[slot];
    }

    public void setItem(int slot, ItemStack item) {
        items[slot] = item;
    }

    public int getHeldItemSlot() {
        return held;
    }

    public void setHeldItemSlot(int slot) {
        held = slot;
    }
}
