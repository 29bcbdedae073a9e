package id.ezra.spearswap;

import id.ezra.spearswap.libs.bstats.bukkit.Metrics;

import java.util.Iterator;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * SpearAttributeSwapFixer — after swapping to a spear, refills the cooldown
 * counter and boosts attack speed for a short window.
 */
public class SpearSwapFixerPlugin extends JavaPlugin {

    /** bStats plugin id. */
    private static final int BSTATS_ID = 0;

    private final SwipeTracker tracker = new SwipeTracker();
    private TickerAccess ticker;
    private AttackSpeedBoost boost;
    private boolean enabledFlag;

    @Override
    public void onEnable() {
        // Folia: disable cleanly instead of running.
        if (isFolia()) {
            getLogger().severe("Folia is not supported. Disabling.");
            getServer().getPluginManager().disablePlugin(this);
            return;
        }

        // The default config has to be written before "enabled" and the other keys are read.
        saveDefaultConfig();
        enabledFlag = getConfig().getBoolean("enabled", true);

        // bStats metrics; can be turned off with metrics: false in the config.
        if (getConfig().getBoolean("metrics", true)) {
            new Metrics(this, BSTATS_ID);
        }

        ticker = new TickerAccess(getLogger());
        boost = new AttackSpeedBoost(this);
        getServer().getPluginManager().registerEvents(new SpearEvents(this, tracker, ticker, boost), this);

        // Clear any stale boost from a previous session (e.g. after /reload).
        for (Player p : Bukkit.getOnlinePlayers()) boost.clear(p);

        // Every tick: advance the tracker, drop boosts that are no longer armed,
        // and keep the counter filled for armed players.
        getServer().getScheduler().runTaskTimer(this, () -> {
            // Advance first, so windows that have just expired count as inactive in both loops
            // below.
            tracker.advance();

            for (UUID id : boost.appliedIds()) {
                // While the plugin is off, every boost is removed, including those of players who
                // are still armed.
                if (enabledFlag && tracker.isActive(id)) continue;
                Player stillOnline = Bukkit.getPlayer(id);
                if (stillOnline != null) { boost.clear(stillOnline); continue; }
                boost.forget(id); // offline: just stop tracking
            }
            // When off, boosts are still cleaned up above, but no counters are filled.
            if (!enabledFlag) return;
            // isActive and disarm remove entries while this iterator is open, which the concurrent
            // map allows.
            for (Iterator<UUID> it = tracker.activeIds(); it.hasNext(); ) {
                UUID id = it.next();
                Player p = Bukkit.getPlayer(id);
                // Armed players who went offline are disarmed here.
                if (p == null) { tracker.disarm(id); continue; } // offline
                if (tracker.isActive(id)) ticker.fill(p);
            }
        }, 1L, 1L);

        getLogger().info("SpearAttributeSwapFixer " + (enabledFlag ? "ON" : "OFF"));
    }

    @Override
    public void onDisable() {
        // The tracker exists from construction, so it is cleared even when onEnable returned
        // early.
        tracker.clear();
        if (boost == null) return; // onEnable stopped early (e.g. on Folia): nothing to undo
        for (Player p : Bukkit.getOnlinePlayers()) boost.clear(p);
    }

    /** Folia is detected by its RegionizedServer class. */
    private static boolean isFolia() {
        try {
            Class.forName("io.papermc.paper.threadedregions.RegionizedServer");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     *  "credits" argument - displays the credit watermark
     *  anything else - toggles the plugin and saves the state
     */
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // Only a single "credits" argument shows the credits. No arguments, or any other
        // arguments, toggle the plugin.
        if (args.length == 1 && args[0].equalsIgnoreCase("credits")) {
            sender.sendMessage("§8" + Watermark.reveal());
            return true;
        }
        enabledFlag = !enabledFlag;
        // Turning the plugin off only disarms players. The next tick removes their boosts.
        if (!enabledFlag) tracker.clear();
        // Saved so that onEnable reads the same state after a restart.
        getConfig().set("enabled", enabledFlag);
        saveConfig();
        sender.sendMessage("§b[SpearAttributeSwapFixer] §fZero-cooldown swipe: " + (enabledFlag ? "§aON" : "§cOFF"));
        return true;
    }

    boolean isOn() {
        return enabledFlag;
    }
}
