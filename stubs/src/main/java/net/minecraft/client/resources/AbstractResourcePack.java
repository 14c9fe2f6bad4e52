/*
 * Stand-in for the game's resource pack over a file or folder, named after it.
 */
package net.minecraft.client.resources;

import java.io.File;

public abstract class AbstractResourcePack implements IResourcePack {

	protected final File file;

	public AbstractResourcePack(File file) {
		this.file = file;
	}

	@Override
	public String func_130077_b() {
		return this.file.getName();
	}
}
