package com.mumfrey.liteloader;

import com.mumfrey.liteloader.modconfig.ConfigPanel;

/**
 * A litemod with a settings screen. The loader registers its panel class when the mod starts, and
 * Forge's mod list opens the panel.
 */
public interface Configurable {
    /**
     * The panel class, created with its no-argument constructor each time the panel opens.
     */
    Class<? extends ConfigPanel> getConfigPanelClass();
}
