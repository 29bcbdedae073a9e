package id.ezra.spearswap;

import java.util.Iterator;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class SpearSwapFixerPlugin extends JavaPlugin {
    private final SwipeTracker tracker = new SwipeTracker();
    private TickerAccess ticker;
    private AttackSpeedBoost boost;
    private boolean enabledFlag;

    @Override
    public void onEnable() {
        saveDefaultConfig();
        enabledFlag = getConfig().getBoolean("enabled", true);
        ticker = new TickerAccess(getLogger());
        boost = new AttackSpeedBoost(this);

        getServer().getPluginManager().registerEvents(
                new SpearEvents(this, tracker, ticker, boost), this);

        // Every tick from one tick after enable: advance the clock, strip boosts whose window
        // ended or all boosts when off, then keep active players' tickers full.
        Bukkit.getScheduler().runTaskTimer(this, () -> {
            tracker.advance();
            for (UUID id : boost.appliedIds()) {
                if (!enabledFlag || !tracker.isActive(id)) {
                    // An offline owner's attributes can't be edited, so only the record is
                    // dropped.
                    Player owner = Bukkit.getPlayer(id);
                    if (owner != null) boost.clear(owner);
                    else boost.forget(id);
                }
            }
            if (!enabledFlag) return;
            // isActive and disarm remove entries while this iterator is open, which the concurrent
            // map allows.
            Iterator<UUID> it = tracker.activeIds();
            while (it.hasNext()) {
                UUID id = it.next();
                Player p = Bukkit.getPlayer(id);
                if (p == null) {
                    tracker.disarm(id);
                } else if (tracker.isActive(id)) {
                    ticker.fill(p);
                }
            }
        }, 1L, 1L);

        getLogger().info("Spear Attribute Swap Fixer "
                + (enabledFlag ? "ON" : "OFF"));
    }

    @Override
    public void onDisable() {
        tracker.clear();
        for (Player p : Bukkit.getOnlinePlayers()) boost.clear(p);
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label,
                             String[] args) {
        if (args.length == 1 && args[0].equalsIgnoreCase("credits")) {
            sender.sendMessage("\u00a78" + Watermark.reveal());
            return true;
        }
        // Anything other than a lone credits argument toggles the state and saves it to config.
        enabledFlag = !enabledFlag;
        // Turning off drops every window, so the next tick clears every boost.
        if (!enabledFlag) tracker.clear();
        getConfig().set("enabled", enabledFlag);
        saveConfig();
        sender.sendMessage("\u00a7b[SpearSwap] \u00a7fZero-cooldown swipe: "
                + (enabledFlag ? "\u00a7aON" : "\u00a7cOFF"));
        return true;
    }

    boolean isOn() {
        return enabledFlag;
    }
}
