/*
 * Holds one mod's update state: whether the pack requires it, the local file's revision, the
 * revision the repository offers and the file name to use. A required mod counts as missing until
 * a local revision is recorded, and getRemoteUrl and getMD5 read data that only setRepositoryInfo
 * supplies.
 */
package com.valbebex.updater;

import java.io.File;

public class ModInfo {

	private String modName;

	private float localRevision;
	private float availableRevision;

	private boolean isMissing;
	private boolean isRequired;
	private boolean canUpdate;

	private String fileName;
	private ModFile modFile;
	private File tempFile;
	private RepositoryModInfo repoData;

	public ModInfo(String modName, boolean isRequired) {
		this.modName = modName;
		this.isRequired = isRequired;
		this.isMissing = isRequired;
	}

	public String getName() {
		return this.modName;
	}

	public void setModFile(ModFile modFile) {
		this.modFile = modFile;
		this.fileName = modFile.getName();
		this.setLocalRevision(this.modFile.getRevision());
	}

	public ModFile getModFile() {
		return this.modFile;
	}

	public void setTempFile(File tempFile) {
		this.tempFile = tempFile;
	}

	public File getTempFile() {
		return this.tempFile;
	}

	public void setLocalRevision(float localRevision) {
		this.localRevision = localRevision;
		this.isMissing = false;
	}

	public float getLocalRevision() {
		return this.localRevision;
	}

	public void setRepositoryInfo(RepositoryModInfo repo) {
		this.repoData = repo;
		this.canUpdate = true;
		this.setAvailableRevision(repo.getRevision());
		// The repository's file name replaces the one taken from a local file.
		this.fileName = repo.getFile();
	}

	/**
	 * canUpdate is computed only here, against the local revision known at this moment: local 1.0
	 * and available 1.5 give true, equal revisions give false.
	 */
	public void setAvailableRevision(float availableRevision) {
		this.availableRevision = availableRevision;
		this.canUpdate = this.availableRevision > this.localRevision;
	}

	public String getFileName() {
		return this.fileName;
	}

	public String getRemoteUrl() {
		return this.repoData.getUrl();
	}

	public float getAvailableRevision() {
		return this.availableRevision;
	}

	public String getMD5() {
		return this.repoData.getMD5();
	}

	public boolean isMissing() {
		return this.isMissing;
	}

	public boolean isRequired() {
		return this.isRequired;
	}

	public boolean isUpdatable() {
		return (this.repoData != null && this.canUpdate);
	}

	@Override
	public String toString() {
		return this.getName();
	}

}
