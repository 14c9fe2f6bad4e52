/*
 * Stand-in for the game's server's command manager; only its type is used.
 */
package net.minecraft.command;

public class ServerCommandManager implements ICommandManager {
}
