/*
 * Stand-in for the game's world; field_72995_K tells a client's world from a server's.
 */
package net.minecraft.world;

public class World {

	public boolean field_72995_K;
}
