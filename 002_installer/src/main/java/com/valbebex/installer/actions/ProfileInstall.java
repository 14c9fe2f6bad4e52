/*
 * Writes the modpack's version JSON and then its launcher profile into a Minecraft folder. run
 * takes the base version JSON from VersionInfo, lets each modifier in list order rewrite it and
 * add JVM arguments, and writes it under versions. It then reads launcher_profiles.json, puts a
 * profile entry pointing at that version into its profiles object and writes the whole file back.
 * Progress goes to the monitor at 25, 50, 75 and 100. Every failure stores a message from
 * InstallerUI in lastError and returns false, and getFailureMessage then hands that message out.
 */
package com.valbebex.installer.actions;

import argo.format.PrettyJsonFormatter;
import argo.jdom.JdomParser;
import argo.jdom.JsonField;
import argo.jdom.JsonNodeFactories;
import argo.jdom.JsonRootNode;
import argo.saj.InvalidSyntaxException;

import com.google.common.base.Charsets;
import com.google.common.base.Joiner;
import com.google.common.io.Files;
import com.valbebex.installer.InstallerUI;
import com.valbebex.installer.ModPackInfo;
import com.valbebex.installer.ModPackInstaller;
import com.valbebex.installer.VersionInfo;
import com.valbebex.installer.gui.IInstallerMonitor;
import com.valbebex.installer.modifiers.ActionModifier;

import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;

/**
 * Installs the modpack's version JSON, passed through every modifier, as versions/<target>/<target>.json,
 * and adds the launcher profile that starts it, or replaces the one of the same name. A valid target
 * is a folder holding launcher_profiles.json.
 */
public class ProfileInstall implements ActionType {
    /**
     * Null until a run fails; only the failure paths assign it, and getFailureMessage returns it
     * as is.
     */
    private String lastError = null;

    @Override
    public boolean run(File targetDir, List<ActionModifier> modifiers, IInstallerMonitor monitor) {
        monitor.setProgressMessage("Building version JSON...");
        JsonRootNode versionJson = VersionInfo.getVersionInfo();
        // LinkedHashSet keeps the order in which modifiers add arguments and drops repeats, so
        // javaArgs lists each argument once, first-added first.
        Set<String> jvmArgs = new LinkedHashSet<String>();
        for (ActionModifier modifier : modifiers) {
            versionJson = modifier.modifyVersion(versionJson);
            // Each modifier sees the whole modifier list, so it can decide its arguments from what
            // else was chosen.
            modifier.modifyJvmArgs(modifiers, jvmArgs);
        }

        String target = VersionInfo.getVersionTarget();
        File versionDir = new File(new File(targetDir, "versions"), target);
        monitor.setProgressAndMessage(25, "Writing " + target + ".json...");
        if (!versionDir.isDirectory() && !versionDir.mkdirs()) {
            lastError = InstallerUI.getMessage("profileVersionError", versionDir.getAbsolutePath());
            return false;
        }
        try {
            write(versionJson, new File(versionDir, target + ".json"));
        } catch (IOException ex) {
            ModPackInstaller.logger.log(Level.SEVERE, "Writing the version JSON failed", ex);
            lastError = InstallerUI.getMessage("profileVersionError", versionDir.getAbsolutePath());
            return false;
        }

        monitor.setProgressAndMessage(50, "Adding launcher profile...");
        File launcherProfiles = new File(targetDir, "launcher_profiles.json");
        JsonRootNode profilesJson;
        // The version file is already on disk at this point, so a failure to read or parse the
        // profiles leaves it behind with no profile pointing at it.
        try {
            Reader reader = Files.newReader(launcherProfiles, Charsets.UTF_8);
            try {
                profilesJson = new JdomParser().parse(reader);
            } finally {
                reader.close();
            }
        } catch (IOException ex) {
            lastError = InstallerUI.getMessage("profileReadError");
            return false;
        } catch (InvalidSyntaxException ex) {
            lastError = InstallerUI.getMessage("profileReadError");
            return false;
        }

        List<JsonField> profile = new ArrayList<JsonField>();
        profile.add(JsonNodeFactories.field("name", JsonNodeFactories.string(VersionInfo.getProfileName())));
        profile.add(JsonNodeFactories.field("type", JsonNodeFactories.string("custom")));
        profile.add(JsonNodeFactories.field("lastVersionId", JsonNodeFactories.string(target)));
        profile.add(JsonNodeFactories.field("gameDir", JsonNodeFactories.string(ModPackInfo.getGameDir(targetDir))));
        // javaArgs is left out entirely when no modifier added arguments; e.g. {-Xmx2G, -Dx=1}
        // becomes "-Xmx2G -Dx=1".
        if (!jvmArgs.isEmpty()) {
            profile.add(JsonNodeFactories.field("javaArgs", JsonNodeFactories.string(Joiner.on(' ').join(jvmArgs))));
        }
        // A file without a profiles object, such as {}, gets a fresh empty one, so the new entry
        // is the only profile in it.
        JsonRootNode profiles = profilesJson.isObjectNode("profiles") ? profilesJson.getRootNode("profiles") : JsonNodeFactories.object();
        profiles = VersionInfo.withField(profiles, VersionInfo.getProfileName(), JsonNodeFactories.object(profile));

        monitor.setProgressAndMessage(75, "Writing launcher_profiles.json...");
        try {
            write(VersionInfo.withField(profilesJson, "profiles", profiles), launcherProfiles);
        } catch (IOException ex) {
            ModPackInstaller.logger.log(Level.SEVERE, "Writing the launcher profiles failed", ex);
            lastError = InstallerUI.getMessage("profileWriteError");
            return false;
        }
        monitor.setProgressAndMessage(100, "");
        return true;
    }

    private static void write(JsonRootNode json, File file) throws IOException {
        BufferedWriter writer = Files.newWriter(file, Charsets.UTF_8);
        try {
            // The field-order-preserving formatter writes fields in node order, so the profile's
            // fields appear in the order added above; the writer is closed even when formatting
            // throws.
            PrettyJsonFormatter.fieldOrderPreservingPrettyJsonFormatter().format(json, writer);
        } finally {
            writer.close();
        }
    }

    @Override
    public boolean isPathValid(File targetDir) {
        // isFile, so a folder named launcher_profiles.json does not make the target valid.
        return new File(targetDir, "launcher_profiles.json").isFile();
    }

    @Override
    public String getFileError(File targetDir) {
        // A missing folder is reported before a missing profiles file; an empty string means no
        // error.
        if (!targetDir.isDirectory()) {
            return InstallerUI.getMessage("targetMissing");
        }
        return isPathValid(targetDir) ? "" : InstallerUI.getMessage("targetNoProfiles");
    }

    @Override
    public String getSuccessMessage() {
        return InstallerUI.getMessage("profileSuccess", VersionInfo.getProfileName());
    }

    @Override
    public String getFailureMessage() {
        return lastError;
    }
}
