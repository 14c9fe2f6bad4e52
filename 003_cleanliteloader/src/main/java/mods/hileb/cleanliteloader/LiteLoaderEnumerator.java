/*
 * Finds LiteMod files in the mods folder and its versioned subfolder. It puts supported ones on
 * the launch class loader, registers their mixin configs, and at init turns each into ModInfo
 * entries for LiteLoader to load. discoverAndInject, which onPreInit runs, must come first,
 * because it fills discovered. It also hands every found container and each resource file to
 * LiteModFmlQueue for FML. onInit walks the same list: it records invalid containers as bad and
 * registers supported ones, loading their classes to find LiteMod subclasses. Lookups by class and
 * dependency checks then read the two maps filled during registration.
 */
package mods.hileb.cleanliteloader;

import com.mumfrey.liteloader.LiteMod;
import com.mumfrey.liteloader.core.LiteLoaderVersion;
import com.mumfrey.liteloader.core.Mod;
import com.mumfrey.liteloader.core.ModInfo;
import com.mumfrey.liteloader.interfaces.Loadable;
import com.mumfrey.liteloader.interfaces.LoadableMod;
import com.mumfrey.liteloader.interfaces.LoaderEnumerator;
import com.mumfrey.liteloader.interfaces.TweakContainer;
import com.mumfrey.liteloader.launch.LoaderEnvironment;
import com.mumfrey.liteloader.util.log.LiteLoaderLogger;

import java.io.File;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mods.hileb.cleanliteloader.launch.LiteModFmlQueue;

import net.minecraft.launchwrapper.LaunchClassLoader;

import org.spongepowered.asm.mixin.Mixins;

public class LiteLoaderEnumerator implements LoaderEnumerator {
    private final LoaderEnvironment environment;
    private final LaunchClassLoader classLoader;
    /**
     * Every scanned file or directory whose metadata could be read, in scan order. This includes
     * ones whose metadata later proves invalid or whose version is unsupported.
     */
    private final List<LoadableModFile> discovered = new ArrayList<>();
    /**
     * One Mod per distinct LiteMod class, plus one ResourceOnlyMod for each registered container
     * that yielded no LiteMod class.
     */
    private final List<ModInfo<LoadableMod<?>>> modsToLoad = new ArrayList<>();
    /**
     * Filled in discoverAndInject for containers whose target version is unsupported.
     */
    private final List<ModInfo<?>> disabledContainers = new ArrayList<>();
    /**
     * Filled in onInit for containers with invalid metadata.
     */
    private final List<ModInfo<?>> badContainers = new ArrayList<>();
    /**
     * The first container registered for a class keeps it. registerMod ignores later ones.
     */
    private final Map<Class<? extends LiteMod>, LoadableMod<?>> containersByClass = new HashMap<>();
    /**
     * Keyed by getIdentifier() exactly as returned, while checkDependencies looks up the
     * lowercased dependency name. A later container with the same identifier replaces the earlier
     * one.
     */
    private final Map<String, LoadableMod<?>> containersById = new HashMap<>();

    public LiteLoaderEnumerator(LoaderEnvironment environment, LaunchClassLoader classLoader) {
        this.environment = environment;
        this.classLoader = classLoader;
    }

    public void discoverAndInject() {
        File modsFolder = this.environment.getModsFolder();
        File versionedModsFolder = this.environment.getVersionedModsFolder();
        scanFolder(modsFolder);
        // Avoids scanning one folder twice when the versioned folder resolves to the same File.
        if (!versionedModsFolder.equals(modsFolder)) {
            scanFolder(versionedModsFolder);
        }

        for (LoadableModFile container : this.discovered) {
            // Invalid containers are skipped silently here. onInit records them as bad.
            if (!container.hasValidMetaData()) {
                continue;
            }

            // An unsupported container is recorded as disabled and never put on the class path.
            // onInit later skips it without registering.
            if (!LiteLoaderVersion.CURRENT.isVersionSupported(container.getTargetVersion())) {
                LiteLoaderLogger.warning("Skipping %s, unsupported mcversion %s", container.getLocation(),
                    container.getTargetVersion());
                this.disabledContainers.add(new DisabledModInfo(container, "unsupported version"));
                continue;
            }

            try {
                container.injectIntoClassPath(this.classLoader, false);
                LiteLoaderLogger.info("Injected litemod %s from %s", container.getIdentifier(),
                    container.getLocation());
                // Mixin configs are registered only after the injection succeeds. A
                // MalformedURLException skips them, but the container is still queued for FML
                // below.
                registerMixinConfigs(container);
            } catch (MalformedURLException ex) {
                LiteLoaderLogger.warning(ex, "Unable to inject %s", container.getLocation());
            }
        }

        // The whole discovered list is queued, including invalid, unsupported and failed-injection
        // containers.
        LiteModFmlQueue.queueDiscovered(this.discovered);

        for (LoadableModFile container : this.discovered) {
            // A file is queued as a resource only when its metadata is valid, it reports resources
            // and toFile() is non-null.
            if (!container.hasValidMetaData() || !container.hasResources() || container.toFile() == null) {
                continue;
            }

            LiteModFmlQueue.queueResource(container.toFile());
        }
    }

