// Stand-in for the Bukkit API's plugin base class, run by the stand-in server.
package org.bukkit.plugin.java;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;

public class JavaPlugin {

	public void onEnable() {
	}

	public void onDisable() {
	}

	public Command getCommand(String name) {
		return Bukkit.commands.get(name);
	}

	/**
	 * Bukkit returns the Server instead.
	 */
	public Bukkit getServer() {
		return new Bukkit();
	}
}
