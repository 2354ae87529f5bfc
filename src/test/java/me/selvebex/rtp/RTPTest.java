package me.selvebex.rtp;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.IntStream;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RTPTest {

    @TempDir
    File dir;
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    Server server;
    RTPPlugin plugin;

    String bundled() throws Exception {
        return new String(getClass().getResourceAsStream("/config.yml").readAllBytes(), UTF_8);
    }

    /** Starts the stand-in server in dir, with the bundled config.yml edited by pairs of texts. */
    void start(boolean vault, String... edits) throws Exception {
        if (edits.length > 0) {
            String config = bundled();
            for (int i = 0; i < edits.length; i += 2)
                config = config.replace(edits[i], edits[i + 1]);
            new File(dir, "plugins/RTP").mkdirs();
            Files.writeString(new File(dir, "plugins/RTP/config.yml").toPath(), config);
        }
        server = new Server(dir, new PrintStream(out, true, UTF_8), vault);
        plugin = (RTPPlugin) JavaPlugin.getProvidingPlugin(RTPPlugin.class);
    }

    /** Types the console lines and returns all that the server printed, once it is idle. */
    String run(String... lines) throws Exception {
        server.run(new BufferedReader(new StringReader(String.join("\n", lines))));
        return out.toString(UTF_8);
    }

    Location location() {
        return ((Player) Bukkit.getWorld("world").getEntities().get(0)).getLocation();
    }

    @Test
    void defaultLandsOnSolidGroundOutsideRegions() throws Exception {
        start(true, "min-x: -1000", "min-x: 10", "max-x: 1000", "max-x: 13", "min-z: -1000", "min-z: 20",
                "max-z: 1000", "max-z: 21");
        String output = run("join Alice 0 0 default rtp.command.default", "setblock 10 63 20 water",
                "region 11 20 11 20", "sudo Alice rtp default");
        Location location = location();
        assertEquals("12.5 65.0 20.5", location.getX() + " " + location.getY() + " " + location.getZ());
        assertTrue(output.contains("[Alice] " + plugin.getMessage("teleport").replace("<x>", "12")
                .replace("<y>", "65").replace("<z>", "20")));
        // an unloaded world fails the search once, with no retry
        System.setErr(new PrintStream(out, true, UTF_8));
        start(true, "world: world", "world: nowhere");
        assertEquals(2, run("join Alice 0 0 default rtp.command.default", "sudo Alice rtp default").split("NullPointerException").length);
    }

    @Test
    void donateNeedsTwoAndCanLandNearEachPlayer() throws Exception {
        start(true, "default: 60", "default: 0");
        String[] lines = new String[28];
        lines[0] = "join Bob 1000 1000 default rtp.command.default rtp.command.donate";
        lines[1] = "sudo Bob rtp donate";
        lines[2] = "join Carol 2000 2000 default";
        // a donate centres on Carol, the last to join, one time in two: all 25 miss once in 33 million
        Arrays.fill(lines, 3, lines.length, "sudo Bob rtp donate");
        String output = run(lines);
        assertTrue(output.contains("[Bob] " + plugin.getMessage("players")));
        // the ground is at y 63 everywhere, so each teleport is told as "<x> 65 <z>"
        Matcher teleport = Pattern.compile("\\[Bob] .*?(-?\\d+) 65 (-?\\d+)").matcher(output);
        boolean nearCarol = false;
        while (teleport.find())
            nearCarol |= Math.abs(Integer.parseInt(teleport.group(1)) - 2000) <= 50
                    && Math.abs(Integer.parseInt(teleport.group(2)) - 2000) <= 50;
        assertTrue(nearCarol, output);
    }

    @Test
    void cooldownPerGroupAndDefault() throws Exception {
        start(true);
        run("join Alice 0 0 vip rtp.command.default", "join Bob 0 0 builder rtp.command.default",
                "sudo Alice rtp default", "sudo Bob rtp default");
        // run waited a second since, so vip has about 9 of its 10 seconds left, and default 59 of 60
        String output = run("sudo Alice rtp default", "sudo Bob rtp default");
        String cooldown = "] " + plugin.getMessage("cooldown");
        assertTrue(IntStream.rangeClosed(5, 10).anyMatch(s -> output.contains("[Alice" + cooldown.replace("<s>", s + ""))));
        assertTrue(IntStream.rangeClosed(55, 60).anyMatch(s -> output.contains("[Bob" + cooldown.replace("<s>", s + ""))));
    }

    @Test
    void refusalsAnswerWithTheirMessagesAndStartNoCooldown() throws Exception {
        start(true);
        String output = run("join Alice 0 0 default", "join Bob 0 0 default rtp.command.default",
                "sudo Alice rtp default", "sudo Bob rtp donate", "sudo Bob rtp default", "rtp default");
        assertTrue(output.contains("[Alice] " + plugin.getMessage("no-permission")));
        assertTrue(output.contains("[Bob] " + plugin.getMessage("no-permission-donate")));
        assertTrue(output.contains("[Bob] " + plugin.getMessage("teleport").split("<")[0]));
        assertTrue(output.contains("\n" + plugin.getMessage("console") + "\n"));
    }

    @Test
    void withoutChatDisablesAndConfigIsWrittenOnce() throws Exception {
        start(false);
        File config = new File(dir, "plugins/RTP/config.yml");
        assertEquals(bundled(), Files.readString(config.toPath()));
        assertFalse(plugin.isEnabled());
        assertTrue(run("join Alice 0 0 default rtp.command.default", "sudo Alice rtp default")
                .endsWith("Unknown command\n"));
        Files.writeString(config.toPath(), "# edited\n");
        start(false);
        assertEquals("# edited\n", Files.readString(config.toPath()));
    }
}
