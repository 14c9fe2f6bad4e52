/*
 * Stand-in for Forge's events of a world, among them its unloading.
 */
package net.minecraftforge.event.world;

import net.minecraft.world.World;
import net.minecraftforge.fml.common.eventhandler.Event;

public class WorldEvent extends Event {

	private final World world;

	public WorldEvent(World world) {
		this.world = world;
	}

	public World getWorld() {
		return this.world;
	}

	public static class Unload extends WorldEvent {

		public Unload(World world) {
			super(world);
		}
	}
}
