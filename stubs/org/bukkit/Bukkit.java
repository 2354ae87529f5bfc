// Stand-in for the Bukkit API's static entry point: it reaches the running stand-in server.
package org.bukkit;

import org.bukkit.command.CommandSender;

public final class Bukkit {

    static Server server;

    public static Server getServer() {
        return server;
    }

    public static Server getScheduler() {
        return server;
    }

    public static World getWorld(String name) {
        return "world".equals(name) ? server.world : null;
    }

    public static CommandSender getConsoleSender() {
        return server.console;
    }
}
