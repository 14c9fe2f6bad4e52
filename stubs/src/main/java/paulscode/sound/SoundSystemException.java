/*
 * Stand-in for Paulscode SoundSystem's SoundSystemException.
 */
package paulscode.sound;

public class SoundSystemException extends Exception {

	private static final long serialVersionUID = 1L;

	public SoundSystemException(String message) {
		super(message);
	}
}
