/*
 * Runs one update pass over a modpack: it takes the pack from the constructor or else parses
 * modpack.json in the game directory, lets the pack read local versions, decides from the pack's
 * frequency and missing mods whether to query the repository, then downloads each mod the pack
 * reports as needing an update. The listener must be set before update() runs, since it is called
 * without a null check for the question and every progress step. A cancel flag shared with other
 * threads stops the loop between downloads and inside the current one. Every failure path maps to
 * an UpdateResult.
 */
package com.valbebex.updater;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.math.BigInteger;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.logging.Logger;

/**
 * Brings the litemods of the modpack up to date: the pack given on the command line, else the modpack.json
 * in the game directory
 */
public class UpdateManager {

	/**
	 * Public and static so ModFile can log through the same logger.
	 */
	public static Logger logger = Logger.getLogger("UpdateManager");

	private static final long MILLIS_PER_DAY = 24L * 60 * 60 * 1000;

	private File gameDirectory;
	private ModPack commandLinePack;
	private ModPack modPack;
	private IUpdateListener listener;
	/**
	 * Volatile because cancel() is called from another thread, such as a GUI button, while
	 * update() runs.
	 */
	private volatile boolean cancelled = false;

	public UpdateManager(File gameDirectory, ModPack commandLinePack) {
		this.gameDirectory = gameDirectory;
		this.commandLinePack = commandLinePack;
	}

	public void setListener(IUpdateListener listener) {
		this.listener = listener;
	}

	/**
	 * Stops a running update before its next download, or during the current one
	 */
	public void cancel() {
		this.cancelled = true;
	}

	/**
	 * Errors are not worth asking about when the pack does not ask and no required mod is missing
	 */
	public boolean ignoreUpdateErrors() {
		return this.modPack != null && !this.modPack.shouldAskWhenUpdate() && this.modPack.getMissingMods().isEmpty();
	}

	public UpdateResult update() {
		// Reset at the start so a manager cancelled once can run again.
		this.cancelled = false;
		try {
			File modPackFile = new File(this.gameDirectory, "modpack.json");
			// A pack given on the command line takes precedence and modpack.json is not read at
			// all.
			this.modPack = this.commandLinePack;
			if (this.modPack == null) {
				// With no pack from either source there is nothing to update, which counts as
				// success.
				if (!modPackFile.isFile()) return UpdateResult.Good;
				try (Reader reader = new InputStreamReader(new FileInputStream(modPackFile), "UTF-8")) {
					this.modPack = new Gson().fromJson(reader, ModPack.class);
				}
			}

			File modsDir = new File(this.gameDirectory, this.modPack.getPath());
			modsDir.mkdirs();
			// init() runs before local versions are gathered, and those before the frequency
			// check, which depends on the missing-mod list.
			this.modPack.init();
			if (!this.modPack.getLocalVersions(this.listener, modsDir)) return UpdateResult.Failed;
			if (!this.shouldCheckForUpdates()) return UpdateResult.Good;
			if (!this.modPack.getRemoteVersions(this.listener)) return UpdateResult.NoRemote;

			List<ModInfo> mods = this.modPack.getModsToUpdate();
			// The question is only asked when something needs downloading and the pack wants to be
			// asked; answering no ends the run before any download.
			if (!mods.isEmpty() && this.modPack.shouldAskWhenUpdate() && !this.listener.askUpdate(String
					.format("Updates are available for the mods %s of %s.\nDownload them now?", mods, this.modPack.getName()))) {
				return UpdateResult.Cancelled;
			}

			boolean badDownload = false;
			for (int index = 0; index < mods.size() && !this.cancelled; index++) {
				ModInfo mod = mods.get(index);
				this.listener.setDownloadProgress(String.format("Downloading %s...", mod.getName()), index, mods.size());
				// A mod the repository cannot update is logged and skipped without making the run
				// fail.
				if (!mod.isUpdatable()) {
					logger.warning(String.format("The repository has no update for the missing mod [%s]", mod.getName()));
				} else if (!this.download(mod, modsDir)) {
					badDownload = true;
				}
			}
			// Cancellation is reported ahead of a bad download, and both return before lastUpdate
			// is stamped, so the next run checks again.
			if (this.cancelled) return UpdateResult.Cancelled;
			if (badDownload) return UpdateResult.BadDownload;

			this.listener.setDownloadProgress("Mods are up to date", 1, 1);
			this.modPack.setLastUpdate(System.currentTimeMillis());
			// A command-line pack is never written to modpack.json; an installed pack is rewritten
			// with its new lastUpdate.
			if (this.commandLinePack == null) this.modPack.write(modPackFile);
			return UpdateResult.Good;
		} catch (Exception ex) {
			ex.printStackTrace();
			return UpdateResult.Unknown;
		}
	}

