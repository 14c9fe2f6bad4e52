/*
 * One object from which the loading code reaches the game's folders and the loader's parts.
 * LiteLoaderMods.loadMods reads the enumerator, the API provider and the common config folder from
 * it, and hands it to each container's isEnabled.
 */
package com.mumfrey.liteloader.launch;

import com.mumfrey.liteloader.api.manager.APIAdapter;
import com.mumfrey.liteloader.api.manager.APIProvider;
import com.mumfrey.liteloader.core.EnabledModsList;
import com.mumfrey.liteloader.core.LiteLoaderVersion;
import com.mumfrey.liteloader.interfaces.LoaderEnumerator;

import java.io.File;

/**
 * The game's folders and the loader's parts, as the coremod set them up.
 */
public interface LoaderEnvironment {
    enum EnvironmentType {
        CLIENT
    }

    EnvironmentType getType();

    APIAdapter getAPIAdapter();

    APIProvider getAPIProvider();

    EnabledModsList getEnabledModsList();

    LoaderEnumerator getEnumerator();

    File getVersionedModsFolder();

    File getConfigBaseFolder();

    /**
     * Passed to each litemod's init by loadMods, so every mod gets this same folder.
     */
    File getCommonConfigFolder();

    File getVersionedConfigFolder();

    File inflectVersionedConfigPath(LiteLoaderVersion version);

    boolean addCascadedTweaker(String tweakClass, int priority);

    ClassTransformerManager getTransformerManager();

    File getGameDirectory();

    File getAssetsDirectory();

    String getProfile();

    File getModsFolder();

    String getModsRepoFile();
}
