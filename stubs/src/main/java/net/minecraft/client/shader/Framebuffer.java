/*
 * Stand-in for the game's frame buffer; a mixin target that draws nothing.
 */
package net.minecraft.client.shader;

public class Framebuffer {

	public void bindFramebuffer(boolean viewport) {
	}

	public void framebufferRenderExt(int width, int height, boolean alpha) {
		this.bindFramebufferTexture();
	}

	public void bindFramebufferTexture() {
	}
}
