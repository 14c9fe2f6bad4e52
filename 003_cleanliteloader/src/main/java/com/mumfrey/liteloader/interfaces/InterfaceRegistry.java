package com.mumfrey.liteloader.interfaces;

import com.mumfrey.liteloader.api.LiteAPI;

/**
 * Takes the listener interfaces an API offers.
 */
public interface InterfaceRegistry {
    void registerAPI(LiteAPI api);
}
