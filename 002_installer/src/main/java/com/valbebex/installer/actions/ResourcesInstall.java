/*
 * Extracts the packaged files listed in the installer manifest into the modpack directory in two
 * phases. Entries under "resources" are always rewritten: an existing file is deleted first, then
 * copied from "resources/<entry>". Entries under "passiveresources" are extracted only when
 * missing, so files already there are kept. Each phase drives the monitor from 0 to 100, and the
 * first failure stops the run with a message for getFailureMessage.
 */
package com.valbebex.installer.actions;

import com.valbebex.installer.InstallerUI;
import com.valbebex.installer.ModPackInfo;
import com.valbebex.installer.ModPackInstaller;
import com.valbebex.installer.PackageEnumerator;
import com.valbebex.installer.VersionInfo;
import com.valbebex.installer.gui.IInstallerMonitor;
import com.valbebex.installer.modifiers.ActionModifier;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class ResourcesInstall implements ActionType {
    private String lastError = null;

    @Override
    public boolean run(File targetDir, List<ActionModifier> modifiers, IInstallerMonitor monitor) {
        File modPackDir = ModPackInfo.getModpackTargetPath(targetDir);
        PackageEnumerator packageEnumerator = ModPackInstaller.getInstance().getPackageEnumerator();
        List<String> resources = packageEnumerator.getManifestEntries("resources");
        monitor.setProgressMessage("Extracting resources...");
        int pos = 0;
        for (String resource : resources) {
            File target = new File(modPackDir, resource);
            File parent = target.getParentFile();
            ModPackInstaller.logger.info("Extracting " + resource + "...");
            // A file that exists but cannot be deleted aborts the whole run before anything is
            // extracted for that entry.
            if (target.exists() && !target.delete()) {
                lastError = InstallerUI.getMessage("resourceOverwriteError");
                return false;
            }
            // Creates missing parent directories for nested entries such as "textures/a.png".
            if (!parent.exists() && !parent.mkdirs()) {
                lastError = InstallerUI.getMessage("resourceTargetError");
                return false;
            }

            try {
                VersionInfo.extractFile(target, "resources/" + resource);
            } catch (IOException ex) {
                lastError = InstallerUI.getMessage("resourceExtractError");
                return false;
            }
            pos++;
            // Percent done after each entry: 3 of 4 entries gives (int)(0.75 * 100) = 75. An empty
            // list skips the loop, so no division by zero occurs.
            monitor.setProgress((int) ((float) pos / resources.size() * 100));
        }

        List<String> passiveResources = packageEnumerator.getManifestEntries("passiveresources");
        monitor.setProgressAndMessage(0, "Extracting passiveresources...");
        pos = 0;

        for (String passiveResource : passiveResources) {
            File target = new File(modPackDir, passiveResource);
            File parent = target.getParentFile();
            // An existing passive file is never replaced, so a re-run keeps whatever is already at
            // that path.
            if (!target.exists()) {
                ModPackInstaller.logger.info("Extracting " + passiveResource + "...");
                if (!parent.exists() && !parent.mkdirs()) {
                    lastError = InstallerUI.getMessage("resourceTargetError");
                    return false;
                }

                try {
                    VersionInfo.extractFile(target, "passiveresources/" + passiveResource);
                } catch (IOException ex) {
                    lastError = InstallerUI.getMessage("resourceExtractError");
                    return false;
                }
            } else {
                ModPackInstaller.logger.info("Skipping existing resource " + passiveResource + "...");
            }
            pos++;
            monitor.setProgress((int) ((float) pos / passiveResources.size() * 100));
        }
        // Resets the bar and clears the message once both phases finish.
        monitor.setProgressAndMessage(0, "");
        return true;
    }

    @Override
    public boolean isPathValid(File targetDir) {
        return true;
    }

    @Override
    public String getFileError(File targetDir) {
        return "";
    }

    @Override
    public String getSuccessMessage() {
        return InstallerUI.getMessage("resourcesSuccess");
    }

    @Override
    public String getFailureMessage() {
        return lastError;
    }
}
