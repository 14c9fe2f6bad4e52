package com.valbebex.installer.modifiers;

import argo.jdom.JsonRootNode;

import java.io.File;
import java.util.List;
import java.util.Set;

/**
 * A choice made in the wizard that the install actions take into account: it may change the version
 * JSON and the profile's JVM arguments.
 */
public interface ActionModifier {

    JsonRootNode modifyVersion(JsonRootNode versionJson);

    void modifyJvmArgs(List<ActionModifier> modifiers, Set<String> jvmArgs);

    String getLabel();

    String getTooltip();

    /**
     * Two selected modifiers with the same key cannot be installed together.
     */
    String getExclusivityKey();

    /**
     * Called whenever the target folder or its validity may have changed.
     */
    void refresh(boolean valid, File targetDir);

    boolean isAvailable();

}
