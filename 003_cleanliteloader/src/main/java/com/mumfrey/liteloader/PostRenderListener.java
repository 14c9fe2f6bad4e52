package com.mumfrey.liteloader;

/**
 * Called after entities and after the world are rendered.
 */
public interface PostRenderListener extends LiteMod {
    void onPostRenderEntities(float partialTicks);

    void onPostRender(float partialTicks);
}
