package com.mumfrey.liteloader.core;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.network.NetHandlerPlayServer;
import net.minecraft.network.PacketBuffer;

/**
 * Would route the server's plugin channel messages to litemods. Nothing in the program registers a
 * plugin channel, so it does nothing.
 */
public class ServerPluginChannels {
    public void onServerStartup() {
    }

    public void onPluginChannelMessage(NetHandlerPlayServer netHandler, String channel, PacketBuffer data) {
    }

    public void onPlayerJoined(EntityPlayerMP player) {
    }
}
