/*
 * Stand-in for the game's world renderer; a mixin target that draws nothing.
 */
package net.minecraft.client.renderer;

import net.minecraft.util.BlockRenderLayer;

/**
 * Renders only pass 2, with none of the game's anaglyph passes, and its camera and cloud steps do
 * nothing.
 */
public class EntityRenderer {

	private final RenderGlobal renderGlobal = new RenderGlobal();

	public void updateCameraAndRender(float partialTicks, long nanoTime) {
		this.renderWorld(partialTicks, nanoTime);
	}

	public void renderWorld(float partialTicks, long finishTimeNano) {
		this.renderWorldPass(2, partialTicks, finishTimeNano);
	}

	private void renderWorldPass(int pass, float partialTicks, long finishTimeNano) {
		this.setupCameraTransform(partialTicks, pass);
		this.renderGlobal.renderSky(partialTicks, pass);
		this.renderCloudsCheck(this.renderGlobal, partialTicks, pass, 0, 0, 0);
		this.renderGlobal.renderBlockLayer(BlockRenderLayer.SOLID, partialTicks, pass, null);
		this.renderGlobal.renderEntities(null, null, partialTicks);
	}

	private void setupCameraTransform(float partialTicks, int pass) {
	}

	private void renderCloudsCheck(RenderGlobal renderGlobal, float partialTicks, int pass, double x, double y, double z) {
	}
}
