package com.mumfrey.liteloader;

import com.mumfrey.liteloader.core.LiteLoaderEventBroker.ReturnValue;

import net.minecraft.util.text.ITextComponent;

/**
 * Filters incoming chat; false drops the message, and a value set on newMessage replaces it.
 */
public interface ChatFilter extends LiteMod {
    boolean onChat(ITextComponent chat, String message, ReturnValue<ITextComponent> newMessage);
}
