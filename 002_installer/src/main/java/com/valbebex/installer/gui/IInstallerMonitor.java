package com.valbebex.installer.gui;

/**
 * Receives the progress of a running install. The actions report through it, and the installer thread
 * begins and completes each task on it.
 */
public interface IInstallerMonitor {

    /**
     * 0 to 100; -1 makes the bar indeterminate.
     */
    void setProgress(int progress);

    void setProgressMessage(String message);

    void setProgressAndMessage(int progress, String message);

    void beginTask(String message);

    void onTaskCompleted(boolean success, String message);

    boolean isCancelled();

}
