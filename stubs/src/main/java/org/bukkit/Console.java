// Stand-in console (stubs/), not part of the Paper API: loads the plugin jar named on the command
// line and plays the server's part, one typed line an action.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.Objects;

import io.papermc.paper.event.player.PrePlayerAttackEntityEvent;

import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.command.CommandSender;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.player.PlayerAnimationEvent;
import org.bukkit.event.player.PlayerItemHeldEvent;
import org.bukkit.event.player.PlayerSwapHandItemsEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public final class Console {
    private static final String USAGE = "usage: join|quit|swap|swing|attack|info <player> | "
            + "give <player> <0-8|offhand> <MATERIAL> [enchantment-key ...] | hold <player> <0-8> | "
            + "tick [n] | cmd <console|player> <label> [args ...] | stop";

    private final Server server;
    private final CommandSender consoleSender;

    public Console(Server server) {
        this.server = server;
        this.consoleSender = server::print;
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("plugins"));
        URL jar = new File(args[0]).toURI().toURL();
        server.load(new URLClassLoader(new URL[] {jar}, Console.class.getClassLoader()));
        Console console = new Console(server);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) {
            console.run(line);
        }
        server.stop();
        System.exit(0); // bStats leaves a thread running
    }

    /** Carries out one line; an unknown line or player prints the usage. */
    public void run(String line) {
        String[] w = line.trim().split("\\s+");
        try {
            switch (w[0]) {
                case "join" -> server.join(w[1]);
                case "tick" -> {
                    for (int n = w.length > 1 ? Integer.parseInt(w[1]) : 1; n > 0; n--) server.tick();
                }
                case "cmd" -> server.dispatch(w[1].equals("console") ? consoleSender : player(w[1]), w[2],
                        Arrays.copyOfRange(w, 3, w.length));
                default -> act(w, player(w[1]));
            }
        } catch (RuntimeException e) {
            server.print(USAGE);
        }
    }

    private void act(String[] w, Player p) {
        PlayerInventory inv = p.getInventory();
        switch (w[0]) {
            case "quit" -> server.quit(p);
            case "give" -> {
                ItemStack item = new ItemStack(Material.valueOf(w[3]));
                for (int i = 4; i < w.length; i++) {
                    item.addUnsafeEnchantment(new Enchantment(NamespacedKey.fromString(w[i])), 1);
                }
                inv.setItem(w[2].equals("offhand") ? PlayerInventory.OFF_HAND : hotbar(w[2]), item);
            }
            case "hold" -> {
                int slot = hotbar(w[2]);
                if (!call(new PlayerItemHeldEvent(p, slot))) inv.setHeldItemSlot(slot);
            }
            case "swap" -> {
                ItemStack main = inv.getItem(inv.getHeldItemSlot());
                ItemStack off = inv.getItem(PlayerInventory.OFF_HAND);
                if (!call(new PlayerSwapHandItemsEvent(p, off))) {
                    inv.setItem(inv.getHeldItemSlot(), off);
                    inv.setItem(PlayerInventory.OFF_HAND, main);
                }
            }
            case "swing" -> call(new PlayerAnimationEvent(p));
            case "attack" -> {
                // Cancelling this event changes nothing here, while on Paper a cancelled
                // PrePlayerAttackEntityEvent stops the attack.
                call(new PrePlayerAttackEntityEvent(p));
                Player.LivingEntity handle = (Player.LivingEntity) p.getHandle();
                server.print(p.getName() + " attacks: attackStrengthTicker " + handle.attackStrengthTicker);
                handle.attackStrengthTicker = 0;
            }
            case "info" -> {
                AttributeInstance speed = p.getAttribute(Attribute.ATTACK_SPEED);
                server.print(p.getName() + ": attack speed " + speed.getValue() + ", modifiers "
                        + speed.getModifiers().stream().map(m -> m.getKey() + "=" + m.getAmount()).toList()
                        + ", attackStrengthTicker "
                        + ((Player.LivingEntity) p.getHandle()).attackStrengthTicker);
            }
            default -> throw new IllegalArgumentException(w[0]);
        }
    }

    private Player player(String name) {
        return Objects.requireNonNull(server.getPlayerExact(name));
    }

    private static int hotbar(String slot) {
        return Objects.checkIndex(Integer.parseInt(slot), 9);
    }

    /** Whether the event was cancelled. */
    private boolean call(Event event) {
        server.getPluginManager().callEvent(event);
        return event.isCancelled();
    }
}
