package com.mumfrey.liteloader;

import net.minecraft.network.play.client.CPacketChatMessage;

/**
 * Called for each chat message the player sends.
 */
public interface OutboundChatListener extends LiteMod {
    void onSendChatMessage(CPacketChatMessage packet, String message);
}
