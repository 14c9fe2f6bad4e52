package com.mumfrey.liteloader.core;

import mods.hileb.cleanliteloader.Tags;

/**
 * The loader's version and the Minecraft version it runs on.
 */
public final class LiteLoaderVersion {
    public static final LiteLoaderVersion CURRENT = new LiteLoaderVersion("1.12.2", Tags.VERSION, 1);

    private final String minecraftVersion;
    private final String loaderVersion;
    private final int loaderRevision;

    private LiteLoaderVersion(String minecraftVersion, String loaderVersion, int loaderRevision) {
        this.minecraftVersion = minecraftVersion;
        this.loaderVersion = loaderVersion;
        this.loaderRevision = loaderRevision;
    }

    public String getMinecraftVersion() {
        return this.minecraftVersion;
    }

    public String getLoaderVersion() {
        return this.loaderVersion;
    }

    public int getLoaderRevision() {
        return this.loaderRevision;
    }

    /**
     * True for this Minecraft version and for "*", the mcversion of a litemod that names none.
     */
    public boolean isVersionSupported(String version) {
        return "*".equals(version) || this.minecraftVersion.equals(version);
    }
}
