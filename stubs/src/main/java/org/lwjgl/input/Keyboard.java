/*
 * Stand-in for LWJGL 2's keyboard (the served jar needs a native display): key codes and the repeat events switch.
 */
package org.lwjgl.input;

public class Keyboard {

	public static final int KEY_ESCAPE = 1;

	private static boolean repeatEvents;

	public static void enableRepeatEvents(boolean enable) {
		repeatEvents = enable;
	}

	public static boolean areRepeatEventsEnabled() {
		return repeatEvents;
	}
}
