/*
 * Writes each bitmap to a new cache file named by the current time in milliseconds, with an
 * extension that matches the format, and hands back a file: Uri for it.
 */
package com.bramerel.sharekit;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Writes bitmaps to the app's cache folder.
 */
public class SaveBitmapInStorage {

    private final Context context;

    public SaveBitmapInStorage(Context context) {
        this.context = context;
    }

    /**
     * Saves the bitmap as a temporary file (PNG when png is true, else JPEG) and returns its
     * file: uri, or null when there is no bitmap or the file cannot be written.
     */
    public Uri saveTemp(Bitmap bitmap, boolean png) {
        if (bitmap == null) {
            return null;
        }
        File file = new File(context.getCacheDir(), "temp_" + System.currentTimeMillis() + (png ? ".png" : ".jpg"));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 100 is the highest setting for JPEG; PNG is lossless and ignores the value.
            bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
            return Uri.fromFile(file);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
