/*
 * Runs the install on a background thread. It collects an action and modifiers from every
 * non-status panel, then runs the actions in panel order against the target directory and reports
 * each step to the status panel. Every action receives the same combined modifier list. The status
 * panel is reset first and its cancel flag is checked before each action. The run ends after the
 * last action, at the first failure, on cancellation or on any thrown error, each reported through
 * onCompleted.
 */
package com.valbebex.installer;

import com.valbebex.installer.actions.InstallerAction;
import com.valbebex.installer.gui.InstallerPanel;
import com.valbebex.installer.gui.StatusPanel;
import com.valbebex.installer.modifiers.ActionModifier;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class InstallerThread extends Thread {

    private final File targetDir;

    private final StatusPanel monitor;

    private final List<InstallerPanel> installerPanels;

    public InstallerThread(File targetDir, StatusPanel status, List<InstallerPanel> installerPanels) {
        this.targetDir = targetDir;
        this.monitor = status;
        this.installerPanels = installerPanels;
    }

    @Override
    public void run() {
        this.monitor.reset();

        List<InstallerAction> actions = new ArrayList<InstallerAction>();
        List<ActionModifier> modifiers = new ArrayList<ActionModifier>();
        for (InstallerPanel panel : this.installerPanels) {
            // The status panel is skipped, so it contributes neither an action nor modifiers.
            if (panel instanceof StatusPanel) {
                continue;
            }

            if (panel.getAction() != null) {
                actions.add(panel.getAction());
            }

            modifiers.addAll(panel.getModifiers());
        }

        try {
            for (InstallerAction action : actions) {
                if (this.monitor.isCancelled()) {
                    throw new OperationCancelledException();
                }

                this.monitor.beginTask(action.getButtonLabel());
                this.monitor.setProgress(0);
                this.monitor.setProgressMessage(InstallerUI.getMessage("processingTask", action.getButtonLabel()));
                // A false result stops the loop at once, so the actions after the failing one are
                // not run.
                boolean success = action.run(this.targetDir, modifiers, this.monitor);

                if (!success) {
                    this.monitor.onTaskCompleted(false, action.getFailureMessage());
                    this.monitor.onCompleted(false, InstallerUI.getMessage("installFailed"));
                    return;
                }
                this.monitor.onTaskCompleted(true, action.getSuccessMessage());
            }
            this.monitor.onCompleted(true, InstallerUI.getMessage("installSuccess"));
        } catch (OperationCancelledException ex) {
            this.monitor.onCompleted(false, InstallerUI.getMessage("userCancelled"));
        } catch (Throwable th) {
            th.printStackTrace();
            this.monitor.onCompleted(false, InstallerUI.getMessage("error"));
        }
    }

}
