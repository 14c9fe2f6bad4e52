package com.valbebex.installer;

import argo.jdom.JdomParser;
import argo.jdom.JsonField;
import argo.jdom.JsonNode;
import argo.jdom.JsonNodeFactories;
import argo.jdom.JsonRootNode;

import com.google.common.base.Charsets;
import com.google.common.base.Throwables;
import com.google.common.io.ByteStreams;
import com.google.common.io.Files;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Static access to the bundled modpack_version.json, parsed once when the class loads: the launcher
 * profile name, the id of the version to install, the Minecraft version it is built on, and the version
 * JSON itself.
 */
public class VersionInfo {

    public static final VersionInfo instance = new VersionInfo();
    public final JsonRootNode versionData;

    public VersionInfo() {
        InputStream versionProfile = this.getClass().getResourceAsStream("/modpack_version.json");
        JdomParser parser = new JdomParser();
        try {
            this.versionData = parser.parse(new InputStreamReader(versionProfile, Charsets.UTF_8));
        } catch (Exception e) {
            throw Throwables.propagate(e);
        }
    }

    public static String getProfileName() {
        return VersionInfo.instance.versionData.getStringValue("install", "profileName");
    }

    /**
     * The id of the installed version, its folder under versions and the profile's lastVersionId.
     */
    public static String getVersionTarget() {
        return VersionInfo.instance.versionData.getStringValue("install", "target");
    }

    public static String getMinecraftVersion() {
        return VersionInfo.instance.versionData.getStringValue("install", "minecraft");
    }

    public static JsonRootNode getVersionInfo() {
        return VersionInfo.instance.versionData.getRootNode("versionInfo");
    }

    /**
     * Returns a copy of the object json with the field name set to value, in place when it exists and
     * appended when it does not.
     */
    public static JsonRootNode withField(JsonRootNode json, String name, JsonNode value) {
        List<JsonField> fields = new ArrayList<JsonField>();
        boolean replaced = false;
        for (JsonField field : json.getFieldList()) {
            if (field.getName().getText().equals(name)) {
                fields.add(JsonNodeFactories.field(name, value));
                replaced = true;
            } else {
                fields.add(field);
            }
        }
        if (!replaced) {
            fields.add(JsonNodeFactories.field(name, value));
        }
        return JsonNodeFactories.object(fields);
    }

    /**
     * Copies the bundled resource at path, relative to the root, to target.
     */
    public static void extractFile(File target, String path) throws IOException {
        InputStream input = VersionInfo.class.getResourceAsStream("/" + path);
        if (input == null) {
            throw new IOException("No bundled resource " + path);
        }
        try {
            Files.write(ByteStreams.toByteArray(input), target);
        } finally {
            input.close();
        }
    }

}
