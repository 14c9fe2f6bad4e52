/*
 * Answers every container query with an empty default, so LoadableMod.NONE can stand where no
 * container exists. Strings are "", collections are the immutable empty ones, flags are false,
 * files and URLs are null, and the register and add methods drop their argument. No state is kept,
 * so one shared value serves every caller. A Mod built on it would reach the disabled branch of
 * LiteLoaderMods.loadMods, since isEnabled is false, and would get an IllegalStateException whose
 * message is the empty description.
 */
package com.mumfrey.liteloader.interfaces;

import com.mumfrey.liteloader.launch.InjectionStrategy;
import com.mumfrey.liteloader.launch.LoaderEnvironment;

import java.io.File;
import java.net.URL;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import net.minecraft.launchwrapper.LaunchClassLoader;

/**
 * The value of {@link LoadableMod#NONE}: no file, no metadata, nothing to inject. Each query gives
 * its default, and getMetaValue gives the default passed in.
 */
final class EmptyModContainer implements LoadableMod<File> {
    @Override
    public File getTarget() {
        // Callers that go on to use the file must check for null; toFile and getURL answer the
        // same way.
        return null;
    }

    @Override
    public String getName() {
        return "";
    }

    @Override
    public String getDisplayName() {
        return "";
    }

    @Override
    public String getLocation() {
        return "";
    }

    @Override
    public String getIdentifier() {
        return "";
    }

    @Override
    public String getVersion() {
        return "";
    }

    @Override
    public String getAuthor() {
        return "";
    }

    @Override
    public String getDescription(String key) {
        return "";
    }

    @Override
    public boolean isExternalJar() {
        return false;
    }

    @Override
    public boolean isToggleable() {
        return false;
    }

    @Override
    public boolean isEnabled(LoaderEnvironment environment) {
        // False for any environment, null included, since the argument is never read.
        return false;
    }

    @Override
    public boolean isFile() {
        return false;
    }

    @Override
    public boolean isDirectory() {
        return false;
    }

    @Override
    public File toFile() {
        return null;
    }

    @Override
    public boolean requiresPreInitInjection() {
        return false;
    }

    @Override
    public URL getURL() {
        return null;
    }

    @Override
    public boolean isInjected() {
        return false;
    }

    @Override
    public boolean injectIntoClassPath(LaunchClassLoader classLoader, boolean injectIntoParent) {
        // Nothing is added to the class loader, and false is the answer Loadable gives when the
        // target is already on the class path.
        return false;
    }

    @Override
    public InjectionStrategy getInjectionStrategy() {
        return InjectionStrategy.DEFAULT;
    }

    @Override
    public Set<String> getModSystems() {
        // Writing to the returned set throws UnsupportedOperationException.
        return Collections.emptySet();
    }

    @Override
    public String getModName() {
        return "";
    }

    @Override
    public String getTargetVersion() {
        return "";
    }

    @Override
    public float getRevision() {
        return 0;
    }

    @Override
    public boolean hasValidMetaData() {
        return false;
    }

    @Override
    public boolean hasDependencies() {
        return false;
    }

    @Override
    public Set<String> getDependencies() {
        return Collections.emptySet();
    }

    /**
     * Ignored, so getMissingDependencies stays empty after any number of calls.
     */
    @Override
    public void registerMissingDependency(String dependency) {
    }

    @Override
    public Set<String> getMissingDependencies() {
        return Collections.emptySet();
    }

    @Override
    public Set<String> getRequiredAPIs() {
        return Collections.emptySet();
    }

    @Override
    public void registerMissingAPI(String identifier) {
    }

    @Override
    public Set<String> getMissingAPIs() {
        return Collections.emptySet();
    }

    @Override
    public String getMetaValue(String metaKey, String defaultValue) {
        // Returns defaultValue unchanged, null included, which is why Mod.getURL gives null here.
        return defaultValue;
    }

    @Override
    public Set<String> getMetaDataKeys() {
        return Collections.emptySet();
    }

    @Override
    public boolean hasResources() {
        return false;
    }

    @Override
    public List<String> getContainedClassNames() {
        return Collections.emptyList();
    }

    @Override
    public void addContainedMod(String modName) {
    }

    @Override
    public int compareTo(File other) {
        // 0 for any argument, null included, so a sort ranks this level with every File.
        return 0;
    }
}
