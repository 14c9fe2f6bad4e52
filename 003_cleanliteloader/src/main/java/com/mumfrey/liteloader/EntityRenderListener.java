/*
 * Lets a litemod run code just before and just after an entity is drawn, with the renderer,
 * entity, position, yaw and partial tick.
 */
package com.mumfrey.liteloader;

import net.minecraft.client.renderer.entity.Render;
import net.minecraft.entity.Entity;

/**
 * Called before and after an entity is rendered.
 */
public interface EntityRenderListener extends LiteMod {
    void onRenderEntity(Render<?> render, Entity entity, double xPos, double yPos, double zPos, float yaw,
        float partialTicks);

    void onPostRenderEntity(Render<?> render, Entity entity, double xPos, double yPos, double zPos,
        float yaw, float partialTicks);
}
