/*
 * Stand-in for the game's packet data buffer over a netty buffer.
 */
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

public class PacketBuffer {

	private final ByteBuf buf;

	public PacketBuffer(ByteBuf buf) {
		this.buf = buf;
	}
}
