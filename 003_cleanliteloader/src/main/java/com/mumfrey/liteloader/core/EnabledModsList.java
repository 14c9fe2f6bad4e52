package com.mumfrey.liteloader.core;

import java.io.File;

/**
 * The list of litemods the user switched off, kept in liteconfig/enabled.json. Every litemod is
 * enabled and nothing in the program consults or writes the list, so it only keeps its file
 * name.
 */
public class EnabledModsList {
    private final File file;

    public EnabledModsList(File file) {
        this.file = file;
    }
}
