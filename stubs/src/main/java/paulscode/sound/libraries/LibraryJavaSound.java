/*
 * Stand-in for Paulscode SoundSystem's JavaSound output library: only named as the library to use.
 */
package paulscode.sound.libraries;

public class LibraryJavaSound {
}
