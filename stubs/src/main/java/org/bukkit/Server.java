// Stand-in for the Paper server (stubs/), not the real one: loads plugins, runs ticks and tasks,
// keeps the players and prints what is logged or sent to a sender.
package org.bukkit;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

public class Server implements BukkitScheduler {
    private static final class Task implements BukkitTask {
        final Plugin plugin;
        final Runnable task;
        final long period;
        long next;

        Task(Plugin plugin, Runnable task, long next, long period) {
            this.plugin = plugin;
            this.task = task;
            this.next = next;
            this.period = period;
        }
    }

    /** Every line printed, in order. */
    public final List<String> out = Collections.synchronizedList(new ArrayList<>());
    private final File pluginsFolder;
    private final PluginManager pluginManager = new PluginManager(this);
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final List<Task> tasks = new CopyOnWriteArrayList<>();
    /** Everyone who ever joined, by name, so a player keeps UUID and attributes across quit and join. */
    private final Map<String, Player> known = new HashMap<>();
    private final Map<UUID, Player> online = new LinkedHashMap<>();
    private long ticks;

    public Server(File pluginsFolder) {
        this.pluginsFolder = pluginsFolder;
        // Each new Server replaces the last one, unlike Bukkit.setServer, which throws once a
        // server has been set.
        Bukkit.server = this;
    }

    /**
     * Creates the plugin that the loader's plugin.yml names, with its data in plugins/<name>/,
     * and enables it.
     */
    public void load(ClassLoader loader) throws Exception {
        PluginDescriptionFile description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            description = new PluginDescriptionFile(in);
        }
        JavaPlugin plugin = Class.forName(description.getMain(), true, loader)
                .asSubclass(JavaPlugin.class).getDeclaredConstructor().newInstance();
        plugin.init(this, description, new File(pluginsFolder, description.getName()));
        plugins.add(plugin);
        print("Enabling " + description.getName() + " v" + description.getVersion());
        plugin.setEnabled(true);
    }

    public void stop() {
        for (JavaPlugin plugin : plugins) pluginManager.disablePlugin(plugin);
    }

    public void print(String line) {
        out.add(line);
        System.out.println(line);
    }

    public void tick() {
        ticks++;
        for (Task t : tasks) {
            if (t.next > ticks) continue;
            if (t.period > 0) t.next += t.period;
            else tasks.remove(t);
            t.task.run();
        }
    }

    @Override
    public BukkitTask runTask(Plugin plugin, Runnable task) {
        return runTaskTimer(plugin, task, 1L, 0L);
    }

    @Override
    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        Task t = new Task(plugin, task, ticks + Math.max(1L, delay), period);
        tasks.add(t);
        return t;
    }

    public void cancelTasks(Plugin plugin) {
        tasks.removeIf(t -> t.plugin == plugin);
    }

    public BukkitScheduler getScheduler() {
        return this;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    /** Runs the plugin command that plugin.yml names under this label. */
    public void dispatch(CommandSender sender, String label, String[] args) {
        for (JavaPlugin plugin : plugins) {
            if (plugin.isEnabled() && plugin.getDescription().getCommands().containsKey(label)) {
                // The result of onCommand is ignored here, while Bukkit sends the command's usage
                // message when it returns false.
                plugin.onCommand(sender, new Command(), label, args);
                return;
            }
        }
        sender.sendMessage("Unknown command.");
    }

    public void join(String name) {
        join(known.getOrDefault(name, new Player(name)));
    }

    public void join(Player player) {
        known.put(player.getName(), player);
        online.put(player.getUniqueId(), player);
        pluginManager.callEvent(new PlayerJoinEvent(player));
    }

    public void quit(Player player) {
        pluginManager.callEvent(new PlayerQuitEvent(player));
        online.remove(player.getUniqueId());
    }

    public Collection<Player> getOnlinePlayers() {
        return online.values();
    }

    public Player getPlayer(UUID id) {
        return online.get(id);
    }

    /** The online player of that name, or null. */
    public Player getPlayerExact(String name) {
        // The lookup is case-sensitive, unlike Bukkit's getPlayerExact, which ignores case.
        Player player = known.get(name);
        return player == null ? null : online.get(player.getUniqueId());
    }
}
