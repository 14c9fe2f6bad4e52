/*
 * Holds one mod entry read from the mod pack data and acts as an ActionModifier that leaves the
 * version JSON and JVM arguments unchanged and always reports itself available. Its label is the
 * display name, its tooltip the internal name, and its exclusivity key prefixes the name, so name
 * foo gives mod_foo.
 */
package com.valbebex.installer;

import argo.jdom.JsonRootNode;

import com.valbebex.installer.modifiers.ActionModifier;

import java.io.File;
import java.util.List;
import java.util.Set;

public class ModInfo implements ActionModifier {
    private String name;

    /**
     * Mod Display Name
     */
    private String displayName;

    private String description;

    private String requires;

    private ActionModifier modifier;

    public ModInfo(String name, String displayName, String description, String requires) {
        this.name = name;
        this.displayName = displayName;
        this.description = description;
        this.requires = requires;
    }

    public String getName() {
        return this.name;
    }

    public String getDescription() {
        return this.description;
    }

    public String getRequires() {
        return this.requires;
    }

    public String getTooltip() {
        return this.name;
    }

    public ActionModifier getModifier() {
        return this.modifier;
    }

    /**
     * Returns the very node it was given, so applying this modifier changes nothing in the version
     * data.
     */
    public JsonRootNode modifyVersion(JsonRootNode versionJson) {
        return versionJson;
    }

    public void modifyJvmArgs(List<ActionModifier> modifiers, Set<String> jvmArgs) {}

    public String getLabel() {
        return displayName;
    }

    public String getExclusivityKey() {
        return "mod_" + name;
    }

    public void refresh(boolean valid, File targetDir) {}

    public boolean isAvailable() {
        return true;
    }

}
