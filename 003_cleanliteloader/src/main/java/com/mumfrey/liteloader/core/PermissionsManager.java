package com.mumfrey.liteloader.core;

import com.mumfrey.liteloader.common.GameEngine;

/**
 * Would ask servers for the permissions litemods declare. Nothing in the program declares any, so
 * it does nothing.
 */
public class PermissionsManager {
    public void onTick(GameEngine<?, ?> engine, float partialTicks, boolean inGame) {
    }
}
