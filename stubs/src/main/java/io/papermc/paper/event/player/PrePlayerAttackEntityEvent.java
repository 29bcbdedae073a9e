// Stand-in for the Paper API (stubs/), not the real one.
package io.papermc.paper.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.player.PlayerEvent;

/** Fired before a player's attack is carried out. */
public class PrePlayerAttackEntityEvent extends PlayerEvent implements Cancellable {
    public PrePlayerAttackEntityEvent(Player player) {
        super(player);
    }
}
