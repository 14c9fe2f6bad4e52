package com.valbebex.updater;

import java.util.ArrayList;
import java.util.List;

/**
 * The pack.json of a modpack version in the repository
 */
public class RepoModInfo {

	private int minorVersion = 0;

	private List<RepositoryModInfo> mods = new ArrayList<RepositoryModInfo>();

	public int getMinorVersion() {
		return this.minorVersion;
	}

	public List<RepositoryModInfo> getMods() {
		return this.mods;
	}

}
