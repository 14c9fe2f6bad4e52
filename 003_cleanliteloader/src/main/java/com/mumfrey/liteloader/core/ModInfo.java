package com.mumfrey.liteloader.core;

import com.mumfrey.liteloader.LiteMod;
import com.mumfrey.liteloader.interfaces.Loadable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * An entry of the loader's registry: a container, the mod class found in it, and the errors that
 * kept it from starting.
 */
public abstract class ModInfo<TContainer extends Loadable<?>> {
    protected final TContainer container;
    private final boolean active;
    private final List<Throwable> startupErrors = new ArrayList<>();

    protected ModInfo(TContainer container, boolean active) {
        this.container = container;
        this.active = active;
    }

    public TContainer getContainer() {
        return this.container;
    }

    /**
     * False for a container that was found but will not be loaded.
     */
    public boolean isActive() {
        return this.active;
    }

    /**
     * The container's identifier.
     */
    public String getIdentifier() {
        return this.container.getIdentifier();
    }

    /**
     * The started mod, or null while it is not started or has no class.
     */
    public abstract LiteMod getMod();

    public abstract Class<? extends LiteMod> getModClass();

    public abstract String getModClassName();

    public abstract String getModClassSimpleName();

    public void registerStartupError(Throwable error) {
        this.startupErrors.add(error);
    }

    public List<Throwable> getStartupErrors() {
        return Collections.unmodifiableList(this.startupErrors);
    }
}
