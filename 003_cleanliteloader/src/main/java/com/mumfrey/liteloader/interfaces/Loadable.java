package com.mumfrey.liteloader.interfaces;

import com.mumfrey.liteloader.launch.InjectionStrategy;
import com.mumfrey.liteloader.launch.LoaderEnvironment;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

import net.minecraft.launchwrapper.LaunchClassLoader;

/**
 * Something the loader can put on the class path: a litemod's file or folder.
 */
public interface Loadable<T> {
    T getTarget();

    String getName();

    String getDisplayName();

    String getLocation();

    /**
     * The lower-case identifier that dependencies and the mod lists use.
     */
    String getIdentifier();

    String getVersion();

    String getAuthor();

    /**
     * The description in the language key given (null for the default one).
     */
    String getDescription(String key);

    boolean isExternalJar();

    boolean isToggleable();

    boolean isEnabled(LoaderEnvironment environment);

    boolean isFile();

    boolean isDirectory();

    File toFile();

    boolean requiresPreInitInjection();

    URL getURL() throws MalformedURLException;

    boolean isInjected();

    /**
     * Adds this to the class loader's class path; false when it was already there.
     */
    boolean injectIntoClassPath(LaunchClassLoader classLoader, boolean injectIntoParent) throws MalformedURLException;

    InjectionStrategy getInjectionStrategy();
}
