// Stand-in for the Bukkit API's JavaPlugin: reads its plugin.yml and keeps its config in plugins/<name>/.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.Yaml;

public class JavaPlugin {

    private final String name;
    private final Map<String, Command> commands = new HashMap<>();
    private final File configFile;
    private ConfigurationSection config;
    private boolean enabled;

    public JavaPlugin() {
        Map<String, Object> description = new Yaml().load(getClass().getResourceAsStream("/plugin.yml"));
        name = (String) description.get("name");
        for (Object command : ((Map<?, ?>) description.get("commands")).keySet())
            commands.put((String) command, new Command());
        configFile = new File(Bukkit.getServer().getFolder(), "plugins/" + name + "/config.yml");
    }

    public void onLoad() {
    }

    public void onEnable() {
    }

    public static JavaPlugin getProvidingPlugin(Class<?> clazz) {
        // the stand-in server loads one plugin
        return Bukkit.getServer().getPlugin();
    }

    public String getName() {
        return name;
    }

    public Server getServer() {
        return Bukkit.getServer();
    }

    public Logger getLogger() {
        return Logger.getLogger(name);
    }

    public Command getCommand(String name) {
        return commands.get(name);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** Copies the bundled config.yml unless one is there; getConfig reads it once. */
    public void saveDefaultConfig() {
        try {
            if (!configFile.exists()) {
                configFile.getParentFile().mkdirs();
                Files.copy(getClass().getResourceAsStream("/config.yml"), configFile.toPath());
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public ConfigurationSection getConfig() {
        try {
            if (config == null)
                config = new ConfigurationSection(new Yaml().load(Files.readString(configFile.toPath())));
            return config;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
