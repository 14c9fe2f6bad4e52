package com.mumfrey.liteloader;

import net.minecraft.server.MinecraftServer;

/**
 * Called at the end of every server tick.
 */
public interface ServerTickable extends LiteMod {
    void onTick(MinecraftServer server);
}
