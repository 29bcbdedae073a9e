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
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerSwapHandItemsEvent;
import org.bukkit.inventory.ItemStack;

/**
 * Opens a zero-cooldown window when a player switches to a qualifying spear and keeps the attack
 * ticker full. The first swing, a switch away, or the end of the window closes it.
 */
final class SpearEvents implements Listener {
    private final SpearSwapFixerPlugin plugin;
    private final SwipeTracker tracker;
    private final TickerAccess ticker;
    private final AttackSpeedBoost boost;

    SpearEvents(SpearSwapFixerPlugin plugin, SwipeTracker tracker,
                TickerAccess ticker, AttackSpeedBoost boost) {
        this.plugin = plugin;
        this.tracker = tracker;
        this.ticker = ticker;
        this.boost = boost;
    }

    /**
     * Reads the new slot from the inventory because the held item has not changed yet when this
     * event fires.
     */
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void hotbar(PlayerItemHeldEvent e) {
        if (!plugin.isOn()) return;
        Player p = e.getPlayer();
        ItemStack target = p.getInventory().getItem(e.getNewSlot());
        if (counts(target)) {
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

    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void handSwap(PlayerSwapHandItemsEvent e) {
        // Offhand swaps count only when hand-swap-triggers is set. getMainHandItem is the item
        // that ends up in the main hand.
        if (!plugin.isOn() || !plugin.getConfig().getBoolean("hand-swap-triggers", false)) return;
        Player p = e.getPlayer();
        if (counts(e.getMainHandItem())) {
            tracker.arm(p, plugin.getConfig().getInt("zero-cooldown-ticks", 60));
            boost.apply(p, plugin.getConfig().getDouble("attack-speed-boost", 1000.0));
            ticker.fill(p);
        } else {
            tracker.disarm(p.getUniqueId());
            boost.clear(p);
        }
    }

    /**
     * LOWEST fills the ticker before other listeners see the swing. The swing then uses up the
     * window.
     */
    @EventHandler(priority = EventPriority.LOWEST)
    public void swing(PlayerAnimationEvent e) {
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

    @EventHandler
    public void quit(PlayerQuitEvent e) {
        // The boost is not removed here. Only the record is dropped.
        tracker.disarm(e.getPlayer().getUniqueId());
        boost.forget(e.getPlayer().getUniqueId());
    }

    private void consume(Player p) {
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
        if (!m.name().endsWith("_SPEAR")) return false;
        if (!plugin.getConfig().getBoolean("lunge-only", false)) return true;
        for (Enchantment ench : item.getEnchantments().keySet()) {
            if (ench.getKey().getKey().equals("lunge")) return true;
        }
        return false;
    }
}
