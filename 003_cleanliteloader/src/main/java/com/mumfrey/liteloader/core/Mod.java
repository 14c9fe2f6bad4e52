/*
 * Pairs a LiteMod class with the container it was found in. The class-name queries come from the
 * class, while version, names, author, URL and description are read from the container. The
 * instance is null until LiteLoaderMods.loadMods has created and initialised the mod and passed it
 * to setMod.
 */
package com.mumfrey.liteloader.core;

import com.mumfrey.liteloader.LiteMod;
import com.mumfrey.liteloader.interfaces.LoadableMod;

/**
 * A LiteMod class in its container. The loader sets the instance once the mod has started.
 */
public class Mod extends ModInfo<LoadableMod<?>> {
    private final Class<? extends LiteMod> modClass;
    private LiteMod instance;

    public Mod(LoadableMod<?> container, Class<? extends LiteMod> modClass) {
        super(container, true);
        this.modClass = modClass;
    }

    @Override
    public LiteMod getMod() {
        return this.instance;
    }

    /**
     * Package-private; loadMods calls it only after init has returned, so a mod that threw or was
     * disabled keeps a null instance for getMod.
     */
    void setMod(LiteMod instance) {
        this.instance = instance;
    }

    @Override
    public Class<? extends LiteMod> getModClass() {
        return this.modClass;
    }

    @Override
    public String getModClassName() {
        return this.modClass.getName();
    }

    @Override
    public String getModClassSimpleName() {
        return this.modClass.getSimpleName();
    }

    public String getVersion() {
        return this.container.getVersion();
    }

    public String getDisplayName() {
        return this.container.getDisplayName();
    }

    /**
     * The litemod.json "url", or null.
     */
    public String getURL() {
        return this.container.getMetaValue("url", null);
    }

    public String getAuthor() {
        return this.container.getAuthor();
    }

    public String getDescription() {
        return this.container.getDescription(null);
    }
}
