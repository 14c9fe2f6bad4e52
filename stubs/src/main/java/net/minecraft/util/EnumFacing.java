/*
 * Stand-in for the game's six directions.
 */
package net.minecraft.util;

public enum EnumFacing {
	DOWN,
	UP,
	NORTH,
	SOUTH,
	WEST,
	EAST
}
