package com.mumfrey.liteloader.api;

/**
 * Registers an API's listener interfaces. No API here has one.
 */
public interface InterfaceProvider {
}
