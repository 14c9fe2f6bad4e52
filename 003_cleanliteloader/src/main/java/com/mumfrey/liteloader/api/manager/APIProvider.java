package com.mumfrey.liteloader.api.manager;

import com.mumfrey.liteloader.api.LiteAPI;

import java.util.List;

/**
 * Looks up the APIs the loader offers.
 */
public interface APIProvider {
    List<LiteAPI> getAPIs();

    /**
     * Returns null when no API has this identifier.
     */
    LiteAPI getAPI(String identifier);

    boolean isAPIAvailable(String identifier);
}
