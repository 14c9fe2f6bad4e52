/*
 * Stand-in for the game's base of drawn elements; there is no renderer, so it draws nothing.
 */
package net.minecraft.client.gui;

public class Gui {

	public static void func_73734_a(int left, int top, int right, int bottom, int color) {
	}
}
