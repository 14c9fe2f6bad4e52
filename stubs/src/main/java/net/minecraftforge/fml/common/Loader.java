/*
 * Stand-in for FML's mod loader: only the duplicate check of the mod list, which the coremod's transformer patches.
 */
package net.minecraftforge.fml.common;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class Loader {

	/**
	 * The mod ids that more than one container claimed in the lists checked so far.
	 */
	public final Set<String> duplicateModIds = new HashSet<String>();

	public void identifyDuplicates(List<ModContainer> mods) {
		Set<String> seen = new HashSet<String>();
		for (ModContainer mod : mods) {
			if (!seen.add(mod.getModId())) this.duplicateModIds.add(mod.getModId());
		}
	}
}
