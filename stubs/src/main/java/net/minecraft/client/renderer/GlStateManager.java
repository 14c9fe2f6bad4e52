/*
 * Stand-in for the game's OpenGL state; there is no renderer, so it changes nothing.
 */
package net.minecraft.client.renderer;

public class GlStateManager {

	public static void func_179094_E() {
	}

	public static void func_179109_b(float x, float y, float z) {
	}

	public static void func_179121_F() {
	}
}
