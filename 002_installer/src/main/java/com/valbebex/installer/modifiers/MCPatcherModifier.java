/*
 * Puts the MCPatcher library first in the version JSON's libraries; it needs no target check, is
 * always available and adds no JVM arguments.
 */
package com.valbebex.installer.modifiers;

import argo.jdom.JsonNode;
import argo.jdom.JsonNodeFactories;
import argo.jdom.JsonRootNode;

import com.prupe.mcpatcher.MCPatcher;
import com.valbebex.installer.VersionInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Added when MCPatcher is chosen: the version JSON gets the library com.prupe:mcpatcher:<version> that
 * the MCPATCHER action installs, ahead of the other libraries so its classes come first.
 */
public class MCPatcherModifier implements ActionModifier {

    @Override
    public JsonRootNode modifyVersion(JsonRootNode versionJson) {
        // A new list is built with the MCPatcher entry first and the existing libraries copied
        // after it, e.g. [a, b] becomes [mcpatcher, a, b]; a JSON without a libraries array ends
        // up with just the one entry.
        List<JsonNode> libraries = new ArrayList<JsonNode>();
        libraries.add(JsonNodeFactories.object(JsonNodeFactories.field("name",
                JsonNodeFactories.string(String.format("com.prupe:mcpatcher:%s", MCPatcher.VERSION_STRING)))));
        if (versionJson.isArrayNode("libraries")) {
            libraries.addAll(versionJson.getArrayNode("libraries"));
        }
        return VersionInfo.withField(versionJson, "libraries", JsonNodeFactories.array(libraries));
    }

    @Override
    public void modifyJvmArgs(List<ActionModifier> modifiers, Set<String> jvmArgs) {
    }

    @Override
    public String getLabel() {
        return "MCPatcher";
    }

    @Override
    public String getTooltip() {
        return "Adds the MCPatcher library to the version";
    }

    @Override
    public String getExclusivityKey() {
        return "mcpatcher";
    }

    @Override
    public void refresh(boolean valid, File targetDir) {
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

}
