/*
 * Describes a mod pack and works out which of its mods must be downloaded. init registers each
 * listed mod as required, getLocalVersions records the highest revision found among local mod
 * files, and getRemoteVersions reads pack.json from the repository; both add unlisted mods as
 * optional entries through getModInfo. getMissingMods and getModsToUpdate then read the shared
 * modInfo map, and write saves the non-transient settings with Gson once setLastUpdate has been
 * called.
 */
package com.valbebex.updater;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.valbebex.updater.net.HttpStringRetriever;

import java.io.File;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModPack {

	public static final int UPDATE_NEVER = -1;
	public static final int UPDATE_ALWAYS = 0;

	private String path = "mods";
	private String repo = "repo.example";
	private String modpack = "default";

	private String version = "0";
	private int minorVersion = 0;
	private String updateFrequency = "never";
	private boolean askWhenUpdate = false;

	private Date lastUpdate = new Date(0L);

	private List<String> mods = new ArrayList<String>();

	/**
	 * Gson skips transient fields, so these are rebuilt at runtime and never stored in the pack
	 * file.
	 */
	private transient Map<String, ModInfo> modInfo = new HashMap<String, ModInfo>();
	private transient RepoModInfo repoModInfo = new RepoModInfo();
	private transient boolean shouldWriteToFile = false;

	public ModPack() {
	}

	/**
	 * The name allows letters, digits, underscore and hyphen; repo and version may also hold dots,
	 * and all three form the repository URL. For example "my-pack" passes while "my.pack" throws
	 * IllegalArgumentException.
	 */
	public ModPack(String path, String modPackName, String modPackRepo, String modPackVersion, List<String> mods) {
		if(!modPackName.matches("^[A-Za-z0-9_\\-]+$"))
			throw new IllegalArgumentException("Invalid characters in modpack name");
		if(!modPackRepo.matches("^[A-Za-z0-9_\\-\\.]+$"))
			throw new IllegalArgumentException("Invalid characters in modpack repo");
		if(!modPackVersion.matches("^[A-Za-z0-9_\\-\\.]+$"))
			throw new IllegalArgumentException("Invalid characters in modpack version");

		this.path = path;
		this.repo = modPackRepo;
		this.modpack = modPackName;
		this.version = modPackVersion;
		this.mods = mods;
		// Command line packs always check for updates and ask first
		this.updateFrequency = "always";
		this.askWhenUpdate = true;
	}

	/**
	 * Clears earlier results, so calling it again starts a fresh check.
	 */
	public void init() {
		this.modInfo.clear();
		for (String mod : this.mods) {
			this.modInfo.put(mod, new ModInfo(mod, true));
		}
	}

	public int getMissingModCount() {
		int missing = 0;
		for (ModInfo mod : this.modInfo.values()) {
			if (mod.isMissing()) {
				missing++;
			}
		}
		return missing;
	}

	public boolean getLocalVersions(IUpdateListener listener, File modsDir) {
		try {
			// Ignore anything that isn't a litemod
			File[] modFiles = modsDir.listFiles(new FilenameFilter() {
				@Override
				public boolean accept(File dir, String name) {

					// Matches any name ending in "litemod", with or without a dot before it.
					return name.endsWith("litemod");
				}
			});
			int index = 0;

			// A missing directory makes listFiles return null; the resulting exception is caught
			// and the method returns false.
			for (File file : modFiles) {
				listener.setDownloadProgress(String.format("Enumerating %s...", file.getName()), index++,
						modFiles.length);

				ModFile modFile = new ModFile(file);
				if (modFile.isValid()) {
					UpdateManager.logger.info(String.format("Found valid mod file: %s containing mod [%s] at revision [%f]",
							modFile.getName(), modFile.getModName(), modFile.getRevision()));
					ModInfo modInfo = this.getModInfo(modFile.getModName());
					// A file replaces the recorded one only with a strictly higher revision, so
					// among duplicates the highest wins; a new entry starts at revision 0.
					if (modFile.getRevision() > modInfo.getLocalRevision()) {
						modInfo.setModFile(modFile);
					}
				}
			}

			return true;
		} catch (Exception ex) {
			return false;
		}
	}

	public boolean getRemoteVersions(IUpdateListener listener) {
		String baseUrl = String.format("https://%s/%s/%s/", this.repo, this.modpack, this.version);

		try {
			// get the pack.json
			Gson gson = new Gson();

			HttpStringRetriever modPackJsonRetriever = new HttpStringRetriever(baseUrl + "pack.json");
			listener.setDownloadProgress("Fetching pack.json...", 0, 2);
			String json = modPackJsonRetriever.fetch();

			listener.setDownloadProgress("Reading pack metadata...", 1, 2);
			this.repoModInfo = gson.fromJson(json, RepoModInfo.class);
			this.minorVersion = this.repoModInfo.getMinorVersion();
			for (RepositoryModInfo repoMod : this.repoModInfo.getMods()) {
				repoMod.setBaseUrl(baseUrl);
				ModInfo modInfo = this.getModInfo(repoMod.getName());
				modInfo.setRepositoryInfo(repoMod);

				UpdateManager.logger.info(String.format("Got remote mod info for [%s] at revision [%f] with url %s",
					repoMod.getName(), repoMod.getRevision(), repoMod.getUrl()));

			}

			listener.setDownloadProgress("Pack metadata received!", 2, 2);

			return true;
		} catch (IOException ex) {
			listener.setDownloadProgress("Failed getting pack information!", 2, 2);
			ex.printStackTrace();
			return false;
		}
	}

	public List<ModInfo> getMissingMods() {
		List<ModInfo> missingMods = new ArrayList<ModInfo>();
		for (ModInfo mod : this.modInfo.values()) {
			if (mod.isMissing()) {
				missingMods.add(mod);
			}
		}
		return missingMods;
	}

	public List<ModInfo> getModsToUpdate() {
		List<ModInfo> modsToUpdate = new ArrayList<ModInfo>();
		for (ModInfo mod : this.modInfo.values()) {
			// Only required entries can start missing, so optional mods are never queued, even
			// when the repository has a newer revision.
			if (mod.isMissing() || (mod.isRequired() && mod.isUpdatable())) {
				modsToUpdate.add(mod);
			}
		}
		return modsToUpdate;
	}

	private ModInfo getModInfo(String name) {
		if (!this.modInfo.containsKey(name)) {
			this.modInfo.put(name, new ModInfo(name, false));
		}

		return this.modInfo.get(name);
	}

	public String getName() {
		return this.modpack;
	}

	public String getPath() {
		return this.path;
	}

	public String getRepo() {
		return this.repo;
	}

	public String getVersion() {
		return this.version;
	}

	public int getMinorVersion() {
		return this.minorVersion;
	}
	
	public void setMinorVersion(int minorVersion) {
		this.minorVersion = minorVersion;
	}

	/**
	 * Returns -1 for never, 0 for always, or the parsed number: version "1.0-beta" gives 0
	 * whatever the setting, "12" gives 12, "Always" gives 0 and "never" or anything else gives -1.
	 * A digit string too large for an int throws NumberFormatException.
	 */
	public int getUpdateFrequency() {
		// Beta versions always check for updates
		if (this.version.toLowerCase().contains("beta")) return UPDATE_ALWAYS;

		if (this.updateFrequency.matches("^[0-9]+$")) {
			return Integer.parseInt(this.updateFrequency);
		} else if (this.updateFrequency.toLowerCase().contains("always")) {
			return UPDATE_ALWAYS;
		} else {
			return UPDATE_NEVER;
		}
	}

	public Date getLastUpdate() {
		return this.lastUpdate;
	}

	public void setLastUpdate(long updateTime) {
		this.lastUpdate = new Date(updateTime);

		// the modpack file is only written once an update time has been set
		this.shouldWriteToFile = true;
	}

	public boolean shouldAskWhenUpdate() {
		return this.askWhenUpdate;
	}

	public void write(File modPackFile) {
		if (this.shouldWriteToFile) {
			// The flag is cleared before writing, so a failed write is only logged and not retried
			// until setLastUpdate is called again.
			this.shouldWriteToFile = false;

			Gson gson = new GsonBuilder().setPrettyPrinting().create();
			try {
				FileWriter fileWriter = new FileWriter(modPackFile);
				gson.toJson(this, fileWriter);
				fileWriter.close();
			} catch (IOException ex) {
				UpdateManager.logger.warning("Error writing modpack file");
			}
		}
	}

}
