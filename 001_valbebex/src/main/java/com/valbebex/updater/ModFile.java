/*
 * Reads a litemod archive's litemod.json once, in the constructor, to learn the mod's declared
 * name and revision, and keeps the archive's file name for locating it in the mods folder. Any
 * failure to open or parse the archive is logged through the updater's shared logger instead of
 * thrown, leaving the instance marked invalid.
 */
package com.valbebex.updater;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.InputStreamReader;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * A local litemod file, the name and revision are read from the litemod.json inside it
 */
public class ModFile {

	private File file;
	private String modName;
	private float revision;
	/**
	 * Becomes true only after both name and revision were read; an archive without litemod.json,
	 * or one whose read throws, stays false.
	 */
	private boolean valid = false;

	public ModFile(File file) {
		this.file = file;

		// The archive is closed by try-with-resources whether parsing succeeds or throws.
		try (ZipFile zipFile = new ZipFile(file)) {
			ZipEntry entry = zipFile.getEntry("litemod.json");
			if (entry != null) {
				JsonObject metaData = new Gson().fromJson(new InputStreamReader(zipFile.getInputStream(entry), "UTF-8"),
						JsonObject.class);
				this.modName = metaData.get("name").getAsString();
				this.revision = metaData.get("revision").getAsFloat();
				this.valid = true;
			}
		} catch (Exception ex) {
			UpdateManager.logger.warning(String.format("Could not read the litemod.json of %s: %s", file.getName(), ex));
		}
	}

	public boolean isValid() {
		return this.valid;
	}

	public String getName() {
		// The on-disk file name, which can differ from the mod name declared inside the archive.
		return this.file.getName();
	}

	public String getModName() {
		return this.modName;
	}

	public float getRevision() {
		return this.revision;
	}

}
