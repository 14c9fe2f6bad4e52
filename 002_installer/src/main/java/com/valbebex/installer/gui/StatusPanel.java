package com.valbebex.installer.gui;

/**
 * An InstallerPanel that provides access to the status of the installer process
 *
 */
public abstract class StatusPanel extends InstallerPanel implements IInstallerMonitor {

    private static final long serialVersionUID = 1L;

    /**
     * MainPanel's Exit calls cancel while isCompleted is false; isCompleted also gates Next.
     */
    public abstract void cancel();

    public abstract void reset();

    public abstract void onCompleted(boolean success, String message);

    public abstract boolean isCompleted();

}
