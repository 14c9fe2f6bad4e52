package com.mumfrey.liteloader.api.manager;

import com.mumfrey.liteloader.api.Observer;
import com.mumfrey.liteloader.interfaces.InterfaceRegistry;

import java.util.List;

/**
 * Hands the APIs' interfaces and observers to the loader.
 */
public interface APIAdapter {
    void registerInterfaces(InterfaceRegistry registry);

    List<? extends Observer> getAllObservers();
}
