package com.mumfrey.liteloader;

import net.minecraft.util.text.ITextComponent;

/**
 * Called for each incoming chat message that no filter dropped.
 */
public interface ChatListener extends LiteMod {
    void onChat(ITextComponent chat, String message);
}
