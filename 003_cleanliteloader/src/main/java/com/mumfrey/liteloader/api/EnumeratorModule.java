package com.mumfrey.liteloader.api;

/**
 * A source of litemods that an API adds to discovery. No API here adds one.
 */
public interface EnumeratorModule {
}
