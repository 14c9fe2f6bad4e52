package com.mumfrey.liteloader;

import net.minecraft.network.INetHandler;
import net.minecraft.network.play.server.SPacketJoinGame;

/**
 * Asked before the client joins a game; false keeps it from joining.
 */
public interface PreJoinGameListener extends LiteMod {
    boolean onPreJoinGame(INetHandler netHandler, SPacketJoinGame packet);
}
