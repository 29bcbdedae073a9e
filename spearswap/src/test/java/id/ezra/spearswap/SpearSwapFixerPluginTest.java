/*
 * Tests run SpearSwapFixerPlugin end to end: start writes an optional config.yml into a temporary
 * plugins folder, builds a Server that loads the plugin from plugin.yml, and wraps it in a Console
 * that takes typed lines such as join, give, hold, swap, swing, attack, tick and cmd. Results come
 * from the last line printed to server.out, mostly the "info" line with the attack speed modifiers
 * and attackStrengthTicker. Some tests call server.stop() and then start again over the same
 * folder, so a config saved by the first server is what the second one reads.
 */
package id.ezra.spearswap;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.bukkit.Console;
import org.bukkit.Server;
import org.bukkit.attribute.Attribute;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerItemHeldEvent;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Each test runs the plugin on the stand-in server, loaded from plugin.yml as the console does. */
class SpearSwapFixerPluginTest {
    /** A Spigot-like player: its handle has no attackStrengthTicker. */
    public static class SpigotPlayer extends Player {
        SpigotPlayer() {
            super("Steve");
        }

        /**
         * A plain Object has no attackStrengthTicker field, so this player lets the test near the
         * end check that the counter cannot be filled while the attack speed modifier is still
         * applied.
         */
        @Override
        public Object getHandle() {
            return new Object();
        }
    }

    /**
     * JUnit gives each test a fresh directory, which holds both plugins/SpearAttributeSwapFixer
     * and plugins/bStats.
     */
    @TempDir
    File plugins;
    Server server;
    Console console;

    /** Starts a server, after writing this config when it is not null. */
    private void start(String config) throws Exception {
        // With null nothing is written, so either saveDefaultConfig writes the defaults or a
        // config saved by an earlier server in the same test is kept.
        if (config != null) {
            File data = new File(plugins, "SpearAttributeSwapFixer");
            data.mkdirs();
            Files.writeString(new File(data, "config.yml").toPath(), config);
        }
        server = new Server(plugins);
        server.load(getClass().getClassLoader());
        console = new Console(server);
    }

    private String run(String... lines) {
        for (String line : lines) console.run(line);
        // Only the last printed line comes back, so the command whose output is checked must be
        // the last one passed.
        return server.out.get(server.out.size() - 1);
    }

    private boolean boosted() {
        // Matches only the default boost of 1000.0, so a test that sets attack-speed-boost to
        // anything else would always read false here.
        return run("info Alex").contains("zero-cooldown=1000.0");
    }

    private void armAlex(String config) throws Exception {
        // metrics: false keeps bStats from starting, and the extra config is appended as further
        // YAML lines.
        start("metrics: false\n" + config);
        run("join Alex", "give Alex 2 IRON_SPEAR", "hold Alex 2");
    }

    @Test
    void enableWritesDefaultConfigAndLogsOn() throws Exception {
        start(null);
        YamlConfiguration config = YamlConfiguration.loadConfiguration(
                new File(plugins, "SpearAttributeSwapFixer/config.yml"));
        for (String key : List.of("enabled", "metrics", "zero-cooldown-ticks", "attack-speed-boost",
                "hand-swap-triggers", "lunge-only")) {
            assertTrue(config.isSet(key), key);
        }
        assertTrue(server.out.contains("INFO [SpearAttributeSwapFixer] SpearAttributeSwapFixer ON"));
    }

    @Test
    void metricsStartOnlyWhenConfigured() throws Exception {
        start("metrics: false\n");
        // Whether bStats ran is judged by the config file it writes under plugins/bStats.
        assertFalse(new File(plugins, "bStats/config.yml").exists());
        server.stop();
        start("metrics: true\n");
        assertTrue(new File(plugins, "bStats/config.yml").exists());
    }

    @Test
    void switchToSpearArmsAndSwitchAwayClears() throws Exception {
        armAlex("");
        // The modifier key carries the plugin name in lower case, and 100000 is the counter value
        // that the fill on arming leaves.
        assertTrue(run("info Alex").endsWith(
                "[spearattributeswapfixer:zero-cooldown=1000.0], attackStrengthTicker 100000"));
        // Slot 3 is empty, so the switch clears the boost at once, without waiting for a tick.
        run("hold Alex 3");
        assertFalse(boosted());
    }

    @Test
    void handSwapTriggersOnlyWhenConfigured() throws Exception {
        start("metrics: false\nhand-swap-triggers: true\n");
        // The spear starts in the off hand, so the first swap puts it in the main hand and arms;
        // the second swap leaves an empty main hand and clears.
        run("join Alex", "give Alex offhand IRON_SPEAR", "swap Alex");
        assertTrue(boosted());
        run("swap Alex");
        assertFalse(boosted());
        server.stop();
        start("metrics: false\nhand-swap-triggers: false\n");
        run("join Alex", "give Alex offhand IRON_SPEAR", "swap Alex");
        assertFalse(boosted());
    }

    @Test
    void lungeOnlyCountsLungeInAnyNamespace() throws Exception {
        // armAlex gives a plain spear, which lunge-only rejects.
        armAlex("lunge-only: true\n");
        assertFalse(boosted());
        run("give Alex 3 IRON_SPEAR sharpness", "hold Alex 3");
        assertFalse(boosted());
        // Only the key path is compared, so custom:lunge qualifies while a sharpness enchantment
        // does not.
        run("give Alex 4 IRON_SPEAR custom:lunge", "hold Alex 4");
        assertTrue(boosted());
    }

