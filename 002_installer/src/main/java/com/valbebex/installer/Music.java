/*
 * Plays one looping background track through the paulscode sound system, using the Java Sound
 * library and the JOrbis codec for ogg files. A single source named music is started, stopped and
 * cleaned up, and a flag tracks whether playback was started.
 */
package com.valbebex.installer;

import java.net.URL;

import paulscode.sound.SoundSystem;
import paulscode.sound.SoundSystemConfig;
import paulscode.sound.SoundSystemException;
import paulscode.sound.codecs.CodecJOrbis;
import paulscode.sound.libraries.LibraryJavaSound;

public class Music {

    private SoundSystem soundSystem;
    private boolean playing;

    public Music() {
        try {
            SoundSystemConfig.addLibrary(LibraryJavaSound.class);
            SoundSystemConfig.setCodec("ogg", CodecJOrbis.class);
            this.soundSystem = new SoundSystem();
        } catch (SoundSystemException ex) {
            ex.printStackTrace();
        }
    }

    public void shutdown() {
        this.soundSystem.cleanup();
        this.playing = false;
    }

    public void play(String resource, float volume) {
        URL url = Music.class.getResource(resource);
        // A resource path not found on the classpath leaves playback and the flag unchanged.
        if (url != null) {

            this.soundSystem.backgroundMusic("music", url, resource, true);
            this.soundSystem.setVolume("music", volume);
            this.playing = true;
        }
    }

    public void stop() {
        this.soundSystem.stop("music");
        this.playing = false;
    }

    public boolean isPlaying() {
        return this.playing;
    }
}
