/*
 * Declares key-based reads and writes of the loader's boolean and integer settings, a last-known
 * revision per key, the branding text and whether tweaks may load, with writeProperties declared
 * apart from the setters.
 */
package com.mumfrey.liteloader.launch;

/**
 * The loader's settings, kept in liteloader.properties.
 */
public interface LoaderProperties {
    boolean loadTweaksEnabled();

    String getBranding();

    void setBooleanProperty(String key, boolean value);

    boolean getBooleanProperty(String key);

    boolean getAndStoreBooleanProperty(String key, boolean defaultValue);

    void setIntegerProperty(String key, int value);

    int getIntegerProperty(String key);

    int getAndStoreIntegerProperty(String key, int defaultValue);

    int getLastKnownModRevision(String key);

    void storeLastKnownModRevision(String key);

    void writeProperties();
}
