/*
 * Supplies LiteLoader with a fixed client environment: a folder layout under the game directory,
 * the enabled-mods list, the enumerator and one built-in API. The constructor derives and creates
 * the folders mods, mods/1.12.2, liteconfig/common and liteconfig/1.12.2. It then builds the
 * enumerator with this environment, so the enumerator can read those folders later. create reads
 * gameDir and assetsDir from Launch.blackboard, falling back to "." and gameDir/assets. The object
 * acts as its own APIProvider and APIAdapter, both answering from the one-element API list.
 */
package mods.hileb.cleanliteloader;

import com.mumfrey.liteloader.api.CoreProvider;
import com.mumfrey.liteloader.api.CustomisationProvider;
import com.mumfrey.liteloader.api.EnumeratorModule;
import com.mumfrey.liteloader.api.InterfaceProvider;
import com.mumfrey.liteloader.api.LiteAPI;
import com.mumfrey.liteloader.api.MixinConfigProvider;
import com.mumfrey.liteloader.api.Observer;
import com.mumfrey.liteloader.api.manager.APIAdapter;
import com.mumfrey.liteloader.api.manager.APIProvider;
import com.mumfrey.liteloader.core.EnabledModsList;
import com.mumfrey.liteloader.core.LiteLoaderVersion;
import com.mumfrey.liteloader.interfaces.InterfaceRegistry;
import com.mumfrey.liteloader.interfaces.LoaderEnumerator;
import com.mumfrey.liteloader.launch.ClassTransformerManager;
import com.mumfrey.liteloader.launch.LoaderEnvironment;
import com.mumfrey.liteloader.launch.LoaderProperties;

import java.io.File;
import java.util.Collections;
import java.util.List;

import net.minecraft.launchwrapper.Launch;
import net.minecraft.launchwrapper.LaunchClassLoader;

public class LiteLoaderEnvironment implements LoaderEnvironment, APIProvider, APIAdapter {
    private final LoaderEnvironment.EnvironmentType type;
    private final File gameDir;
    private final File assetsDir;
    private final File modsFolder;
    private final File versionedModsFolder;
    private final File configBase;
    private final File commonConfig;
    private final File versionedConfig;
    private final EnabledModsList enabledModsList;
    private final LiteLoaderEnumerator enumerator;
    /**
     * Created empty here and only handed out by getTransformerManager.
     */
    private final ClassTransformerManager transformerManager = new ClassTransformerManager();
    /**
     * Holds a one-element immutable list that getAPI, isAPIAvailable and registerInterfaces all
     * iterate.
     */
    private final List<LiteAPI> apis;

    public LiteLoaderEnvironment(LoaderEnvironment.EnvironmentType type, File gameDir, File assetsDir, LaunchClassLoader classLoader) {
        this.type = type;
        this.gameDir = gameDir;
        // A null assets directory becomes gameDir/assets.
        this.assetsDir = assetsDir == null ? new File(gameDir, "assets") : assetsDir;
        this.modsFolder = new File(gameDir, "mods");
        // The versioned folder name is fixed, not read from LiteLoaderVersion.
        this.versionedModsFolder = new File(this.modsFolder, "1.12.2");
        this.configBase = new File(gameDir, "liteconfig");
        this.commonConfig = new File(this.configBase, "common");
        this.versionedConfig = new File(this.configBase, "1.12.2");

        // The results of mkdirs are ignored, so a folder that cannot be created is not reported
        // here. configBase itself is created as a parent of commonConfig.
        this.modsFolder.mkdirs();
        this.versionedModsFolder.mkdirs();
        this.commonConfig.mkdirs();
        this.versionedConfig.mkdirs();

        this.enabledModsList = new EnabledModsList(new File(this.configBase, "enabled.json"));
        // Passing this is possible because every folder is already assigned, and the enumerator
        // reads them only later, in discoverAndInject.
        this.enumerator = new LiteLoaderEnumerator(this, classLoader);
        this.apis = Collections.singletonList(new CleanLiteLoaderAPI());
    }

    public static LiteLoaderEnvironment create(LaunchClassLoader classLoader) {
        File gameDir = new File(".");
        // A null blackboard, a missing key or a value that is not a File all keep the "." default.
        Object rawGameDir = Launch.blackboard == null ? null : Launch.blackboard.get("gameDir");
        if (rawGameDir instanceof File) {
            gameDir = (File) rawGameDir;
        }

        File assetsDir = null;
        Object rawAssets = Launch.blackboard == null ? null : Launch.blackboard.get("assetsDir");
        if (rawAssets instanceof File) {
            assetsDir = (File) rawAssets;
        }

        // The type is always CLIENT, whatever side is running.
        return new LiteLoaderEnvironment(LoaderEnvironment.EnvironmentType.CLIENT, gameDir, assetsDir, classLoader);
    }

