package com.mumfrey.liteloader.api;

/**
 * A core object that an API starts with the loader. No API here has one.
 */
public interface CoreProvider {
}
