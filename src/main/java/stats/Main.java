/*
 * Bukkit plugin that keeps kills and deaths per player name in one YAML file. The file is held in
 * static fields that the join listener, the death listener and the /stats command all read and
 * write, and each of them saves the file right after changing it.
 */
package stats;

import java.io.File;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

import stats.cmd.Stats_COMMAND;
import stats.listener.Death_LISTENER;
import stats.listener.Join_LISTENER;

public class Main extends JavaPlugin {

	public static File stats = new File("plugins/Stats", "Stats.yml");
	/**
	 * This runs once when the class is initialised, before onEnable. A missing file gives an empty
	 * configuration.
	 */
	public static YamlConfiguration statscfg = YamlConfiguration.loadConfiguration(stats);
	public static String prefix = "§8[§6Stats§8] ";
	
	@Override 
	public void onEnable() {
		Bukkit.getConsoleSender().sendMessage("§8[§cStats§8] §aEnabled!");
		getCommand("stats").setExecutor(new Stats_COMMAND(this));
		PluginManager pm = getServer().getPluginManager();
		pm.registerEvents(new Death_LISTENER(this), this);
		pm.registerEvents(new Join_LISTENER(), this);
	}
	
	@Override
	public void onDisable() {
		Bukkit.getConsoleSender().sendMessage("§8[§cStats§8] §cDisabled!");
	}
}
