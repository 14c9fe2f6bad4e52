/*
 * Callback that is notified each time the installer's log stream receives output.
 */
package com.valbebex.installer;

public interface IOutputWatcher {

    void onLogModified();

}
