/*
 * Holds a static flag that screens share, and a helper that writes a bitmap to a JPEG named by
 * timestamp in a folder under the external storage root.
 */
package com.evnonex.photo.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class Util {

    /**
     * Set once the language screen's native ad has been reloaded after a row tap.
     */
    public static boolean isLanguageNativeRefresed = false;

    /**
     * Saves the bitmap as a JPEG of the given quality under the folder on external storage and
     * returns the file's path.
     */
    public String saveImageToShare(String folderName, int quality, Bitmap bitmap, Context context) {
        // The folder is resolved against the external storage root, not app-private storage;
        // mkdirs returns false when the folder already exists, and that result is not checked.
        File folder = new File(Environment.getExternalStorageDirectory() + File.separator + folderName);
        folder.mkdirs();
        // currentTimeMillis makes names of the form Image-<millis>.jpg, so two saves within the
        // same millisecond get the same name.
        File file = new File(folder, "Image-" + System.currentTimeMillis() + ".jpg");
        // try-with-resources closes the stream even when compress throws.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The path is returned even when the write failed, so the caller may get a file that is
        // missing or partly written.
        return file.getAbsolutePath();
    }
}
