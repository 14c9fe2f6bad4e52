/*
 * Stand-in for the game's server's handler of a player's connection; only its type is used.
 */
package net.minecraft.network;

public class NetHandlerPlayServer implements INetHandler {
}
