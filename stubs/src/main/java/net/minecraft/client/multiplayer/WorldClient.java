/*
 * Stand-in for the world the client shows.
 */
package net.minecraft.client.multiplayer;

import net.minecraft.world.World;

public class WorldClient extends World {

	public WorldClient() {
		this.field_72995_K = true;
	}
}
