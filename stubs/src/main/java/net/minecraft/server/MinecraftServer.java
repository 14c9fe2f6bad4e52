/*
 * Stand-in for the game's server; it runs nothing and has a server command manager.
 */
package net.minecraft.server;

import net.minecraft.command.ICommandManager;
import net.minecraft.command.ServerCommandManager;

public class MinecraftServer {

	private final ICommandManager commandManager = new ServerCommandManager();

	public ICommandManager func_71187_D() {
		return this.commandManager;
	}
}
