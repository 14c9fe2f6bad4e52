/*
 * Stand-in for the game's options.
 */
package net.minecraft.client.settings;

public class GameSettings {

	public KeyBinding[] field_74324_K = new KeyBinding[0];
	public boolean field_74330_P;
}
