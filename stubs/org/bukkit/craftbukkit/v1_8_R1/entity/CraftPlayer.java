// Stand-in for CraftBukkit's player, the stand-in server's only player type: op players have every permission, others none.
package org.bukkit.craftbukkit.v1_8_R1.entity;

import net.minecraft.server.v1_8_R1.EntityPlayer;

import org.bukkit.entity.Player;

public class CraftPlayer implements Player {

	private final String name;
	private final EntityPlayer handle = new EntityPlayer(this);
	public boolean op;
	public boolean dead;
	public Player killer;

	public CraftPlayer(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void sendMessage(String message) {
		System.out.println("[" + name + "] " + message);
	}

	/**
	 * Ignores the permission name, unlike Bukkit.
	 */
	public boolean hasPermission(String permission) {
		return op;
	}

	public Player getKiller() {
		return killer;
	}

	public EntityPlayer getHandle() {
		return handle;
	}
}
