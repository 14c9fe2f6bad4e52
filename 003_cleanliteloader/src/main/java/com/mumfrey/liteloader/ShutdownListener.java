package com.mumfrey.liteloader;

/**
 * Called when the server stops.
 */
public interface ShutdownListener extends LiteMod {
    void onShutDown();
}
