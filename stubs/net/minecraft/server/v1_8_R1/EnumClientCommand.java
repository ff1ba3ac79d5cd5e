// Stand-in for the server internals' client commands.
package net.minecraft.server.v1_8_R1;

public enum EnumClientCommand {
	PERFORM_RESPAWN
}
