/*
 * Stand-in for Paulscode SoundSystem's Ogg Vorbis codec: only named as the codec for "ogg" files.
 */
package paulscode.sound.codecs;

public class CodecJOrbis {
}
