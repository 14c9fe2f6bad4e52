/*
 * Stand-in for the game's resource pack over a folder.
 */
package net.minecraft.client.resources;

import java.io.File;

public class FolderResourcePack extends AbstractResourcePack {

	public FolderResourcePack(File folder) {
		super(folder);
	}
}
