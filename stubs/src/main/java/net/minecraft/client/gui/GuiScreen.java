/*
 * Stand-in for the game's screen: Minecraft.func_147108_a opens it; a left click presses the button under the
 * mouse and Escape closes it. Nothing is drawn.
 */
package net.minecraft.client.gui;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;

import org.lwjgl.input.Keyboard;

public class GuiScreen extends Gui {

	protected List<GuiButton> field_146292_n = new ArrayList<GuiButton>();
	public int field_146294_l;
	public int field_146295_m;
	protected FontRenderer field_146289_q;
	protected Minecraft field_146297_k;

	/**
	 * Sets the screen's game and size and lays it out anew.
	 */
	public void open(Minecraft minecraft, int width, int height) {
		this.field_146297_k = minecraft;
		this.field_146289_q = minecraft.fontRenderer;
		this.field_146294_l = width;
		this.field_146295_m = height;
		this.field_146292_n.clear();
		this.func_73866_w_();
	}

	public void func_73866_w_() {
	}

	public void func_146281_b() {
	}

	public void func_73876_c() {
	}

	public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
	}

	public void func_146276_q_() {
	}

	protected void func_146284_a(GuiButton button) throws IOException {
	}

	protected void func_73864_a(int mouseX, int mouseY, int mouseButton) throws IOException {
		if (mouseButton != 0) return;
		for (GuiButton button : new ArrayList<GuiButton>(this.field_146292_n)) {
			if (button.contains(mouseX, mouseY)) {
				this.func_146284_a(button);
				return;
			}
		}
	}

	protected void func_146286_b(int mouseX, int mouseY, int state) {
	}

	protected void func_146273_a(int mouseX, int mouseY, int clickedMouseButton, long timeSinceLastClick) {
	}

	protected void func_73869_a(char typedChar, int keyCode) throws IOException {
		if (keyCode == Keyboard.KEY_ESCAPE) this.field_146297_k.func_147108_a(null);
	}
}
