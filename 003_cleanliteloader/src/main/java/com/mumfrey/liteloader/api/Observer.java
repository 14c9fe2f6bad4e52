package com.mumfrey.liteloader.api;

/**
 * Observes the loader's lifecycle for an API. No API here has one.
 */
public interface Observer {
}
