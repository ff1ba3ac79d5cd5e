// Stand-in for the game server and the Bukkit API's entry point to it: loads the plugin that plugin.yml names, ticks 20 times a second and runs console lines.
package org.bukkit;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.Scanner;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.craftbukkit.v1_8_R1.entity.CraftPlayer;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Bukkit {

	private static final CommandSender console = new CommandSender() {
		public String getName() {
			return "CONSOLE";
		}

		public void sendMessage(String message) {
			System.out.println(message);
		}

		public boolean hasPermission(String name) {
			return true;
		}
	};
	private static final BukkitScheduler scheduler = new BukkitScheduler();
	private static final PluginManager pluginManager = new PluginManager();
	public static final Map<String, Command> commands = new HashMap<String, Command>();
	private static final Map<String, CraftPlayer> players = new HashMap<String, CraftPlayer>();
	private static JavaPlugin plugin;
	private static boolean running = true;

	public static CommandSender getConsoleSender() {
		return console;
	}

	public static BukkitScheduler getScheduler() {
		return scheduler;
	}

	/**
	 * An instance method here, reached through JavaPlugin.getServer(); in Bukkit, getPluginManager
	 * is static on Bukkit and an instance method of Server.
	 */
	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public static void load() throws Exception {
		Map<String, Object> description = new Yaml().load(Bukkit.class.getResourceAsStream("/plugin.yml"));
		for (Object name : ((Map<?, ?>) description.get("commands")).keySet()) {
			commands.put((String) name, new Command((String) name));
		}
		plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.onEnable();
	}

	/** Runs one console line: join NAME, op NAME, kill NAME [KILLER], [NAME] /COMMAND ARGS or stop. */
	public static void handle(String line) throws Exception {
		String[] words = line.trim().split("\\s+");
		CraftPlayer player = words.length > 1 ? players.get(words[1]) : null;
		switch (words[0]) {
		case "join":
			if (player == null) {
				players.put(words[1], player = new CraftPlayer(words[1]));
			}
			pluginManager.callEvent(new PlayerJoinEvent(player));
			break;
		case "op":
			player.op = true;
			break;
		case "kill":
			player.dead = true;
			player.killer = words.length > 2 ? players.get(words[2]) : null;
			pluginManager.callEvent(new PlayerDeathEvent(player));
			break;
		case "stop":
			plugin.onDisable();
			running = false;
			break;
		default:
			int at = words[0].startsWith("/") ? 0 : 1;
			CommandSender sender = at == 0 ? console : players.get(words[0]);
			String label = words[at].substring(1);
			Command command = commands.get(label.toLowerCase());
			// The result of onCommand is dropped here; Bukkit sends the command's usage message
			// from plugin.yml when it is false.
			command.executor.onCommand(sender, command, label, Arrays.copyOfRange(words, at + 1, words.length));
		}
	}

	public static void main(String[] args) throws Exception {
		final Queue<String> lines = new ConcurrentLinkedQueue<String>();
		Thread reader = new Thread(() -> {
			Scanner in = new Scanner(System.in);
			while (in.hasNextLine()) {
				lines.add(in.nextLine());
			}
		});
		reader.setDaemon(true);
		reader.start();
		load();
		while (running) {
			for (String line; running && (line = lines.poll()) != null;) {
				try {
					handle(line);
				} catch (Exception e) {
					System.out.println("Unbekannte Zeile: " + line + " (" + e + ")");
				}
			}
			scheduler.tick();
			Thread.sleep(50);
		}
		System.exit(0);
	}
}
