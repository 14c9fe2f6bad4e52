/*
 * Stand-in for the game's command manager; only its type is used.
 */
package net.minecraft.command;

public interface ICommandManager {
}
