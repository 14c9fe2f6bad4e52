package com.mumfrey.liteloader;

import com.mojang.authlib.GameProfile;

import net.minecraft.entity.player.EntityPlayerMP;

/**
 * Called when a player connects to, logs in to, leaves or respawns on the server.
 */
public interface ServerPlayerListener extends LiteMod {
    void onPlayerConnect(EntityPlayerMP player, GameProfile profile);

    void onPlayerLoggedIn(EntityPlayerMP player);

    void onPlayerLogout(EntityPlayerMP player);

    void onPlayerRespawn(EntityPlayerMP player, EntityPlayerMP oldPlayer, int newDimension,
        boolean playerWonTheGame);
}
