// Stand-in for the server internals' packet of a client command, such as a respawn request.
package net.minecraft.server.v1_8_R1;

public class PacketPlayInClientCommand {

	final EnumClientCommand command;

	public PacketPlayInClientCommand(EnumClientCommand command) {
		this.command = command;
	}
}
