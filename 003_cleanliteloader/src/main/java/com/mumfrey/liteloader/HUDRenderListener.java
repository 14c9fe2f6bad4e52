package com.mumfrey.liteloader;

/**
 * Called before and after the HUD is drawn.
 */
public interface HUDRenderListener extends LiteMod {
    void onPreRenderHUD(int screenWidth, int screenHeight);

    void onPostRenderHUD(int screenWidth, int screenHeight);
}
