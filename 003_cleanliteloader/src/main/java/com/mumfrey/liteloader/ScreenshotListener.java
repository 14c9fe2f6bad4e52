package com.mumfrey.liteloader;

import com.mumfrey.liteloader.core.LiteLoaderEventBroker.ReturnValue;

import net.minecraft.client.shader.Framebuffer;
import net.minecraft.util.text.ITextComponent;

/**
 * Asked when a screenshot is saved; false cancels it, and a value set on message replaces the
 * message shown.
 */
public interface ScreenshotListener extends LiteMod {
    boolean onSaveScreenshot(String screenshotName, int width, int height, Framebuffer framebuffer,
        ReturnValue<ITextComponent> message);
}
