/*
 * Stand-in for Paulscode SoundSystem (a sound device): keeps which source plays which file, and at what
 * volume, and makes no sound. A file is taken only when a codec is registered for its extension.
 */
package paulscode.sound;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class SoundSystem {

	private final Map<String, URL> playing = new HashMap<String, URL>();

	private final Map<String, Float> volumes = new HashMap<String, Float>();

	public SoundSystem() throws SoundSystemException {
		if (SoundSystemConfig.libraries.isEmpty()) throw new SoundSystemException("No sound library registered");
	}

	public void backgroundMusic(String sourcename, URL url, String identifier, boolean loop) {
		String extension = identifier.substring(identifier.lastIndexOf('.') + 1).toLowerCase();
		if (SoundSystemConfig.codecs.containsKey(extension)) {
			this.playing.put(sourcename, url);
		} else {
			System.err.println("SoundSystem: no codec for " + identifier);
		}
	}

	public void setVolume(String sourcename, float volume) {
		this.volumes.put(sourcename, volume);
	}

	public void stop(String sourcename) {
		this.playing.remove(sourcename);
	}

	public void cleanup() {
		this.playing.clear();
		this.volumes.clear();
	}
}
