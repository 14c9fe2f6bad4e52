package com.mumfrey.liteloader;

import net.minecraft.network.login.INetHandlerLoginClient;
import net.minecraft.network.login.server.SPacketLoginSuccess;

/**
 * Called once the client has logged in to a server.
 */
public interface PostLoginListener extends LiteMod {
    void onPostLogin(INetHandlerLoginClient netHandler, SPacketLoginSuccess packet);
}
