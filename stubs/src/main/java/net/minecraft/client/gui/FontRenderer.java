/*
 * Stand-in for the game's text renderer; there is no renderer, so it draws nothing.
 */
package net.minecraft.client.gui;

public class FontRenderer {

	public int func_78276_b(String text, int x, int y, int color) {
		return x;
	}
}
