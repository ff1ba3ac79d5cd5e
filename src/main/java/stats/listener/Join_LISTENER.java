/*
 * Gives each player name seen for the first time zero kills and deaths, then saves the file.
 * Existing records are left untouched, so lookups by name find every player who has joined.
 */
package stats.listener;

import java.io.IOException;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

import stats.Main;

public class Join_LISTENER implements Listener{
	
	@EventHandler
	public void onJoin(PlayerJoinEvent e) {
		String name = e.getPlayer().getName();
		
		if (!Main.statscfg.contains(name)) {
			Main.statscfg.set(name + ".deaths", 0);
			Main.statscfg.set(name + ".kills", 0);
			try {
				Main.statscfg.save(Main.stats);
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
	}
}
