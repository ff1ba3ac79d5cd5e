/*
 * Counts deaths and kills as players die, and respawns the dead player automatically. Each death
 * adds one to the victim's deaths and, when a player made the kill, one to the killer's kills,
 * then saves the file. Five ticks later a respawn request is fed into the victim's connection as
 * if the client had asked to respawn.
 */
package stats.listener;

import java.io.IOException;

import net.minecraft.server.v1_8_R1.EntityPlayer;
import net.minecraft.server.v1_8_R1.EnumClientCommand;
import net.minecraft.server.v1_8_R1.PacketPlayInClientCommand;

import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.v1_8_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;

import stats.Main;

public class Death_LISTENER implements Listener {
	
	private Main plugin;
	public Death_LISTENER(Main plugin) {
	this.plugin = plugin;
	}
	
	@EventHandler
	public void onPlayerDeath(final PlayerDeathEvent e) {
		final Player victim = e.getEntity();
		
		// Force an automatic respawn shortly after death
		Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
			public void run(){
				// The net.minecraft and craftbukkit classes used here are tied to the v1_8_R1
				// server build.
				PacketPlayInClientCommand in = new PacketPlayInClientCommand(EnumClientCommand.PERFORM_RESPAWN);
				EntityPlayer ep = ((CraftPlayer) victim).getHandle();
				ep.playerConnection.a(in);
			}
		}, 5L);
		
		// getKiller is null for deaths not caused by a player, and instanceof is false on null.
		if (e.getEntity().getKiller() instanceof Player) {
			Main.statscfg.set(e.getEntity().getKiller().getName() + ".kills", Main.statscfg.getInt(e.getEntity().getKiller().getName() + ".kills") + 1);
			Main.statscfg.set(e.getEntity().getName() + ".deaths", Main.statscfg.getInt(e.getEntity().getName() + ".deaths") + 1);
		} else {
			Main.statscfg.set(e.getEntity().getName() + ".deaths", Main.statscfg.getInt(e.getEntity().getName() + ".deaths") + 1);
		}
		try {
			Main.statscfg.save(Main.stats);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
	}
	
}
