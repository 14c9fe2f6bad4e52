/*
 * Stand-in for FML's mod container without a mod object: its id and version are its metadata's.
 */
package net.minecraftforge.fml.common;

import com.google.common.eventbus.EventBus;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import net.minecraftforge.fml.common.versioning.ArtifactVersion;
import net.minecraftforge.fml.common.versioning.DefaultArtifactVersion;

/**
 * Only getModId and getSource belong to the ModContainer interface here, while Forge's interface
 * declares the other members as well.
 */
public class DummyModContainer implements ModContainer {

	private final ModMetadata metadata;

	public DummyModContainer(ModMetadata metadata) {
		this.metadata = metadata;
	}

	@Override
	public String getModId() {
		return this.metadata.modId;
	}

	public String getVersion() {
		return this.metadata.version;
	}

	@Override
	public File getSource() {
		return null;
	}

	public boolean registerBus(EventBus bus, LoadController controller) {
		return false;
	}

	public ArtifactVersion getProcessedVersion() {
		return new DefaultArtifactVersion(this.getModId(), this.getVersion());
	}

	public boolean isImmutable() {
		return false;
	}

	public String getDisplayVersion() {
		return this.getVersion();
	}

	public Map<String, String> getSharedModDescriptor() {
		return null;
	}

	public Map<String, String> getCustomModProperties() {
		return Collections.emptyMap();
	}

	public Class<?> getCustomResourcePackClass() {
		return null;
	}

	public Object getMod() {
		return null;
	}

	public List<String> getOwnedPackages() {
		return Collections.emptyList();
	}

	public String getGuiClassName() {
		return null;
	}
}
