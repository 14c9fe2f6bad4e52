package com.mumfrey.liteloader;

import java.io.File;

/**
 * A litemod's main class, found by its class name in its container and created by the loader with
 * its no-argument constructor.
 */
public interface LiteMod {
    /**
     * The mod's name, as logs and lists show it.
     */
    String getName();

    /**
     * Called once when the loader starts the mod.
     *
     * @param configPath the folder for the mod's settings
     */
    void init(File configPath);
}
