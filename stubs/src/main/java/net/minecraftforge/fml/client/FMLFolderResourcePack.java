/*
 * Stand-in for FML's resource pack over a mod's folder.
 */
package net.minecraftforge.fml.client;

import net.minecraft.client.resources.FolderResourcePack;
import net.minecraftforge.fml.common.ModContainer;

public class FMLFolderResourcePack extends FolderResourcePack {

	public FMLFolderResourcePack(ModContainer container) {
		super(container.getSource());
	}
}
