/*
 * Stand-in for the game's world renderer of sky, terrain and entities; draws nothing.
 */
package net.minecraft.client.renderer;

import net.minecraft.client.renderer.culling.ICamera;
import net.minecraft.entity.Entity;
import net.minecraft.util.BlockRenderLayer;

public class RenderGlobal {

	public void renderSky(float partialTicks, int pass) {
	}

	public int renderBlockLayer(BlockRenderLayer layer, double partialTicks, int pass, Entity entity) {
		return 0;
	}

	public void renderEntities(Entity renderViewEntity, ICamera camera, float partialTicks) {
	}
}
