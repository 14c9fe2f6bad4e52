/*
 * Lets a litemod hook each stage of world rendering: camera setup, sky, clouds and terrain, each
 * with partial ticks and most with the render pass.
 */
package com.mumfrey.liteloader;

import net.minecraft.client.renderer.RenderGlobal;

/**
 * Called at the stages of world rendering.
 */
public interface PreRenderListener extends LiteMod {
    void onRenderWorld(float partialTicks);

    void onSetupCameraTransform(float partialTicks, int pass, long timeSlice);

    void onRenderSky(float partialTicks, int pass);

    void onRenderClouds(float partialTicks, int pass, RenderGlobal renderGlobal);

    void onRenderTerrain(float partialTicks, int pass);
}
