/*
 * Finds a random surface spot in the plugin's world away from the main server thread and teleports
 * one player there. run() calls find(), which takes an X and a Z from the two supplied functions.
 * It then hands the block lookup to the main thread through the scheduler and waits on its Future.
 * A spot on non-solid ground or inside a protected region is rejected and a new spot is drawn.
 * When a block is found, the message and the teleport are scheduled back onto the main thread.
 */
package me.selvebex.rtp;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.function.Function;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;

public class RTP implements Runnable {

    private RTPPlugin plugin;
    private Player player;
    /**
     * Set by the main-thread lookup when it throws, and read in find() after get() returns, which
     * makes the write visible to this thread.
     */
    private boolean error;

    /**
     * Each picker receives this RTP, so it can store or read the center. rangeX is applied before
     * rangeZ.
     */
    private Function<RTP, Integer> rangeX, rangeZ;

    private Location center;

    public RTP(RTPPlugin plugin, Player player, Function<RTP, Integer> rangeX, Function<RTP, Integer> rangeZ) {
        this.plugin = plugin;
        this.player = player;
        this.rangeX = rangeX;
        this.rangeZ = rangeZ;
    }

    @Override
    public void run() {
        Location location = find();
        if (location != null)
            Bukkit.getScheduler().callSyncMethod(plugin, () -> {
                // add changes the found location in place: +0.5 on X and Z puts the player on the
                // middle of the block, and +2 lifts them above it.
                Location done = location.add(0.5, 2, 0.5);
                player.sendMessage(plugin.getMessage("teleport")
                        .replace("<x>", done.getBlockX() + "")
                        .replace("<y>", done.getBlockY() + "")
                        .replace("<z>", done.getBlockZ() + ""));
                player.teleport(done);
                return null;
            });
    }

    private Location find() {
        int x = this.rangeX.apply(this), z = this.rangeZ.apply(this);
        Future<Block> blockFuture = Bukkit.getScheduler().callSyncMethod(plugin, () -> {
            try {
                int y = plugin.getRtpWorld().getHighestBlockYAt(x, z);
                Block solidBlock = plugin.getRtpWorld().getBlockAt(x, y - 1, z);
                // skip non-solid ground and protected regions
                if (!solidBlock.getType().isSolid() || Utils.isInRegion(solidBlock.getLocation()))
                    return null;
                return solidBlock;
            } catch (Exception e) {
                e.printStackTrace();
                error = true;
                return null;
            }
        });
        Block block;
        try {
            // Blocks this worker thread until the main thread has run the lookup.
            block = blockFuture.get();
            // An exception in the lookup ends the search with no teleport, rather than drawing
            // again.
            if (error)
                return null;
            // no suitable block here, try another spot
            if (block == null)
                return find();
        } catch (InterruptedException | ExecutionException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
        return block.getLocation();
    }

    public void setCenter(Location center) {
        this.center = center;
    }

    public Location getCenter() {
        return center;
    }
}
