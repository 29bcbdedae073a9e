// Stand-in for the Paper API (stubs/), not the real one.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

public class Player implements CommandSender {
    /** The server's own entity; its counter is declared on a parent class, as on the real server. */
    public static class LivingEntity {
        public int attackStrengthTicker;
    }

    public static class Handle extends LivingEntity {
    }

    private final String name;
    private final UUID id;
    private final AttributeInstance attackSpeed = new AttributeInstance(4.0);
    private final PlayerInventory inventory = new PlayerInventory();
    private final Handle handle = new Handle();

    public Player(String name) {
        this.name = name;
        this.id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public String getName() {
        return name;
    }

    public UUID getUniqueId() {
        return id;
    }

    /** ATTACK_SPEED is the only attribute here. */
    public AttributeInstance getAttribute(Attribute attribute) {
        return attackSpeed;
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    @Override
    public void sendMessage(String message) {
        Bukkit.getServer().print(name + " <- " + message);
    }

    public Object getHandle() {
        return handle;
    }
}
