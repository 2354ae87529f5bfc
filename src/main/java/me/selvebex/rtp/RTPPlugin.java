/*
 * Loads the plugin's settings and exposes them to the command and to the teleport search. On load
 * the default config is written out. On enable a Vault Chat provider is looked up, and only if one
 * exists are the world, the X/Z bounds and the per-group cooldowns read from config and the rtp
 * command registered. Cooldowns are stored in seconds for each group name and returned in
 * milliseconds, using the player's first Vault group or "default".
 */
package me.selvebex.rtp;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import net.milkbowl.vault.chat.Chat;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class RTPPlugin extends JavaPlugin {

    /**
     * Half-width of the window for donate teleports; it is not read from config.
     */
    private int distance = 50;
    private int minX, minZ;
    private int maxX, maxZ;
    /**
     * Cooldown seconds keyed by group name, one entry per key under the cooldown section.
     */
    private Map<String, Integer> cooldown = new HashMap<>();
    private World rtpWorld;
    private Chat chat;

    @Override
    public void onLoad() {
        saveDefaultConfig();
    }

    /**
     * Returns false when no Chat service is registered or its provider is null; getPlayerGroup
     * needs chat to be set.
     */
    private boolean setupChat() {
        RegisteredServiceProvider<Chat> rsp = getServer().getServicesManager().getRegistration(Chat.class);
        if (rsp == null)
            return false;
        chat = rsp.getProvider();
        return chat != null;
    }

    public void init() {
        ConfigurationSection location = getConfig().getConfigurationSection("location");
        rtpWorld = Bukkit.getWorld(location.getString("world"));
        minX = location.getInt("min-x");
        minZ = location.getInt("min-z");
        maxX = location.getInt("max-x");
        maxZ = location.getInt("max-z");
        ConfigurationSection section = getConfig().getConfigurationSection("cooldown");
        Set<String> keys = section.getKeys(false);
        for (String key : keys) {
            cooldown.put(key, section.getInt(key));
        }
    }

    @Override
    public void onEnable() {
        // Without a Chat provider the plugin disables itself and skips init and command
        // registration, but the console message below is still sent.
        if (!setupChat()) {
            this.getLogger().warning("У вас нету плагина на права!");
            getServer().getPluginManager().disablePlugin(this);
        } else {
            init();
            getCommand("rtp").setExecutor(new RTPCommand(this));
        }
        String name = JavaPlugin.getProvidingPlugin(this.getClass()).getName();
        CommandSender commandSender = Bukkit.getConsoleSender();
        commandSender.sendMessage("\u00a7r[" + name + "] \u00a7r\u0421\u043b\u0438\u0442\u043e \u00a7e\u043b\u0443\u0447\u0448\u0438\u043c \u043c\u0430\u0439\u043d\u043a\u0440\u0430\u0444\u0442 \u0444\u043e\u0440\u0443\u043c\u043e\u043c \u00a77- \u00a7ahttps://forum.example/\u00a7r");
    }

    public String getMessage(String msg) {
        // Turns '&' codes in the messages section into Minecraft colour codes.
        return ChatColor.translateAlternateColorCodes('&', getConfig().getConfigurationSection("messages").getString(msg));
    }

    public World getRtpWorld() {
        return rtpWorld;
    }

    public int getMinX() {
        return minX;
    }

    public int getMinZ() {
        return minZ;
    }

    public int getMaxX() {
        return maxX;
    }

    public int getMaxZ() {
        return maxZ;
    }

    /**
     * A group with no entry of its own falls back to the "default" key; a 30-second setting
     * returns 30000.
     */
    public int getCooldown(Player player) {
        Integer c = cooldown.get(getPlayerGroup(player));
        if (c == null)
            return cooldown.get("default") * 1000;
        return c * 1000;
    }

    public int getDistance() {
        return distance;
    }

    private String getPlayerGroup(Player player) {
        String[] groups = chat.getPlayerGroups(player);
        // A player in no group gets "default", which getCooldown then looks up.
        return groups.length > 0 ? groups[0] : "default";
    }
}
