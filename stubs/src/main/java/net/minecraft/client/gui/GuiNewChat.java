/*
 * Stand-in for the game's chat box; a mixin target that draws nothing.
 */
package net.minecraft.client.gui;

public class GuiNewChat {

	public void drawChat(int updateCounter) {
	}
}
