package com.mumfrey.liteloader;

import net.minecraft.client.gui.GuiScreen;

/**
 * Called while a frame is rendered and when a screen opens.
 */
public interface RenderListener extends LiteMod {
    void onRender();

    void onRenderGui(GuiScreen currentScreen);

    void onSetupCameraTransform();
}
