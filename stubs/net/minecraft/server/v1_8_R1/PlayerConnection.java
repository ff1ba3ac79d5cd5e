// Stand-in for the server internals' connection, which handles the packets a player's client sends.
package net.minecraft.server.v1_8_R1;

import org.bukkit.craftbukkit.v1_8_R1.entity.CraftPlayer;

public class PlayerConnection {

	private final CraftPlayer player;

	public PlayerConnection(CraftPlayer player) {
		this.player = player;
	}

	/** A respawn request brings a dead player back. */
	public void a(PacketPlayInClientCommand packet) {
		if (packet.command == EnumClientCommand.PERFORM_RESPAWN && player.dead) {
			player.dead = false;
			// Only this stub prints this line; the server prints nothing.
			System.out.println(player.getName() + " respawned");
		}
	}
}
