/*
 * Stand-in for LWJGL 2's mouse (the served jar needs a native display to poll it): the buttons held down are set
 * through setButtonDown, which stands for the device.
 */
package org.lwjgl.input;

public class Mouse {

	private static final boolean[] buttons = new boolean[16];

	public static boolean isButtonDown(int button) {
		return button >= 0 && button < buttons.length && buttons[button];
	}

	public static void setButtonDown(int button, boolean down) {
		buttons[button] = down;
	}
}
