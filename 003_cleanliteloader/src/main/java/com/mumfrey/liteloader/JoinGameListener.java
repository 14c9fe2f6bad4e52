/*
 * Lets a litemod act once the client has joined a game, with the net handler, join packet, server
 * data and Realms server.
 */
package com.mumfrey.liteloader;

import com.mojang.realmsclient.dto.RealmsServer;

import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.network.INetHandler;
import net.minecraft.network.play.server.SPacketJoinGame;

/**
 * Called once the client has joined a game.
 */
public interface JoinGameListener extends LiteMod {
    void onJoinGame(INetHandler netHandler, SPacketJoinGame packet, ServerData serverData,
        RealmsServer realmsServer);
}
