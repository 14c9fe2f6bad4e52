package com.mumfrey.liteloader.api;

import com.mumfrey.liteloader.launch.LoaderEnvironment;
import com.mumfrey.liteloader.launch.LoaderProperties;

import java.util.List;

/**
 * An API the loader offers to litemods, looked up by its identifier.
 */
public interface LiteAPI {
    /**
     * Called once by the loader before any litemod is started.
     */
    void init(LoaderEnvironment environment, LoaderProperties properties);

    String getIdentifier();

    String getName();

    String getVersion();

    int getRevision();

    /**
     * May be null when the API has no mixins.
     */
    MixinConfigProvider getMixins();

    String[] getRequiredTransformers();

    String[] getRequiredDownstreamTransformers();

    /**
     * The class name prefix of the mod classes this API finds.
     */
    String getModClassPrefix();

    List<EnumeratorModule> getEnumeratorModules();

    List<CoreProvider> getCoreProviders();

    List<InterfaceProvider> getInterfaceProviders();

    List<Observer> getPreInitObservers();

    List<Observer> getObservers();

    List<CustomisationProvider> getCustomisationProviders();
}
