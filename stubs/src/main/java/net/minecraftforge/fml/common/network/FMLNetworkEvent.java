/*
 * Stand-in for FML's network events: a client connecting, and custom packets reaching either side.
 */
package net.minecraftforge.fml.common.network;

import net.minecraft.network.INetHandler;
import net.minecraftforge.fml.common.eventhandler.Event;
import net.minecraftforge.fml.common.network.internal.FMLProxyPacket;

/**
 * Handlers here are typed as plain INetHandler, while FML types them as the client or server play
 * handler and also carries the network manager.
 */
public class FMLNetworkEvent<T extends INetHandler> extends Event {

	private final T handler;

	public FMLNetworkEvent(T handler) {
		this.handler = handler;
	}

	public T getHandler() {
		return this.handler;
	}

	public static class ClientConnectedToServerEvent extends FMLNetworkEvent<INetHandler> {

		public ClientConnectedToServerEvent(INetHandler handler) {
			super(handler);
		}
	}

	public static class CustomPacketEvent<S extends INetHandler> extends FMLNetworkEvent<S> {

		private final FMLProxyPacket packet;

		public CustomPacketEvent(S handler, FMLProxyPacket packet) {
			super(handler);
			this.packet = packet;
		}

		public FMLProxyPacket getPacket() {
			return this.packet;
		}
	}

	public static class ClientCustomPacketEvent extends CustomPacketEvent<INetHandler> {

		public ClientCustomPacketEvent(INetHandler handler, FMLProxyPacket packet) {
			super(handler, packet);
		}
	}

	public static class ServerCustomPacketEvent extends CustomPacketEvent<INetHandler> {

		public ServerCustomPacketEvent(INetHandler handler, FMLProxyPacket packet) {
			super(handler, packet);
		}
	}
}
