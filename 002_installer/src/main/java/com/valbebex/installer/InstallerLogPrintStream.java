/*
 * Wraps a PrintStream so that string and object print, println and printf calls notify an optional
 * watcher whenever output is written. The watcher is set after construction and may stay null, in
 * which case output passes through without notification.
 */
package com.valbebex.installer;

import java.io.PrintStream;

public class InstallerLogPrintStream extends PrintStream {

    // Output Watcher
    private IOutputWatcher watcher;

    public InstallerLogPrintStream(PrintStream out) {
        super(out);
    }

    // Set the Watcher
    public void setWatcher(IOutputWatcher watcher) {
        this.watcher = watcher;
    }

    // Trigger the watcher
    @Override
    public void println(String message) {
        // This override writes first and notifies afterwards, so the watcher sees the line already
        // written; the other overrides notify before writing.
        super.println(message);
        if (watcher != null) {
            watcher.onLogModified();
        }
    }

    @Override
    public PrintStream printf(String format, Object... args) {
        if (watcher != null) {
            watcher.onLogModified();
        }
        return super.printf(format, args);
    }

    @Override
    public void print(String s) {
        if (watcher != null) {
            watcher.onLogModified();
        }
        super.print(s);
    }

    @Override
    public void println(Object x) {
        if (watcher != null) {
            watcher.onLogModified();
        }
        super.println(x);
    }

}
