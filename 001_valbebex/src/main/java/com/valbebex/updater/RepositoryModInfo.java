package com.valbebex.updater;

/**
 * One mod of pack.json: its name, revision, file name and the MD5 of that file
 */
public class RepositoryModInfo {

	private String name;
	private float revision;
	private String file;
	private String md5;

	private transient String baseUrl;

	public void setBaseUrl(String baseUrl) {
		this.baseUrl = baseUrl;
	}

	public String getName() {
		return this.name;
	}

	public float getRevision() {
		return this.revision;
	}

	public String getFile() {
		return this.file;
	}

	public String getUrl() {
		return this.baseUrl + this.file;
	}

	public String getMD5() {
		return this.md5;
	}

}
