/*
 * Stand-in for FML's packet of a custom channel: the channel name and its payload.
 */
package net.minecraftforge.fml.common.network.internal;

import io.netty.buffer.ByteBuf;
import net.minecraft.network.INetHandler;
import net.minecraft.network.Packet;

public class FMLProxyPacket implements Packet<INetHandler> {

	private final String channel;
	private final ByteBuf payload;

	public FMLProxyPacket(String channel, ByteBuf payload) {
		this.channel = channel;
		this.payload = payload;
	}

	public String channel() {
		return this.channel;
	}

	public ByteBuf payload() {
		return this.payload;
	}
}
