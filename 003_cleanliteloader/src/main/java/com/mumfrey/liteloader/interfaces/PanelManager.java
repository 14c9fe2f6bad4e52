package com.mumfrey.liteloader.interfaces;

import com.mumfrey.liteloader.core.LiteLoaderMods;
import com.mumfrey.liteloader.modconfig.ConfigManager;

/**
 * The loader's own screens, shown over the game's screens of type TParentScreen.
 */
public interface PanelManager<TParentScreen> {
    /**
     * Called once the litemods are started, with their registry and config panels.
     */
    void init(LiteLoaderMods mods, ConfigManager configManager);

    void onStartupComplete();
}