	/**
	 * Always or any missing mod forces a check; never skips it; otherwise frequency is a number of
	 * days, e.g. 7 with the last update 8 days ago gives 8 days ≥ 7 days, so a check runs.
	 */
	private boolean shouldCheckForUpdates() {
		int frequency = this.modPack.getUpdateFrequency();
		if (frequency == ModPack.UPDATE_ALWAYS || !this.modPack.getMissingMods().isEmpty()) return true;

		// frequency is widened to long by the multiplication with MILLIS_PER_DAY, so large day
		// counts do not overflow int.
		return frequency != ModPack.UPDATE_NEVER
				&& System.currentTimeMillis() - this.modPack.getLastUpdate().getTime() >= frequency * MILLIS_PER_DAY;
	}

	/**
	 * Downloads the mod to a temporary file and moves it into the mods folder when its MD5 is right
	 */
	private boolean download(ModInfo mod, File modsDir) throws IOException, NoSuchAlgorithmException {
		mod.setTempFile(File.createTempFile("litemod", ".download"));
		MessageDigest digest = MessageDigest.getInstance("MD5");
		try {
			try (InputStream inputStream = new DigestInputStream(new URL(mod.getRemoteUrl()).openStream(), digest);
					OutputStream outputStream = new FileOutputStream(mod.getTempFile())) {
				byte[] buffer = new byte[8192];
				// The cancel flag is tested after each 8 KiB chunk, so a cancel stops the transfer
				// within one buffer.
				for (int read; (read = inputStream.read(buffer)) != -1 && !this.cancelled;) {
					outputStream.write(buffer, 0, read);
				}
			} catch (IOException ex) {
				logger.warning(String.format("Error downloading %s: %s", mod.getRemoteUrl(), ex));
				return false;
			}

			if (this.cancelled) return false;

			// Signum 1 treats the digest as unsigned, and %032x restores leading zeros so the hex
			// string is always 32 characters.
			String md5 = String.format("%032x", new BigInteger(1, digest.digest()));
			if (!md5.equalsIgnoreCase(mod.getMD5())) {
				logger.warning(String.format("Download of %s has MD5 %s, expected %s", mod.getRemoteUrl(), md5, mod.getMD5()));
				return false;
			}

			// The old file is deleted under its own name first, since the new revision may have a
			// different file name and would otherwise sit beside it.
			if (mod.getModFile() != null) new File(modsDir, mod.getModFile().getName()).delete();
			Files.move(mod.getTempFile().toPath(), new File(modsDir, mod.getFileName()).toPath(),
					StandardCopyOption.REPLACE_EXISTING);
			logger.info(String.format("Updated mod [%s] to revision [%f]", mod.getName(), mod.getAvailableRevision()));
			mod.setLocalRevision(mod.getAvailableRevision());
			return true;
		} finally {
			// Runs on every path; after a successful move the temp file no longer exists and the
			// delete has no effect.
			mod.getTempFile().delete();
		}
	}

}
