package com.mumfrey.liteloader.interfaces;

import com.mumfrey.liteloader.LiteMod;
import com.mumfrey.liteloader.core.ModInfo;

import java.io.File;
import java.util.Collection;
import java.util.List;

/**
 * Finds the litemod containers and the LiteMod classes in them.
 */
public interface LoaderEnumerator {
    /**
     * Discovers and injects the containers.
     */
    void onPreInit();

    /**
     * Finds the mod classes in the discovered containers.
     */
    void onInit();

    boolean registerModContainer(LoadableMod<?> container);

    void registerTweakContainer(TweakContainer<File> container);

    void registerMods(LoadableMod<?> container, boolean registerContainer);

    void registerMod(LoadableMod<?> container, Class<? extends LiteMod> modClass);

    /**
     * The mods to start, in discovery order. Resource-only entries have no mod class.
     */
    List<ModInfo<LoadableMod<?>>> getModsToLoad();

    Collection<? extends ModInfo<?>> getDisabledContainers();

    Collection<? extends ModInfo<?>> getBadContainers();

    Collection<? extends ModInfo<Loadable<?>>> getInjectedTweaks();

    String getIdentifier(Class<? extends LiteMod> modClass);

    LoadableMod<?> getContainer(Class<? extends LiteMod> modClass);

    String getModMetaData(Class<? extends LiteMod> modClass, String metaDataKey, String defaultValue);

    /**
     * False when a dependency is missing; each missing one is registered on the container.
     */
    boolean checkDependencies(LoadableMod<?> container);
}
