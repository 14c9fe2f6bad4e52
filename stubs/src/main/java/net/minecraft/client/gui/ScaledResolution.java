/*
 * Stand-in for the game's GUI size: the window divided by the largest scale that leaves at least 320 by 240.
 */
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;

public class ScaledResolution {

	private final int scaledWidth;
	private final int scaledHeight;

	public ScaledResolution(Minecraft minecraft) {
		int scale = Math.max(1, Math.min(minecraft.field_71443_c / 320, minecraft.field_71440_d / 240));
		this.scaledWidth = minecraft.field_71443_c / scale;
		this.scaledHeight = minecraft.field_71440_d / scale;
	}

	public int func_78326_a() {
		return this.scaledWidth;
	}

	public int func_78328_b() {
		return this.scaledHeight;
	}
}
