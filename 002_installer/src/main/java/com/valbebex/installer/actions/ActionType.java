/*
 * Contract for one install step: run performs it on a target directory with the chosen modifiers
 * and a monitor and returns success, while the other methods supply path checks and messages.
 */
package com.valbebex.installer.actions;

import com.valbebex.installer.gui.IInstallerMonitor;
import com.valbebex.installer.modifiers.ActionModifier;

import java.io.File;
import java.util.List;

public interface ActionType {
    boolean run(File target, List<ActionModifier> modifiers, IInstallerMonitor monitor);

    boolean isPathValid(final File targetDir);

    String getFileError(final File targetDir);

    String getSuccessMessage();

    String getFailureMessage();
}
