/*
 * Stand-in for Paulscode SoundSystem's SoundSystemConfig: keeps the registered output libraries and the
 * codec for each file extension.
 */
package paulscode.sound;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SoundSystemConfig {

	static final List<Class<?>> libraries = new ArrayList<Class<?>>();

	static final Map<String, Class<?>> codecs = new HashMap<String, Class<?>>();

	public static void addLibrary(Class<?> library) throws SoundSystemException {
		if (library == null) throw new SoundSystemException("No library class");
		libraries.add(library);
	}

	public static void setCodec(String extension, Class<?> codec) throws SoundSystemException {
		if (codec == null) throw new SoundSystemException("No codec class for " + extension);
		codecs.put(extension.toLowerCase(), codec);
	}
}
