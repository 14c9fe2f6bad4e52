package com.mumfrey.liteloader;

/**
 * Filters chat the player sends; false keeps it from being sent.
 */
public interface OutboundChatFilter extends LiteMod {
    boolean onSendChatMessage(String message);
}
