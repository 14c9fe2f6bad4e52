/*
 * Stand-in for the game's block render layers; the first that the terrain draws.
 */
package net.minecraft.util;

public enum BlockRenderLayer {
	SOLID
}
