/*
 * Stand-in for the game's translations; it has no language files, so every key stands for itself.
 */
package net.minecraft.client.resources;

public class I18n {

	public static String func_135052_a(String key, Object... parameters) {
		return key;
	}

	public static boolean func_188566_a(String key) {
		return false;
	}
}
