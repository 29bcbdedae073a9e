// Stand-in for the Paper API (stubs/), not the real one.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.bukkit.Server;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
    private record Handler(Plugin plugin, Listener listener, Method method, EventHandler annotation) {
    }

    private final Server server;
    private final List<Handler> handlers = new ArrayList<>();

    public PluginManager(Server server) {
        this.server = server;
    }

    /** Each @EventHandler method with one parameter, kept sorted LOWEST to MONITOR. */
    public void registerEvents(Listener listener, Plugin plugin) {
        // Only the listener class's own methods; Bukkit also takes inherited public ones.
        for (Method m : listener.getClass().getDeclaredMethods()) {
            EventHandler annotation = m.getAnnotation(EventHandler.class);
            // Bad signatures are skipped silently here; Bukkit logs them.
            if (annotation == null || m.getParameterCount() != 1) continue;
            m.setAccessible(true);
            handlers.add(new Handler(plugin, listener, m, annotation));
        }
        handlers.sort(Comparator.comparing(h -> h.annotation().priority()));
    }

    public void callEvent(Event event) {
        for (Handler h : new ArrayList<>(handlers)) {
            if (!h.method().getParameterTypes()[0].isInstance(event)) continue;
            boolean cancelled = event instanceof Cancellable c && c.isCancelled();
            if (cancelled && h.annotation().ignoreCancelled()) continue;
            try {
                h.method().invoke(h.listener(), event);
            } catch (InvocationTargetException | IllegalAccessException e) {
                server.print("SEVERE Could not pass " + event.getClass().getSimpleName() + " to "
                        + h.plugin().getName() + ": " + e.getCause());
            }
        }
    }

    /** Calls onDisable, then drops the plugin's listeners and tasks. */
    public void disablePlugin(Plugin plugin) {
        if (!plugin.isEnabled()) return;
        server.print("Disabling " + plugin.getName());
        ((JavaPlugin) plugin).setEnabled(false);
        handlers.removeIf(h -> h.plugin() == plugin);
        server.cancelTasks(plugin);
    }
}
