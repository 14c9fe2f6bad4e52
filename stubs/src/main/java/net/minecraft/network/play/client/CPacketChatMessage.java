/*
 * Stand-in for the game's packet of a chat message sent by the client.
 */
package net.minecraft.network.play.client;

import net.minecraft.network.INetHandler;
import net.minecraft.network.Packet;

public class CPacketChatMessage implements Packet<INetHandler> {

	private final String message;

	public CPacketChatMessage(String message) {
		this.message = message;
	}

	public String getMessage() {
		return this.message;
	}
}
