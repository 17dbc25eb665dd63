/*
 * Decodes the image at params[0] into a Bitmap on the background thread and hands it back as the
 * task result.
 */
package com.evnonex.global.stickers.api;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.InputStream;
import java.net.URL;

/**
 * Downloads and decodes the image at a URL; null when that fails.
 */
public class GetBitmapAsyncTask extends AsyncTask<String, Void, Bitmap> {

    @Override
    protected Bitmap doInBackground(String... params) {
        // Only params[0] is read, and try-with-resources closes the stream whether decoding
        // succeeds or fails.
        try (InputStream in = new URL(params[0]).openStream()) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