    public List<LoadableModFile> getDiscoveredContainers() {
        return Collections.unmodifiableList(this.discovered);
    }

    /**
     * Scans one level only. A subdirectory is read as a mod itself, not descended into. A missing
     * folder, a non-directory, or a null from listFiles after an I/O error each yield nothing.
     */
    private void scanFolder(File folder) {
        if (folder == null || !folder.isDirectory()) {
            return;
        }

        File[] children = folder.listFiles();
        if (children == null) {
            return;
        }

        for (File child : children) {
            if (child.isDirectory()) {
                String meta = LoadableModFile.readMetaData(child);
                if (meta != null) {
                    this.discovered.add(new LoadableModFile(child, meta));
                }
                continue;
            }

            String name = child.getName().toLowerCase();
            // The extension test is case-insensitive, so "Foo.LiteMod" is lowercased to
            // "foo.litemod" and accepted. Other files are ignored without being read.
            if (!name.endsWith(".litemod") && !name.endsWith(".jar") && !name.endsWith(".zip")) {
                continue;
            }

            String meta = LoadableModFile.readMetaData(child);
            if (meta != null) {
                this.discovered.add(new LoadableModFile(child, meta));
            }
        }
    }

    @Override
    public void onPreInit() {
        discoverAndInject();
    }

    @Override
    public void onInit() {
        // Walks the list that onPreInit filled. Calling this without a prior discovery registers
        // nothing.
        for (LoadableModFile container : this.discovered) {
            if (!container.hasValidMetaData()) {
                this.badContainers.add(new DisabledModInfo(container, "invalid metadata"));
                continue;
            }

            if (!LiteLoaderVersion.CURRENT.isVersionSupported(container.getTargetVersion())) {
                continue;
            }

            // Passing true also records the container by identifier, which checkDependencies
            // relies on.
            this.registerMods(container, true);
        }
    }

    @Override
    public boolean registerModContainer(LoadableMod<?> container) {
        // Always returns true. A duplicate identifier overwrites the previous entry.
        this.containersById.put(container.getIdentifier(), container);
        return true;
    }

    @Override
    public void registerTweakContainer(TweakContainer<File> container) {
    }

    @Override
    public void registerMods(LoadableMod<?> container, boolean registerContainer) {
        if (registerContainer) {
            registerModContainer(container);
        }

        boolean foundModClass = false;
        for (String className : container.getContainedClassNames()) {
            try {
                // Each name is loaded through the launch class loader without running static
                // initializers. Interfaces are skipped, but abstract classes are not filtered
                // here.
                Class<?> cls = Class.forName(className, false, this.classLoader);
                if (!LiteMod.class.isAssignableFrom(cls) || cls.isInterface()) {
                    continue;
                }

                Class<? extends LiteMod> modClass = (Class<? extends LiteMod>) cls;
                registerMod(container, modClass);
                // Set even when registerMod ignored the class as already seen, so such a container
                // does not become resource-only.
                foundModClass = true;
            } catch (Throwable th) {
                // Any Throwable, such as a linkage error, is logged at debug level and only that
                // class is skipped.
                LiteLoaderLogger.debug(th, "Unable to inspect class %s in %s", className, container.getLocation());
            }
        }

        if (!foundModClass) {
            // A container with no usable LiteMod class is still listed to load, as a resource-only
            // entry.
            this.modsToLoad.add(new ResourceOnlyMod(container));
            LiteLoaderLogger.info("Discovered resource-only litemod %s from %s", container.getIdentifier(),
                container.getLocation());
        }
    }

