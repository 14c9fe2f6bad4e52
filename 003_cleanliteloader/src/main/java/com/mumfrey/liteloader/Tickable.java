package com.mumfrey.liteloader;

import net.minecraft.client.Minecraft;

/**
 * Called at the end of every client tick.
 */
public interface Tickable extends LiteMod {
    void onTick(Minecraft minecraft, float partialTicks, boolean inGame, boolean clock);
}
