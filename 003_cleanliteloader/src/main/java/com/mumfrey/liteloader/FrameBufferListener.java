package com.mumfrey.liteloader;

import net.minecraft.client.shader.Framebuffer;

/**
 * Called around the rendering of a frame buffer.
 */
public interface FrameBufferListener extends LiteMod {
    void preRenderFBO(Framebuffer framebuffer);

    void onRenderFBO(Framebuffer framebuffer, int width, int height);

    void postRenderFBO(Framebuffer framebuffer);
}
