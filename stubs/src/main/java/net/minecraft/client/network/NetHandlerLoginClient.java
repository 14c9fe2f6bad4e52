/*
 * Stand-in for the game's client login handler; a mixin target that handles nothing.
 */
package net.minecraft.client.network;

import net.minecraft.network.login.INetHandlerLoginClient;
import net.minecraft.network.login.server.SPacketLoginSuccess;

public class NetHandlerLoginClient implements INetHandlerLoginClient {

	public void handleLoginSuccess(SPacketLoginSuccess packet) {
	}
}
