/*
 * Stand-in for the game's client connection handler; a mixin target that handles nothing.
 */
package net.minecraft.client.network;

import net.minecraft.network.INetHandler;
import net.minecraft.network.play.server.SPacketJoinGame;

public class NetHandlerPlayClient implements INetHandler {

	public void handleJoinGame(SPacketJoinGame packet) {
	}
}
