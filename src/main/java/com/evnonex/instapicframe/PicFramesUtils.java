package com.evnonex.instapicframe;

import android.os.Environment;

import java.io.File;

/**
 * Where the frames module saves finished pictures.
 */
public class PicFramesUtils {

    /**
     * Folder name of the saved pictures, under Pictures (Android 10 and later).
     */
    public static String APP_NAME = "PhotoFrames";

    /**
     * Absolute folder of the saved pictures below Android 10. It ends with a separator because
     * the file name is appended to it directly.
     */
    public static String FOLDER_PATH = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
            + File.separator + APP_NAME + File.separator;
}
