/*
 * Stand-in for FML's version of a mod, a label with a version string.
 */
package net.minecraftforge.fml.common.versioning;

public class DefaultArtifactVersion implements ArtifactVersion {

	private final String label;
	private final String version;

	public DefaultArtifactVersion(String label, String version) {
		this.label = label;
		this.version = version;
	}

	@Override
	public String toString() {
		return this.label + "@" + this.version;
	}
}
