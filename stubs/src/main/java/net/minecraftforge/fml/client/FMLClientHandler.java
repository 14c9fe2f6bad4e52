/*
 * Stand-in for FML's client handler: answers the client's integrated server.
 */
package net.minecraftforge.fml.client;

import net.minecraft.client.Minecraft;
import net.minecraft.server.integrated.IntegratedServer;

public class FMLClientHandler {

	private static final FMLClientHandler INSTANCE = new FMLClientHandler();

	public static FMLClientHandler instance() {
		return INSTANCE;
	}

	public IntegratedServer getServer() {
		Minecraft client = Minecraft.func_71410_x();
		return client == null ? null : client.func_71401_C();
	}
}
