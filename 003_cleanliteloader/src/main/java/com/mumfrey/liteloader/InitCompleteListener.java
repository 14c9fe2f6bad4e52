package com.mumfrey.liteloader;

import com.mumfrey.liteloader.core.LiteLoader;

import net.minecraft.client.Minecraft;

/**
 * Called once, on the first client tick after the loader has started.
 */
public interface InitCompleteListener extends LiteMod {
    void onInitCompleted(Minecraft minecraft, LiteLoader loader);
}
