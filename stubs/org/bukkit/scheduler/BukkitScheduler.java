// Stand-in for the Bukkit API's scheduler: runs each task on the server tick that its delay reaches.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {

	private long now;
	private int lastId;
	private final Map<Integer, Runnable> tasks = new TreeMap<Integer, Runnable>();
	private final Map<Integer, Long> due = new HashMap<Integer, Long>();

	public int scheduleSyncDelayedTask(JavaPlugin plugin, Runnable task, long delay) {
		tasks.put(++lastId, task);
		due.put(lastId, now + delay);
		return lastId;
	}

	public void cancelTask(int id) {
		tasks.remove(id);
	}

	public void tick() {
		now++;
		for (Integer id : new ArrayList<Integer>(tasks.keySet())) {
			if (due.get(id) <= now && tasks.containsKey(id)) {
				tasks.remove(id).run();
			}
		}
	}
}
