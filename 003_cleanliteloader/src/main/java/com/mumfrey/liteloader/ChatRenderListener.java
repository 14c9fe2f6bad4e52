package com.mumfrey.liteloader;

import net.minecraft.client.gui.GuiNewChat;

/**
 * Called before and after the chat is drawn.
 */
public interface ChatRenderListener extends LiteMod {
    void onPreRenderChat(int screenWidth, int screenHeight, GuiNewChat chat);

    void onPostRenderChat(int screenWidth, int screenHeight, GuiNewChat chat);
}
