package com.mumfrey.liteloader.api;

/**
 * A branding or customisation an API offers. No API here has one.
 */
public interface CustomisationProvider {
}
