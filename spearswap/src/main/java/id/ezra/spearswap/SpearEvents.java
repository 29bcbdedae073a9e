package id.ezra.spearswap;

import io.papermc.paper.event.player.PrePlayerAttackEntityEvent;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerAnimationEvent;
import org.bukkit.event.player.PlayerItemHeldEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerSwapHandItemsEvent;
import org.bukkit.inventory.ItemStack;

/**
 * Opens a zero-cooldown window when a player switches to a qualifying spear and keeps the attack
 * ticker full. The first swing, a switch away, or the end of the window closes it.
 *
 * Optional gates (both off by default):
 *  - hand-swap-triggers : also treat an F (swap main/off-hand) as a swap to a spear.
 *  - lunge-only         : only count spears carrying the "lunge" enchantment.
 */
final class SpearEvents implements Listener {

    private final SpearSwapFixerPlugin plugin;
    private final SwipeTracker tracker;
    private final TickerAccess ticker;
    private final AttackSpeedBoost boost;

    SpearEvents(SpearSwapFixerPlugin plugin, SwipeTracker tracker, TickerAccess ticker,
                AttackSpeedBoost boost) {
        this.plugin = plugin;
        this.tracker = tracker;
        this.ticker = ticker;
        this.boost = boost;
    }

    /**
     * MONITOR with ignoreCancelled means only slot changes that actually go through are acted on.
     * The item is read from the new slot directly.
     * Reads the new slot from the inventory because the held item has not changed yet when this
     * event fires.
     */
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void hotbar(PlayerItemHeldEvent e) {
        if (!plugin.isOn()) return;
        Player p = e.getPlayer();
        ItemStack target = p.getInventory().getItem(e.getNewSlot());
        // Switching to anything that is not a spear disarms and removes the boost at once, rather
        // than waiting for the tick loop.
        if (counts(target)) {
            // The default of 60 ticks is a 3-second window at 20 ticks per second.
            // Zero or negative ticks make the window last until the next swing or switch.
            tracker.arm(p, plugin.getConfig().getInt("zero-cooldown-ticks", 60));
            boost.apply(p, plugin.getConfig().getDouble("attack-speed-boost", 1000.0));
            // Fill at once so the first attack after the switch is at full strength.
            ticker.fill(p);
        } else {
            tracker.disarm(p.getUniqueId());
            boost.clear(p);
        }
    }

    /** Optional F trigger (off by default). */
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void handSwap(PlayerSwapHandItemsEvent e) {
        // With the option off, an F swap neither arms nor clears anything.
        if (!plugin.isOn() || !plugin.getConfig().getBoolean("hand-swap-triggers", false)) return;
        Player p = e.getPlayer();
        // The item that lands in the main hand after the swap decides.
        if (counts(e.getMainHandItem())) {
            tracker.arm(p, plugin.getConfig().getInt("zero-cooldown-ticks", 60));
            boost.apply(p, plugin.getConfig().getDouble("attack-speed-boost", 1000.0));
            ticker.fill(p);
        } else {
            tracker.disarm(p.getUniqueId());
            boost.clear(p);
        }
    }

    /** Refills the counter on the first swing while armed.
     *  LOWEST so the refill lands before other swing listeners run. */
    @EventHandler(priority = EventPriority.LOWEST)
    public void swing(PlayerAnimationEvent e) {
        // Runs even for cancelled swings, since ignoreCancelled is not set.
        consume(e.getPlayer());
    }

    /**
     * Tops up without disarming, so the attack after the swing has already closed the window gets
     * nothing extra.
     */
    @EventHandler(priority = EventPriority.LOWEST)
    public void preAttack(PrePlayerAttackEntityEvent e) {
        topUp(e.getPlayer());
    }

    /** Clear any boost left over from a previous session. */
    @EventHandler
    public void join(PlayerJoinEvent e) {
        boost.clear(e.getPlayer());
    }

    @EventHandler
    public void quit(PlayerQuitEvent e) {
        // Uses forget, not clear, so the player's attributes are left as they are. The join
        // handler removes any leftover boost.
        tracker.disarm(e.getPlayer().getUniqueId());
        boost.forget(e.getPlayer().getUniqueId());
    }

    private void consume(Player p) {
        // Each arming gives exactly one refill from a swing. Later refills come only from the tick
        // loop while the window lasts.
        if (!plugin.isOn() || !tracker.isActive(p.getUniqueId())) return;
        ticker.fill(p);
        tracker.disarm(p.getUniqueId());
    }

    private void topUp(Player p) {
        if (plugin.isOn() && tracker.isActive(p.getUniqueId())) ticker.fill(p);
    }

    /**
     * Any material whose name ends in _SPEAR counts. With lunge-only set, it also needs an
     * enchantment whose key is lunge, in any namespace and at any level.
     */
    private boolean counts(ItemStack item) {
        if (item == null) return false;
        Material m = item.getType();
        // A null stack returns false. Any material whose name ends in "_SPEAR" counts.
        if (!m.name().endsWith("_SPEAR")) return false;          // default: any spear
        if (!plugin.getConfig().getBoolean("lunge-only", false)) return true;
        for (Enchantment ench : item.getEnchantments().keySet()) {
            // Only the key's path is compared, so a "lunge" enchantment from any namespace
            // qualifies.
            if (ench.getKey().getKey().equals("lunge")) return true;
        }
        return false;
    }
}
