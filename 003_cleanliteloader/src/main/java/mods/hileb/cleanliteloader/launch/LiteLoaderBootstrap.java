package mods.hileb.cleanliteloader.launch;

import com.mumfrey.liteloader.launch.LoaderEnvironment;
import com.mumfrey.liteloader.launch.LoaderProperties;

import mods.hileb.cleanliteloader.LiteLoaderEnvironment;
import mods.hileb.cleanliteloader.LiteLoaderProperties;

/**
 * Holds the LiteLoader environment and properties.
 *
 * <p>The coremod sets these during {@code injectData} so other code can reference them
 * from here.
 */
public final class LiteLoaderBootstrap {

    private static LiteLoaderEnvironment environment;
    private static LiteLoaderProperties properties;

    private LiteLoaderBootstrap() {
    }

    /**
     * This is package-private, so only the launch package sets it. The getters return null until
     * it is called.
     */
    static void set(LiteLoaderEnvironment environment, LiteLoaderProperties properties) {
        LiteLoaderBootstrap.environment = environment;
        LiteLoaderBootstrap.properties = properties;
    }

    public static LoaderEnvironment environment() {
        return environment;
    }

    public static LoaderProperties properties() {
        return properties;
    }

    /**
     * This returns the same object as environment(), typed as the concrete class.
     */
    public static LiteLoaderEnvironment liteEnvironment() {
        return environment;
    }
}
