/*
 * Stand-in for the game's resource pack over a zip file.
 */
package net.minecraft.client.resources;

import java.io.File;

public class FileResourcePack extends AbstractResourcePack {

	public FileResourcePack(File file) {
		super(file);
	}
}
