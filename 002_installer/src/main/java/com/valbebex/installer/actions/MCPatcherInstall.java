/*
 * Builds the patcher library for the chosen options and copies it into the target's "libraries"
 * tree as one install step. run delegates to genLibrary with the "mcpatcher.json" config.
 * genLibrary reads the registered check boxes into an options map, asks MCPatcherLibGenerator to
 * build the library, and then places the result. Each failure path stores a localized message in
 * lastError, which getFailureMessage returns.
 */
package com.valbebex.installer.actions;

import com.google.common.base.Charsets;
import com.google.common.base.Joiner;
import com.google.common.io.Files;
import com.prupe.mcpatcher.ExitException;
import com.prupe.mcpatcher.MCPatcher;
import com.valbebex.installer.InstallerUI;
import com.valbebex.installer.ModPackInstaller;
import com.valbebex.installer.VersionInfo;
import com.valbebex.installer.gui.IInstallerMonitor;
import com.valbebex.installer.mcpatcher.MCPatcherLibGenerator;
import com.valbebex.installer.modifiers.ActionModifier;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import javax.swing.JCheckBox;

public class MCPatcherInstall implements ActionType {
    /**
     * Check boxes registered through addInternalModSelector, keyed by mod name; their state is
     * read only when genLibrary runs.
     */
    private Map<String, JCheckBox> internalModSelectors = new HashMap<String, JCheckBox>();
    private String lastError = null;

    @Override
    public boolean run(final File target, List<ActionModifier> modifiers, IInstallerMonitor monitor) {
        return genLibrary(target, modifiers, monitor, "mcpatcher.json");
    }

    /**
     * Writes the config with its placeholders filled, then runs the patcher in automatic mode on
     * the target, for example "-auto -mcdir /abs/target". Completion arrives as ExitException, so
     * that catch is the success path and sets progress to 50. Any other throwable is logged and
     * records the patcher error.
     */
    private boolean applyPatcher(File target, List<ActionModifier> modifiers, IInstallerMonitor monitor, String configFile, String forgeLibraryPath) {
        int mcPatcherExitCode = -1;
        deployMCPatcherJSON(configFile, new File(target, "mcpatcher.json"), VersionInfo.getMinecraftVersion(), forgeLibraryPath);
        try {
            monitor.setProgress(-1);
            String[] args = {"-auto", "-mcdir", target.getAbsolutePath()};
            System.out.println(Joiner.on(" ").join(args));
            MCPatcher.main(args);
        } catch (ExitException ex) {
            mcPatcherExitCode = ex.getExitCode();
            ModPackInstaller.logger.info("MCPatcher completed with exit code " + mcPatcherExitCode);
            monitor.setProgressAndMessage(50, "Build complete!");
            return true;
        } catch (Throwable th) {
            ModPackInstaller.logger.log(Level.SEVERE, "Building mcpatcher failed", th);
            monitor.setProgress(50);
            lastError = InstallerUI.getMessage("mcPatcherError");
            return false;
        }
        return false;
    }

    protected boolean genLibrary(File target, List<ActionModifier> modifiers, IInstallerMonitor monitor, String configFile) {
        File tempMCPatcher;
        File targetLibraryFile;
        // Both version arguments come from the same VersionInfo.getMinecraftVersion() call.
        MCPatcherLibGenerator libGenerator = new MCPatcherLibGenerator(target, VersionInfo.getMinecraftVersion(), VersionInfo.getMinecraftVersion());
        try {
            Map<String, String> options = new HashMap<String, String>();
            for (Map.Entry<String, JCheckBox> modSelector : internalModSelectors.entrySet()) {
                // A mod is enabled only if its box is both selected and visible, so a hidden box
                // that is still selected maps to "false".
                boolean value = modSelector.getValue().isSelected() && modSelector.getValue().isVisible();
                options.put(modSelector.getKey(), value ? "true" : "false");
            }
            tempMCPatcher = libGenerator.buildMCPatcherLib(monitor, configFile, options);
            // Runs before the result is checked, so the watcher is cleared for both a null and a
            // non-null result.
            ModPackInstaller.out.setWatcher(null);
            // On a null result, the generator's getLastError text becomes this step's failure
            // message.
            if (tempMCPatcher == null) {
                lastError = libGenerator.getLastError();
                return false;
            }
            if (!tempMCPatcher.exists()) {
                lastError = InstallerUI.getMessage("mcPatcherUnknown");
                return false;
            }
            targetLibraryFile = libGenerator.getLibraryPath("libraries");
            // mkdirs returns false both when creation fails and when the directory already exists.
            // So only a non-directory in the way, such as a plain file, is deleted before the
            // directories are created again.
            if (!targetLibraryFile.getParentFile().mkdirs()) {
                if (!targetLibraryFile.getParentFile().isDirectory()) {
                    if (!targetLibraryFile.getParentFile().delete()) {
                        lastError = InstallerUI.getMessage("mcPatcherTarget", targetLibraryFile.getParentFile().getAbsolutePath());
                        return false;
                    }
                    targetLibraryFile.getParentFile().mkdirs();
                }
            }
            try {
                ModPackInstaller.logger.info("Copying " + tempMCPatcher + "...");
                // Guava's Files.copy overwrites any file already at the target path.
                Files.copy(tempMCPatcher, targetLibraryFile);
            } catch (Exception e) {
                lastError = InstallerUI.getMessage("mcPatcherCopyFail", tempMCPatcher);
                return false;
            }

            return true;
        } catch (Throwable fail) {
            lastError = InstallerUI.getMessage("mcPatcherUnknown");
            return false;
        }
    }

    /**
     * Copies the classpath resource named by configFile line by line, replacing every "{$version}"
     * with version and every "{$forge.dir}" with forgePath, and writes the result as UTF-8 with
     * "\n" line endings. IOExceptions are printed, not rethrown.
     */
    private boolean deployMCPatcherJSON(String configFile, File destConfigFile, String version, String forgePath) {
        try {
            InputStream config = MCPatcherInstall.class.getResourceAsStream("/" + configFile);
            BufferedReader reader = new BufferedReader(new InputStreamReader(config));
            String line;
            StringBuilder output = new StringBuilder();
            while ((line = reader.readLine()) != null) {
                line = line.replace("{$version}", version).replace("{$forge.dir}", forgePath);
                output.append(line).append("\n");
            }
            Files.write(output.toString(), destConfigFile, Charsets.UTF_8);
            return false;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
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
        return InstallerUI.getMessage("mcPatcherSuccess");
    }

    @Override
    public String getFailureMessage() {
        // Null until a failure path sets it.
        return lastError;
    }

    public void addInternalModSelector(String mod, JCheckBox checkBox) {
        internalModSelectors.put(mod, checkBox);
    }
}
