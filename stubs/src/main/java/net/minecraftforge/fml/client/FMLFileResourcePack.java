/*
 * Stand-in for FML's resource pack over a mod's jar or zip file.
 */
package net.minecraftforge.fml.client;

import net.minecraft.client.resources.FileResourcePack;
import net.minecraftforge.fml.common.ModContainer;

public class FMLFileResourcePack extends FileResourcePack {

	public FMLFileResourcePack(ModContainer container) {
		super(container.getSource());
	}
}
