package com.mumfrey.liteloader.interfaces;

import java.util.List;
import java.util.Set;

/**
 * A litemod container with its metadata, dependencies and classes.
 */
public interface LoadableMod<T> extends Loadable<T>, Comparable<T> {
    /**
     * The container of no mod: every query answers its default, so callers need no null check.
     */
    LoadableMod<?> NONE = new EmptyModContainer();

    Set<String> getModSystems();

    String getModName();

    /**
     * The Minecraft version the mod is made for, "*" for any.
     */
    String getTargetVersion();

    float getRevision();

    boolean hasValidMetaData();

    boolean hasDependencies();

    Set<String> getDependencies();

    void registerMissingDependency(String dependency);

    Set<String> getMissingDependencies();

    Set<String> getRequiredAPIs();

    void registerMissingAPI(String identifier);

    Set<String> getMissingAPIs();

    /**
     * Returns defaultValue when the metadata has no such key.
     */
    String getMetaValue(String metaKey, String defaultValue);

    Set<String> getMetaDataKeys();

    boolean hasResources();

    List<String> getContainedClassNames();

    void addContainedMod(String modName);
}
