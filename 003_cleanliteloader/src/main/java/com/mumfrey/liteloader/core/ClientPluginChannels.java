package com.mumfrey.liteloader.core;

import net.minecraft.network.PacketBuffer;

/**
 * Would route the client's plugin channel messages to litemods. Nothing in the program registers a
 * plugin channel, so it does nothing.
 */
public class ClientPluginChannels {
    public void sendRegisteredPluginChannels() {
    }

    public void onPluginChannelMessage(String channel, PacketBuffer data) {
    }
}
