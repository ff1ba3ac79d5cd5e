/*
 * Handles /stats. With no argument it shows the sender's kills, deaths and kill/death ratio, with
 * one name it shows that player's record, and "reset" or "reset <name>" clears counts. A reset
 * needs the same command twice. The first call records a pending key in reset and schedules a
 * timeout whose task id goes into timeouts. A second call within the window zeroes both counts,
 * drops the pending entries, cancels the task and saves the file.
 */
package stats.cmd;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

import stats.Main;

public class Stats_COMMAND implements CommandExecutor {

	private Main plugin;
	public Stats_COMMAND(Main plugin) {
	this.plugin = plugin;
	}
	
	/**
	 * Holds the names of senders who have asked once to reset and are waiting to confirm, followed by
	 * the player's name for another player's stats.
	 */
	ArrayList<String> reset = new ArrayList<String>();
	/**
	 * Task ids of the confirmation timeouts by the same names, cancelled when a reset is confirmed.
	 */
	HashMap<String, Integer> timeouts = new HashMap<String, Integer>();
	
	@Override
	public boolean onCommand(CommandSender s, Command cmd, String label, String[] args) {
		if (cmd.getName().equalsIgnoreCase("stats")) {
			if (args.length == 0) {
				// Counts live under name.deaths and name.kills, and a name with no entry reads as
				// 0.
				int deaths = Main.statscfg.getInt(s.getName() + ".deaths");
				int kills = Main.statscfg.getInt(s.getName() + ".kills");
				// With zero deaths the ratio is infinite, or NaN when kills are also 0.
				double KD = (double)kills/deaths;
				// The ratio is rounded to 4, then 3, then 2 decimals. For example, 7 kills and 3
				// deaths give 2.3333, then 2.333, then 2.33.
				double round = Math.round(KD*10000.0);
				round /= 10000.0;
				round = Math.round(round*1000.0);
				round /= 1000.0;
				round = Math.round(round*100.0);
				round /= 100.0;
				// Math.round maps NaN to 0 and clamps infinity to Long.MAX_VALUE. So 0/0 shows
				// 0.0, and kills over zero deaths reach a fixed large value that the last replace
				// swaps for the kill count.
				String kdText = Double.toString(round).replace("Infinity", "0").replace("NaN", "0").replace("9.223372036854776E14", kills + ".0");
				s.sendMessage("§5===> §6" + s.getName() + "§5 <===");
				s.sendMessage("§5Kills: §e" + Integer.valueOf(kills));
				s.sendMessage("§5Tode: §e" + Integer.valueOf(deaths));
				s.sendMessage("§5KD: §e" + kdText);
				s.sendMessage("§5===> §6" + s.getName() + "§5 <===");
			} else if (args.length == 1) {
				if (args[0].equalsIgnoreCase("reset")) {
					if (s.hasPermission("Stats.reset")) {
						// If the name is already pending, this call is the confirming second one.
						if (reset.contains(s.getName())) {
							s.sendMessage(Main.prefix + "§aDu hast deine Stats erfolgreich resettet!");
							Main.statscfg.set(s.getName() + ".kills", 0);
							Main.statscfg.set(s.getName() + ".deaths", 0);
							reset.remove(s.getName());
							// A pending name always has a task id, because both collections are
							// filled together. Cancelling the task keeps the expiry message from
							// appearing after a confirmed reset.
							Bukkit.getScheduler().cancelTask(timeouts.remove(s.getName()));
							try {
								Main.statscfg.save(Main.stats);
							} catch (IOException e) {
								e.printStackTrace();
							}
						} else {
							s.sendMessage(Main.prefix + "§cSolltest du deine Stats tatsächlich resetten wollen gebe den Befehl erneut ein.");
							reset.add(s.getName());
							// 200 ticks is ten seconds at the normal 20 ticks per second. The task
							// runs on the main thread and only clears the pending entry; its id
							// stays in timeouts until the next request overwrites it.
							timeouts.put(s.getName(), Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
								public void run() {
									s.sendMessage(Main.prefix + "§cDie Zeit zum resetten ist abgelaufen!");
									reset.remove(s.getName());
								}
							}, 200L));
						}
					} else {
						s.sendMessage(Main.prefix + "§4Fehler: §cDer Spieler §4" + args[0] + " §cist mir nicht bekannt!");
					}
				} else if (args[0].equalsIgnoreCase("help")) {
					s.sendMessage("§5===> §6" + Main.prefix + "§5 <===");
					s.sendMessage("§6/Stats");
					s.sendMessage("§6/Stats <Spieler>");
					s.sendMessage("§6/Stats Help");
					if (s.hasPermission("Stats.reset")) {
						s.sendMessage("§6/Stats Reset");
					}
					if (s.hasPermission("Stats.Reset.Other")) {
						s.sendMessage("§6/Stats Reset <Spieler>");
					}
					s.sendMessage("§5===> §6" + Main.prefix + "§5 <===");
				} else {
					// contains tests the top-level name section, which the join listener creates
					// on a player's first join.
					if (Main.statscfg.contains(args[0])) {
						int deaths = Main.statscfg.getInt(args[0] + ".deaths");
						int kills = Main.statscfg.getInt(args[0] + ".kills");
						double KD = (double)kills/deaths;
						double round = Math.round(KD*10000.0);
						round /= 10000.0;
						round = Math.round(round*1000.0);
						round /= 1000.0;
						round = Math.round(round*100.0);
						round /= 100.0;
						String kdText = Double.toString(round).replace("Infinity", "0").replace("NaN", "0").replace("9.223372036854776E14", kills + ".0");
						s.sendMessage("§5===> §6" + args[0] + "§5 <===");
						s.sendMessage("§5Kills: §e" + Integer.valueOf(kills));
						s.sendMessage("§5Tode: §e" + Integer.valueOf(deaths));
						s.sendMessage("§5KD: §e" + kdText);
						s.sendMessage("§5===> §6" + args[0] + "§5 <===");
					} else {
						s.sendMessage(Main.prefix + "§4Fehler: §cDer Spieler §4" + args[0] + " §cist mir nicht bekannt!");
						return true;
					}
				}
			} else if (args.length == 2) {
				if (args[0].equalsIgnoreCase("reset")) {
					if (s.hasPermission("Stats.reset.Other")) {
						// The pending confirmation is kept under the sender and the target player.
						String key = s.getName() + " " + args[1];
						if (reset.contains(key)) {
							s.sendMessage(Main.prefix + "§aDu hast die Stats von " + args[1] + " erfolgreich resettet!");
							Main.statscfg.set(args[1] + ".kills", 0);
							Main.statscfg.set(args[1] + ".deaths", 0);
							reset.remove(key);
							Bukkit.getScheduler().cancelTask(timeouts.remove(key));
							try {
								Main.statscfg.save(Main.stats);
							} catch (IOException e) {
								e.printStackTrace();
							}
						} else {
							s.sendMessage(Main.prefix + "§cSolltest du die Stats von " + args[1] + " tatsächlich resetten wollen gebe den Befehl erneut ein.");
							reset.add(key);
							// This uses the same ten-second window as an own reset, keyed by the
							// sender-target pair.
							timeouts.put(key, Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
								public void run() {
									s.sendMessage(Main.prefix + "§cDie Zeit zum resetten ist abgelaufen!");
									reset.remove(key);
								}
							}, 200L));
						}
					} else {
						s.sendMessage(Main.prefix + "§4Fehler: §cDer Spieler §4" + args[1] + " §cist mir nicht bekannt!");
					}
				}
			}
		}
		return false;
	}

}
