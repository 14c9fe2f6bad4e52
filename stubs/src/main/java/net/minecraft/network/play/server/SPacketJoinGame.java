/*
 * Stand-in for the game's join game packet; only its type is used.
 */
package net.minecraft.network.play.server;

public class SPacketJoinGame implements net.minecraft.network.Packet<net.minecraft.network.INetHandler> {
}
