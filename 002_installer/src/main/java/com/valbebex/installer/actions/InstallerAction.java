package com.valbebex.installer.actions;

import com.valbebex.installer.gui.IInstallerMonitor;
import com.valbebex.installer.modifiers.ActionModifier;

import java.io.File;
import java.util.List;

/**
 * The install steps the wizard pages choose. Each constant wraps one long-lived ActionType, so state a
 * page registers on it at construction is there when the install runs.
 */
public enum InstallerAction {
    PROFILE(new ProfileInstall(), "Launcher profile", true),
    MODPACK(new ModPackInstall(), "Mod pack settings", false),
    MCPATCHER(new MCPatcherInstall(), "MCPatcher library", false),
    RESOURCES(new ResourcesInstall(), "Mod pack resources", false);

    private final ActionType action;

    private final String buttonLabel;

    private final boolean allowsModifiers;

    InstallerAction(ActionType action, String buttonLabel, boolean allowsModifiers) {
        this.action = action;
        this.buttonLabel = buttonLabel;
        this.allowsModifiers = allowsModifiers;
    }

    public ActionType getAction() {
        return this.action;
    }

    public String getButtonLabel() {
        return this.buttonLabel;
    }

    /**
     * Whether the target page may offer its modifier check boxes for this action.
     */
    public boolean allowsModifiers() {
        return this.allowsModifiers;
    }

    public boolean run(File target, List<ActionModifier> modifiers, IInstallerMonitor monitor) {
        return this.action.run(target, modifiers, monitor);
    }

    public boolean isPathValid(File targetDir) {
        return this.action.isPathValid(targetDir);
    }

    public String getFileError(File targetDir) {
        return this.action.getFileError(targetDir);
    }

    public String getSuccessMessage() {
        return this.action.getSuccessMessage();
    }

    public String getFailureMessage() {
        return this.action.getFailureMessage();
    }
}
