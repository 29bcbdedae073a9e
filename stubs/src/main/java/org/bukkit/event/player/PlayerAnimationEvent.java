// Stand-in for the Paper API (stubs/), not the real one.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

public class PlayerAnimationEvent extends PlayerEvent implements Cancellable {
    public PlayerAnimationEvent(Player player) {
        super(player);
    }
}