    @Override
    public LoaderEnvironment.EnvironmentType getType() {
        return this.type;
    }

    @Override
    public APIAdapter getAPIAdapter() {
        return this;
    }

    @Override
    public APIProvider getAPIProvider() {
        return this;
    }

    @Override
    public EnabledModsList getEnabledModsList() {
        return this.enabledModsList;
    }

    @Override
    public LoaderEnumerator getEnumerator() {
        return this.enumerator;
    }

    @Override
    public File getVersionedModsFolder() {
        return this.versionedModsFolder;
    }

    @Override
    public File getConfigBaseFolder() {
        return this.configBase;
    }

    @Override
    public File getCommonConfigFolder() {
        return this.commonConfig;
    }

    @Override
    public File getVersionedConfigFolder() {
        return this.versionedConfig;
    }

    @Override
    public File inflectVersionedConfigPath(LiteLoaderVersion version) {
        // The folder name comes from the version argument. A version reporting "1.12.2" maps to
        // liteconfig/1.12.2, the same folder that getVersionedConfigFolder returns.
        return new File(this.configBase, version.getMinecraftVersion());
    }

    @Override
    public boolean addCascadedTweaker(String tweakClass, int priority) {
        // Cascaded tweakers are never added, and the call always reports false.
        return false;
    }

    @Override
    public ClassTransformerManager getTransformerManager() {
        return this.transformerManager;
    }

    @Override
    public File getGameDirectory() {
        return this.gameDir;
    }

    @Override
    public File getAssetsDirectory() {
        return this.assetsDir;
    }

    @Override
    public String getProfile() {
        return "Cleanroom";
    }

    @Override
    public File getModsFolder() {
        return this.modsFolder;
    }

    @Override
    public String getModsRepoFile() {
        // No mods repository file is provided.
        return null;
    }

    @Override
    public List<LiteAPI> getAPIs() {
        return this.apis;
    }

    @Override
    public LiteAPI getAPI(String identifier) {
        for (LiteAPI api : this.apis) {
            // Identifiers match ignoring case, so "LiteLoader" finds the built-in API.
            if (api.getIdentifier().equalsIgnoreCase(identifier)) {
                return api;
            }
        }
        return null;
    }

    @Override
    public boolean isAPIAvailable(String identifier) {
        // "liteloader" counts as available even if no API in the list matches it.
        return getAPI(identifier) != null || "liteloader".equalsIgnoreCase(identifier);
    }

    @Override
    public void registerInterfaces(InterfaceRegistry registry) {
        for (LiteAPI api : this.apis) {
            registry.registerAPI(api);
        }
    }

    @Override
    public List<? extends Observer> getAllObservers() {
        // No observers are exposed from this environment.
        return Collections.emptyList();
    }

    /**
     * Returns the concrete enumerator type, so callers can reach discoverAndInject without casting
     * getEnumerator().
     */
    public LiteLoaderEnumerator getLiteEnumerator() {
        return this.enumerator;
    }

    /**
     * Built-in API identified as "liteloader". Its init does nothing, its version and revision
     * come from LiteLoaderVersion.CURRENT, and it contributes no transformers, modules, providers
     * or observers.
     */
    private static final class CleanLiteLoaderAPI implements LiteAPI {
        @Override
        public void init(LoaderEnvironment environment, LoaderProperties properties) {
        }

        @Override
        public String getIdentifier() {
            return "liteloader";
        }

        @Override
        public String getName() {
            return "LiteLoader";
        }

        @Override
        public String getVersion() {
            return LiteLoaderVersion.CURRENT.getLoaderVersion();
        }

        @Override
        public int getRevision() {
            return LiteLoaderVersion.CURRENT.getLoaderRevision();
        }

        @Override
        public MixinConfigProvider getMixins() {
            // Returns null rather than an empty provider, so callers must handle a missing mixin
            // provider.
            return null;
        }

        @Override
        public String[] getRequiredTransformers() {
            return new String[0];
        }

        @Override
        public String[] getRequiredDownstreamTransformers() {
            return new String[0];
        }

        @Override
        public String getModClassPrefix() {
            // Reports "LiteMod" as the mod class prefix.
            return "LiteMod";
        }

        @Override
        public List<EnumeratorModule> getEnumeratorModules() {
            return Collections.emptyList();
        }

        @Override
        public List<CoreProvider> getCoreProviders() {
            return Collections.emptyList();
        }

        @Override
        public List<InterfaceProvider> getInterfaceProviders() {
            return Collections.emptyList();
        }

        @Override
        public List<Observer> getPreInitObservers() {
            return Collections.emptyList();
        }

        @Override
        public List<Observer> getObservers() {
            return Collections.emptyList();
        }

        @Override
        public List<CustomisationProvider> getCustomisationProviders() {
            return Collections.emptyList();
        }
    }
}
