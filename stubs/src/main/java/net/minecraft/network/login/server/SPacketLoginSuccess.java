/*
 * Stand-in for the game's login success packet; only its type is used.
 */
package net.minecraft.network.login.server;

public class SPacketLoginSuccess implements net.minecraft.network.Packet<net.minecraft.network.login.INetHandlerLoginClient> {
}
