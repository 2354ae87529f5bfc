/*
 * Handles the rtp command for players: it checks permission and a per-player cooldown, picks how
 * coordinates are drawn from the first argument, records the start time and hands an RTP to a pool
 * of four worker threads. With "default", X and Z come from the configured bounds. With "donate",
 * X comes from a window around a randomly chosen player in the world. getCoordinateX stores that
 * player's location on the RTP so getCoordinateZ uses the same center, which relies on X being
 * drawn first. Reads of world entities go to the main thread through the scheduler and are
 * awaited.
 */
package me.selvebex.rtp;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

public class RTPCommand implements CommandExecutor {

    private RTPPlugin plugin;
    private Executor executor = Executors.newFixedThreadPool(4);
    /**
     * Last start time in milliseconds for each lowercase player name; entries are only
     * overwritten, never removed.
     */
    private Map<String, Long> cooldown = new HashMap<>();

    public RTPCommand(RTPPlugin plugin) {
        this.plugin = plugin;
    }

    /**
     * Runs on a worker thread, so the entity scan goes to the main thread and get() waits for it.
     * The index lies in [0, size) and the iterator is advanced that many times, so index 2 out of
     * three players skips two and returns the third.
     */
    private Location randomPlayerLocation() {
        Future<Location> locationFuture = Bukkit.getScheduler().callSyncMethod(plugin, () -> {
            List<Entity> players = plugin.getRtpWorld().getEntities().stream().filter(x -> x instanceof Player).collect(Collectors.toList());
            int index = getRandomInt(0, players.size());
            Iterator<? extends Entity> iterator = players.iterator();
            for (int i = 0; i < index; i++) {
                iterator.next();
            }
            Player player = (Player) iterator.next();
            return player.getLocation();
        });
        try {
            return locationFuture.get();
        } catch (InterruptedException | ExecutionException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    /**
     * Scales the [0, 1) value of Math.random() by the span and adds min, and the cast truncates
     * toward zero; for min 0 and max 3 this gives 0, 1 or 2.
     */
    private static int getRandomInt(int min, int max) {
        return (int) ((Math.random() * (max - min)) + min);
    }

    /**
     * RTP.find calls this first, so it draws the center that getCoordinateZ depends on. With
     * distance 50 and a center at block X 100, X is drawn from 50 up to 149.
     */
    private int getCoordinateX(RTP rtp) {
        Location center = randomPlayerLocation();
        rtp.setCenter(center);
        return getRandomInt(center.getBlockX() - plugin.getDistance(),
                center.getBlockX() + plugin.getDistance());
    }

    /**
     * Reads the center stored by getCoordinateX on the same RTP; if this ran first, the center
     * would still be null.
     */
    private int getCoordinateZ(RTP rtp) {
        Location center = rtp.getCenter();
        return getRandomInt(center.getBlockZ() - plugin.getDistance(),
                center.getBlockZ() + plugin.getDistance());
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (sender instanceof Player) {
            Player player = (Player) sender;
            if (!player.hasPermission("rtp.command.default")) {
                player.sendMessage(plugin.getMessage("no-permission"));
                return true;
            }
            long millis = System.currentTimeMillis();
            // The entry is keyed by lowercase name and stored only when a teleport starts. Without
            // one, or once the group cooldown has passed, time is now.
            Long last = cooldown.get(player.getName().toLowerCase());
            long time = last == null || millis - last > plugin.getCooldown(player) ? millis : last;
            // Zero means no cooldown runs, so the command goes ahead. A positive value means the
            // player is still cooling down.
            long diff = millis - time;
            if (diff > 0) {
                // Worked example: a cooldown of 30000 ms with 10000 ms since the last start gives
                // (30000 - 10000) / 1000 + 1 = 21 seconds; the +1 keeps the count from showing 0
                // in the final second.
                long secs = (plugin.getCooldown(player) - diff) / 1000 + 1;
                player.sendMessage(plugin.getMessage("cooldown").replace("<s>", secs + ""));
                return true;
            }
            // With no argument nothing happens and no cooldown is stored.
            if (args.length > 0) {
                String type = args[0].toLowerCase();
                RTP rtp;
                switch (type) {
                    case "donate":
                        if (!player.hasPermission("rtp.command.donate")) {
                            player.sendMessage(plugin.getMessage("no-permission-donate"));
                            return true;
                        }
                        // Needs at least two players in the world, counting the sender, because
                        // the center is picked from all of them.
                        if (plugin.getRtpWorld().getEntities().stream().filter(x -> x instanceof Player).count() < 2) {
                            player.sendMessage(plugin.getMessage("players"));
                            return true;
                        }
                        rtp = new RTP(plugin, player, this::getCoordinateX, this::getCoordinateZ);
                        break;
                    case "default":
                        rtp = new RTP(plugin, player, r -> getRandomInt(plugin.getMinX(), plugin.getMaxX()),
                                r -> getRandomInt(plugin.getMinZ(), plugin.getMaxZ()));
                        break;
                    // Any other argument does nothing and records no cooldown.
                    default:
                        return true;
                }
                // Stored before the search runs, so the cooldown starts even if no spot is found.
                cooldown.put(player.getName().toLowerCase(), millis);
                executor.execute(rtp);
            }
        } else
            sender.sendMessage(plugin.getMessage("console"));
        return true;
    }
}
