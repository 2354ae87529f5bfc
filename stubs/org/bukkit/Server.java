// Stand-in for the Minecraft server, also its scheduler, plugin and services managers; main starts it in this folder.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import com.sk89q.worldguard.bukkit.WorldGuardPlugin;

import net.milkbowl.vault.chat.Chat;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {

    private final File folder;
    final CommandSender console;
    final World world = new World();
    private final Map<String, Player> players = new HashMap<>();
    private final Map<String, String> groups = new HashMap<>();
    private final Map<Class<?>, Object> services = new HashMap<>();
    private final BlockingQueue<Runnable> tasks = new LinkedBlockingQueue<>();
    private final JavaPlugin plugin;

    public Server(File folder, PrintStream out, boolean vault) throws ReflectiveOperationException {
        this.folder = folder;
        console = out::println;
        Bukkit.server = this;
        if (vault)
            services.put(Chat.class, new Chat() {
                @Override
                public String[] getPlayerGroups(Player player) {
                    return new String[] {groups.get(player.getName())};
                }
            });
        Map<String, Object> description = new Yaml().load(getClass().getResourceAsStream("/plugin.yml"));
        plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.onLoad();
        plugin.setEnabled(true);
        plugin.onEnable();
    }

    public File getFolder() {
        return folder;
    }

    public JavaPlugin getPlugin() {
        return plugin;
    }

    public Server getPluginManager() {
        return this;
    }

    public void disablePlugin(JavaPlugin plugin) {
        plugin.setEnabled(false);
    }

    public Server getServicesManager() {
        return this;
    }

    @SuppressWarnings("unchecked")
    public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
        T provider = (T) services.get(service);
        return provider == null ? null : () -> provider;
    }

    public <T> Future<T> callSyncMethod(JavaPlugin plugin, Callable<T> task) {
        FutureTask<T> future = new FutureTask<>(task);
        tasks.add(future);
        return future;
    }

    /** Runs the lines and tasks on this thread until in ends and no task comes for a second. */
    public void run(BufferedReader in) throws InterruptedException {
        Thread reader = new Thread(() -> in.lines().forEach(line -> tasks.add(() -> console(line.split(" +")))));
        reader.start();
        while (true) {
            boolean reading = reader.isAlive();
            Runnable task = tasks.poll(1, TimeUnit.SECONDS);
            if (task == null && !reading)
                return;
            if (task != null)
                task.run();
        }
    }

    private void console(String[] words) {
        int[] numbers = Arrays.stream(words).mapToInt(w -> w.matches("-?\\d+") ? Integer.parseInt(w) : 0).toArray();
        switch (words[0]) {
            case "join" -> {
                Location location = new Location(world, numbers[2], world.getHighestBlockYAt(numbers[2], numbers[3]), numbers[3]);
                players.put(words[1], new Player(words[1], location, Set.of(Arrays.copyOfRange(words, 5, words.length))));
                groups.put(words[1], words[4]);
                world.getEntities().add(players.get(words[1]));
            }
            case "setblock" -> world.setType(numbers[1], numbers[2], numbers[3], Material.valueOf(words[4].toUpperCase()));
            case "region" -> WorldGuardPlugin.inst().getRegionManager(world).addRegion(numbers[1], numbers[2], numbers[3], numbers[4]);
            case "sudo" -> dispatch(players.get(words[1]), Arrays.copyOfRange(words, 2, words.length));
            default -> dispatch(console, words);
        }
    }

    private void dispatch(CommandSender sender, String[] words) {
        Command command = plugin.isEnabled() ? plugin.getCommand(words[0]) : null;
        if (command == null)
            console.sendMessage("Unknown command");
        else
            command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    public static void main(String[] args) throws Exception {
        new Server(new File("."), System.out, !Arrays.asList(args).contains("--no-vault"))
                .run(new BufferedReader(new InputStreamReader(System.in)));
        // RTPCommand's pool threads never end
        System.exit(0);
    }
}
