// Stand-in for the Paper API (stubs/), not the real one.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.inventory.ItemStack;

/** Fired before the hands trade items; the main hand item is the one the swap puts there. */
public class PlayerSwapHandItemsEvent extends PlayerEvent implements Cancellable {
    private final ItemStack mainHandItem;

    public PlayerSwapHandItemsEvent(Player player, ItemStack mainHandItem) {
        super(player);
        this.mainHandItem = mainHandItem;
    }

    public ItemStack getMainHandItem() {
        return mainHandItem;
    }
}
