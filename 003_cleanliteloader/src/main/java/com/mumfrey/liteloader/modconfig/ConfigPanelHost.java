package com.mumfrey.liteloader.modconfig;

import com.mumfrey.liteloader.LiteMod;

/**
 * The screen a config panel is drawn in.
 */
public interface ConfigPanelHost {
    /**
     * The mod whose panel this is.
     */
    <TModClass extends LiteMod> TModClass getMod();

    int getWidth();

    int getHeight();

    void close();
}
