/*
 * Stand-in for the server the client runs for single player.
 */
package net.minecraft.server.integrated;

import net.minecraft.server.MinecraftServer;

public class IntegratedServer extends MinecraftServer {
}
