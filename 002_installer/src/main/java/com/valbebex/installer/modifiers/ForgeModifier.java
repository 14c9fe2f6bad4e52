package com.valbebex.installer.modifiers;

import argo.jdom.JsonNodeFactories;
import argo.jdom.JsonRootNode;

import com.valbebex.installer.VersionInfo;

import java.io.File;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Chains the modpack to Forge: available when the target's versions folder holds a Forge version of the
 * Minecraft version, and then the installed version JSON inherits from that Forge version.
 */
public class ForgeModifier implements ActionModifier {

    /**
     * The Forge version id found by the last refresh, null when there is none.
     */
    private String forgeVersion;

    @Override
    public JsonRootNode modifyVersion(JsonRootNode versionJson) {
        return VersionInfo.withField(versionJson, "inheritsFrom", JsonNodeFactories.string(this.forgeVersion));
    }

    @Override
    public void modifyJvmArgs(List<ActionModifier> modifiers, Set<String> jvmArgs) {
    }

    @Override
    public String getLabel() {
        return this.forgeVersion != null ? "Chain to Forge " + this.forgeVersion : "Chain to Forge (not installed)";
    }

    @Override
    public String getTooltip() {
        return "Start the modpack through the Forge version installed for Minecraft " + VersionInfo.getMinecraftVersion();
    }

    @Override
    public String getExclusivityKey() {
        // Every modifier that changes what the version inherits from shares this key.
        return "inheritsFrom";
    }

    /**
     * Looks for versions/<id>/<id>.json where the id starts with the Minecraft version and names Forge,
     * e.g. 1.12.2-forge-14.23.5.2860. Of several, the last in name order wins.
     */
    @Override
    public void refresh(boolean valid, File targetDir) {
        this.forgeVersion = null;
        File[] versions = valid ? new File(targetDir, "versions").listFiles() : null;
        if (versions == null) {
            return;
        }
        for (File version : versions) {
            String id = version.getName();
            if (id.startsWith(VersionInfo.getMinecraftVersion()) && id.toLowerCase(Locale.ENGLISH).contains("forge")
                    && new File(version, id + ".json").isFile() && (this.forgeVersion == null || id.compareTo(this.forgeVersion) > 0)) {
                this.forgeVersion = id;
            }
        }
    }

    @Override
    public boolean isAvailable() {
        return this.forgeVersion != null;
    }

}
