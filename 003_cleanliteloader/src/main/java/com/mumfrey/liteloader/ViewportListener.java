package com.mumfrey.liteloader;

import net.minecraft.client.gui.ScaledResolution;

/**
 * Called when the game window changes size or full screen mode.
 */
public interface ViewportListener extends LiteMod {
    void onFullScreenToggled(boolean fullScreen);

    void onViewportResized(ScaledResolution resolution, int displayWidth, int displayHeight);
}