    @Override
    public void registerMod(LoadableMod<?> container, Class<? extends LiteMod> cls) {
        // A class is listed once. A second container holding the same class adds nothing.
        if (this.containersByClass.containsKey(cls)) {
            return;
        }

        this.containersByClass.put(cls, container);
        this.modsToLoad.add(new Mod(container, cls));
        LiteLoaderLogger.info("Discovered LiteMod %s in %s", cls.getName(), container.getLocation());
    }

    @Override
    public List<ModInfo<LoadableMod<?>>> getModsToLoad() {
        return Collections.unmodifiableList(this.modsToLoad);
    }

    @Override
    public Collection<? extends ModInfo<?>> getDisabledContainers() {
        return Collections.unmodifiableList(this.disabledContainers);
    }

    @Override
    public Collection<? extends ModInfo<?>> getBadContainers() {
        return Collections.unmodifiableList(this.badContainers);
    }

    @Override
    public Collection<? extends ModInfo<Loadable<?>>> getInjectedTweaks() {
        return Collections.emptyList();
    }

    @Override
    public String getIdentifier(Class<? extends LiteMod> cls) {
        LoadableMod<?> container = this.containersByClass.get(cls);
        // Falls back to the lowercased simple name for an unregistered class. For example,
        // LiteModFoo yields "litemodfoo".
        return container == null ? cls.getSimpleName().toLowerCase() : container.getIdentifier();
    }

    @Override
    public LoadableMod<?> getContainer(Class<? extends LiteMod> cls) {
        LoadableMod<?> container = this.containersByClass.get(cls);
        // LoadableMod.NONE stands in for an unknown class, so getModMetaData never dereferences
        // null.
        return container == null ? LoadableMod.NONE : container;
    }

    @Override
    public String getModMetaData(Class<? extends LiteMod> cls, String metaDataKey, String defaultValue) {
        return getContainer(cls).getMetaValue(metaDataKey, defaultValue);
    }

    @Override
    public boolean checkDependencies(LoadableMod<?> container) {
        // Every dependency is checked, not just until the first miss, so each missing one is
        // registered. With dependencies [A, b] and only "b" registered, "A" is looked up as "a",
        // registered as missing, and the result is false.
        boolean ok = true;
        for (String dependency : container.getDependencies()) {
            if (!this.containersById.containsKey(dependency.toLowerCase())) {
                container.registerMissingDependency(dependency);
                ok = false;
            }
        }
        return ok;
    }

    /**
     * Entry for a container with no LiteMod class. It has no mod or class, and its class names
     * fall back to the container's identifier.
     */
    private static final class ResourceOnlyMod extends ModInfo<LoadableMod<?>> {
        ResourceOnlyMod(LoadableMod<?> container) {
            super(container, true);
        }

        @Override
        public LiteMod getMod() {
            return null;
        }

        @Override
        public Class<? extends LiteMod> getModClass() {
            return null;
        }

        @Override
        public String getModClassName() {
            return getIdentifier();
        }

        @Override
        public String getModClassSimpleName() {
            return getIdentifier();
        }
    }

    /**
     * Entry for a container that will not load. The reason is attached as an IllegalStateException
     * startup error, and getModClass reports the LiteMod base class instead of null.
     */
    private static final class DisabledModInfo extends ModInfo<LoadableMod<?>> {
        DisabledModInfo(LoadableMod<?> container, String reason) {
            super(container, false);
            registerStartupError(new IllegalStateException(reason));
        }

        @Override
        public LiteMod getMod() {
            return null;
        }

        @Override
        public Class<? extends LiteMod> getModClass() {
            return LiteMod.class;
        }

        @Override
        public String getModClassName() {
            return "";
        }

        @Override
        public String getModClassSimpleName() {
            return getIdentifier();
        }
    }

    private void registerMixinConfigs(LoadableModFile container) {
        if (!container.hasMixins()) {
            return;
        }

        for (String config : container.getMixinConfigs()) {
            // Null entries and names not ending in ".json" are skipped.
            if (config == null || !config.endsWith(".json")) {
                continue;
            }
            try {
                Mixins.addConfiguration(config);
                LiteLoaderLogger.info("Registered mixin config %s for %s", config, container.getIdentifier());
            } catch (Throwable th) {
                // Each failure is logged on its own, so one bad config does not stop the rest from
                // registering.
                LiteLoaderLogger.warning(th, "Error registering mixin config %s for %s", config,
                    container.getIdentifier());
            }
        }
    }
}
