/*
 * Stand-in for the game's button, 200 by 20 with its top left corner at x, y.
 */
package net.minecraft.client.gui;

public class GuiButton extends Gui {

	public int field_146127_k;
	public int x, y;
	public int width = 200, height = 20;
	public String displayString;

	public GuiButton(int id, int x, int y, String displayString) {
		this.field_146127_k = id;
		this.x = x;
		this.y = y;
		this.displayString = displayString;
	}

	public boolean contains(int mouseX, int mouseY) {
		return mouseX >= this.x && mouseY >= this.y && mouseX < this.x + this.width && mouseY < this.y + this.height;
	}
}
