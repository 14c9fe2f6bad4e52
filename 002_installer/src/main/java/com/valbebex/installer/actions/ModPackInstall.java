/*
 * Writes modpack.json into the modpack directory under the target, recording the pack's path,
 * repo, name, version, update frequency, ask-on-update flag and chosen mods. run creates the
 * directory if needed, folds the selected modifiers into a mod list and a frequency, then builds
 * and writes the JSON. It reports progress at 25, 50, 75 and 100. Any failure leaves a localized
 * message in lastError for getFailureMessage.
 */
package com.valbebex.installer.actions;

import argo.format.PrettyJsonFormatter;
import argo.jdom.JsonNode;
import argo.jdom.JsonNodeFactories;
import argo.jdom.JsonRootNode;

import com.google.common.base.Charsets;
import com.google.common.io.Files;
import com.valbebex.installer.InstallerUI;
import com.valbebex.installer.ModInfo;
import com.valbebex.installer.ModPackInfo;
import com.valbebex.installer.UpdateFrequency;
import com.valbebex.installer.gui.IInstallerMonitor;
import com.valbebex.installer.modifiers.ActionModifier;

import java.io.BufferedWriter;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ModPackInstall implements ActionType {
    private String lastError = null;

    @Override
    public boolean run(File targetDir, List<ActionModifier> modifiers, IInstallerMonitor monitor) {
        File modPackDir = ModPackInfo.getModpackTargetPath(targetDir);
        monitor.setProgressMessage("Creating modpack directory...");
        // An existing directory is reused as is. If mkdirs returns false or throws, the run fails
        // with the same message.
        if (!modPackDir.exists()) {
            try {
                if (!modPackDir.mkdirs()) {
                    lastError = InstallerUI.getMessage("modPackCreateError", modPackDir.getAbsolutePath());
                    return false;
                }
            } catch (Exception e) {
                lastError = InstallerUI.getMessage("modPackCreateError", modPackDir.getAbsolutePath());
                return false;
            }
        }

        monitor.setProgressAndMessage(25, "Aggregating options...");
        File modPackJsonFile = new File(modPackDir, "modpack.json");

        // Defaults to WEEKLY's "7" when no UpdateFrequency modifier is selected.
        String updateFrequency = UpdateFrequency.WEEKLY.getUpdateFrequency();

        List<JsonNode> mods = new ArrayList<JsonNode>();

        // ModInfo names keep the order of the modifier list. If several UpdateFrequency modifiers
        // appear, the last one wins, so DAILY followed by MONTHLY gives "30".
        for (ActionModifier modifier : modifiers) {
            if (modifier instanceof ModInfo) {
                mods.add(JsonNodeFactories.string(((ModInfo) modifier).getName()));
            }
            if (modifier instanceof UpdateFrequency) {
                updateFrequency = ((UpdateFrequency) modifier).getUpdateFrequency();
            }
        }

        monitor.setProgressAndMessage(50, "Building modpack.json...");
        // Fields appear in the file in this order because the formatter below preserves field
        // order.
        JsonRootNode modPackJson = JsonNodeFactories.object(
                JsonNodeFactories.field("path", JsonNodeFactories.string(ModPackInfo.getModPackPath())),
                JsonNodeFactories.field("repo", JsonNodeFactories.string(ModPackInfo.getModPackRepo())),
                JsonNodeFactories.field("modpack", JsonNodeFactories.string(ModPackInfo.getModPackName())),
                JsonNodeFactories.field("version", JsonNodeFactories.string(ModPackInfo.getModPackVersion())),
                JsonNodeFactories.field("updateFrequency", JsonNodeFactories.string(updateFrequency)),
                JsonNodeFactories.field("askWhenUpdate", JsonNodeFactories.booleanNode(ModPackInfo.shouldAskForUpdate())),
                JsonNodeFactories.field("mods", JsonNodeFactories.array(mods))
        );

        monitor.setProgressAndMessage(75, "Writing modpack.json...");
        // try-with-resources closes the writer even when formatting fails. Any exception,
        // including an I/O error, becomes the modPackJsonError message.
        try (BufferedWriter writer = Files.newWriter(modPackJsonFile, Charsets.UTF_8)) {
            PrettyJsonFormatter.fieldOrderPreservingPrettyJsonFormatter().format(modPackJson, writer);
        } catch (Exception e) {
            lastError = InstallerUI.getMessage("modPackJsonError");
            return false;
        }
        monitor.setProgressAndMessage(100, "");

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
        return InstallerUI.getMessage("modPackSuccess");
    }

    @Override
    public String getFailureMessage() {
        // Null if run has not failed.
        return lastError;
    }
}
