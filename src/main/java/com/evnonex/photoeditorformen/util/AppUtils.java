/*
 * Static absolute paths of hidden .temp folders under the external storage root, computed once
 * when the class loads; both fields are public and can be reassigned.
 */
package com.evnonex.photoeditorformen.util;

import android.os.Environment;

import java.io.File;

/**
 * Folders for temporary images.
 */
public class AppUtils {

    /**
     * API 29 and above: inside the app's own external pictures folder.
     */
    public static String TEMP_PATH_10 = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "Android/data/com.evnonex.photo/files/Pictures/.temp";

    /**
     * Same root as TEMP_PATH_10, but under a top-level Photo Editor folder.
     */
    public static String TEMP_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "Photo Editor" + File.separator + ".temp";
}
