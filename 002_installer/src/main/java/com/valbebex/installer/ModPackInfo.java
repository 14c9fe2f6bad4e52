/*
 * Loads the mod pack description from a bundled JSON resource into one shared instance and reads
 * the pack's names, directories, repo, version and mod list from its modpack object through static
 * getters. It also works out where the pack is installed inside a chosen directory. It also holds
 * a process-wide flag recording whether to ask before updating.
 */
package com.valbebex.installer;

import argo.jdom.JdomParser;
import argo.jdom.JsonNode;
import argo.jdom.JsonRootNode;

import com.google.common.base.Charsets;
import com.google.common.base.Throwables;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class ModPackInfo {

    /**
     * Built during class initialisation, so a missing or malformed resource fails the first access
     * to this class.
     */
    public static final ModPackInfo instance = new ModPackInfo();
    public final JsonRootNode modPackData;
    /**
     * Static and not taken from the JSON; it stays false until setAskForUpdate changes it.
     */
    private static boolean askForUpdate = false;

    public ModPackInfo() {
        InputStream input = this.getClass().getResourceAsStream("/modpack_content.json");
        JdomParser parser = new JdomParser();
        try (InputStreamReader reader = new InputStreamReader(input, Charsets.UTF_8)) {
            this.modPackData = parser.parse(reader);
        } catch (Exception e) {
            throw Throwables.propagate(e);
        }
    }

    public static JsonNode getModPackInfo() {
        return ModPackInfo.instance.modPackData.getNode("modpack");
    }

    public static List<ModInfo> getModInfo() {
        List<ModInfo> mods = new ArrayList<ModInfo>();
        // Each element of modpack.mods becomes a new ModInfo in array order, so every call returns
        // a fresh list.
        for (JsonNode modNode : ModPackInfo.instance.modPackData.getArrayNode("modpack", "mods")) {
            String name = modNode.getStringValue("name");
            String displayName = modNode.getStringValue("displayName");
            String description = modNode.getStringValue("description");
            String requires = modNode.getStringValue("requires");
            mods.add(new ModInfo(name, displayName, description, requires));
        }

        return mods;
    }

    public static String getModPacksDirName() {
        return ModPackInfo.instance.modPackData.getStringValue("modpack", "basedir");
    }

    public static String getModPackPath() {
        return ModPackInfo.instance.modPackData.getStringValue("modpack", "path");
    }
    
    public static String getModPackRepo() {
        return ModPackInfo.instance.modPackData.getStringValue("modpack", "repo");
    }

    public static String getModPackName() {
        return ModPackInfo.instance.modPackData.getStringValue("modpack", "modpack");
    }

    public static String getModPackDisplayName() {
        return ModPackInfo.instance.modPackData.getStringValue("modpack", "displayName");
    }

    public static String getModPackVersion() {
        return ModPackInfo.instance.modPackData.getStringValue("modpack", "version");
    }

    public static File getModpackTargetPath(File path) {
        // The install location is path/basedir/modpack; e.g. path /home/u/.minecraft, basedir
        // modpacks and modpack demo give /home/u/.minecraft/modpacks/demo.
        File modPacksDir = new File(path, ModPackInfo.getModPacksDirName());
        return new File(modPacksDir, ModPackInfo.getModPackName());
    }

    public static String getGameDir(File path) {
        return ModPackInfo.getModpackTargetPath(path).getAbsolutePath();
    }

    public static boolean shouldAskForUpdate() {
        return askForUpdate;
    }

    public static void setAskForUpdate(boolean askForUpdate) {
        ModPackInfo.askForUpdate = askForUpdate;
    }

}
