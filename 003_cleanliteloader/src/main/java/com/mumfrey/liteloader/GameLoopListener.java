package com.mumfrey.liteloader;

import net.minecraft.client.Minecraft;

/**
 * Called at the start of each pass of the game loop.
 */
public interface GameLoopListener extends LiteMod {
    void onRunGameLoop(Minecraft minecraft);
}
