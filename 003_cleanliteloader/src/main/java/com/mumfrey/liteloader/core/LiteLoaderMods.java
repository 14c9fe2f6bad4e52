package com.mumfrey.liteloader.core;

import com.mumfrey.liteloader.LiteMod;
import com.mumfrey.liteloader.interfaces.LoadableMod;
import com.mumfrey.liteloader.interfaces.LoaderEnumerator;
import com.mumfrey.liteloader.launch.LoaderEnvironment;
import com.mumfrey.liteloader.util.log.LiteLoaderLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The registry of litemods: every mod class found, the entries that were loaded, and those that
 * could not start together with their errors.
 */
public class LiteLoaderMods {
    private final List<Mod> allMods = new ArrayList<>();
    private final List<ModInfo<?>> loadedMods = new ArrayList<>();
    private final List<ModInfo<?>> disabledMods = new ArrayList<>();
    private int criticalErrorCount;

    /**
     * Resource-only entries are loaded without an instance. A mod with a missing dependency or API
     * is not started; any other mod is created and initialised with the common config folder, and
     * a throw there is a critical error. Both kinds of failure are recorded as the mod's startup
     * errors.
     */
    void loadMods(LoaderEnvironment environment) {
        LoaderEnumerator enumerator = environment.getEnumerator();
        for (ModInfo<LoadableMod<?>> info : enumerator.getModsToLoad()) {
            if (!(info instanceof Mod)) {
                this.loadedMods.add(info);
                continue;
            }

            Mod mod = (Mod) info;
            LoadableMod<?> container = mod.getContainer();
            this.allMods.add(mod);
            enumerator.checkDependencies(container);
            for (String api : container.getRequiredAPIs()) {
                if (!environment.getAPIProvider().isAPIAvailable(api)) {
                    container.registerMissingAPI(api);
                }
            }

            if (!container.isEnabled(environment)) {
                // The description then names what is missing.
                mod.registerStartupError(new IllegalStateException(container.getDescription(null)));
                this.disabledMods.add(mod);
                LiteLoaderLogger.warning("Not starting %s: %s", mod.getModClassName(), container.getDescription(null));
                continue;
            }

            try {
                LiteMod instance = mod.getModClass().newInstance();
                instance.init(environment.getCommonConfigFolder());
                mod.setMod(instance);
                this.loadedMods.add(mod);
                LiteLoaderLogger.info("Started litemod %s version %s", instance.getName(), mod.getVersion());
            } catch (Throwable th) {
                mod.registerStartupError(th);
                this.disabledMods.add(mod);
                this.criticalErrorCount++;
                LiteLoaderLogger.warning(th, "Error starting litemod %s", mod.getModClassName());
            }
        }

        this.disabledMods.addAll(enumerator.getDisabledContainers());
        this.disabledMods.addAll(enumerator.getBadContainers());
    }

    /**
     * The loaded entries in load order, resource-only ones included.
     */
    public List<ModInfo<?>> getLoadedMods() {
        return Collections.unmodifiableList(this.loadedMods);
    }

    /**
     * Every mod class found, started or not.
     */
    public List<Mod> getAllMods() {
        return Collections.unmodifiableList(this.allMods);
    }

    public int getStartupErrorCount() {
        int count = 0;
        for (ModInfo<?> info : this.disabledMods) {
            count += info.getStartupErrors().size();
        }
        return count;
    }

    /**
     * The mods that threw while they were created or initialised.
     */
    public int getCriticalErrorCount() {
        return this.criticalErrorCount;
    }
}
