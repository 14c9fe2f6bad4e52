/*
 * Stand-in for the game's hands of a player.
 */
package net.minecraft.util;

public enum EnumHand {
	MAIN_HAND,
	OFF_HAND
}