    @Test
    void firstSwingRefillsAndClosesWindow() throws Exception {
        armAlex("");
        // The attack zeroes the counter, then the swing refills it and closes the window.
        run("attack Alex", "swing Alex");
        assertTrue(run("info Alex").endsWith("attackStrengthTicker 100000"));
        // This attack zeroes the counter again, the swing finds no open window, and the tick
        // removes the boost, so the next attack reads 0.
        run("attack Alex", "swing Alex", "tick");
        assertEquals("Alex attacks: attackStrengthTicker 0", run("attack Alex"));
        assertFalse(boosted());
    }

    @Test
    void preAttackRefillsWithoutClosingWindow() throws Exception {
        armAlex("");
        run("attack Alex");
        // The first attack left the counter at 0; the second attack's pre-attack event tops it up
        // before it is printed, and since that does not disarm, the boost survives the tick.
        assertEquals("Alex attacks: attackStrengthTicker 100000", run("attack Alex"));
        run("tick");
        assertTrue(boosted());
    }

    @Test
    void tickLoopKeepsTickerFullUntilWindowsLastTick() throws Exception {
        // With a 3-tick window the counter zeroed by the attack is full again after three ticks,
        // and the fourth tick ends the window and drops the boost.
        armAlex("zero-cooldown-ticks: 3\n");
        run("attack Alex", "tick 3");
        assertTrue(run("info Alex").endsWith("zero-cooldown=1000.0], attackStrengthTicker 100000"));
        run("tick");
        assertFalse(boosted());
    }

    @Test
    void windowWithoutLengthLastsUntilSwing() throws Exception {
        armAlex("zero-cooldown-ticks: 0\n");
        // Zero ticks means no expiry, so even 1000 ticks leave the window open until the swing
        // closes it.
        run("tick 1000");
        assertTrue(boosted());
        run("swing Alex", "tick");
        assertFalse(boosted());
    }

    @Test
    void toggleTurnsOffSavesAndArmsNothing() throws Exception {
        armAlex("");
        assertEquals("§b[SpearAttributeSwapFixer] §fZero-cooldown swipe: §cOFF", run("cmd console spearswap"));
        // While off, the tick removes the boost and switching away and back to the spear arms
        // nothing.
        run("tick", "hold Alex 3", "hold Alex 2");
        assertFalse(boosted());
        // Turning back on does not re-arm Alex, so the counter zeroed by the attack stays at 0 and
        // no modifier is listed.
        run("cmd console spearswap", "attack Alex", "tick");
        assertTrue(run("info Alex").endsWith("[], attackStrengthTicker 0"));
        // The third toggle saves enabled: false, and start(null) keeps that file, so the restarted
        // plugin logs OFF.
        run("cmd console spearswap");
        server.stop();
        start(null);
        assertTrue(server.out.contains("INFO [SpearAttributeSwapFixer] SpearAttributeSwapFixer OFF"));
    }

    @Test
    void creditsShowWatermark() throws Exception {
        start("metrics: false\n");
        assertEquals("§8" + Watermark.reveal(), run("cmd console spearswap credits"));
    }

    @Test
    void quitKeepsModifierAndJoinRemovesIt() throws Exception {
        armAlex("");
        // The Player object is kept because getPlayerExact returns null once Alex is offline.
        Player alex = server.getPlayerExact("Alex");
        run("quit Alex", "tick");
        // Quit only forgets the boost, so the tick leaves it in place and the 1000.0 is still
        // added to the base value.
        assertEquals(1004.0, alex.getAttribute(Attribute.ATTACK_SPEED).getValue());
        // Rejoining brings back the same Player, and the join handler clears the leftover
        // modifier.
        run("join Alex");
        assertFalse(boosted());
    }

    @Test
    void disableRemovesModifiers() throws Exception {
        armAlex("");
        server.stop();
        // Alex stays online after the stop, so info still answers and shows that onDisable removed
        // the modifier.
        assertFalse(boosted());
    }

    @Test
    void unreachableCounterIsLoggedOnceAndModifierStillApplied() throws Exception {
        start("metrics: false\n");
        Player steve = new SpigotPlayer();
        server.join(steve);
        // Holding slot 2, then 3, then 2 arms the spear twice, yet the "modifier only" line
        // appears once.
        run("give Steve 2 IRON_SPEAR", "hold Steve 2", "hold Steve 3", "hold Steve 2");
        assertEquals(1, server.out.stream().filter(l -> l.contains("modifier only")).count());
        assertEquals(1004.0, steve.getAttribute(Attribute.ATTACK_SPEED).getValue());
    }

    @Test
    void secondSwitchToSpearLeavesOneModifier() throws Exception {
        armAlex("");
        // A second spear applied over an armed one still leaves a single modifier and logs no
        // warning.
        run("give Alex 3 DIAMOND_SPEAR", "hold Alex 3");
        assertTrue(run("info Alex").contains("[spearattributeswapfixer:zero-cooldown=1000.0]"));
        assertTrue(server.out.stream().noneMatch(l -> l.startsWith("WARNING")));
    }

    @Test
    void cancelledSlotChangeArmsNothing() throws Exception {
        start("metrics: false\n");
        // This listener runs at the default NORMAL priority, before the plugin's MONITOR handler,
        // which with ignoreCancelled then never sees the event.
        server.getPluginManager().registerEvents(new Listener() {
            @EventHandler
            public void cancel(PlayerItemHeldEvent e) {
                e.setCancelled(true);
            }
        }, null);
        run("join Alex", "give Alex 2 IRON_SPEAR", "hold Alex 2");
        assertFalse(boosted());
    }
}
