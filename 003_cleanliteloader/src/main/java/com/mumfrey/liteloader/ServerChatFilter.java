package com.mumfrey.liteloader;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.network.play.client.CPacketChatMessage;

/**
 * Filters chat a player sends to the server; false drops it.
 */
public interface ServerChatFilter extends LiteMod {
    boolean onChat(EntityPlayerMP player, CPacketChatMessage packet, String message);
}
