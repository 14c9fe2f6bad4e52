/*
 * Acts as an FML loading plugin that registers LiteLoaderFMLTransformer and, on its first
 * injectData call, builds the client LiteLoader environment and properties. It stores both in
 * LiteLoaderBootstrap, runs the litemod enumerator's discovery and injection, and then writes the
 * properties file. It supplies no mod container, setup class or access transformer.
 */
package mods.hileb.cleanliteloader.launch;

import com.mumfrey.liteloader.launch.LoaderEnvironment;
import com.mumfrey.liteloader.util.log.LiteLoaderLogger;

import java.io.File;
import java.util.Map;

import mods.hileb.cleanliteloader.LiteLoaderEnvironment;
import mods.hileb.cleanliteloader.LiteLoaderProperties;

import net.minecraft.launchwrapper.LaunchClassLoader;
import net.minecraftforge.fml.relauncher.IFMLLoadingPlugin;

import org.jetbrains.annotations.Nullable;

/**
 * LiteLoader coremod entry point.
 *
 * <p>Returns {@link LiteLoaderFMLTransformer} for the {@code identifyDuplicates} bridge
 * and, during {@code injectData}, sets up the LiteLoader environment and runs litemod
 * discovery and injection.
 */
@IFMLLoadingPlugin.MCVersion("1.12.2")
@IFMLLoadingPlugin.Name("CleanLiteLoader")
@IFMLLoadingPlugin.SortingIndex(Integer.MIN_VALUE + 1000)
@IFMLLoadingPlugin.TransformerExclusions("mods.hileb.cleanliteloader.launch.")
public class LiteLoaderCoremod implements IFMLLoadingPlugin {

    /**
     * Static, so once set, every later injectData call returns at once, even on another instance
     * of this class.
     */
    private static boolean injected;

    @Nullable
    @Override
    public String[] getASMTransformerClass() {
        return new String[]{LiteLoaderFMLTransformer.class.getName()};
    }

    @Nullable
    @Override
    public String getModContainerClass() {
        return null;
    }

    @Nullable
    @Override
    public String getSetupClass() {
        return null;
    }

    @Override
    public void injectData(Map<String, Object> data) {
        if (injected) return;
        injected = true;

        // Initialize the environment and inject litemods into FML discovery.
        Object classLoader = data.get("classLoader");
        Object mcLocation = data.get("mcLocation");

        // Without a LaunchClassLoader in the data, this class's own loader is used; the cast
        // throws ClassCastException if that loader is not a LaunchClassLoader.
        LaunchClassLoader launchClassLoader = classLoader instanceof LaunchClassLoader
                ? (LaunchClassLoader) classLoader
                : (LaunchClassLoader) LiteLoaderCoremod.class.getClassLoader();

        // A missing or non-File mcLocation falls back to the working directory, and assets are
        // then looked for under it.
        File gameDir = mcLocation instanceof File ? (File) mcLocation : new File(".");
        LiteLoaderEnvironment environment = new LiteLoaderEnvironment(
                LoaderEnvironment.EnvironmentType.CLIENT,
                gameDir,
                new File(gameDir, "assets"),
                launchClassLoader
        );
        LiteLoaderProperties liteProperties =
                new LiteLoaderProperties(new File(environment.getConfigBaseFolder(), "liteloader.properties"));

        // Stored before discovery runs, so the environment and properties can be reached through
        // LiteLoaderBootstrap while discoverAndInject is working.
        LiteLoaderBootstrap.set(environment, liteProperties);
        environment.getLiteEnumerator().discoverAndInject();
        // Written after discovery, so the saved file reflects the properties as they stand once
        // discovery is done.
        liteProperties.writeProperties();

        LiteLoaderLogger.info("CleanLiteLoader coremod injected litemod containers from %s", environment.getModsFolder());
    }

    @Nullable
    @Override
    public String getAccessTransformerClass() {
        return null;
    }
}
