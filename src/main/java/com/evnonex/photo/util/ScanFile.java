/*
 * Recursively deletes the contents of a directory tree and leaves the top directory in place.
 */
package com.evnonex.photo.util;

import android.content.Context;

import java.io.File;

/**
 * Clears cached files.
 */
public class ScanFile {

    private Context context;

    public ScanFile() {
    }

    public ScanFile(Context context) {
        this.context = context;
    }

    /**
     * Deletes everything inside dir; dir itself stays.
     */
    public void clearCache(Context context, File dir) {
        // listFiles gives null for a path that is not a directory or cannot be read, so a null or
        // non-directory dir makes the call do nothing.
        File[] files = dir != null ? dir.listFiles() : null;
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                // Subdirectories are emptied first because File.delete removes a directory only
                // when it is empty.
                clearCache(context, file);
            }
            file.delete();
        }
    }
}
