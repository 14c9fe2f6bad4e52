package com.mumfrey.liteloader.modconfig;

import com.mumfrey.liteloader.Configurable;
import com.mumfrey.liteloader.LiteMod;
import com.mumfrey.liteloader.util.log.LiteLoaderLogger;

import java.util.HashMap;
import java.util.Map;

/**
 * Knows the config panel class of each started litemod that is {@link Configurable}. Litemods keep
 * their own settings files, so onTick has nothing to save and does nothing.
 */
public class ConfigManager {
    private final Map<Class<? extends LiteMod>, Class<? extends ConfigPanel>> panelClasses = new HashMap<>();

    /**
     * Records the mod's panel class; a mod that is not Configurable, or names no class, has none.
     */
    public void registerMod(LiteMod mod) {
        if (mod instanceof Configurable && ((Configurable) mod).getConfigPanelClass() != null) {
            this.panelClasses.put(mod.getClass(), ((Configurable) mod).getConfigPanelClass());
        }
    }

    /**
     * A new panel for the mod class, or null when it has none or the panel cannot be created.
     */
    public ConfigPanel getPanel(Class<? extends LiteMod> modClass) {
        Class<? extends ConfigPanel> panelClass = this.panelClasses.get(modClass);
        if (panelClass == null) {
            return null;
        }

        try {
            return panelClass.newInstance();
        } catch (Throwable th) {
            LiteLoaderLogger.warning(th, "Unable to create config panel %s", panelClass.getName());
            return null;
        }
    }

    public void onTick() {
    }
}
